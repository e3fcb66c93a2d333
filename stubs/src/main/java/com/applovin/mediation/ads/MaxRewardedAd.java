// Stand-in for AppLovin MAX's MaxRewardedAd (the ads SDK is not served here, and it is an ad
// service): one instance per ad unit; loadAd loads an ad; showAd plays it to its end: displayed,
// video started and completed, the user rewarded, then hidden. Listener calls arrive on the main
// thread.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
  private static final Map<String, MaxRewardedAd> instances = new HashMap<String, MaxRewardedAd>();

  private final StandInAd ad;
  private MaxRewardedAdListener listener;
  private boolean loaded = false;

  private MaxRewardedAd(String adUnitId) {
    this.ad = new StandInAd(adUnitId);
  }

  public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
    MaxRewardedAd rewardedAd = instances.get(adUnitId);
    if (rewardedAd == null) {
      rewardedAd = new MaxRewardedAd(adUnitId);
      instances.put(adUnitId, rewardedAd);
    }
    return rewardedAd;
  }

  public void setListener(MaxRewardedAdListener listener) {
    this.listener = listener;
  }

  public boolean isReady() {
    return this.loaded;
  }

  public void loadAd() {
    StandInAd.post(new Runnable() {
      @Override
      public void run() {
        MaxRewardedAd.this.loaded = true;
        if (MaxRewardedAd.this.listener != null) {
          MaxRewardedAd.this.listener.onAdLoaded(MaxRewardedAd.this.ad);
        }
      }
    });
  }

  public void showAd() {
    StandInAd.post(new Runnable() {
      @Override
      public void run() {
        MaxRewardedAdListener listener = MaxRewardedAd.this.listener;
        if (!MaxRewardedAd.this.loaded) {
          if (listener != null) {
            listener.onAdDisplayFailed(MaxRewardedAd.this.ad, StandInAd.NOT_READY);
          }
          return;
        }
        MaxRewardedAd.this.loaded = false;
        if (listener != null) {
          listener.onAdDisplayed(MaxRewardedAd.this.ad);
          listener.onRewardedVideoStarted(MaxRewardedAd.this.ad);
          listener.onRewardedVideoCompleted(MaxRewardedAd.this.ad);
          listener.onUserRewarded(MaxRewardedAd.this.ad, MaxReward.create());
          listener.onAdHidden(MaxRewardedAd.this.ad);
        }
      }
    });
  }
}
