// Stand-in for AppLovin MAX's MaxInterstitialAd (the ads SDK is not served here, and it is an ad
// service): loadAd loads an ad; showAd plays it to its end (displayed, then hidden). Listener calls
// arrive on the main thread.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
  private final StandInAd ad;
  private MaxAdListener listener;
  private boolean loaded = false;

  public MaxInterstitialAd(String adUnitId, Activity activity) {
    this.ad = new StandInAd(adUnitId);
  }

  public void setListener(MaxAdListener listener) {
    this.listener = listener;
  }

  public boolean isReady() {
    return this.loaded;
  }

  public void loadAd() {
    StandInAd.post(new Runnable() {
      @Override
      public void run() {
        MaxInterstitialAd.this.loaded = true;
        if (MaxInterstitialAd.this.listener != null) {
          MaxInterstitialAd.this.listener.onAdLoaded(MaxInterstitialAd.this.ad);
        }
      }
    });
  }

  public void showAd() {
    StandInAd.post(new Runnable() {
      @Override
      public void run() {
        MaxAdListener listener = MaxInterstitialAd.this.listener;
        if (!MaxInterstitialAd.this.loaded) {
          if (listener != null) {
            listener.onAdDisplayFailed(MaxInterstitialAd.this.ad, StandInAd.NOT_READY);
          }
          return;
        }
        MaxInterstitialAd.this.loaded = false;
        if (listener != null) {
          listener.onAdDisplayed(MaxInterstitialAd.this.ad);
          listener.onAdHidden(MaxInterstitialAd.this.ad);
        }
      }
    });
  }
}
