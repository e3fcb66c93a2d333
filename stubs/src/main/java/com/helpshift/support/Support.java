// Stand-in for Helpshift's support.Support (the Helpshift support SDK is not served here, and it is a
// support service): the FAQ and conversation screens are not available, so they open nothing and say
// so in the log, and lastScreenRequest() tells which one was asked for last.
package com.helpshift.support;

import android.app.Activity;
import android.util.Log;

public final class Support {
  private static Support instance;
  private static String lastScreenRequest = "";

  private Support() {
  }

  public static synchronized Support getInstance() {
    if (instance == null) {
      instance = new Support();
    }
    return instance;
  }

  public static void showFAQs(Activity activity, ApiConfig config) {
    notAvailable("FAQs");
  }

  public static void showConversation(Activity activity, ApiConfig config) {
    notAvailable("conversation");
  }

  /** "" until a screen is asked for, then the name of the last one ("FAQs" or "conversation"). */
  public static String lastScreenRequest() {
    return lastScreenRequest;
  }

  private static void notAvailable(String screen) {
    lastScreenRequest = screen;
    Log.w("Helpshift", "stand-in: the " + screen + " screen is not available here; nothing was opened");
  }
}
