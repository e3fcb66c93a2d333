// Stand-in for Firebase Analytics (not served here: an AAR on Google's Maven only). Events are
// accepted and kept in memory (logged at debug level); nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
  private static FirebaseAnalytics instance;

  private final List<String> loggedEvents = new ArrayList<String>();

  private FirebaseAnalytics() {
  }

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  public void logEvent(String name, Bundle params) {
    String event = name + (params != null ? " " + params : "");
    synchronized (this.loggedEvents) {
      this.loggedEvents.add(event);
    }
    Log.d("FirebaseAnalytics", "stand-in logEvent " + event);
  }

  /** The events logged so far (name and parameters), oldest first. */
  public List<String> getLoggedEvents() {
    synchronized (this.loggedEvents) {
      return new ArrayList<String>(this.loggedEvents);
    }
  }
}
