/*
 * Frame loop and screen state for the app, held in static fields and reached through one shared
 * instance. getTimeout runs each frame's update: input smoothing, the pending command, timing,
 * touch and key input, then base actors, then overlays, then the removal queue. getStatus measures
 * fps and draws. Base actors sit in actors; overlays form a stack in overlayActors, and only the
 * newest overlay keeps input enabled. resetLayout reads the size from the platform bridge, clears
 * cached metrics and lays out every actor again. destroyGame sets up the size, subsystems and the
 * two pointer arrays.
 */
package com.solvelix.wordcircle;

class ClockSource extends GameApp {
	static float baseWidth;
	static float baseHeight;
	static float cachedScaleY;
	static boolean cachedScaleYPortrait;
	static boolean cachedScaleXPortrait;
	static float width;
	static float height;
	static int topOffset;
	static float fontScale;
	/**
	 * Subtracted from the bridge's last width in computeViewWidth.
	 */
	static int startTime;
	static float scaleX;
	static float scaleY;
	static float viewWidth;
	static float viewHeight;
	static int offsetY;
	/**
	 * Only advanceCycleState changes this.
	 */
	static int cycleState;
	static boolean largeScreenChecked;
	static boolean largeScreen;
	/**
	 * Stack of overlay actors with the newest last; each is flagged by setStateFlag(true) so
	 * removeActorChecked can route it to removeActorAndRaise.
	 */
	static ReferenceList overlayActors;
	static Vec2[] pointerPositions;
	static Vec2[] pointerStarts;
	static float fps;
	static int frameCount;
	static Vec2 touchPosition;
	static Vec2 lastTouch;
	static boolean isTouching;
	static float frameDelta;
	static float elapsedTime;
	static float timeScale;
	static ReferenceList actors;
	/**
	 * Actors waiting to be destroyed at the end of a frame, drained by getTimeout after every
	 * actor has updated.
	 */
	static ReferenceList removeQueue;
	/**
	 * Ring of fps samples indexed by frameIndex, which wraps at 30, so it needs at least 30 slots.
	 */
	static float[] fpsHistory;
	static float cachedScaleX;
	static float cachedDpi;
	static float cachedDensity;
	static float zoom;
	static boolean zoomPortrait;
	static int previousFrameTime;
	static int lastFrameTime;
	static int lastUpdateTime;
	static int frameIndex;
	static int sampleCount;
	static float yAverage;
	static float referenceY;
	static float maxStepY;
	static EmptyBase yFilter;
	static float tiltAverage;
	static boolean tiltEnabled;
	static float tiltLimit;
	static EmptyBase tiltFilter;
	static int filterEmpty;
	static boolean lowMemoryPending;
	/**
	 * Called once with pendingCallbackArg and pendingCommand on the next getTimeout after a
	 * command is set, then cleared.
	 */
	static IntBinaryOperator pendingCallback;
	static int pendingCallbackArg;
	static BooleanStub exitHandler;
	static SceneNode3 touchedWidget;
	/**
	 * -1 means no command is pending; any other value triggers pendingCallback on the next
	 * getTimeout.
	 */
	static int pendingCommand;
	static ClockSource instance;
	/**
	 * True while destroyGame submits its startup string, so traceMessage and traceKeyValue forward
	 * nothing during that call.
	 */
	static boolean initializing;
	static boolean traceEnabled;
	static int offsetX;
	static float tintRed;
	static float tintGreen;
	static float tintBlue;
	/**
	 * Set after getStatus writes a trace line and cleared at the start of the next getStatus call.
	 */
	boolean traceActive = false;

	public static int getOffsetY() {
		return offsetY;
	}

	public static int computeViewWidth() {
		return GameBridge.getLastWidth() - startTime;
	}

	public static float getFrameDelta() {
		return frameDelta;
	}

	public static boolean isLandscape() {
		return viewWidth > viewHeight;
	}

	public static float getScaleX() {
		return scaleX;
	}

	public static float getScaleY() {
		return scaleY;
	}

	public static float getHeight() {
		return height;
	}

	public static float getWidth() {
		return width;
	}

	public static float getFontScale() {
		return fontScale;
	}

	public static int getFrameCount() {
		return frameCount;
	}

	/**
	 * Computed once and cached until resetLayout clears largeScreenChecked. The two cached values
	 * combine as a diagonal: with 3.5 and 5.6 the result is sqrt(12.25 + 31.36) ≈ 6.60, which
	 * meets the 6.5 limit, and 3.5 meets the 3.1 limit, so the answer is true.
	 */
	public static boolean isLargeScreen() {
		if (!largeScreenChecked) {
			float scaleXValue = getCachedScaleX();
			float scaleYValue = getCachedScaleY();
			largeScreen = (float) Math.sqrt(scaleXValue * scaleXValue + scaleYValue * scaleYValue) >= 6.5F && scaleXValue >= 3.1F;
			largeScreenChecked = true;
		}
		return largeScreen;
	}

	/**
	 * For example, 720 / 1280 = 0.5625 is not above 0.71, so the result is false.
	 */
	public static boolean isWideAspect() {
		return width / height > 0.71F;
	}

	/**
	 * Duplicates are ignored, so each actor is destroyed once. Input is disabled at once so a
	 * queued actor takes no more touches before the end-of-frame drain. Always returns 0.
	 */
	public static int queueRemoval(Actor actor) {
		if (actor != null && !removeQueue.contains(actor)) {
			removeQueue.add(actor);
			actor.setInputEnabled(false);
		}
		return 0;
	}

	/**
	 * Returns 1 whenever the cache is empty or the orientation changed, so any value stored
	 * elsewhere lasts only until the next rotation or resetLayout.
	 */
	public static float getZoom() {
		if (zoom == 0 || zoomPortrait != isLandscape()) {
			zoom = 1F;
			zoomPortrait = isLandscape();
		}
		return zoom;
	}

	public static int setPendingCommand(int command) {
		pendingCommand = command;
		return 0;
	}

	public static int traceMessage(String message) {
		if (!initializing && instance != null) {
			instance.traceLog(message);
		}
		return 0;
	}

	public static int traceKeyValue(String key, String value) {
		if (!initializing && instance != null) {
			instance.traceInstance(key, value);
		}
		return 0;
	}

	/**
	 * Removes every copy of an overlay, then enables input on all base actors and on the overlays
	 * that sat below the removed one's last position. With raise set, the overlay also goes on the
	 * removal queue.
	 */
	public static int removeActorAndRaise(Actor actor, boolean raise) {
		int position = overlayActors.lastIndexOf(actor);
		if (position <= -1) return 0;
		overlayActors.removeAll(actor);
		for (ActorListIterator actorIter = actors.copy(); actorIter.hasNext(); ) {
			actorIter.next().setInputEnabled(true);
		}
		for (int i = 0; i < position; i++) {
			Actor ra = overlayActors.get(i);
			if (ra != null) ra.setInputEnabled(true);
		}
		if (raise) queueRemoval(actor);
		return 0;
	}

	/**
	 * Overlays, recognised by their state flag, go through removeActorAndRaise. A base actor is
	 * removed only if it is present; otherwise nothing happens.
	 */
	public static int removeActorChecked(Actor actor, boolean raise) {
		if (actor.isStateFlag()) {
			removeActorAndRaise(actor, raise);
			return 0;
		}
		if (!actors.contains(actor)) return 0;
		actors.removeAll(actor);
		if (raise) queueRemoval(actor);
		return 0;
	}

	public static float getDisplayOffsetX() {
		return DisplayMetricsHelper.getSafeInsetBottom();
	}

	public static float getDisplayOffsetY() {
		return DisplayMetricsHelper.getSafeInsetTop();
	}

	public static float getViewHeight() {
		return viewHeight;
	}

	public static float getViewWidth() {
		return viewWidth;
	}

	/**
	 * Scale is screen size over view size: a width of 1080 and a view width of 540 give scaleX 2.
	 * A zero view size yields an infinite scale through float division.
	 */
	public static int setView(float viewWidthValue, float viewHeightValue) {
		viewWidth = viewWidthValue;
		viewHeight = viewHeightValue;
		scaleX = width / viewWidthValue;
		scaleY = height / viewHeightValue;
		return 0;
	}

	public static float getBaseHeight() {
		return baseHeight;
	}

	public static float getBaseWidth() {
		return baseWidth;
	}

	public static int setBaseSize(float baseWidthValue, float baseHeightValue) {
		baseWidth = baseWidthValue;
		baseHeight = baseHeightValue;
		return 0;
	}

	public static int computeHeight() {
		return GameBridge.getLastHeight() - topOffset;
	}

	public static int getTopOffset() {
		return topOffset;
	}

	/**
	 * Only a real change triggers a full relayout, so repeated calls with the same value cost
	 * nothing.
	 */
	public static int setTopOffset(int topOffsetValue) {
		if (topOffset != topOffsetValue) {
			topOffset = topOffsetValue;
			resetLayout(0f);
		}
		return 0;
	}

	public static int setOffsetY(int offsetYValue) {
		if (offsetY != offsetYValue) {
			offsetY = offsetYValue;
			resetLayout(0f);
		}
		return 0;
	}

	public static int setFontScale(float fontScaleValue) {
		fontScale = fontScaleValue;
		return 0;
	}

	/**
	 * Steps 0→1→3→0, jumps from 2 to 3, and resets any other value to 0, so once the cycle runs
	 * from 0, state 2 never appears.
	 */
	public static int advanceCycleState() {
		if (cycleState == 0) {
			cycleState = 1;
		} else if (cycleState == 1) {
			cycleState = 3;
		} else if (cycleState == 2) {
			cycleState = 3;
		} else if (cycleState == 3) {
			cycleState = 0;
		} else {
			cycleState = 0;
		}
		return 0;
	}

	/**
	 * Clearing the caches forces the next getter calls to read fresh display metrics for the new
	 * size or orientation. The early return allows calls before the actor list exists. Because
	 * width and height feed setView directly, the scale becomes 1 in both axes.
	 */
	public static int resetLayout(float delta) {
		cachedScaleX = 0f;
		cachedScaleY = 0f;
		zoom = 0f;
		largeScreenChecked = false;
		if (actors == null) return 0;
		width = (float) computeViewWidth();
		height = (float) computeHeight();
		setView(width, height);
		instance.noopHook();
		// Every actor and overlay is laid out before any refreshTree runs, so completion
		// callbacks see the final sizes of all of them.
		for (ActorListIterator actorIter = actors.copy(); actorIter.hasNext(); ) {
			actorIter.next().layoutAll(delta);
		}
		for (ActorListIterator overlayIter = overlayActors.copy(); overlayIter.hasNext(); ) {
			overlayIter.next().layoutAll(delta);
		}
		NativeBridge2.sendObjects(103, null, null, null);
		for (ActorListIterator actorIter2 = actors.copy(); actorIter2.hasNext(); ) {
			actorIter2.next().refreshTree();
		}
		for (ActorListIterator overlayIter2 = overlayActors.copy(); overlayIter2.hasNext(); ) {
			overlayIter2.next().refreshTree();
		}
		return 0;
	}

	/**
	 * Each overlay draws above the previous top one: the first gets 1000, and later ones get the
	 * top's index plus 100, giving 1000, 1100, 1200. Input is turned off on every base actor and
	 * every earlier overlay before the new one is pushed, so only the newest overlay responds.
	 */
	public static int addOverlayActor(Actor actor) {
		if (overlayActors.contains(actor)) return 0;
		if (overlayActors.size() > 0) {
			ReferenceList overlay = overlayActors;
			Actor ra = overlay.get(overlay.size() - 1);
			actor.setDrawable(ra.getHostDrawableIndex() + 100);
		} else {
			actor.setDrawable(1000);
		}
		for (ActorListIterator actorIter = actors.copy(); actorIter.hasNext(); ) {
			actorIter.next().setInputEnabled(false);
		}
		for (ActorListIterator overlayIter = overlayActors.copy(); overlayIter.hasNext(); ) {
			overlayIter.next().setInputEnabled(false);
		}
		overlayActors.add(actor);
		actor.setStateFlag(true);
		return 0;
	}

	/**
	 * A new base actor added while an overlay is open has its input turned off if isUnsuspended is
	 * true, so the overlay keeps exclusive input.
	 */
	public static int addActor(Actor actor) {
		if (actors.contains(actor)) return 0;
		actors.add(actor);
		if (overlayActors.size() > 0) {
			if (actor.isUnsuspended()) {
				actor.setInputEnabled(false);
			}
		}
		return 0;
	}

	public static int releaseTouchWidget() {
		if (isTouching && touchedWidget != null) {
			touchedWidget.endTouch();
			touchedWidget = null;
			isTouching = false;
		}
		return 0;
	}

	/**
	 * A null argument creates and configures a fresh instance, so instance is non-null after this
	 * call.
	 */
	public static int setInstance(ClockSource newInstance) {
		if (newInstance != null) {
			instance = newInstance;
		} else {
			instance = new ClockSource().configure();
		}
		PushTokenReporter.enableDebug(false);
		return 0;
	}

	public static float getDpi() {
		if (cachedDpi == 0) {
			cachedDpi = DisplayMetricsHelper.getDensity();
		}
		return cachedDpi;
	}

	/**
	 * Refreshed whenever the stored orientation differs from isLandscape(); getCachedScaleX
	 * follows the same rule.
	 */
	public static float getCachedScaleY() {
		if (cachedScaleY == 0 || cachedScaleYPortrait != isLandscape()) {
			cachedScaleY = DisplayMetricsHelper.getScreenHeightInches();
			cachedScaleYPortrait = isLandscape();
		}
		return cachedScaleY;
	}

	public static float getCachedDensity() {
		if (cachedDensity == 0) {
			cachedDensity = DisplayMetricsHelper.getDpiX();
		}
		return cachedDensity;
	}

	public static float getCachedScaleX() {
		if (cachedScaleX == 0 || cachedScaleXPortrait != isLandscape()) {
			cachedScaleX = DisplayMetricsHelper.getScreenWidthInches();
			cachedScaleXPortrait = isLandscape();
		}
		return cachedScaleX;
	}

	public final ClockSource configure() {
		super.createApp();
		return this;
	}

	/**
	 * Offers the back action to each actor in the node pool snapshot; the first one whose
	 * onBackPressed returns true consumes it, and if none does, the game is paused.
	 */
	@Override
	public final int resumeGame() {
		if (exitHandler != null) {
			exitHandler.check();
			throw null;
		} else {
			for (RingIterator stack = Actor.getNodePool().createSnapshot(); stack.hasNext(); ) {
				Actor theStack = stack.next();
				if (theStack.onBackPressed()) {
					return 0;
				}
			}
			pauseGame();
		}
		return 0;
	}

	@Override
	public int pauseGame() {
		DisplayMetricsHelper.onActivityPause();
		super.pauseGame();
		throw null;
	}

	/**
	 * Startup sequence: clears state, reseeds the random generator, takes the initial screen size
	 * as both the view and the base size, starts each subsystem, and makes five pointer position
	 * and start slots at the origin.
	 */
	@Override
	public int destroyGame() {
		DisplayMetricsHelper.startSafeAreaLayout();
		MiscUtils.clearState();
		RandomUtil.seed = MiscUtils.getSeed() + MiscUtils.getCount();
		width = (float) computeViewWidth();
		height = (float) computeHeight();
		setView(width, height);
		baseWidth = width;
		baseHeight = height;
		TextureManager.initialize();
		FontCache.init();
		SoundPlayer.init();
		Assets.initCaches();
		ResourceCache.create();
		NativeWidget.resetNative();
		NativeWidget.stubStatic(false);
		ZeroValues.zeroInt();
		pointerPositions = new Vec2[5];
		pointerStarts = new Vec2[5];
		for (int i = 0; i < 5; i++) {
			Vec2 startPos = pointerPositions[i] = new Vec2();
			startPos.set(0f, 0f);
			startPos = pointerStarts[i] = new Vec2();
			startPos.set(0f, 0f);
		}
		PushTokenReporter.setIndex(-1);
		initializing = true;
		PushTokenReporter.submitString("");
		initializing = false;
		return 0;
	}

	/**
	 * Only a true argument frees pooled objects, textures and sound effects; a false argument just
	 * logs.
	 */
	public final int onLowMemory(boolean lowMemory) {
		Stubs.noOp(" !!LOW MEMORY!!");
		if (lowMemory) {
			PoolableObject.clearAll();
			TextureManager.releaseAll();
			SoundPlayer.stopAllEffects();
		}
		return 0;
	}

	/**
	 * Draw step. fps comes from the gap since the previous call in milliseconds: a 16 ms gap gives
	 * 1 / 0.016 = 62.5. A zero or negative gap counts as 60. The first call only records the time.
	 */
	@Override
	public final int getStatus() {
		SceneNode3.flushCommands();
		if (traceActive) {
			MiscUtils.stubZero();
			traceActive = false;
		}
		int now = GameBridge.getCount();
		if (previousFrameTime != 0) {
			int delta = now - previousFrameTime;
			if (delta > 0) {
				fps = 1f / ((float) delta * 0.001f);
			} else {
				fps = 60f;
			}
			// The index advances before the write, so the first sample lands in slot 1 and slot 0
			// is filled after the first wrap.
			frameIndex++;
			if (frameIndex == 30) {
				frameIndex = 0;
			}
			fpsHistory[frameIndex] = fps;
			if (sampleCount < 30) {
				sampleCount++;
			}
			int loopIndex = 0;
			for (; loopIndex < sampleCount; loopIndex++) {
				float sample = fpsHistory[loopIndex];
			}
		}
		previousFrameTime = now;
		if (traceEnabled) {
			MiscUtils.stubInt(String.valueOf(previousFrameTime) + (" trace " + String.valueOf(fps)));
			traceActive = true;
		}
		NativeBridge2.sendInt(105, now);
		Graphics.clearColor(tintRed, tintGreen, tintBlue);
		// Nothing is scaled or rendered while there are no base actors, leaving only the cleared
		// tint colour.
		if (actors.size() != 0) {
			Graphics.scale(scaleX, scaleY);
			RenderManager.render();
		}
		GameBridge.getCount();
		lastFrameTime = GameBridge.getCount();
		return 0;
	}

	@Override
	public final int getState() {
		Stubs.noOp(" *Resize*");
		resetLayout(0f);
		return 0;
	}

	@Override
	public int getPriority() {
		Stubs.noOp(" *Resume*");
		for (ActorListIterator actorIter = actors.copy(); actorIter.hasNext(); ) {
			actorIter.next().onResume();
		}
		for (ActorListIterator overlayIter = overlayActors.copy(); overlayIter.hasNext(); ) {
			overlayIter.next().onResume();
		}
		SoundPlayer.flush();
		TextureManager.updateAll();
		DisplayMetricsHelper.refreshSafeArea();
		super.getPriority();
		return 0;
	}

	@Override
	public int getCount() {
		Stubs.noOp(" *Suspend*");
		for (ActorListIterator actorIter = actors.copy(); actorIter.hasNext(); ) {
			actorIter.next().onPause();
		}
		for (ActorListIterator overlayIter = overlayActors.copy(); overlayIter.hasNext(); ) {
			overlayIter.next().onPause();
		}
		SoundPlayer.clearTrack();
		DisplayMetricsHelper.onActivityPause();
		super.getCount();
		return 0;
	}

	public final int traceInstance(String key, String value) {
		traceLog(key);
		return 0;
	}

	public int traceLog(String s) {
		return 0;
	}

	/**
	 * Per-frame update. Order matters: input is read before actors update, base actors update
	 * before overlays, and removals wait until all updates finish.
	 */
	@Override
	public int getTimeout() {
		if (lowMemoryPending) {
			onLowMemory(true);
			lowMemoryPending = false;
		}
		if (tiltEnabled) {
			float tilt = InputBridge.getProgress();
			float value;
			if (tilt < 0f) {
				// Truncating after subtracting 0.5 rounds to the nearest hundredth away from zero:
				// a tilt of -0.234 becomes (int)(-23.9) = -23, then -0.23. With tiltLimit 0.5 this
				// gives -0.46, and anything past the limit is clamped to -1.
				float step = (float) ((int) (tilt * 100f - 0.5f)) * 0.01f;
				if (step < -tiltLimit) {
					value = -1f;
				} else {
					value = step / tiltLimit;
				}
			} else if (tilt > 0f) {
				float step = (float) ((int) (tilt * 100f + 0.5f)) * 0.01f;
				if (step > tiltLimit) {
					value = 1f;
				} else {
					value = step / tiltLimit;
				}
			} else {
				value = tilt;
			}
			int count = tiltFilter.count();
			if (count == filterEmpty) {
				tiltFilter.removeAt(0);
				throw null;
			}
			// The count is incremented before the value is added, so the average below divides by
			// the number of samples including the new one.
			count++;
			tiltFilter.add(value);
			tiltAverage = 0f;
			for (int i = 0; i < count; i++) {
				tiltAverage += tiltFilter.get(i);
			}
			tiltAverage /= (float) count;
			// The same rounding and clamping is applied to the speed reading relative to
			// referenceY, scaled by maxStepY; an exact zero passes through unchanged.
			float yValue = InputBridge.getSpeed() - referenceY;
			if (yValue < 0f) {
				float step = (float) ((int) (yValue * 100f - 0.5f)) * 0.01f;
				if (step < -maxStepY) {
					yValue = -1f;
				} else {
					yValue = step / maxStepY;
				}
			} else if (yValue > 0f) {
				float step = (float) ((int) (yValue * 100f + 0.5f)) * 0.01f;
				if (step > maxStepY) {
					yValue = 1f;
				} else {
					yValue = step / maxStepY;
				}
			}
			count = yFilter.count();
			if (count == filterEmpty) {
				yFilter.removeAt(0);
				throw null;
			}
			count++;
			yFilter.add(yValue);
			yAverage = 0f;
			for (int i = 0; i < count; i++) {
				yAverage += yFilter.get(i);
			}
			yAverage /= (float) count;
		}
		frameCount++;
		NativeWidget.dispatchEvents();
		EventSourceManager.runSources();
		if (pendingCommand != -1) {
			if (pendingCallback != null) {
				pendingCallback.apply(pendingCallbackArg, pendingCommand);
			}
			pendingCommand = -1;
			pendingCallbackArg = 0;
			pendingCallback = null;
		}
		// The delta is in seconds, scaled by timeScale and capped at 0.1: a 250 ms stall with
		// timeScale 1 gives 0.25, which is cut to 0.1. On the very first frame lastUpdateTime is
		// 0, so frameDelta and elapsedTime are left unchanged.
		int now = GameBridge.getCount();
		if (lastUpdateTime != 0) {
			frameDelta = (float) (now - lastUpdateTime) * 0.001f * timeScale;
			if (frameDelta > 0.1f) {
				frameDelta = 0.1f;
			}
			elapsedTime += frameDelta;
		}
		lastUpdateTime = now;
		SoundPlayer.update(frameDelta);
		processTouch();
		updateEffects();
		processKeys();
		updateExtras(frameDelta);
		for (ActorListIterator actorIter = actors.copy(); actorIter.hasNext(); ) {
			actorIter.next().updateStage(frameDelta);
		}
		updateSystems(frameDelta);
		for (ActorListIterator overlayIter = overlayActors.copy(); overlayIter.hasNext(); ) {
			overlayIter.next().updateStage(frameDelta);
		}
		// Drained from the end, newest first. raise=false keeps removeActorChecked from queueing
		// the actor again while the queue is being emptied.
		while (removeQueue.size() != 0) {
			Actor widget = removeQueue.removeLast();
			removeActorChecked(widget, false);
			widget.onRemoved();
			widget.destroy();
		}
		TextureManager.flushQueues();
		SceneNode3.flushCommands();
		NativeBridge2.sendFloat(frameDelta);
		DeferredQueue.update(frameDelta);
		GameBridge.getCount();
		Task2.drainQueue();
		return 0;
	}

	public final boolean isKeyHandled(String keyName) {
		return false;
	}

	/**
	 * Another active node with pool index 4 is cleared when a different widget is pressed. A null
	 * widget only clears touchedWidget.
	 */
	public final int pressWidget(SceneNode3 widget, float x, float y) {
		touchedWidget = widget;
		if (widget != null) {
			if (SceneNode3.getActiveNode() != null && SceneNode3.getActiveNode().getPoolIndex() == 4 && !SceneNode3.isActiveNode(touchedWidget)) {
				SceneNode3.clearActiveNode(false);
			}
			touchedWidget.beginTouch(x, y);
		}
		return 0;
	}

	/**
	 * Skipped entirely while the active node has pool index 4. Otherwise it reads key codes until
	 * the bridge returns 0 or less, maps special codes to names and others to their char, and
	 * offers each name to the node pool snapshot until one actor handles it.
	 */
	public int processKeys() {
		if (SceneNode3.getActiveNode() == null || SceneNode3.getActiveNode().getPoolIndex() != 4) {
			int keysym = InputBridge.getSize();
			while (keysym > 0) {
				String keyString;
				if (keysym == 27) {
					// Code 27 runs the back action and maps to an empty name, so it is never
					// offered to onKey.
					resumeGame();
					keyString = "";
				} else if (keysym == 8) {
					keyString = "backspace";
				} else if (keysym == 9) {
					keyString = "tab";
				} else if (keysym == 13) {
					keyString = "enter";
				} else if (keysym == 65569) {
					keyString = "pageup";
				} else if (keysym == 65570) {
					keyString = "pagedown";
				} else if (keysym == 5) {
					keyString = "end";
				} else if (keysym == 1) {
					keyString = "home";
				} else if (keysym == 65573) {
					keyString = "left";
				} else if (keysym == 65574) {
					keyString = "up";
				} else if (keysym == 65575) {
					keyString = "right";
				} else if (keysym == 65576) {
					keyString = "down";
				} else if (keysym == 127) {
					keyString = "delete";
				} else {
					keyString = String.valueOf((char) keysym);
				}
				if (keyString.compareTo("") != 0 && !isKeyHandled(keyString)) {
					for (RingIterator toolbar = Actor.getNodePool().createSnapshot(); toolbar.hasNext(); ) {
						Actor theStack = toolbar.next();
						if (theStack.onKey(keyString)) {
							break;
						}
					}
				}
				keysym = InputBridge.getSize();
			}
		}
		return 0;
	}

	public int updateExtras(float delta) {
		return 0;
	}

	public int updateEffects() {
		float scroll = ZeroValues.zeroFloat();
		if (scroll != 0f) {
			float mouseX = InputBridge.getOffsetX();
			float mouseY = InputBridge.getOffsetY();
			SceneNode3 widget = RenderManager.pickObject(mouseX, mouseY);
			if (widget != null) {
				// The scroll amount becomes a factor around 1: a scroll of 15 gives 15 / 30 + 1 =
				// 1.5.
				widget.onScroll(mouseX, mouseY, (scroll / 30f) + 1f);
			}
		}
		return 0;
	}

	/**
	 * Converts pointer 0 to view coordinates by removing the offset and dividing by scale. A press
	 * starts when either bridge flag is set; release happens only when hasFlag(0) is 0.
	 */
	public int processTouch() {
		int touchScale = 0;
		if (InputBridge.hasFlag(0) != 0 || InputBridge.getFlagValue(0) != 0) {
			touchScale = 1;
		}
		// lastTouch must be saved before touchPosition is overwritten, because the move and drag
		// choice below compares the two.
		lastTouch.copyFrom(touchPosition);
		touchPosition.setComponents(toLocalX(0) / scaleX, toLocalY(0) / scaleY);
		if (!isTouching) {
			if (touchScale != 0) {
				isTouching = true;
				Vec2 touch = touchPosition;
				SceneNode3 widget = RenderManager.pickObject(touch.x, touch.y);
				touch = touchPosition;
				pressWidget(widget, touch.x, touch.y);
			}
		} else if (touchedWidget != null) {
			if (touchPosition.isEqualTo(lastTouch)) {
				SceneNode3 widget = touchedWidget;
				Vec2 touch = touchPosition;
				widget.handleMove(touch.x, touch.y);
			} else {
				SceneNode3 widget = touchedWidget;
				Vec2 touch = touchPosition;
				widget.handleDrag(touch.x, touch.y);
			}
		}
		if (isTouching && InputBridge.hasFlag(0) == 0) {
			isTouching = false;
			if (touchedWidget != null) {
				Vec2 touch = touchPosition;
				touchedWidget.endTouch(touch.x, touch.y);
				touchedWidget = null;
			}
		}
		return 0;
	}

	/**
	 * The offset is removed before truncating to int, so fractional pixels are dropped; toLocalY
	 * works the same way with offsetY.
	 */
	public static int toLocalX(int index) {
		return (int) (InputBridge.getFloatAt(index) - (float) offsetX);
	}

	public static int toLocalY(int index) {
		return (int) (InputBridge.getFloatOffset(index) - (float) offsetY);
	}

	public final int noopHook() {
		return 0;
	}

	public final int updateSystems(float delta) {
		return 0;
	}
}
