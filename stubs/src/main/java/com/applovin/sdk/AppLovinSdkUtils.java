// Stand-in for AppLovin's AppLovinSdkUtils (the ads SDK is not served here, and it is an ad service):
// dp to pixel conversion and the size type of adaptive banners.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {
  public static int dpToPx(Context context, int dp) {
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }

  public static final class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
      this.width = width;
      this.height = height;
    }

    public int getWidth() {
      return this.width;
    }

    public int getHeight() {
      return this.height;
    }
  }
}
