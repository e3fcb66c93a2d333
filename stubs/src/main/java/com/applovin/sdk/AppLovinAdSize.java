// Stand-in for AppLovin's AppLovinAdSize (the ads SDK is not served here, and it is an ad service):
// the standard banner is 50 dp high.
package com.applovin.sdk;

public final class AppLovinAdSize {
  public static final AppLovinAdSize BANNER = new AppLovinAdSize(320, 50);

  private final int width;
  private final int height;

  private AppLovinAdSize(int width, int height) {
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
