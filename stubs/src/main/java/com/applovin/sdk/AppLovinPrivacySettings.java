// Stand-in for AppLovin's AppLovinPrivacySettings (the ads SDK is not served here, and it is an ad
// service): keeps the user's consent answer; no consent is given until the game sets it.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
  private static Boolean hasUserConsent = null;

  public static void setHasUserConsent(boolean consent, Context context) {
    hasUserConsent = Boolean.valueOf(consent);
  }

  public static boolean hasUserConsent(Context context) {
    return hasUserConsent != null && hasUserConsent.booleanValue();
  }
}
