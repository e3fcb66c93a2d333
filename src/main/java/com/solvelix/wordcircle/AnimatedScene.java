package com.solvelix.wordcircle;

/**
 * A host that renders a {@link SkeletonPlayer} and attaches named effects to its bones through a {@link FxManager}.
 *
 * Loading is asynchronous: {@link #load} starts a {@link SkeletonLoader}; the player is built once the loader
 * finishes, and any music, overlay, playback or effects requested before that are applied then. Animation events
 * from the skeleton arrive through the {@link NetworkCallback} callbacks.
 */
class AnimatedScene extends SceneNode3 implements NetworkCallback
{
	/** Effects attached to the scene's bones ({@code null} until one is added). */
	FxManager fxManager = null;
	/** The skeleton player, or {@code null} until the loader has finished. */
	SkeletonPlayer player = null;
	/** True once loading has failed or no skeleton was given, so requests are ignored. */
	boolean loadFailed = false;
	/** Animation and overlay requested before the player was ready, applied once it is built. */
	String pendingMusic = "", pendingOverlay = "";
	/**
	 * Loop flag stored with pendingMusic. load sets it to true, and playMusic or crossfadeMusic
	 * called while loading overwrite it.
	 */
	boolean pendingMusicLoop = false;
	/** The loader for the current skeleton. */
	SkeletonLoader loader = null;
	/** Flag from the last play request, captured by {@link #onMessage}. */
	boolean pendingRetain = false;
	/** True when {@link #startPlaying} was called before the player was ready. */
	boolean playPending = false;
	/** Effects requested before the player was ready ({@code null} when none were deferred). */
	PendingChildList deferredFx = null;
	/** Sounds started by this scene's animation events. */
	MuStack activeSounds = null;
	/** Flag passed to each effect's flip check during {@link #onAlphaChange}. */
	boolean fxPaused = false;
	/** Prefix joined onto {@code charSound} event data to form the sound name. */
	String charSoundPrefix = "";
	/** Multiplier applied to the time delta before it reaches the skeleton. */
	float timeScale = 1.0F;
	/** Event names that are not reported to the event log. */
	StringList2 extraCommands;
	/** The {@code pendingRetain} value captured by {@link #onMessage}, passed to the sounds started by events. */
	boolean retainBeforeStop;
	/** Counter for naming unnamed {@code auto_fx} effects. */
	int tempFxCount;

	/** Scratch queue of effect names collected during {@link #onAlphaChange}. */
	static StringStack2 fxQueue = new StringStack2();

	/** Event id reported when the skeleton player reports an error. */
	static int errorCode;

	/**
	 * Called at the end of {@link #startScene}; does nothing.
	 */
	public final int onSceneStarted()
	{
		return 0;
	}

	//==================================================================================================
	//  Construction
	//==================================================================================================

	/**
	 * Takes an instance from the pool (or creates one), initializes it and starts loading.
	 */
	public static AnimatedScene create(SceneNode3 parent, int tag, Widget template, String levelData, String skeletonPath, String backgroundMusic, String overlaySlot, int resourceScope)
	{
		// The instance may come from the free list, so all setup goes through init rather than the
		// constructor.
		AnimatedScene scene = ArrayUtil.cast(AnimatedScene.class, allocate());
		scene.init(parent, tag, template, levelData, skeletonPath, backgroundMusic, overlaySlot, resourceScope);
		return scene;
	}

	/**
	 * Returns a pooled instance if one is free, otherwise a new one.
	 */
	public static Object allocate()
	{
		// The key 16 is also passed to initPool for new instances, so pooled and new scenes use
		// the same id.
		ObjectPool6 pool = PoolableObject.getPool(16);
		if (pool.getSize() > 0)
		{
			return pool.pop();
		}
		AnimatedScene scene = new AnimatedScene();
		scene.initPool(16);
		return scene;
	}

	AnimatedScene()
	{
		// The constructor runs once per object, not once per reuse. extraCommands is created only
		// here, and onDetach only clears it.
		extraCommands = (new StringList2()).self();
		retainBeforeStop = false;
		tempFxCount = 0;
	}

	public final AnimatedScene initPool(int level)
	{
		super.initWithId(level);
		return this;
	}

	//==================================================================================================
	//  Loading
	//==================================================================================================

	/**
	 * Releases the current skeleton and effects and starts loading a new skeleton.
	 * An empty {@code skeletonLevelName} marks the scene as failed.
	 */
	public final int load(String skeletonLevelName, String skeletonAtlas, String backgroundMusic, String overlayPath)
	{
		// Free the effects attached to the previous skeleton.
		if (fxManager != null)
		{
			// Followers are freed before the map is emptied, because clearing first would drop the
			// references needed to free them.
			NodeIterator fxIt = fxManager.getNodes().iterator();
			while (fxIt.hasNext()) { fxIt.next().free(); }
			fxManager.clear();
		}

		if (player != null)
		{
			// The player goes back to null so that onAlphaChange polls the new loader instead of
			// updating a disposed player.
			player.dispose();
			player = null;
		}
		// With an empty name the player stays null and loadFailed is set, so later requests return
		// without being stored.
		if (skeletonLevelName.compareTo("") == 0)
		{
			loadFailed = true;
			return 0;
		}
		pendingMusic = backgroundMusic;
		pendingOverlay = overlayPath;
		// Music given to load always loops once it is applied, unless a later request made while
		// loading changes the flag.
		pendingMusicLoop = true;
		loader = ObjectCache.get(skeletonLevelName, true);

		// loader.hasFailed() is checked here, in onAlphaChange and in startScene. Only a
		// finished loader that has not failed builds the player.
		loadFailed = false;
		if (loader.hasFailed())
		{
			loadFailed = true;
		}
		else if (loader.isFinished())
		{
			// A loader that has already finished builds the player at once rather than on the next
			// frame.
			startScene();
		}
		return 0;
	}

	/**
	 * Per-frame update: while loading, waits for the {@link SkeletonLoader} and builds the player once it finishes;
	 * otherwise advances the skeleton by the scaled delta and finishes effects whose flip check reports true.
	 */
	@Override
	public final int onAlphaChange(float delta)
	{
		// Until the loader finishes or fails, each frame only polls it and nothing is animated.
		if (player == null)
		{
			if (!loadFailed)
			{
				if (loader.hasFailed())
				{
					loadFailed = true;
				}
				else if (loader.isFinished())
				{
					startScene();
				}
			}
			return 0;
		}
		// A timeScale of 1 passes delta unchanged. A scale of 0.5 with a 16 ms delta advances the
		// skeleton 8 ms.
		player.update(delta * timeScale);

		if (fxManager != null)
		{
			NodeIterator it = fxManager.getNodes().iterator();
			while (it.hasNext())
			{
				BoneFollower follower = it.next();
				// Names are queued and finished after the loop, so followers are not removed from
				// the manager while its nodes are being iterated.
				if (follower.applyFlip(fxPaused, false))
				{
					fxQueue.push(follower.getName());
				}
			}
			// fxQueue is static and shared, so it is emptied here before returning and stays empty
			// between calls.
			while (!fxQueue.isEmpty())
			{
				finishFx(fxQueue.pop());
			}
		}
		return 0;
	}

	//==================================================================================================
	//  Animation / music
	//==================================================================================================

	/**
	 * Replaces the current animation with the given one.
	 * @param animation the animation to play
	 * @param loop true to loop the animation
	 * @param mixDuration seconds to mix from the current animation (negative for a duration computed by
	 *                    {@link #computeFadeStep})
	 * @param retainAmbience stored in {@code pendingRetain}
	 * @return always 0
	 */
	public final int playClip(Animation animation, boolean loop, float mixDuration, boolean retainAmbience)
	{
		// Without a player the request is dropped rather than stored. playMusic is the entry point
		// that stores requests made during loading.
		if (player == null)
		{
			return 0;
		}
		if (animation != null)
		{
			// Recorded only when an animation is actually played. onMessage later moves it into
			// retainBeforeStop.
			pendingRetain = retainAmbience;
			// A negative mixDuration, such as the -1 passed from startScene, asks computeFadeStep.
			// Zero or more is used as given.
			float effectiveMix = mixDuration < 0 ? computeFadeStep(animation) : mixDuration;
			player.playAnimation(animation, loop, effectiveMix);
		}
		return 0;
	}

	/**
	 * Plays the named animation, replacing the current one. Before the player is ready the name and loop flag are
	 * stored and applied once it is built.
	 */
	public final int playMusic(String searchNames, boolean loop, float mixDuration, boolean retainBackgroundMusic)
	{
		if (player == null)
		{
			if (loadFailed)
			{
				return 0;
			}
			// Only the last request made while loading is kept. Its mixDuration and retain flag
			// are dropped, and startScene replays it with -1 and false.
			pendingMusic = searchNames;
			pendingMusicLoop = loop;
			return 0;
		}
		// An empty name plays nothing. An unknown name gives a null animation, which playClip
		// ignores.
		if (searchNames.compareTo("") != 0)
		{
			Animation animation = player.findAnimation(searchNames);
			playClip(animation, loop, mixDuration, retainBackgroundMusic);
		}
		return 0;
	}

	/**
	 * Queues the named animation after the current one. When the player has no current level this falls back to
	 * {@link #playMusic}. Before the player is ready the name and loop flag are stored.
	 */
	public final int crossfadeMusic(String searchNames, boolean loop, float mixDuration, boolean retainBackgroundMusic)
	{
		if (player == null)
		{
			if (loadFailed)
			{
				return 0;
			}
			pendingMusic = searchNames;
			pendingMusicLoop = loop;
			return 0;
		}
		// This is set even if the name is not found. On the fallback path, playClip overwrites it
		// with false when an animation is played.
		pendingRetain = retainBackgroundMusic;
		// With no current level there is nothing to queue behind, so the animation replaces the
		// current one instead.
		if (!isSelfReady())
		{
			playMusic(searchNames, loop, mixDuration, false);
			return 0;
		}
		Animation animation = player.findAnimation(searchNames);
		if (animation != null)
		{
			float effectiveMix = mixDuration < 0 ? computeFadeStep(animation) : mixDuration;
			player.addAnimation(animation, loop, effectiveMix);
		}
		return 0;
	}

	//==================================================================================================
	//  Skeleton queries / overlays
	//==================================================================================================

	/**
	 * Returns true when the player exists, has a non-empty level name and reports itself loaded.
	 */
	public final boolean isSelfReady()
	{
		if (player == null)
		{
			return false;
		}
		// An empty level name counts as not ready even when the player reports itself loaded.
		if (player.getLevelName().compareTo("") == 0)
		{
			return false;
		}
		return player.isLoaded();
	}

	public final int init(SceneNode3 parent, int level, Widget template, String levelData, String skeletonPath, String backgroundMusic, String overlaySlot, int resourceScope)
	{
		super.initWithTemplate(parent, level, template, 0, 0, 1, 1, 0, 0, 1, 0xffffff);

		// Only positive sizes are copied into the scale.
		if (getWidth() > 0)
		{
			setScaleX(getWidth());
		}
		if (getHeight() > 0)
		{
			setScaleY(getHeight());
		}
		// load runs last, so a loader that has already finished builds the player with the scale
		// already set.
		load(levelData, skeletonPath, backgroundMusic, overlaySlot);
		return 0;
	}

	/**
	 * Applies the named overlay. Before the player is ready a non-empty name is stored and applied once it is built.
	 */
	public final int setOverlay(String overlayName)
	{
		if (player == null)
		{
			if (loadFailed)
			{
				return 0;
			}
			// An empty name does not clear an overlay stored earlier.
			if (overlayName.compareTo("") != 0)
			{
				pendingOverlay = overlayName;
			}
			return 0;
		}
		// An unknown overlay name is ignored.
		Skin overlay = player.findOverlay(overlayName);
		if (overlay != null)
		{
			player.applyOverlay(overlay);
		}
		return 0;
	}

	/**
	 * Called from {@link #startScene} once the player is built; does nothing.
	 */
	public final int prepareScene()
	{
		if (player == null)
		{
			return 0;
		}
		return 0;
	}

	/**
	 * Pauses the player, or cancels a pending {@link #startPlaying} request while loading.
	 */
	public final void stopPlaying()
	{
		if (player == null)
		{
			if (loadFailed)
			{
				return;
			}
			// This cancels a startPlaying made during loading. After a failure there is nothing to
			// cancel.
			playPending = false;
			return;
		}
		player.pause();
	}

	/**
	 * Resumes the player, or remembers the request until the player is built.
	 */
	public final int startPlaying()
	{
		if (player == null)
		{
			if (loadFailed)
			{
				return 0;
			}
			playPending = true;
			return 0;
		}
		player.resume();
		return 0;
	}

	/**
	 * Stops and recycles every sound started by this scene.
	 */
	public final int clearSounds()
	{
		if (activeSounds == null) { return 0; }
		int n = activeSounds.count();
		if (n > 0)
		{
			// Each sound is stopped before it is recycled, and the stack is emptied afterwards.
			// Null entries are skipped.
			for (int i = 0; i < n; i++)
			{
				PoolItem s = activeSounds.get(i);
				if (s != null)
				{
					SoundPlayer.stopVoice(s);
					s.recycle();
				}
			}
			activeSounds.clear();
		}
		return 0;
	}

	/**
	 * Records a sound started by this scene so {@link #clearSounds} can stop it.
	 */
	public final int addSound(PoolItem sound)
	{
		if (activeSounds == null)
		{
			// Created on first use. clearSounds treats a null stack as having no sounds.
			activeSounds = (new MuStack()).self();
		}
		activeSounds.push(sound);
		return 0;
	}

	//==================================================================================================
	//  Input / layout
	//==================================================================================================

	@Override
	public final boolean hitTestRect(float touchX, float touchY, float orientation, float scale, float flags, float depth)
	{
		if (player == null)
		{
			return super.hitTestRect(touchX, touchY, orientation, scale, flags, depth);
		}
		// Convert to the player's local coordinates before hit-testing.
		float localX = (touchX - getWorldX()) / getWorldScaleX();
		float localY = (touchY - getWorldY()) / getWorldScaleY();
		return player.hitTest(localX, localY, 0);
	}

	@Override
	public final int bindTemplate(Widget template, float pixelWidth, float pixelHeight)
	{
		super.bindTemplate(template, pixelWidth, pixelHeight);
		// As in init, only positive template sizes replace the scale.
		if (getTemplateRef().getScaledWidth() > 0)
		{
			setScaleX(getTemplateRef().getScaledWidth());
		}
		if (getTemplateRef().getScaledHeight() > 0)
		{
			setScaleY(getTemplateRef().getScaledHeight());
		}
		return 0;
	}

	/**
	 * Returns false while the skeleton is still loading, builds the player if the loader has finished, and otherwise
	 * defers to the player.
	 */
	@Override
	public final boolean isTouchEnabled()
	{
		// With no loader, or after a failure, the scene reports touch as enabled.
		if (!loadFailed && loader != null)
		{
			if (loader.isLoading())
			{
				return false;
			}
			if (player == null && loader.isFinished())
			{
				// Building the player here lets a touch query start the scene before the next
				// onAlphaChange.
				startScene();
			}
			if (player != null)
			{
				// Once the player is built, the answer follows player.isBusy().
				return player.isBusy();
			}
		}
		return true;
	}

	//==================================================================================================
	//  Player callbacks
	//==================================================================================================

	@Override
	public final void onMessage(String data)
	{
		// Sounds from the previous animation are stopped before new events can start more.
		clearSounds();
		// Capture the flag of the last play request, then reset it.
		retainBeforeStop = pendingRetain;
		pendingRetain = false;
	}

	/**
	 * Reports a player error to the event log under {@link #errorCode}.
	 */
	@Override
	public final void onRequestDone(SkeletonPlayer entry, String errorMessage)
	{
		// The scene's tag value goes with the message, so reports from different scenes can be
		// told apart.
		NativeBridge2.sendObjects(errorCode, PooledValue.ofInt(getTagValue()), PooledValue.ofString(errorMessage), null);
	}

	/**
	 * Handles an animation event: plays sounds, reports actions, toggles or spawns effects, and reports any other
	 * event name not listed in {@code extraCommands}.
	 */
	@Override
	public final void onProgress(SkeletonPlayer entry, String eventName, int loopCount, float progress, String eventData)
	{
		// Event names are matched by prefix, so names like "sound_hit" also match. eventData holds
		// the sound name, and loopCount is passed through.
		if (ArrayUtil.substringRange(eventName, 0, 5).compareTo("sound") == 0)
		{
			PoolItem s = SoundPlayer.playSound(eventData, loopCount, 1.0f, 1, retainBeforeStop, false);
			if (s != null)
			{
				addSound(s);
			}
		}
		else if (ArrayUtil.substringRange(eventName, 0, 9).compareTo("charSound") == 0)
		{
			// The prefix is joined directly: prefix "a_" and data "hit" give "a_hit". The prefix
			// starts empty and onDetach resets it.
			PoolItem s = SoundPlayer.playSound(charSoundPrefix + eventData, loopCount, 1.0f, 1, retainBeforeStop, false);
			if (s != null)
			{
				addSound(s);
			}
		}
		else if (ArrayUtil.substringRange(eventName, 0, 6).compareTo("action") == 0)
		{
			// Actions and unhandled event names are both sent under event id 401.
			NativeBridge2.sendString(401, eventData);
		}
		else if (ArrayUtil.substringRange(eventName, 0, 2).compareTo("fx") == 0)
		{
			// A pinned effect is removed on its event. An unpinned one has its active flag set
			// from loopCount, where any non-zero count means active. Unknown names change nothing.
			BoneFollower fxObj = findFx(eventData);
			if (fxObj != null && fxObj.isPinned())
			{
				finishFx(eventData);
			}
			else
			{
				setFxLooping(eventData, loopCount != 0);
			}
		}
		else if (ArrayUtil.substringRange(eventName, 0, 7).compareTo("auto_fx") == 0)
		{
			// Data format: "<level>,<bone>[,detached][,behind][,name=..][,x=..][,y=..][,scale_x=..][,scale_y=..][,r=..]"
			String data = eventData;
			String[] autoTokens = ArrayUtil.split(data, ",");
			// With fewer than two fields, a level and a bone, the event is ignored.
			if (ArrayUtil.getLength(autoTokens) >= 2)
			{
				String lvlName = autoTokens[0].trim();
				String boneName = autoTokens[1].trim();
				boolean stretchToParent = false, backgroundImage = false;
				float posX = 0.0f, posY = 0.0f, scaleX = 1.0f, scaleY = 1.0f, r = 0.0f;
				String fxName = "";
				for (int i = 2; i < ArrayUtil.getLength(autoTokens); i++)
				{
					String flag = autoTokens[i].trim();
					if (flag.compareTo("detached") == 0)
					{
						stretchToParent = true;
					}
					else if (flag.compareTo("behind") == 0)
					{
						backgroundImage = true;
					}
					else
					{
						// Tokens without "=" and unknown keys are ignored. A value that is not a
						// number makes Float.parseFloat throw NumberFormatException.
						String[] keyValue = ArrayUtil.split(autoTokens[i], "=");
						if (ArrayUtil.getLength(keyValue) >= 2)
						{
							String key = keyValue[0].trim();
							if (key.compareTo("name") == 0)
							{
								// The key is trimmed but the name value is kept as written, spaces
								// included.
								fxName = keyValue[1];
							}
							else if (key.compareTo("x") == 0)
							{
								posX = Float.parseFloat(keyValue[1].trim());
							}
							else if (key.compareTo("y") == 0)
							{
								posY = Float.parseFloat(keyValue[1].trim());
							}
							else if (key.compareTo("scale_x") == 0)
							{
								scaleX = Float.parseFloat(keyValue[1].trim());
							}
							else if (key.compareTo("scale_y") == 0)
							{
								scaleY = Float.parseFloat(keyValue[1].trim());
							}
							else if (key.compareTo("r") == 0)
							{
								r = Float.parseFloat(keyValue[1].trim());
							}
						}
					}
				}
				// Spawn a fresh WordBoard fx from <basePath>lvlName
				WordBoard fx = WordBoard.create(this, WordBoard.getBasePath() + lvlName);
				fx.setOwnTransform(stretchToParent);
				if (backgroundImage)
				{
					fx.setRendererOption(-1);
				}
				// Unnamed effects get "temp_fx_0", "temp_fx_1" and so on. onDetach does not reset
				// the counter, so the names stay distinct across reuse.
				if (fxName.compareTo("") == 0)
				{
					fxName = "temp_fx_" + String.valueOf(tempFxCount);
					tempFxCount++;
				}
				// Spawned effects start active and pinned, so the next "fx" event with this name
				// finishes them instead of toggling them.
				addFx(fx, fxName, boneName, posX, posY, scaleX, scaleY, r, true, true);
			}
		}
		else
		{
			if (!extraCommands.contains(eventName))
			{
				NativeBridge2.sendString(401, eventName);
			}
		}
	}

	/**
	 * Resets the scene: frees effects, stops sounds, disposes the player and clears all pending requests.
	 */
	@Override
	public final int onDetach()
	{
		if (fxManager != null)
		{
			NodeIterator fxIt = fxManager.getNodes().iterator();
			while (fxIt.hasNext()) { fxIt.next().free(); }
			fxManager.clear();
		}
		clearSounds();
		if (player != null){
			player.dispose();
		}

		// Requests and per-use settings return to their defaults. loader and tempFxCount are left
		// as they are.
		player = null;
		loadFailed = false;
		pendingMusic = "";
		pendingMusicLoop = false;
		pendingOverlay = "";
		playPending = false;
		fxPaused = false;
		charSoundPrefix = "";
		timeScale = 1f;
		if (deferredFx != null) { deferredFx.clear(); }
		extraCommands.clear();
		return 0;
	}

	//==================================================================================================
	//  Effects
	//==================================================================================================

	/**
	 * Attaches {@code originHost} as an effect following the bone {@code boneName}, replacing any effect registered
	 * under {@code fxName}. Before the player is ready the request is stored and applied once it is built.
	 * If the bone is not found, {@code originHost} is detached.
	 * @param originHost             the host to attach
	 * @param fxName                 name under which the effect is registered
	 * @param boneName               name of the bone to follow
	 * @param posX, posY             offset of the effect
	 * @param scaleX, scaleY         scale of the effect
	 * @param rotation               rotation of the effect
	 * @param shouldLoop             initial active flag of the follower
	 * @param attachToBone           initial pinned flag of the follower
	 * @return                       true if the effect was attached
	 */
	public final boolean addFx(SceneNode3 originHost, String fxName, String boneName, float posX, float posY, float scaleX, float scaleY, float rotation, boolean shouldLoop, boolean attachToBone)
	{	if (originHost == null || originHost == this)
		{
			// A null host is rejected, and so is the scene itself, since it cannot follow its own
			// bone.
			return false;
		}
		// Deferred requests return false even though startScene may attach them later.
		if (player == null)
		{
			if (loadFailed)
			{
				return false;
			}
			if (deferredFx == null)
			{
				deferredFx = (new PendingChildList()).getSelf();
			}
			PendingChild pending = new PendingChild();
			pending.set(originHost, fxName, boneName, posX, posY, scaleX, scaleY, rotation, shouldLoop, attachToBone);
			deferredFx.add(pending);
			return false;
		}
		// The host is added before the bone lookup. If no bone matches, it is detached again
		// below.
		addChild(originHost);
		Bone bone = player.findBone(boneName);
		if (bone != null)
		{
			if (fxManager == null)
			{
				fxManager = (new FxManager()).init();
			}
			// Replace any prior FX with this name.
			finishFx(fxName);
			// obtain takes rotation before the offsets, unlike the parameter order of addFx.
			BoneFollower follower = BoneFollower.obtain(fxName, originHost, boneName, bone, rotation, posX, posY, scaleX, scaleY);
			follower.setActive(shouldLoop);
			follower.setPinned(attachToBone);
			fxManager.put(fxName, follower);
			return true;
		}
		originHost.release();
		return false;
	}

	/**
	 * Sets the active flag of the effect registered under {@code fxName}.
	 */
	public final int setFxLooping(String fxName, boolean shouldLoop)
	{
		if (player == null)
		{
			return 0;
		}
		if (fxManager == null)
		{
			return 0;
		}
		BoneFollower fxObj = fxManager.getFollower(fxName);
		if (fxObj != null)
		{
			fxObj.setActive(shouldLoop);
		}
		return 0;
	}

	/**
	 * Picks the mix duration in seconds for switching onto {@code newAnimation}: a tenth of the shorter of the
	 * current and new animation durations, kept between 0.1 and 0.2.
	 */
	public final float computeFadeStep(Animation newAnimation)
	{
		// Precondition: the player exists. playClip and crossfadeMusic check this before calling.
		Animation currentAnimation = player.getCurrentAnimation();

		// Without a current animation, the mix is 0 and the new animation starts at once.
		if (currentAnimation == null)
		{
			return 0;
		}

		if (newAnimation == null)
		{
			return 0;
		}

		float currentAnimationDuration = currentAnimation.duration;
		float newAnimationDuration = newAnimation.duration;

		float trackDuration;
		// Current 1.5 s and new 3 s give 0.15. A 0.5 s shorter animation gives 0.05, raised to
		// 0.1. A 4 s one gives 0.4, capped at 0.2.
		if (currentAnimationDuration < newAnimationDuration)
		{
			trackDuration = currentAnimationDuration * 0.1f;
		}
		else
		{
			trackDuration = newAnimationDuration * 0.1f;
		}
		if (trackDuration < 0.1f)
		{
			trackDuration = 0.1f;
		}
		if (trackDuration > 0.2f)
		{
			trackDuration = 0.2f;
		}

		return trackDuration;
	}

	/**
	 * Builds the player once the loader has finished without failure, then applies everything requested before.
	 */
	public final int startScene()
	{
		// These are the same conditions as the polling in load and onAlphaChange.
		if (loader == null || !loader.isFinished() || loader.hasFailed())
		{
			return 0;
		}
		SkeletonPlayer built = new SkeletonPlayer();
		built.init(loader.getAtlas(), loader.getSkeletonData());
		// player is assigned before the replay, because playMusic, setOverlay, startPlaying and
		// addFx all drop or defer requests while it is null.
		player = built;
		// Skeleton events then arrive through onMessage, onProgress and onRequestDone.
		player.setListener(this);
		// Apply any animation/overlay/playback requested before the skeleton existed.
		playMusic(pendingMusic, pendingMusicLoop, -1, false);
		setOverlay(pendingOverlay);
		prepareScene();
		if (playPending)
		{
			startPlaying();
		}
		loadFailed = false;

		// Apply any effects requested before the skeleton existed.
		if (deferredFx != null)
		{
			// The player exists now, so addFx attaches these effects instead of deferring them
			// again.
			int deferredNum = deferredFx.getSize();
			for (int i = 0; i <= deferredNum; i++)
			{
				PendingChild e = deferredFx.getAt(i);
				if (e != null)
				{
					addFx(e.host, e.key, e.boneName, e.offsetX, e.offsetY, e.scaleX, e.scaleY, e.rotation, e.active, e.pinned);
				}
			}
			// The list is emptied so that a later load does not attach the same effects again.
			deferredFx.clear();
		}
		onSceneStarted();
		return 0;
	}

	/**
	 * Returns the {@link BoneFollower} registered for {@code fxName}, or {@code null} if none is found or the
	 * player is not built.
	 */
	public final BoneFollower findFx(String fxName)
	{
		if (player == null || fxManager == null)
		{
			return null;
		}
		return fxManager.getFollower(fxName);
	}

	/**
	 * Removes the effect registered under {@code fxName} and frees it.
	 */
	public final int finishFx(String fxName)
	{
		if (player == null)
		{
			return 0;
		}
		if (fxManager == null)
		{
			return 0;
		}
		// The follower is removed from the manager before it is freed, so the name no longer
		// resolves to a freed follower.
		BoneFollower follower = fxManager.remove(fxName);
		if (follower != null)
		{
			follower.free();
		}
		return 0;
	}

	/**
	 * Renders the skeleton with the current color and alpha, then restores the graphics state.
	 */
	@Override
	public final int onPreUpdate()
	{
		if (player == null)
		{
			return 0;
		}
		// Save the graphics state the skeleton render changes, so it can be restored afterwards.
		float[] colorBackup = Graphics.getColor();
		float clipDamageSize = Graphics.getPointSize();
		int skeletonEntryColor = Graphics.getAlphaMode();

		player.setAlpha(clipDamageSize);
		// Color channels are truncated to int for the tint.
		player.setTintRgb((int) colorBackup[0], (int) colorBackup[1], (int) colorBackup[2]);
		player.render();

		Graphics.setColor(colorBackup[0], colorBackup[1], colorBackup[2]);
		Graphics.setPointSize(clipDamageSize);
		Graphics.setAlphaMode(skeletonEntryColor);
		return 0;
	}
}
