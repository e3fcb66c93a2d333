// Stand-in for Firebase Crashlytics (not served here: an AAR on Google's Maven only). The custom keys
// and user id are accepted; the stand-in keeps and sends no crash reports.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
  private static FirebaseCrashlytics instance;

  private FirebaseCrashlytics() {
  }

  public static synchronized FirebaseCrashlytics getInstance() {
    if (instance == null) {
      instance = new FirebaseCrashlytics();
    }
    return instance;
  }

  public void setCustomKey(String key, String value) {
  }

  public void setUserId(String identifier) {
  }
}
