// Stand-in for AppLovin MAX's MaxAdFormat (the ads SDK is not served here, and it is an ad service):
// the banner format and its adaptive size (50 dp high, 90 dp on screens at least 728 dp wide).
package com.applovin.mediation;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
  public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 50, 90);

  private final String label;
  private final int phoneHeight;
  private final int tabletHeight;

  private MaxAdFormat(String label, int phoneHeight, int tabletHeight) {
    this.label = label;
    this.phoneHeight = phoneHeight;
    this.tabletHeight = tabletHeight;
  }

  public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
    int widthDp = Math.round(metrics.widthPixels / metrics.density);
    int height = widthDp >= 728 ? this.tabletHeight : this.phoneHeight;
    return new AppLovinSdkUtils.Size(widthDp, height);
  }

  @Override
  public String toString() {
    return "MaxAdFormat{label='" + this.label + "'}";
  }
}
