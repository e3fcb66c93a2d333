// Stand-in for Facebook's FacebookSdk (the Facebook SDK is not served here, and it is a sign-in
// service): records that it was initialised and whether debug logging was asked for.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
  private static boolean debugEnabled = false;
  private static Context applicationContext;

  private FacebookSdk() {
  }

  public static void setIsDebugEnabled(boolean enabled) {
    debugEnabled = enabled;
  }

  public static void sdkInitialize(Context context) {
    applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  public static boolean isInitialized() {
    return applicationContext != null;
  }

  public static boolean isDebugEnabled() {
    return debugEnabled;
  }
}
