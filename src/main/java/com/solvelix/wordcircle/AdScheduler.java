/*
 * Gates and paces ad placements using static state and the MaxAds wrapper. initialize builds the
 * listener objects, runs initAds once and sets initialized. After that, updateTimers is meant to
 * run every frame: it counts down the startup delays, runs updateAdState for the retry, backoff
 * and payout timers, steps the short session timer and drops finished AdLoadingScreen objects.
 * canShowAd and canShowAdWithOffset compare PlayerProfile integer slots against thresholds, while
 * activeAd and pendingInterstitial block new requests for as long as they are non-null. Every
 * int-returning method here returns 0.
 */
package com.solvelix.wordcircle;

class AdScheduler implements Scorer {
	// Fields
	static int lastShownTime;
	/**
	 * Counts session-timer expiries. updateSessionTimer stops re-arming when it reaches 3, and
	 * resetSession sets it back to 0.
	 */
	static int interstitialCount;
	static boolean initialized;
	static boolean preloaded;
	static boolean adsForced;
	static boolean pendingReward;
	static boolean bannerVisible;
	static boolean rewardDelayReady;
	static boolean wasOnline;
	static boolean interstitialReady;
	/**
	 * Half-second countdown stepped by updateSessionTimer. Each time it expires,
	 * MiscUtils.resetState is called.
	 */
	static float pauseTimer;
	/**
	 * Countdown before refreshRewarded is retried. A value of 0 means it is not armed, and 0.001
	 * makes the retry fire on the next frame.
	 */
	static float retryTimer;
	static float rewardDelayTimer;
	static float payoutTimer;
	static float adDelayTimer;
	/**
	 * Grows by 5 each time the retry is re-armed and stops at 30, giving delays of 5, 10, 15, 20,
	 * 25 and then 30.
	 */
	static float backoffDelay;
	static SoundController bannerAd;
	static AdLoadingScreen pendingInterstitial;
	static AdLoadingScreen activeAd;
	static AdScheduler instance;
	static EmptyListener2 videoAd;
	static AdCallback rewardAd;
	static MessageHub eventTracker;

	// Public Methods
	public static boolean canShowAd(final boolean ignoreCounters, final boolean b) {
		// adsForced passes every check. Otherwise, for a player without remove-ads, three gates
		// must all pass: profile int 27 must be at least int 16 (skipped when b is true);
		// MiscUtils.getSeed() minus int 28 must be at least int 17 (skipped when ignoreCounters is
		// true); and puzzle progress must be at least int 15 (skipped when b is true).
		if (AdScheduler.adsForced) {
			return true;
		}
		if (!PlayerProfile.hasRemoveAds()) {
			if (b || PlayerProfile.getInt(27) >= PlayerProfile.getInt(16)) {
				if (ignoreCounters || MiscUtils.getSeed() - PlayerProfile.getInt(28) >= PlayerProfile.getInt(17)) {
					if (b || PlayerProfile.getPuzzleData().getProgress() >= PlayerProfile.getInt(15)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean isAdsForced() {
		return AdScheduler.adsForced;
	}

	public static boolean canShowVideo() {
		return canShowAd(false, false) && canShowInterstitial();
	}

	public static int startSession() {
		// Starting at step 1 with 0.5 gives two more expiries, at 0.5 and 1.0, so
		// MiscUtils.resetState runs three times in total before the count reaches 3.
		interstitialCount = 1;
		pauseTimer = 0.5f;
		MiscUtils.resetState();
		return 0;
	}

	public static void registerListeners() {
	}

	public static void loadSettings() {
	}

	public static void loadPreferences() {
	}

	public static void initAds() {
		// When the wrapper is not yet initialized, consent is cleared through hideBanner first.
		if (!MaxAds.isInitialized()) {
			AdScheduler.hideBanner();
		}
		String bannerTop = "banner_top_placeholder";
		String bannerBottom = "banner_bottom_placeholder";
		// The banner placement depends on whether PlayerProfile.getMode() equals 1. rewardAd is
		// passed here and is also set as the rewarded listener below.
		MaxAds.initialize("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3", PlayerProfile.getMode() == 1 ? bannerTop : bannerBottom, AdScheduler.rewardAd);
		// Remove-ads players skip the interstitial and banner fetches, but the rewarded fetch
		// still runs for everyone.
		if (!PlayerProfile.hasRemoveAds()) {
			MaxAds.fetchInterstitialAd();
			MaxAds.fetchBannerAd();
		}
		MaxAds.fetchRewardedAd();
		MaxAds.setBannerListener(AdScheduler.bannerAd);
		MaxAds.setInterstitialListener(AdScheduler.videoAd);
		MaxAds.setRewardedListener(AdScheduler.rewardAd);
		MaxAds.setUserIdentifier(GameManager.getAniIdOrEmpty(true));
	}

	public static void setupTracking() {
	}

	public static int hideBanner() {
		MaxAds.setConsent(false);
		return 0;
	}

	public static int showPendingAd(final boolean canShowAd2) {
		if (!AdScheduler.initialized) {
			return 0;
		}

		if (!PlayerProfile.hasRemoveAds()) {
			refreshInterstitial();
		}
		refreshBanner();
		// An ad is shown automatically only when all of these hold: the startup delay is over, the
		// caller allows it, MiscUtils.getSeed() is at least 120 past lastShownTime, profile int 31
		// equals 1, and no ad object is held or available.
		if (AdScheduler.interstitialReady && canShowAd2 && MiscUtils.getSeed() - AdScheduler.lastShownTime >= 120 && PlayerProfile.getInt(31) == 1) {
			if (!hasInterstitial(false) && !hasRewardedAd(false)) {
				if (!StoreDialog.isOpen() && !FacebookConnectScene.isConnecting()) {
					// Passing isMajorAction as true bypasses the count and progress gates and the
					// canShowInterstitial check.
					tryShowInterstitial(false, true);
				}
			}
		}
		return 0;
	}

	public static int setBannerVisible(final boolean so) {
		if (so != AdScheduler.bannerVisible) {
			AdScheduler.bannerVisible = so;
		}
		return 0;
	}

	public static int setPendingReward(final boolean pr) {
		AdScheduler.pendingReward = pr;
		return 0;
	}

	public static int setAdsForced(final boolean forced) {
		if (forced != AdScheduler.adsForced) {
			AdScheduler.adsForced = forced;
		}
		return 0;
	}

	public static int setBannerPosition() {
		// Sets the MaxAds muted state from profile flag 2.
		MaxAds.setMuted(PlayerProfile.isFlagSet(2));
		return 0;
	}

	public static boolean tryPlayVideo() {
		// Shows only when ads can be offered, MaxAds.isInterstitialShowing is true and
		// MaxAds.isRewardedShowing is false.
		if (PlayerProfile.canOfferAd() && isNativeLoaded() && !isBannerLoaded()) {
			if (MaxAds.showBannerAd()) {
				// updateAdState counts this value down, and at zero it calls cancelVideo and
				// refreshRewarded.
				AdScheduler.payoutTimer = (float) PlayerProfile.getInt(76);
				return true;
			}
		}
		return false;
	}

	public static boolean tryShowInterstitial(final boolean ignoreCounters, final boolean isMajorAction) {
		// Refuses while activeAd or pendingInterstitial is held, or while MaxAds reports
		// rewarded-available or ad-free.
		if (!canShowAd(ignoreCounters, isMajorAction) || (!isMajorAction && !canShowInterstitial()) || hasInterstitial(false) || hasRewardedAd(false)) {
			return false;
		}
		final AdLoadingScreen screen = new AdLoadingScreen();
		screen.configure(false, isMajorAction);
		// updateTimers clears this once isFinished returns true. Until then it blocks further
		// requests.
		AdScheduler.activeAd = screen;
		return true;
	}

	public static boolean showInterstitialFullscreen() {
		if (MaxAds.showInterstitialAd()) {
			AdScheduler.pendingReward = false;
			resetSession();
			// Zeroing int 27 restarts the count that canShowAd compares against int 16.
			PlayerProfile.setIntField(27, 0);
			NativeBridge2.sendObjects(10001, null, null, null);
			return true;
		}
		return false;
	}

	public static int requestInterstitial() {
		if (!hasInterstitial(false) && !hasRewardedAd(false)) {
			final AdLoadingScreen screen = new AdLoadingScreen();
			screen.configure(true, false);
			AdScheduler.pendingInterstitial = screen;
		}
		return 0;
	}

	public static boolean tryShowFullscreen() {
		// Unlike showInterstitialFullscreen, this leaves pendingReward and profile int 27
		// unchanged.
		if (MaxAds.showRewardedAd()) {
			resetSession();
			NativeBridge2.sendObjects(10001, null, null, null);
			return true;
		}
		return false;
	}

	public static int recordAdShown() {
		if (!AdScheduler.initialized) {
			return 0;
		}
		AdScheduler.lastShownTime = MiscUtils.getSeed();
		if (hasRewardedAd(false)) {
			// Example: with a seed of 1000 and a held pendingInterstitial, lastShownTime becomes
			// 1060, so showPendingAd waits until 1180 instead of 1120.
			AdScheduler.lastShownTime += 60;
		}
		resetSession();
		return 0;
	}

	public static int loadAds() {
		MaxAds.hideBanner();
		return 0;
	}

	public static int updateTimers() {
		if (!AdScheduler.initialized) {
			return 0;
		}

		// adDelayTimer falls by the frame delta until interstitialReady latches to true. After
		// that, this block is skipped.
		if (!AdScheduler.interstitialReady) {
			AdScheduler.adDelayTimer -= ClockSource.getFrameDelta();
			if (AdScheduler.adDelayTimer <= 0.0f) {
				AdScheduler.adDelayTimer = 0.0f;
				AdScheduler.interstitialReady = true;
			}
		}
		updateAdState();
		updateSessionTimer();
		// Finished screens are released here so that hasInterstitial and hasRewardedAd stop
		// blocking new requests.
		if (AdScheduler.activeAd != null && AdScheduler.activeAd.isFinished()) {
			AdScheduler.activeAd = null;
		}
		if (AdScheduler.pendingInterstitial != null && AdScheduler.pendingInterstitial.isFinished()) {
			AdScheduler.pendingInterstitial = null;
		}
		return 0;
	}

	public static int updateAdState() {
		if (!AdScheduler.rewardDelayReady) {
			AdScheduler.rewardDelayTimer -= ClockSource.getFrameDelta();
			if (AdScheduler.rewardDelayTimer <= 0.0f) {
				AdScheduler.rewardDelayTimer = 0.0f;
				AdScheduler.rewardDelayReady = true;
			}
		}

		// Acts only when canOfferAd changes. Coming online without a loaded video arms retryTimer
		// at 0.001, so a fetch is tried on the next frame.
		if (PlayerProfile.canOfferAd() != AdScheduler.wasOnline) {
			AdScheduler.wasOnline = PlayerProfile.canOfferAd();
			if (AdScheduler.wasOnline && !isVideoLoaded()) {
				AdScheduler.retryTimer = 0.001f;
			}
		}

		// Runs once, the first time the player is online and LoadingScene has started.
		if (!AdScheduler.preloaded && AdScheduler.wasOnline && LoadingScene.isStarted()) {
			AdScheduler.preloaded = true;
			GameBootstrap.updateLayout();
		}

		// While offline or before the reward delay has passed, any rewarded ad that is showing is
		// cancelled and both timers are zeroed.
		if (!AdScheduler.wasOnline || !AdScheduler.rewardDelayReady) {
			if (isBannerLoaded()) {
				cancelVideo();
				AdScheduler.payoutTimer = 0.0f;
				AdScheduler.retryTimer = 0.0f;
			}
			return 0;
		}

		if (!isBannerVisible() || hasInterstitial(false) || hasRewardedAd(false)) {
			return 0;
		}

		if (!isBannerLoaded()) {
			if (isNativeLoaded()) {
				if (LoadingScene.isStarted()) {
					tryPlayVideo();
				}
			} else if (!isVideoLoaded()) {
				// A retryTimer of 0 means it is not armed, so it is armed here with the growing
				// backoff. Otherwise it counts down and refreshRewarded is called when it reaches
				// zero.
				if (AdScheduler.retryTimer == 0.0f) {
					if (AdScheduler.backoffDelay < 30.0f) {
						AdScheduler.backoffDelay += 5.0f;
					}
					AdScheduler.retryTimer = AdScheduler.backoffDelay;
				} else {
					AdScheduler.retryTimer -= ClockSource.getFrameDelta();
					if (AdScheduler.retryTimer <= 0.0f) {
						AdScheduler.retryTimer = 0.0f;
						refreshRewarded();
					}
				}
			}
		} else if (AdScheduler.payoutTimer > 0.0f) {
			// While the rewarded check holds, the payout countdown started by tryPlayVideo runs.
			// At zero the video is cancelled and a fetch is retried at once.
			AdScheduler.payoutTimer -= ClockSource.getFrameDelta();
			if (AdScheduler.payoutTimer <= 0.0f) {
				AdScheduler.payoutTimer = 0.0f;
				cancelVideo();
				AdScheduler.retryTimer = 0.0f;
				refreshRewarded();
			}
		}

		return 0;
	}

	public static int updateSessionTimer() {
		if (AdScheduler.pauseTimer > 0.0f) {
			AdScheduler.pauseTimer -= ClockSource.getFrameDelta();

			if (AdScheduler.pauseTimer <= 0.0f) {
				MiscUtils.resetState();
				AdScheduler.interstitialCount++;

				if (AdScheduler.interstitialCount < 3) {
					AdScheduler.pauseTimer = 0.5f;
				} else {
					AdScheduler.pauseTimer = 0.0f;
					AdScheduler.interstitialCount = 0;
				}
			}
		}
		return 0;
	}

	public static int trackEvent(final int userId) {
		if (AdScheduler.eventTracker == null) {
			// Created lazily for instance, so initialize must set instance before calling this, as
			// it does.
			AdScheduler.eventTracker = MessageHub.obtain(AdScheduler.instance);
		}
		AdScheduler.eventTracker.increment(userId);
		return 0;
	}

	public static int cancelVideo() {
		// Zeroing payoutTimer stops its countdown in updateAdState.
		AdScheduler.payoutTimer = 0.0f;
		if (MaxAds.isInitialized()) {
			return 0;
		}
		return 0;
	}

	public static int stopAds() {
		if (MaxAds.isReadyToShow()) {
			return 0;
		}

		return 0;
	}

	public static int resetSession() {
		// updateSessionTimer acts only while pauseTimer is above 0, so this stops the session
		// steps.
		AdScheduler.pauseTimer = 0.0f;
		AdScheduler.interstitialCount = 0;
		return 0;
	}

	public static int initialize() {
		// Repeat calls do nothing. initialized is set only after initAds, so the per-frame methods
		// stay idle until the listeners exist.
		if (!AdScheduler.initialized) {
			AdScheduler.instance = new AdScheduler().self();
			PlayerProfile.isFlagSet(2);
			AdScheduler.bannerAd = new SoundController().self();
			AdScheduler.videoAd = new EmptyListener2().getSelf();
			AdScheduler.rewardAd = new AdCallback().self();
			AdScheduler.registerListeners();
			AdScheduler.loadPreferences();
			AdScheduler.loadSettings();
			AdScheduler.setupTracking();
			AdScheduler.initAds();
			AdScheduler.initialized = true;
			// score reacts to these same two ids by setting the user identifier to
			// GameManager.getUserName().
			trackEvent(10050);
			trackEvent(10064);
		}
		return 0;
	}

	public static int refreshRewarded() {
		// Fetches only after the reward delay and when none of the three showing checks is true.
		// Resetting retryTimer lets updateAdState re-arm it with the backoff if loading still
		// fails.
		if (AdScheduler.rewardDelayReady) {
			if (!isNativeLoaded()) {
				if (!isVideoLoaded()) {
					if (!isBannerLoaded()) {
						MaxAds.fetchBannerAd();
						AdScheduler.retryTimer = 0.0f;
					}
				}
			}
		}
		return 0;
	}

	public static int refreshInterstitial() {
		// Fetches an interstitial only after the startup delay, when none is available, when
		// MaxAds.isBannerAvailable is false, and when hasInterstitial is false.
		if (AdScheduler.interstitialReady) {
			if (!canShowInterstitial()) {
				if (!isVideoShowing()) {
					if (!hasInterstitial(false))
						MaxAds.fetchInterstitialAd();
				}
			}
		}
		return 0;
	}

	public static int refreshBanner() {
		// Fetches a rewarded ad only after the startup delay and while consent, privacy and
		// held-object checks all allow it.
		if (AdScheduler.interstitialReady) {
			if (!isBannerShowing()) {
				if (!isInterstitialLoaded()) {
					if (!hasRewardedAd(false)) {
						if (isPaused())
							stopAds();
						MaxAds.fetchRewardedAd();
					}
				}
			}
		}
		return 0;
	}

	public static boolean isBannerVisible() {
		return AdScheduler.bannerVisible;
	}

	public static boolean isVideoLoaded() {
		return MaxAds.isBannerShowing();
	}

	public static boolean isNativeLoaded() {
		return PlayerProfile.canOfferAd() && MaxAds.isInterstitialShowing();
	}

	public static boolean isBannerLoaded() {
		return MaxAds.isRewardedShowing();
	}

	public static boolean isVideoShowing() {
		return MaxAds.isBannerAvailable();
	}

	public static boolean canShowInterstitial() {
		return !isDisabled() && MaxAds.isInterstitialAvailable();
	}

	public static boolean isInterstitialShowing() {
		return AdScheduler.activeAd != null && AdScheduler.activeAd.wasAwarded();
	}

	public static boolean hasInterstitial(final boolean b) {
		// When b is false, a held activeAd counts. When b is true, only MaxAds.isRewardedAvailable
		// decides.
		return (!b && (AdScheduler.activeAd != null)) || MaxAds.isRewardedAvailable();
	}

	public static boolean isDisabled() {
		return false;
	}

	public static boolean isPendingReward() {
		return AdScheduler.pendingReward;
	}

	public static boolean isRewardReady() {
		return AdScheduler.interstitialReady;
	}

	public static boolean isInterstitialLoaded() {
		return MaxAds.isPrivacyRequired();
	}

	public static boolean isBannerShowing() {
		return !isPaused() && MaxAds.hasConsent();
	}

	public static boolean hasRewardedAd(final boolean b) {
		// When b is false, a held pendingInterstitial counts. When b is true, only MaxAds.isAdFree
		// decides.
		return (!b && (AdScheduler.pendingInterstitial != null)) || MaxAds.isAdFree();
	}

	public static boolean isPaused() {
		return false;
	}

	public static boolean canShowRating() {
		// Profile int 82 must be positive and the check-in count must be strictly greater than it.
		// For example, a value of 3 requires 4 check-ins.
		return canShowAd(false, false) && PlayerProfile.getInt(82) > 0 && PlayerProfile.getCheckInCount() > PlayerProfile.getInt(82);
	}

	public static boolean canShowAdWithOffset(final int timeOffset, final int countOffset) {
		// Uses the same gates as canShowAd with no bypasses, but adds countOffset to int 27 and
		// timeOffset to the seed, so a caller can test a later state. For example, with int 27 at
		// 2, int 16 at 3 and countOffset at 1, the count gate passes.
		if (AdScheduler.adsForced) {
			return true;
		}
		if (!PlayerProfile.hasRemoveAds()) {
			if (PlayerProfile.getInt(27) + countOffset >= PlayerProfile.getInt(16)) {
				if (MiscUtils.getSeed() + timeOffset - PlayerProfile.getInt(28) >= PlayerProfile.getInt(17)) {
					if (PlayerProfile.getPuzzleData().getProgress() >= PlayerProfile.getInt(15)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public final int score(final int accountId, final PooledValue a1, final PooledValue a2, final PooledValue a3) {
		// Both ids replace the identifier that initAds set from getAniIdOrEmpty with the user
		// name.
		if (accountId == 10050) {
			MaxAds.setUserIdentifier(GameManager.getUserName());
		} else if (accountId == 10064) {
			MaxAds.setUserIdentifier(GameManager.getUserName());
		}
		return 0;
	}

	public final AdScheduler self() {
		return this;
	}

}
