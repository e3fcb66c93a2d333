/*
 * Static facade over MaxAdController for banner, interstitial and rewarded ads. Most entry points
 * create the single instance lazily; createInstance registers it with EventSourceManager, and its
 * refresh() drains queued controller events. Those events are routed to the three Committable
 * listeners and the RewardCallback. Many queries forward to controller methods with different
 * names, so the result of each comes from the controller call shown, not from state kept here.
 */
package com.solvelix.wordcircle;

class MaxAds implements Refreshable
{
	static MaxAds instance;
	static Committable bannerListener;
	static Committable interstitialListener;
	static Committable rewardedListener;
	static RewardCallback errorListener;

	/**
	 * Stores the reward callback, replacing any earlier one, and asks the controller to create all
	 * three ad units; the two trailing empty strings are passed as they are.
	 */
	public static int initialize(String bannerId, String interstitialId, String rewardedId, String testDeviceId, RewardCallback errorListener) {
		if (instance == null) {
			MaxAds.createInstance();
		}
		MaxAds.errorListener = errorListener;
		MaxAdController.createAds(bannerId, interstitialId, rewardedId, testDeviceId, "", "");
		return 0;
	}

	/**
	 * No existing-instance check is made here; each caller in this class first tests instance ==
	 * null.
	 */
	public static int createInstance() {
		MaxAds ads = new MaxAds();
		ads.asSelf();
		instance = ads;
		EventSourceManager.addSource(ads);
		return 0;
	}

	public static int setConsent(boolean consent) {
		MaxAdController.initializeSdk(consent);
		return 0;
	}

	public static int setInterstitialListener(Committable listener) {
		interstitialListener = listener;
		return 0;
	}

	public static int setBannerListener(Committable listener) {
		bannerListener = listener;
		return 0;
	}

	public static int setRewardedListener(Committable listener) {
		rewardedListener = listener;
		return 0;
	}

	/**
	 * setConsent starts the controller SDK with its flag, while this method forwards its flag to
	 * MaxAdController.setUserConsent.
	 */
	public static int setMuted(boolean muted) {
		if (instance == null) {
			MaxAds.createInstance();
		}
		MaxAdController.setUserConsent(muted);
		return 0;
	}

	public static int setUserIdentifier(String id) {
		if (instance == null) {
			MaxAds.createInstance();
		}
		MaxAdController.setUserId(id);
		return 0;
	}

	public static boolean fetchInterstitialAd() {
		if (instance == null) {
			MaxAds.createInstance();
		}
		Stubs.noOp("Max.FetchInterstitialAd");
		return MaxAdController.loadInterstitial();
	}

	public static boolean showInterstitialAd() {
		if (instance == null) {
			MaxAds.createInstance();
		}
		Stubs.noOp("Max.ShowInterstitialAd");
		return MaxAdController.showInterstitial();
	}

	public static boolean fetchRewardedAd() {
		if (instance == null) {
			MaxAds.createInstance();
		}
		Stubs.noOp("Max.FetchRewardedAd");
		if (MaxAdController.loadRewarded()) {
			return true;
		}
		return false;
	}

	public static boolean showRewardedAd() {
		if (instance == null) {
			MaxAds.createInstance();
		}
		Stubs.noOp("Max.ShowRewardedAd");
		if (MaxAdController.showRewarded()) {
			return true;
		}
		return false;
	}

	public static boolean fetchBannerAd() {
		if (instance == null) {
			MaxAds.createInstance();
		}
		Stubs.noOp("Max.FetchBannerAd");
		if (MaxAdController.loadBanner()) {
			return true;
		}
		return false;
	}

	public static boolean showBannerAd() {
		if (instance == null) {
			MaxAds.createInstance();
		}
		Stubs.noOp("Max.ShowBannerAd");
		if (MaxAdController.showBanner()) {
			return true;
		}
		return false;
	}

	/**
	 * Delegates to MaxAdController.showMediationDebugger2.
	 */
	public static int hideBanner() {
		if (instance == null) {
			MaxAds.createInstance();
		}
		MaxAdController.showMediationDebugger2();
		return 0;
	}

	public static int noResult() {
		return -1;
	}

	/**
	 * The result comes from MaxAdController.hideBanner().
	 */
	public static boolean isInitialized() {
		if (instance == null) {
			MaxAds.createInstance();
		}
		return MaxAdController.hideBanner();
	}

	public static boolean isInterstitialAvailable() {
		if (instance == null) {
			MaxAds.createInstance();
		}
		return MaxAdController.isInterstitialReady();
	}

	public static boolean isRewardedAvailable() {
		if (instance == null) {
			MaxAds.createInstance();
		}
		return MaxAdController.isInterstitialShowing();
	}

	public static boolean isBannerAvailable() {
		if (instance == null) {
			MaxAds.createInstance();
		}
		return MaxAdController.isInterstitialLoading();
	}

	public static boolean isReadyToShow() {
		if (instance == null) {
			MaxAds.createInstance();
		}
		return MaxAdController.finishRewardedShow();
	}

	/**
	 * These queries, through isAdFree, skip the lazy instance creation and forward straight to the
	 * controller.
	 */
	public static boolean isInterstitialShowing() {
		return MaxAdController.isBannerLoaded();
	}

	public static boolean isRewardedShowing() {
		return MaxAdController.isBannerVisibleFlag();
	}

	public static boolean isBannerShowing() {
		return MaxAdController.isBannerLoading();
	}

	public static float getAdHeight(boolean visible, int fallback) {
		return MaxAdController.getBannerPixelHeight(visible, fallback);
	}

	public static boolean isPrivacyRequired() {
		return MaxAdController.isRewardedLoading();
	}

	public static boolean hasConsent() {
		return MaxAdController.isRewardedReady();
	}

	public static boolean isAdFree() {
		return MaxAdController.isRewardedShowing();
	}

	/**
	 * Keeps polling until the controller returns an empty string, handling every queued event
	 * within one refresh. Each event is parsed from JSON and dispatched by ad type and route.
	 */
	@Override
	public final void refresh() {
		while (true) {
			String missClass = MaxAdController.pollEvent();
			if (missClass.length() == 0) {
				return;
			}

			JsonObject2 json = new JsonObject2();
			json.parseFrom(missClass);

			// Key "a" picks the ad type, "o" picks the route within it and "s" gives the status. A
			// missing key defaults to -1, and the event is then skipped.
			int adType = json.optInt("a", -1);
			int placement = json.optInt("o", -1);
			int statusCode = json.optInt("s", -1);

			if (placement == -1 || statusCode == -1 || adType == -1) {
				continue;
			}

			// Status 1 or 3 counts as loaded, and only 3 also sets shouldShow. For example,
			// {"a":2,"o":1,"s":3} calls rewardedListener.commitWith(true, true), while s = 2
			// passes false.
			boolean loaded = statusCode == 1 || statusCode == 3;
			boolean shouldShow = statusCode == 3;

			// Type 4 ignores route and status and sends noResult() (-1) with id 610 through
			// NativeBridge2.sendInt. Types other than 0, 1, 2 and 4 are dropped.
			if (adType == 4) {
				NativeBridge2.sendInt(610, noResult());
			} else if (adType == 0) {
				if (placement == 0) {
					if (bannerListener != null) {
						bannerListener.commit(loaded);
					}
				} else if (placement == 1 && bannerListener != null) {
					bannerListener.commitWith(loaded, shouldShow);
				}
			} else if (adType == 1) {
				if (placement == 0) {
					if (interstitialListener != null) {
						interstitialListener.commit(loaded);
					}
				} else if (placement == 1 && interstitialListener != null) {
					interstitialListener.commitWith(loaded, shouldShow);
				}
			} else if (adType == 2){
				if (placement == 0) {

					if (rewardedListener != null) {
						rewardedListener.commit(loaded);
					}

				} else if (placement == 1) {

					if (rewardedListener != null) {
						rewardedListener.commitWith(loaded, shouldShow);
					}

				} else if (placement == 2) {
					if (errorListener != null) {
						errorListener.onAdReward(statusCode);
					}
				}
			}
		}
	}

	public final MaxAds asSelf() {
		return this;
	}

}
