/*
 * Wraps the AppLovin MAX SDK for one interstitial, one rewarded ad and a set of banner views, all
 * held in static fields. Until initializeSdk's callback sets sdkInitialized, the create, load,
 * consent and user-id calls only record their arguments or pending flags. flushPending replays
 * them in a fixed order once the SDK is ready. The three listener classes keep the loading,
 * loaded, showing and clicked flags in step with SDK callbacks and retry failed full-screen loads.
 * Results reach the game as small JSON strings queued by logEvent and drained one at a time by
 * pollEvent.
 */
package com.solvelix.wordcircle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.applovin.sdk.AppLovinUserService;

import java.util.ArrayList;
import java.util.HashMap;

class MaxAdController {
   /**
    * Oldest first. Kinds used here: 0 from the interstitial listener, 1 banner, 2 rewarded, 3
    * consent dialog, 4 from flushPending.
    */
   static ArrayList<String> events = new ArrayList<>();
   /**
    * Banner views by the unit id they were created with; selectBanner picks the current one from
    * here.
    */
   private static HashMap<String, MaxAdView> bannerAds = new HashMap<>();
   /**
    * Banner height in pixels, 0 until getBannerPixelHeight computes it; createAds resets it to 0.
    */
   private static float bannerHeight;
   /**
    * Last key passed to selectBanner; createAds reselects it, so a banner chosen before creation
    * takes effect.
    */
   private static String bannerPlacement = "";
   private static String bannerUnitId = "";
   private static boolean bannerLoaded;
   private static boolean bannerLoading;
   /**
    * The last visibility request, true for show; a completed banner load applies it.
    */
   private static boolean bannerPending;
   private static MaxAdView bannerView;
   private static boolean bannerVisible;
   private static boolean interstitialClicked;
   private static boolean interstitialLoading;
   private static boolean interstitialShowing;
   private static MaxInterstitialAd interstitialAd;
   private static String interstitialUnitId = "";
   private static String rewardedUnitId = "";
   /**
    * These three hold createAds' second banner unit, second banner placement and main placement
    * until flushPending passes them back in the same argument positions.
    */
   private static String pendingBannerPlacement = "";
   private static String pendingBannerPlacement2 = "";
   private static String pendingBannerPlacement3 = "";
   private static boolean pendingBannerLoad;
   private static boolean pendingBannerShow;
   private static boolean pendingInterstitial;
   private static boolean pendingInterstitialLoad;
   private static boolean pendingRewardedLoad;
   private static boolean rewardedClicked;
   private static boolean rewardedLoading;
   private static boolean rewardedShowing;
   private static MaxRewardedAd rewardedAd;
   private static boolean sdkInitialized;
   private static String userId;

   public static void setUserId(String id) {
      if(sdkInitialized) {
         AppLovinSdk.getInstance(BBAndroidGame.H().I().getApplicationContext()).setUserIdentifier(id);
      } else {
         userId = id;
      }

   }

   public static boolean showBanner() {
      return setBannerVisible(false);
   }

   public static boolean showConsentDialog2(final boolean force) {
      if(sdkInitialized) {
         final Context context = BBAndroidGame.H().I().getApplicationContext();
         AppLovinSdkConfiguration configuration = AppLovinSdk.getInstance(context).getConfiguration();
         // force skips the check of the SDK's consent dialog state.
         if(force || configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
            AppLovinSdk.getInstance(context).getUserService().showConsentDialog(BBAndroidGame.H().I(), new AppLovinUserService.OnConsentDialogDismissListener() {
               @Override
               public void onDismiss() {
                  // Consent is read back from the SDK's privacy settings and stored again; kind 3
                  // logs status 1 with consent and 0 without.
                  if(AppLovinPrivacySettings.hasUserConsent(context)) {
                     Log.d("NATIVEMAX", "consent dialog dismissed with consent");
                     MaxAdController.setUserConsent(true);
                     MaxAdController.logEvent(3, 1, 1);
                  } else {
                     Log.d("NATIVEMAX", "consent dialog dismissed without consent");
                     MaxAdController.setUserConsent(false);
                     MaxAdController.logEvent(3, 1, 0);
                  }
               }
            });
         }
      } else {
         // Before initialization the request is only remembered; flushPending later calls this
         // with force false, so the dialog shows then only if the SDK says consent applies.
         pendingBannerShow = true;
      }

      return true;
   }

   public static boolean showInterstitial() {
      if(sdkInitialized && !isInterstitialLoading() && isInterstitialReady() && !isInterstitialShowing()) {
         if(interstitialAd != null) {
            // Clearing the click flag here lets onAdHidden report status 3 only for a click during
            // this showing.
            interstitialClicked = false;
            interstitialAd.showAd();
            return true;
         }
      }

      return false;
   }

   public static boolean showRewarded() {
      if(sdkInitialized && !isRewardedLoading() && isRewardedReady() && !isRewardedShowing()) {
         if(rewardedAd != null) {
            rewardedClicked = false;
            rewardedAd.showAd();
            // rewardedShowing is set here rather than waiting for onAdDisplayed, so a second call
            // is refused at once.
            rewardedShowing = true;
            return true;
         }
      }

      return false;
   }

   public static void showMediationDebugger2() {
      AppLovinSdk.getInstance(BBAndroidGame.H().I().getApplicationContext()).showMediationDebugger();
   }

   private static void createBannerView(String unitId, String placement) {
      Activity activity = BBAndroidGame.H().I();
      Context context = activity.getApplicationContext();
      bannerView = new MaxAdView(unitId, activity);
      bannerView.setListener(new MaxAdController.BannerListener());
      ViewGroup content = (ViewGroup)activity.findViewById(android.R.id.content);
      // Tablet placements are those whose name starts with tablet_; the height comes from the
      // cached getBannerPixelHeight value.
      int height = (int)getBannerPixelHeight(placement.startsWith("tablet_"), 0);
      // -1 is MATCH_PARENT; top placeholders keep this full-width layout with no gravity, which a
      // FrameLayout places at the top.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, height);
      if("tablet_banner_left_placeholder".equals(placement)) {
         // Side banner: rotated to run along the left edge of the screen.
         Rect frame = new Rect();
         content.getWindowVisibleDisplayFrame(frame);
         // The strip's length is the shorter of the visible frame's width and height.
         int width = Math.min(frame.width(), frame.height());
         FrameLayout.LayoutParams sideParams = new FrameLayout.LayoutParams(width, height);
         // Rotation turns about the view's centre, so shifting by minus half the length plus half
         // the height puts the rotated strip against the left edge. With length 1080 and height 90
         // the shift is -540 + 45 = -495 px.
         int offset = -width / 2 + height / 2;
         params = sideParams;
         bannerView.setTranslationX((float)offset);
         bannerView.setRotation(90.0F);
         bannerView.setBackgroundColor(activity.getResources().getColor(android.R.color.black));
         // 19 is Gravity.LEFT | CENTER_VERTICAL.
         params.gravity = 19;
      } else if(!placement.contains("banner_top_placeholder")) {
         params = new FrameLayout.LayoutParams(-1, AppLovinSdkUtils.dpToPx(context, MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight()));
         // 81 is Gravity.BOTTOM | CENTER_HORIZONTAL; the height is the SDK's adaptive banner
         // height for this activity, converted from dp to pixels.
         params.gravity = 81;

         bannerView.setExtraParameter("adaptive_banner", "true");
      }

      bannerView.setLayoutParams(params);
      bannerAds.put(unitId, bannerView);
      content.addView(bannerView);
      // Each view is added hidden (8 is View.GONE); only setBannerVisible makes it visible.
      bannerView.setVisibility(8);
   }

   // Queues an event as JSON: a = ad kind, o = operation, s = status.
   public static void logEvent(int adKind, int operation, int status) {

      String event = "{\"a\":" + adKind + ",\"o\":" + operation + ",\"s\":" + status + "}";
      events.add(event);
   }

   public static boolean hideBanner() {
      if(sdkInitialized) {
         // Returns true whenever initialized, even if no banner view exists yet.
         setBannerVisible(true);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Same bookkeeping as RewardedListener.onAdHidden for a show the game ends itself: clear
    * showing, log status 3 if clicked or 1 otherwise, then load the next ad.
    */
   public static boolean finishRewardedShow() {
      if(sdkInitialized) {
         rewardedShowing = false;
         int status;
         if(rewardedClicked) {
            status = 3;
         } else {
            status = 1;
         }

         logEvent(2, 1, status);
         loadRewarded();
         return true;
      } else {
         return false;
      }
   }

   public static void createAds(String interstitialUnit, String rewardedUnit, String bannerUnit, String bannerPlacementName, String secondBannerUnit, String secondBannerPlacement) {
      if(sdkInitialized) {

         bannerHeight = 0.0F;
         Activity activity = BBAndroidGame.H().I();
         activity.getApplicationContext();
         interstitialAd = new MaxInterstitialAd(interstitialUnit, activity);
         interstitialAd.setListener(new MaxAdController.InterstitialListener());
         rewardedAd = MaxRewardedAd.getInstance(rewardedUnit, activity);
         rewardedAd.setListener(new MaxAdController.RewardedListener());
         // The second banner is created first so that bannerView, which createBannerView
         // overwrites, ends up as the main banner.
         if(secondBannerUnit.length() > 0 && secondBannerPlacement.length() > 0) {
            createBannerView(secondBannerUnit, secondBannerPlacement);
         }

         createBannerView(bannerUnit, bannerPlacementName);
         if(bannerPlacement.length() > 0) {
            // A placement chosen through selectBanner before creation is reapplied, and it is
            // shown if the last request was to show.
            selectBanner(bannerPlacement, Boolean.valueOf(bannerPending));
         }
      } else {
         // Before initialization the ids are only stored; pendingInterstitial makes flushPending
         // call createAds again with them.
         pendingBannerPlacement = secondBannerUnit;
         pendingBannerPlacement2 = secondBannerPlacement;
         pendingBannerPlacement3 = bannerPlacementName;
         pendingInterstitial = true;
         interstitialUnitId = interstitialUnit;
         rewardedUnitId = rewardedUnit;
         bannerUnitId = bannerUnit;
      }
   }

   public static boolean loadBanner() {
      boolean result;
      if(sdkInitialized) {
         if(!isBannerLoading()) {

            // A load starts only when none is running, none is loaded and the banner is not
            // visible; bannerLoaded stays true until selectBanner or a failed load resets it.
            if(!isBannerLoaded() && !isBannerVisibleFlag()) {
               if(bannerView != null) {
                  bannerLoading = true;
                  bannerView.loadAd();
                  return true;
               }

               result = false;
               return result;
            }
         }

         result = false;
         return result;
      } else {
         pendingBannerLoad = true;
         result = false;
         return result;
      }
   }

   public static boolean loadInterstitial() {
      boolean result;
      if(sdkInitialized) {
         // Refuses while loading, while an ad is already ready or while one is showing, so calls
         // from listeners and the retry timer do not stack loads.
         if(!isInterstitialLoading() && !isInterstitialReady() && !isInterstitialShowing()) {
            if(interstitialAd != null) {
               interstitialLoading = true;
               interstitialAd.loadAd();
               return true;
            }

            result = false;
            return result;
         }

         result = false;
         return result;
      } else {
         pendingInterstitialLoad = true;
         result = false;
         return result;
      }
   }

   public static boolean loadRewarded() {
      boolean result;
      if(sdkInitialized) {
         if(!isRewardedLoading() && !isRewardedReady() && !isRewardedShowing()) {
            if(rewardedAd != null) {
               rewardedLoading = true;
               rewardedAd.loadAd();
               return true;
            }

            result = false;
            return result;
         }

         result = false;
         return result;
      } else {
         pendingRewardedLoad = true;
         result = false;
         return result;
      }
   }

   public static boolean isBannerLoading() {
      boolean result;
      if(bannerView != null && bannerLoading) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean isBannerLoaded() {
      boolean result;
      if(bannerView != null && bannerLoaded) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean isBannerVisibleFlag() {
      boolean result;
      if(bannerView != null && bannerVisible) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Height in dp: 90 for tablets, otherwise the SDK's standard banner height.
    */
   public static int getBannerHeight(boolean tablet) {
      int height;
      if(tablet) {
         height = 90;
      } else {
         height = AppLovinAdSize.BANNER.getHeight();
      }

      return height;
   }

   public static float getBannerPixelHeight(boolean tablet, int mode) {
      // 0 means not yet computed; once set, the value is returned whatever tablet is, until
      // createAds resets it.
      if(bannerHeight == 0.0F) {
         Activity activity = BBAndroidGame.H().I();

         DisplayMetrics metrics;
         try {
            // If the resources lookup throws, the default display's metrics are used instead; if
            // both fail the height stays 0 and the next call tries again.
            metrics = activity.getApplicationContext().getResources().getDisplayMetrics();
         } catch (Exception resourcesException) {
            try {
               metrics = new DisplayMetrics();
               Display display = activity.getWindowManager().getDefaultDisplay();
               display.getMetrics(metrics);
            } catch (Exception displayException) {
               metrics = null;
            }
         }

         float heightDp = (float)getBannerHeight(tablet);
         if(metrics != null) {
            int heightPixels = metrics.heightPixels;
            // dp times density gives pixels: 50 dp at density 2.75 is 137.5 px.
            bannerHeight = metrics.density * heightDp;
         }
      }

      return bannerHeight;
   }

   public static boolean isInterstitialLoading() {
      boolean result;
      if(interstitialAd != null && interstitialLoading) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean isInterstitialReady() {
      boolean result;
      if(interstitialAd != null && interstitialAd.isReady()) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean isInterstitialShowing() {
      boolean result;
      if(interstitialAd != null && interstitialShowing) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean isRewardedLoading() {
      boolean result;
      if(rewardedAd != null && rewardedLoading) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean isRewardedReady() {
      boolean result;
      if(rewardedAd != null && rewardedAd.isReady()) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean isRewardedShowing() {
      boolean result;
      if(rewardedAd != null && rewardedShowing) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   // Passing true hides the banner, false shows it.
   public static boolean setBannerVisible(boolean hide) {
      boolean result = false;
      // The request is recorded even when no view exists, so BannerListener.onAdLoaded can apply
      // it once a load completes.
      bannerPending = !hide;
      MaxAdView view;
      if(hide) {
         view = bannerView;
         if(view != null) {
            bannerView.setVisibility(View.GONE);
            // A hidden banner stops auto refresh so it does not keep reloading while off screen.
            bannerView.stopAutoRefresh();
            bannerVisible = false;
            result = true;
         }
      }
      else {
         view = bannerView;
         if(view != null) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.startAutoRefresh();
            bannerVisible = true;
            result = true;
         }
      }
      return  result;
   }

   public static String pollEvent() {
      String event;
      // Removes and returns the oldest event; an empty string means the queue was empty.
      if(events.size() > 0) {
         event = events.get(0);
         events.remove(0);
      } else {
         event = "";
      }

      return event;
   }

   public static void flushPending() {
      // Runs after sdkInitialized is set, so each replayed call takes its initialized branch.
      // createAds comes first so the ad objects the loads need exist. Afterwards the SDK is muted
      // and kind 4 logs the initialization.
      if(userId != null && userId != "") {
         setUserId(userId);
      }

      if(pendingInterstitial) {
         createAds(interstitialUnitId, rewardedUnitId, bannerUnitId, pendingBannerPlacement3, pendingBannerPlacement, pendingBannerPlacement2);
      }

      if(pendingInterstitialLoad) {
         loadInterstitial();
         Log.d("NATIVEMAX", "fetch interstitial on init");
      }

      if(pendingRewardedLoad) {
         loadRewarded();
         Log.d("NATIVEMAX", "fetch rewarded on init");
      }

      if(pendingBannerLoad) {
         loadBanner();
         Log.d("NATIVEMAX", "fetch banner on init");
      }

      if(pendingBannerShow) {
         showConsentDialog2(false);
      }

      setMuted2(true);
      logEvent(4, 0, 0);
   }

   public static void initializeSdk(boolean option) {
      final Context context = BBAndroidGame.H().I().getApplicationContext();
      AppLovinSdk.getInstance(context).setMediationProvider("max");
      AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
         @Override
         public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
            // The flag must be set before flushPending, or every replayed call would just be
            // stored as pending again.
            MaxAdController.sdkInitialized = true;
            MaxAdController.flushPending();
         }
      });
   }

   public static void selectBanner(String unitId, Boolean show) {
      bannerPlacement = unitId;
      // The current banner is hidden before switching; bannerView then becomes whatever is stored
      // under this key, or null if no view was created for it.
      setBannerVisible(true);
      bannerView = bannerAds.get(unitId);
      if(!show.booleanValue()) {
         return;
      }

      // Resetting the flags lets loadBanner start a fresh load for the newly selected view.
      bannerLoading = false;
      bannerLoaded = false;
      bannerVisible = false;
      loadBanner();
      // Makes the view visible now and records the request to show, which onAdLoaded applies when
      // the load finishes.
      showBanner();
   }

   public static void setMuted2(boolean muted) {
      if(sdkInitialized) {
         AppLovinSdk.getInstance(BBAndroidGame.H().I().getApplicationContext()).getSettings().setMuted(muted);
         Log.d("MAXADS", "setMuted " + (muted?"true":"false"));
      }

   }

   public static void setUserConsent(boolean consent) {
      AppLovinPrivacySettings.setHasUserConsent(consent, BBAndroidGame.H().I().getApplicationContext());
   }

   static class BannerListener implements MaxAdViewAdListener {
      @Override
      public void onAdClicked(MaxAd ad) {
         MaxAdController.logEvent(1, 1, 3);
      }

      @Override
      public void onAdCollapsed(MaxAd ad) {
      }

      @Override
      public void onAdDisplayFailed(MaxAd ad, MaxError error) {
      }

      @Override
      public void onAdDisplayed(MaxAd ad) {
      }

      @Override
      public void onAdExpanded(MaxAd ad) {
      }

      @Override
      public void onAdHidden(MaxAd ad) {
         // The flag follows the SDK hiding the banner; bannerPending is left unchanged.
         MaxAdController.bannerVisible = false;
      }

      @Override
      public void onAdLoadFailed(String adUnitId, MaxError error) {
         // Banner failures are only logged with status 2; there is no timed retry here.
         MaxAdController.bannerLoading = false;
         MaxAdController.bannerLoaded = false;
         MaxAdController.logEvent(1, 0, 2);
      }

      @Override
      public void onAdLoaded(MaxAd ad) {
         MaxAdController.bannerLoading = false;
         MaxAdController.bannerLoaded = true;
         ad.getNetworkName();
         MaxAdController.logEvent(1, 0, 1);
         // Applies the last request: shown if setBannerVisible last asked to show, otherwise
         // hidden again.
         if(MaxAdController.bannerPending) {
            MaxAdController.showBanner();
         } else {
            MaxAdController.setBannerVisible(true);
         }

      }
   }

   static class RewardedListener implements MaxRewardedAdListener {
      @Override
      public void onAdClicked(MaxAd ad) {
         MaxAdController.rewardedClicked = true;
      }

      @Override
      public void onAdDisplayFailed(MaxAd ad, MaxError error) {
         // Clears the showing flag and asks for a new ad; loadRewarded does nothing while the
         // current one is still ready.
         MaxAdController.rewardedShowing = false;
         MaxAdController.loadRewarded();
      }

      @Override
      public void onAdDisplayed(MaxAd ad) {
         MaxAdController.rewardedShowing = true;
         ad.getNetworkName();
      }

      @Override
      public void onAdHidden(MaxAd ad) {
         MaxAdController.rewardedShowing = false;
         int status;
         if(MaxAdController.rewardedClicked) {
            status = 3;
         } else {
            status = 1;
         }

         MaxAdController.logEvent(2, 1, status);
         // The next rewarded ad is requested as soon as the current one closes.
         MaxAdController.loadRewarded();
      }

      @Override
      public void onAdLoadFailed(String adUnitId, MaxError error) {
         MaxAdController.rewardedLoading = false;
         // rewardedLoading is cleared first so that the retry, posted 2000 ms later on the current
         // thread's Looper, is not refused.
         MaxAdController.logEvent(2, 0, 2);
         (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
               MaxAdController.loadRewarded();
            }
         }, 2000L);
      }

      @Override
      public void onAdLoaded(MaxAd ad) {
         MaxAdController.rewardedLoading = false;
         MaxAdController.logEvent(2, 0, 1);
      }

      @Override
      public void onRewardedVideoCompleted(MaxAd ad) {
      }

      @Override
      public void onRewardedVideoStarted(MaxAd ad) {
      }

      @Override
      public void onUserRewarded(MaxAd ad, MaxReward reward) {
         // Operation 2 logs the reward grant separately from the close event.
         MaxAdController.logEvent(2, 2, 1);
      }
   }

   static class InterstitialListener implements MaxAdListener {
      @Override
      public void onAdClicked(MaxAd ad) {
         MaxAdController.interstitialClicked = true;
      }

      @Override
      public void onAdDisplayFailed(MaxAd ad, MaxError error) {
         // Asks for a new interstitial; loadInterstitial refuses while the current one is still
         // ready.
         MaxAdController.loadInterstitial();
      }

      @Override
      public void onAdDisplayed(MaxAd ad) {
         MaxAdController.interstitialShowing = true;
         ad.getNetworkName();
      }

      @Override
      public void onAdHidden(MaxAd ad) {
         MaxAdController.interstitialShowing = false;
         int status;
         if(MaxAdController.interstitialClicked) {
            status = 3;
         } else {
            status = 1;
         }

         // Logs the show with status 3 if the ad was clicked during it, else 1, then requests the
         // next one.
         MaxAdController.logEvent(0, 1, status);
         MaxAdController.loadInterstitial();
      }

      @Override
      public void onAdLoadFailed(String adUnitId, MaxError error) {
         MaxAdController.interstitialLoading = false;
         MaxAdController.logEvent(0, 0, 2);
         (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
               MaxAdController.loadInterstitial();
            }
         }, 2000L);
      }

      @Override
      public void onAdLoaded(MaxAd ad) {
         MaxAdController.interstitialLoading = false;
         MaxAdController.logEvent(0, 0, 1);
      }
   }
}
