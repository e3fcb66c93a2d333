// Stand-in for AppLovin's AppLovinSdkSettings (the ads SDK is not served here, and it is an ad
// service): keeps whether ads play muted.
package com.applovin.sdk;

public class AppLovinSdkSettings {
  private boolean muted = false;

  AppLovinSdkSettings() {
  }

  public void setMuted(boolean muted) {
    this.muted = muted;
  }

  public boolean isMuted() {
    return this.muted;
  }
}
