// Part of the AppLovin MAX stand-in (the ads SDK is not served here, and it is an ad service): the ad
// that the stand-in ad objects load, and the main-thread queue their listener calls go through.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

final class StandInAd implements MaxAd {
  static final MaxError NOT_READY = new MaxError() {
    @Override
    public String toString() {
      return "MaxError{code=-24, message='No ad is loaded'}";
    }
  };

  private final String adUnitId;

  StandInAd(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  @Override
  public String getNetworkName() {
    return "AppLovin stand-in";
  }

  String getAdUnitId() {
    return this.adUnitId;
  }

  /** Listener calls arrive later on the main thread, as the SDK's do. */
  static void post(Runnable step) {
    new Handler(Looper.getMainLooper()).post(step);
  }
}
