// Stand-in for AppLovin MAX's MaxAdView (the ads SDK is not served here, and it is an ad service): a
// plain banner view that the game attaches to and detaches from its layout; loadAd loads a banner
// (its listener hears onAdLoaded on the main thread). It shows no ad content.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
  private final StandInAd ad;
  private final Map<String, String> extraParameters = new HashMap<String, String>();
  private MaxAdViewAdListener listener;
  private boolean autoRefresh = true;

  public MaxAdView(String adUnitId, Activity activity) {
    super(activity);
    this.ad = new StandInAd(adUnitId);
  }

  public void setListener(MaxAdViewAdListener listener) {
    this.listener = listener;
  }

  public void setExtraParameter(String key, String value) {
    this.extraParameters.put(key, value);
  }

  public void loadAd() {
    StandInAd.post(new Runnable() {
      @Override
      public void run() {
        if (MaxAdView.this.listener != null) {
          MaxAdView.this.listener.onAdLoaded(MaxAdView.this.ad);
        }
      }
    });
  }

  public void startAutoRefresh() {
    this.autoRefresh = true;
  }

  public void stopAutoRefresh() {
    this.autoRefresh = false;
  }
}
