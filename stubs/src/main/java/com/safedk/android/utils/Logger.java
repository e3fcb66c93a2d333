// Stand-in for SafeDK's Logger (SafeDK is injected instrumentation, not a public package): the
// "SafeDK: Call>" trace line is passed through to Android's log at debug level.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
  public static void d(String message) {
    Log.d("SafeDK", message);
  }
}
