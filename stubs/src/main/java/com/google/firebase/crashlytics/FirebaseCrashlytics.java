// Stand-in for Firebase Crashlytics (not served here: an AAR on Google's Maven only). The custom keys
// and user id are accepted and kept for crash reports, which the stand-in never sends.
package com.google.firebase.crashlytics;

import java.util.HashMap;
import java.util.Map;

public class FirebaseCrashlytics {
  private static FirebaseCrashlytics instance;

  private final Map<String, String> customKeys = new HashMap<String, String>();
  private String userId = "";

  private FirebaseCrashlytics() {
  }

  public static synchronized FirebaseCrashlytics getInstance() {
    if (instance == null) {
      instance = new FirebaseCrashlytics();
    }
    return instance;
  }

  public synchronized void setCustomKey(String key, String value) {
    this.customKeys.put(key, value);
  }

  public synchronized void setUserId(String identifier) {
    this.userId = identifier;
  }

  public synchronized String getCustomKey(String key) {
    return this.customKeys.get(key);
  }

  public synchronized String getUserId() {
    return this.userId;
  }
}
