// Stand-in for Helpshift's support.Support (the Helpshift support SDK is not served here, and it is a
// support service): the FAQ and conversation screens are not available, so they open nothing and say
// so in the log.
package com.helpshift.support;

import android.app.Activity;
import android.util.Log;

public final class Support {
  private static Support instance;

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

  private static void notAvailable(String screen) {
    Log.w("Helpshift", "stand-in: the " + screen + " screen is not available here; nothing was opened");
  }
}
