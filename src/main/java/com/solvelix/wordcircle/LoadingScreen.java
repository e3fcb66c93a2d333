/*
 * Startup screen that shows a background, title and loading bar, animates the bar while readiness
 * checks run, then creates a MainMenuScreen and hands over once it is ready and the bar is full.
 * If GameManager reports a remote version above the constant in update, it fills the bar, enables
 * widget 31 and stops advancing instead. update is a per-frame state machine ordered exit,
 * countdown, intro, readiness, handoff; the other methods build or redraw the bar.
 */
package com.solvelix.wordcircle;

class LoadingScreen extends BaseScreen {
	boolean exiting = false;
	float elapsedTime = 0;
	int countdown = 2;
	float progress = 0;
	float lastProgress = 0;
	float duration = 0;
	float targetProgress = 0;
	float loadProgress = 0;
	float elapsed = 0;
	boolean assetsReady = false;
	boolean networkReady = false;
	boolean loadComplete = false;
	boolean introPlaying = true;
	boolean started = false;
	boolean finished = false;
	MainMenuScreen adPrompt = null;
	boolean adShown = false;
	boolean adWaited = false;
	@Override
	public final int onNodeEvent(int keyCode, PooledValue a, PooledValue b) {
		// Key code 31 restarts the game; every event returns 0.
		if (keyCode == 31) GameBootstrap.restartGame();
		return 0;
	}
	public final LoadingScreen resume2() {
		super.init("resume");
		BaseScreen.resume();
		buildUi();
		render();
		// Widgets must exist before rendering and fitting the camera to label 10; sound stays
		// muted until the handoff in update.
		fitCamera(getTextFitLabel(10, true));
		ClockSource.addActor(this);
		setDrawable(9);
		IconBar.setSoundOn(false);
		IconBar.refreshScene();
		return this;
	}
	@Override
	public final int onAfterRefresh() {
		fitCamera(getTextFitLabel(10, true));
		return 0;
	}
	public final void showFullProgress() {
		progress = 1.0f;
		targetProgress = 1.0f;
		lastProgress = 1.0f;
		TextBlock s = getTextBlock(20, true).getTextBlock(20, true);
		Widget t = s.getTemplateRef();
		s.setWidth(t.getScaledWidth());
		s.setScale(0.5f, 0.5f, t.getScaleXFactor(), t.getScaleYFactor());
	}
	public final void advanceProgress(float amount) {
		lastProgress = progress;
		duration += amount;
		// duration accumulates across calls and the target is that sum clamped to 1; update passes
		// 1.0 once.
		targetProgress = duration / 1.0f;
		if (targetProgress > 1.0f) targetProgress = 1.0f;
	}
	public final int buildUi() {
		Widget root = getRootWidget();
		Widget bg = Widget.createScaledImage(root, 0, 0, 960.0f, 960.0f, 126, 10, "background_a.jpg", -1, 0, 0, 1.0f, 1.0f);
		bg.setStretch(0.5f, 0.5f);
		Widget.createScaledImage(root, 0, 0, 420.0f, 216.3f, 126, 15, "title01", -1, 0, 0, 1.0f, 1.0f).setTouchable(false);
		Widget bar = Widget.createFrame(root, 0, 45.0f, 540.0f, 10.0f, 124, 20, "slider_bar", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		bar.setTouchable(false);
		Widget.createFrame(bar, 0, 0, 540.0f, 10.0f, 0, 20, "slider_handle", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		float offsetY;
		int anchor;
		if (ClockSource.isWideAspect()) { offsetY = 150.0f; anchor = 124; }
		else { offsetY = 250.0f; anchor = 126; }
		Widget msg = Widget.createSpacer(root, 0, offsetY, 600.0f, 140.0f, anchor, 31);
		msg.setStretch(0.5f, 0.5f);
		msg.setTouchable(false);
		Widget p = msg;
		Widget shadow = Widget.createLabelWithImage(p, 0, -37.0f, 600.0f, 60.0f, 30, 30, "PLEASE DOWNLOAD THE UPDATE\nTO CONTINUE PLAYING", "", 30.0f, 0, 0, 0, true, false);
		// A copy 3 units lower at alternate alpha 0.3 sits under the white label.
		shadow.setAlternateAlpha(0.3f);
		Widget.createLabelWithImage(p, 0, -40.0f, 600.0f, 60.0f, 30, 31, "PLEASE DOWNLOAD THE UPDATE\nTO CONTINUE PLAYING", "", 30.0f, 16777215, 0, 0, true, false);
		Widget.createSpriteButton(p, 0, 40.0f, 201.5f, 60.0f, 30, 31, "googleplay_badge", "click", false, 0, false);
		layoutAll(0);
		return 0;
	}
	public final int updateProgressBar(float delta) {
		float prevLoadProgress = loadProgress;
		if (loadProgress >= 1.0f) return 0;
		elapsed += delta;
		if (progress < 1.0f) {
			// progress moves by delta per second but never past targetProgress or 1.
			progress += delta / 1.0f;
			if (progress > targetProgress) progress = targetProgress;
			if (progress > 1.0f) progress = 1.0f;
		}
		if (!assetsReady || !networkReady) {
			// Until both readiness flags are set, progress is capped at elapsed / duration and at
			// 0.7, so the bar cannot fill early.
			float stuckLimit = elapsed / duration;
			if (stuckLimit > 0.7f) stuckLimit = 0.7f;
			if (progress > stuckLimit) progress = stuckLimit;
		}
		if (prevLoadProgress < 1.0f) {
			float step = delta / 1.0f;
			float predicted = prevLoadProgress + step;
			float diff = progress - predicted;
			// loadProgress chases progress, sped up or slowed by |diff| / 0.02, capped at 5, when
			// they are more than 0.02 apart. With delta 0.1, loadProgress 0.2 and progress 0.5:
			// predicted 0.3, diff 0.2, factor 10 capped to 5, so loadProgress becomes 0.7.
			float mult = MathUtils.absFloat(diff) / 0.02f;
			if (mult > 5.0f) mult = 5.0f;
			if (diff > 0.02f) loadProgress += step * mult;
			else if (diff < -0.02f) loadProgress += step / mult;
			else loadProgress += step;
			if (loadProgress >= 1.0f) { loadProgress = 1.0f; loadComplete = true; }
		}
		float pct = loadProgress;
		TextBlock s = getTextBlock(20, true).getTextBlock(20, true);
		Widget t = s.getTemplateRef();
		s.setWidth(t.getScaledWidth() * pct);
		s.setScale(0.5f, 0.5f, t.getScaleXFactor(), t.getScaleYFactor());
		return 0;
	}
	@Override
	public final int update(float delta) {
		if (exiting) {
			// After handoff it waits until its host's hasTouchAt(0, true) turns false, then queues
			// its own removal.
			if (!getHostNode().hasTouchAt(0, true)) ClockSource.queueRemoval(this);
			return 0;
		}
		elapsedTime += delta;
		// The first two frames only count down; on reaching zero the title and bar fade, the
		// target becomes 1 and the bar is drawn empty.
		if (countdown != 0) {
			countdown--;
			if (countdown == 0) {
				getTextFitLabel(15, true).fadeTo(0.25f, false);
				getTextBlock(20, true).fadeTo(0.25f, false);
				advanceProgress(1.0f);
				updateProgressBar(0);
			}
			return 0;
		}
		if (introPlaying) {
			if (!getTextBlock(20, true).hasTouchAt(0, true)) introPlaying = false;
			return 0;
		}
		if (!assetsReady) {
			// && binds tighter than ||, so assets are ready when no upload is pending or forced,
			// or whenever AdThrottle disallows.
			if (!GameManager.isUploadPending() && !GameManager.isForceUpload() || !AdThrottle.isAllowed()) assetsReady = true;
			if (assetsReady) {
				started = true;
				// A newer build is required: show the update prompt instead of continuing
				if (204 < GameManager.getRemoteVersion()) {
					getTextButton(31, true).setEnabled(true);
					getRichTextLabel(30, true).setFontName("hdr");
					getRichTextLabel(31, true).setFontName("hdr");
					showFullProgress();
					finished = true;
				}
			}
		}
		if (!networkReady && assetsReady && Analytics.isLoaded()) networkReady = true;
		if (networkReady && started && !finished) {
			// Created once, then polled each frame until it reports ready.
			if (adPrompt == null) { MainMenuScreen m = new MainMenuScreen(); m.initScene(true, true); adPrompt = m; }
			// Handoff needs the menu ready and the bar at 1; setting exiting routes later frames
			// to the removal branch.
			if (adPrompt != null && adPrompt.isReady() && loadComplete) {
				exiting = true;
				IconBar.setSoundOn(true);
				GameBootstrap.markStartupDone();
				adPrompt.onPrimaryHook();
				getTextFitLabel(15, true).fadeToWith(0.25f, false, false, 0);
				getTextBlock(20, true).fadeToWith(0.25f, false, false, 0);
				BaseScreen.pause();
				return 0;
			}
			if (adPrompt != null && !adShown) {
				if (adPrompt.isReady()) adShown = true;
			}
			if (!adWaited && loadComplete) {
				adWaited = true;
			}
		}
		if (!finished) updateProgressBar(delta);
		return 0;
	}
}
