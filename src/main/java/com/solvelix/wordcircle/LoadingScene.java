/*
 * Runs the startup screen: it builds the splash art and a loading bar, then each frame advances a
 * chain of boolean stages while easing the bar toward the real amount of pending work. When all
 * stages hold, it builds a PlayScreen for the first level or the main menu. Once that screen is
 * ready and loadFinished2 holds, it sets the static isStartedFlag and later removes itself. A
 * remote version above 204 shows the update prompt instead and stops there.
 */
package com.solvelix.wordcircle;

class LoadingScene extends BaseScreen implements Scorer
{
	static boolean isStartedFlag;
	static MessageHub sceneHelper;

	/**
	 * Target fill from pending work and time; displayProgress is the eased value actually drawn,
	 * and it chases this one.
	 */
	float progress;
	float previousProgress;
	float totalTime;
	float targetProgress;
	/**
	 * Pending-item count when advanceProgress opened the current window, never below 1 after that
	 * call.
	 */
	int totalWork;
	float progressDelta;
	float displayProgress;
	float elapsedTime;
	int doneWork;
	boolean loaded;
	boolean dataReady;
	boolean gameLoaded;
	boolean loadFinished2;
	float elapsed;
	boolean firstFrame = true;
	boolean wordsChecked;
	/**
	 * The first two update calls return early, and the second one starts fading the bar.
	 */
	int frameDelay = 2;
	boolean treeDataPending = true;
	boolean headerShown;
	boolean loadingAssets = true;
	boolean headerVisible;
	boolean settingsLoaded;
	boolean levelReady;
	SimpleDialog nextScreen;
	boolean nextReady;
	boolean assetsStarted;
	int loadTicks;
	boolean finishedFlag;

	public final LoadingScene loadScene()
	{
		super.init("load");

		GameBootstrap.loadMainSheet();

		buildSplashScreen();
		render();

		SceneNode3 footer = getTextFitLabel(10, true);
		fitCamera(footer);

		// A delta of 3 makes totalTime 3, so targetProgress starts at 1.
		advanceProgress(3.0f);
		updateProgress(0.0f);

		SceneNode3 headerSpace = getTextFitLabel(16, true);
		FadeAction tweenSeq3 = headerSpace.fadeToWith(0.25f, false, false, 0);
		tweenSeq3.delay(1.0f);

		ClockSource.addActor(this);

		this.setDrawable(9);
		this.loaded = true;

		MessageHub counter = sceneHelper = MessageHub.obtain(this);
		counter.increment(10027);

		return this;
	}

	public final int buildSplashScreen()
	{
		Widget root = getRootWidget();

		Widget rootActor = Widget.createScaledImage(root, 0.0f, 0.0f, 960.0f, 960.0f, 126, 10, "background_a.jpg", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		rootActor.setStretch(0.5f, 0.5f);

		Widget.createScaledImage(root, 0.0f, -304.0f, 549.84f, 69.02f, 126, 15, "title01", -1, 0.0f, 0.0f, 1.0f, 1.0f).setTouchable(false);

		float dpi = ClockSource.getDpi();
		String path; 
		float width;
		float height;
		float scale;

		// Picks the splash art by density bucket and scales it by dpi over the bucket's base; e.g.
		// dpi 2.5 takes the xxhdpi art at 0.833, giving 800 by 1200.
		if (dpi <= 1.0f)
		{
			height = 480.0f;
			width = 320.0f;
			path = "splash/splash_mdpi";
			scale = dpi / 1.0f;
		}
		else if(dpi <= 1.5f)
		{
			width = 480.0f;
			height = 720.0f;
			path = "splash/splash_hdpi";
			scale = dpi / 1.5f;
		}
		else if(dpi <= 2.0f)
		{
			width = 640.0f;
			height = 960.0f;
			path = "splash/splash_xhdpi";
			scale = dpi / 2.0f;
		}
		else if(dpi <= 3.0f)
		{
			width = 960.0f;
			height = 1440.0f;
			path = "splash/splash_xxhdpi";
			scale = dpi / 3.0f;
		}
		else
		{
			width = 1280.0f;
			height = 1920.0f;
			path = "splash/splash_xxxhdpi";
			scale = dpi / 4.0f;
		}

		float logicalHeight = ClockSource.computeHeight();
		float offsetY = ClockSource.getOffsetY();
		float topOffset = ClockSource.getTopOffset();
		// topOffset minus twice offsetY, divided by the logical height and mapped onto half the
		// 960 design height; e.g. (100 - 40) / 1920 * 480 = 15.
		float topOffset2 = topOffset - offsetY - offsetY;
		float normYOffset = (topOffset2)/logicalHeight;
		float posY = normYOffset*960.0f*0.5f;

		width *= scale;
		height *= scale;

		Widget.createScaledImage(root, 0.0f, posY, width, height, 3145758, 16, path, -1, 0.0f, 0.0f, 1.0f, 1.0f);

		Widget sliderBar = Widget.createFrame(root, 0.0f, 45.0f, 540.0f, 10.0f, 124, 20, "slider_bar", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		sliderBar.setTouchable(false);

		Widget.createFrame(sliderBar, 0.0f, 0.0f, 540.0f, 10.0f, 0, 20, "slider_handle", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);

		Widget footer;

		if (ClockSource.isWideAspect())
		{
			 footer = Widget.createSpacer(root, 0.0f, 250.0f, 600.0f, 140.0f, 122, 31);
			 footer.setStretch(0.5f, 0.5f);
			 footer.setTouchable(false);
		}
		else
		{
			footer = Widget.createSpacer(root, 0.0f, -150.0f, 600.0f, 140.0f, 126, 31);
			footer.setStretch(0.5f, 0.5f);
			footer.setTouchable(false);
		}

		Widget copyWidget = footer;

		Widget errText = Widget.createLabelWithImage(footer, 0.0f, -37.0f, 600.0f, 60.0f, 30, 30, "PLEASE DOWNLOAD THE UPDATE\nTO CONTINUE PLAYING", "", 30.0f, 0, 0, 0, true, false);
		errText.setAlternateAlpha(0.3f);

		Widget.createLabelWithImage(copyWidget, 0.0f, -40.0f, 600.0f, 60.0f, 30, 31, "PLEASE DOWNLOAD THE UPDATE\nTO CONTINUE PLAYING", "", 30.0f, 16777215, 0, 0, true, false);

		Widget.createSpriteButton(copyWidget, 0.0f, 40.0f, 201.5f, 60.0f, 30, 31, "googleplay_badge", "click", false, 0.0f, false);

		layoutAll(0.0f);
		return 0;
	}

	@Override
	public final int onAfterRefresh()
	{
		SceneNode3 actor = getTextFitLabel(10, true);
		fitCamera(actor);

		return 0;
	}

	public final int updateProgress(float deltaTime)
	{
		// Once the drawn value reaches 1 nothing changes, so the completion checks below run only
		// once.
		if (this.displayProgress >= 1.0f)
			return 0;

		this.elapsedTime += deltaTime;

		if (this.progress < 1.0f)
		{
			// With no work count, before advanceProgress or after initLoadingBar, progress grows
			// by a third of deltaTime per call, up to targetProgress.
			if (this.totalWork <= 0)
			{
				this.progress = (this.progress + deltaTime / 3.0f);

				if (this.progress > this.targetProgress)
					this.progress = this.targetProgress;
			}
			else
			{
				// Remaining items across fonts, textures, remote files and sounds; if that count
				// grew past totalWork, advanceProgress(0) opens a new window. Example: base 0.2,
				// delta 0.8, 40 total and 10 remaining give 0.8.
				int queue = GameBootstrap.getRemainingFontSteps() + TextureManager.pendingCount() + RemoteFileManager.pendingCount() + RemoteFileManager.queueSize();
				queue += SoundPlayer.getActiveCount();
				this.doneWork = queue;

				if (this.doneWork > this.totalWork)
					advanceProgress(0.0f);

				float ratio = 1.0f - this.doneWork / (float)this.totalWork;

				this.progress = previousProgress + progressDelta * ratio;
			}

			if (this.progress > 1.0f)
				this.progress = 1.0f;
		}

		// Until loaded, dataReady and gameLoaded all hold, progress is capped at elapsedTime /
		// totalTime and at 0.7; e.g. 1.5 of 3 gives 0.5.
		if (this.loaded == false || this.dataReady == false || this.gameLoaded == false)
		{
			float maxProgress = this.elapsedTime / this.totalTime;

			if (maxProgress > 0.7f)
				maxProgress = 0.7f;

			if (this.progress > maxProgress)
				this.progress = maxProgress;
		}

		if (this.displayProgress < 1.0f)
		{
			// displayProgress only moves forward: a third of deltaTime per call, up to five times
			// faster when it lags by over 0.02 and slower when ahead; e.g. step 0.01 with a diff
			// of 0.09 gives speed 4.5 and adds 0.045.
			float step = deltaTime / 3.0f;
			float diff = this.progress - (this.displayProgress + step);
			float speed = MathUtils.absFloat(diff) / 0.02f;

			if (speed > 5.0f)
				speed = 5.0f;

			if (diff > 0.02f)
				this.displayProgress += step * speed;
			else if(diff < -0.02f)
				this.displayProgress += step / speed;
			else
				this.displayProgress += step;

			if (this.displayProgress >= 1.0f)
			{
				this.displayProgress = 1.0f;

				// If profile flag 3 is set, or gdprAllowed is false, or ads are allowed,
				// loadFinished2 is set; otherwise a GdprPromptScreen is shown and loadFinished2
				// stays false here.
				if (PlayerProfile.isFlagSet(3) != false)
				{
					this.loadFinished2 = true;
				}
				else
				{
					boolean adsAllowed = PlayerProfile.isAdsAllowed();

					if (GameManager.gdprAllowed() != false && !adsAllowed)
					{
						GdprPromptScreen promptScreen = new GdprPromptScreen();
						promptScreen.show();
					}
					else
						this.loadFinished2 = true;
				}
			}
		}

		float displayProgress = this.displayProgress;
		// The nested lookup reaches the inner id-20 element, and its width becomes the template's
		// scaled width times displayProgress.
		TextBlock actor = getTextBlock(20, true).getTextBlock(20, true);
		Widget widget = actor.getTemplateRef();

		float w = widget.getScaledWidth();
		actor.setWidth(w * displayProgress);
		actor.setScale(0.5f, 0.5f, widget.getScaleXFactor(), widget.getScaleYFactor());
		return 0;
	}

	@Override
	public final int update(float deltaTime)
	{
		// After handover the scene waits only for its host node's hasTouchAt(0, true) to turn
		// false, then queues itself for removal.
		if (LoadingScene.isStartedFlag)
		{
			if (getHostNode().hasTouchAt(0, true) == false)
				ClockSource.queueRemoval(this);

			return 0;
		}

		this.elapsed += deltaTime;

		if (this.firstFrame != false)
		{
			this.firstFrame = false;
			GameBootstrap.ensureFlags();
			GameBootstrap.registerSounds();
			GameBootstrap.loadSpriteSheets();
		}

		if (this.wordsChecked == false)
		{
			int active = SoundPlayer.getActiveCount();

			if (active == 0)
				this.wordsChecked = true;
		}

		if (this.frameDelay != 0)
		{
			this.frameDelay--;

			if (this.frameDelay == 0)
			{
				SceneNode3 actor = getTextBlock(20, true);
				actor.fadeTo(0.25f, false);
			}

			return 0;
		}

		// Frames return early until the bar's hasTouchAt check turns false; then the words tree
		// file is passed to saveDictionary once.
		if (this.treeDataPending)
		{
			SceneNode3 actor = getTextBlock(20, true);

			if (!actor.hasTouchAt(0, true))
			{
				this.treeDataPending = false;
				LetterScores.saveDictionary("data/words_tree.dat");
			}

			return 0;
		}

		if (!this.dataReady)
		{
			// Requires gdprAllowed false, profile flag 3 or loadFinished2, then a non-empty user
			// name, a first response or AdThrottle refusing; onGameStart runs only on the frame
			// dataReady turns true, with a remote version of 204 or less.
			if (!GameManager.gdprAllowed() || (PlayerProfile.isFlagSet(3) || loadFinished2))
			{
				if (GameManager.getUserName().length() != 0 || (GameManager.isFirstResponse() || !AdThrottle.isAllowed()))
					this.dataReady = true;

				if (this.dataReady && 204 >= GameManager.getRemoteVersion())
					GameBootstrap.onGameStart();
			}
		}

		if (!this.headerShown)
		{
			if (this.dataReady && !this.loadingAssets)
			{
				this.headerShown = true;

				// Above 204, the scene enables button 31, sets the message font, fills the bar and
				// sets headerVisible, which blocks the handover below.
				if (204 < GameManager.getRemoteVersion())
				{
					TextButton actor = getTextButton(31, true);
					actor.setEnabled(true);

					RichTextLabel node = getRichTextLabel(30, true);
					node.setFontName("hdr");

					node = getRichTextLabel(31, true);
					node.setFontName("hdr");

					initLoadingBar();
					this.headerVisible = true;
				}
			}
		}

		if (!this.gameLoaded)
		{
			if (this.dataReady && Analytics.isLoaded() != false)
			{
				this.gameLoaded = true;
				PlayerProfile.noop();
			}
		}

		if (this.settingsLoaded == false)
		{
			if (LevelManager.isComplete() != false)
			{
				this.settingsLoaded = true;
				PlayerProfile.unlockIfEnough();
			}
		}

		if (this.levelReady == false)
		{
			if (RemoteFileManager.lookup("level").canFinish(true) != false)
				this.levelReady = true;
		}

		if (this.nextScreen != null && this.nextReady == false)
		{
			if (this.nextScreen.isReady() != false)
				this.nextReady = true;
		}

		if (this.loadingAssets)
		{
			if (this.assetsStarted == false)
			{
				this.assetsStarted = true;
			}

			// One font step per frame, and loadTicks adds how far GameBridge's count rose during
			// it; returning here holds back the finishing stages until fonts are done.
			int count = GameBridge.getCount();
			this.loadingAssets = GameBootstrap.loadFontStep();
			count = GameBridge.getCount() - count;
			this.loadTicks += count;
			updateProgress(deltaTime);

			if (this.loadingAssets == false)
				IconBar.ensureInstance();

			return 0;
		}

		if (this.finishedFlag == false)
		{
			if (this.loadFinished2 != false)
			{
				this.finishedFlag = true;
			}
		}

		if (this.gameLoaded && (this.headerShown && (this.settingsLoaded && (this.headerVisible == false && LetterScores.isLoaded()))))
		{
			if (this.nextScreen == null)
			{
				if (this.levelReady != false)
				{
					WordCircleProgress pool = PlayerProfile.getPuzzleData();

					int poolSize = pool.getProgress();
					int threshold = PlayerProfile.getInt(77);

					if (poolSize > threshold)
						AdScheduler.setBannerVisible(true);

					int transitionDone = PlayerProfile.getInt(50);

					// While profile int 50 is 0 and a first level exists, a PlayScreen starts on
					// it; otherwise the main menu is built.
					if (transitionDone == 0)
					{
						Level level = LevelManager.findFirstAction();

						if (level != null)
						{
							PlayScreen gameScreen = new PlayScreen();
							gameScreen.startGame(level, false, true);
							this.nextScreen = gameScreen;
						}
					}

					if (this.nextScreen == null)
					{
						MainMenuScreen menuScreen = new MainMenuScreen();
						menuScreen.initScene(true, true);
						this.nextScreen = menuScreen;
					}
				}
			}

			if (this.nextScreen != null && this.nextScreen.isReady() != false && this.loadFinished2 != false)
			{
				GameBootstrap.updateLayout();
				LoadingScene.isStartedFlag = true;
				SceneNode3 actor = getTextFitLabel(15, true);

				if (actor.isEnabled() != false)
					IconBar.markOverlayVisible();
				else
				{
					actor = getTextFitLabel(15, true);
					actor.resetHitState();
				}

				GameBootstrap.markStartupDone();
				this.nextScreen.onPrimaryHook();

				IconBar.setMusicOn(true);

				actor = getTextFitLabel(16, true);
				actor.fadeToWith(0.25f, false, false, 0);

				actor = getTextBlock(20, true);
				actor.fadeToWith(0.25f, false, false, 0);

				return 0;
			}
		}

		if (this.headerVisible == false)
			updateProgress(deltaTime);

		return 0;
	}

	public final void initLoadingBar()
	{
		this.progress = 1.0f;
		this.totalWork = 0;
		this.targetProgress = 1.0f;
		this.previousProgress = 1.0f;

		TextBlock actor = getTextBlock(20, true).getTextBlock(20, true);
		Widget widget = actor.getTemplateRef();

		float w = widget.getScaledWidth();
		actor.setWidth(w);
		actor.setScale(0.5f, 0.5f, widget.getScaleXFactor(), widget.getScaleYFactor());
	}

	@Override
	public final int onNodeEvent(int type, PooledValue sender, PooledValue data)
	{
		// Type 31 restarts the game, and other event types are ignored.
		if (type == 31)
			GameBootstrap.restartGame();

		return 0;
	}

	@Override
	public final int score(int type, PooledValue sender, PooledValue key, PooledValue buffer)
	{
		if (type == 10027)
		{
			this.loadFinished2 = true;
		}

		return 0;
	}

	public final void advanceProgress(float deltaTime)
	{
		// Opens a new window: the current progress becomes the base, and progressDelta is the span
		// left to targetProgress, which is totalTime / 3 capped at 1.
		this.previousProgress = this.progress;
		this.totalTime += deltaTime;
		this.targetProgress = totalTime / 3.0f;

		if (this.targetProgress > 1.0f)
			this.targetProgress = 1.0f;

		int pending = GameBootstrap.getRemainingFontSteps();
		pending += TextureManager.pendingCount();
		pending += RemoteFileManager.pendingCount();
		pending += RemoteFileManager.queueSize();
		pending += SoundPlayer.getActiveCount();

		int queued = pending;

		// A floor of 1 keeps the division in updateProgress defined when nothing is pending.
		this.totalWork = queued;
		if (this.totalWork <= 0)
			this.totalWork = 1;

		this.progressDelta = this.targetProgress - this.previousProgress;
	}

	public static boolean isStarted()
	{
		return isStartedFlag;
	}
}
