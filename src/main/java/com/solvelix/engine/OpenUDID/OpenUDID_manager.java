package com.solvelix.engine.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * The engine's device id helper: sync makes an id once (the device's ANDROID_ID when it is a usable
 * one, else a random one) and keeps it in SharedPreferences, so the same id comes back on every
 * later start. Until sync has run, isInitialized is false and getOpenUDID returns null.
 */
public class OpenUDID_manager {
  public static final String PREFS_NAME = "openudid_prefs";
  public static final String PREF_KEY = "openudid";

  private static String openUDID = null;
  private static boolean initialized = false;

  public static synchronized void sync(Context context) {
    SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    String stored = preferences.getString(PREF_KEY, null);
    if (stored == null || stored.length() == 0) {
      stored = makeId(context);
      preferences.edit().putString(PREF_KEY, stored).apply();
    }
    openUDID = stored;
    initialized = true;
  }

  public static synchronized boolean isInitialized() {
    return initialized;
  }

  public static synchronized String getOpenUDID() {
    return openUDID;
  }

  /** ANDROID_ID when set and not the well-known emulator value, else a random hex id. */
  private static String makeId(Context context) {
    String androidId = null;
    try {
      androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    } catch (RuntimeException e) {
      androidId = null;
    }
    if (androidId != null && androidId.length() >= 15 && !androidId.equals("9774d56d682e549c")) {
      return androidId;
    }
    return UUID.randomUUID().toString().replace("-", "");
  }
}
