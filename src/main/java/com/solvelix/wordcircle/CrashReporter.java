/*
 * Static helpers pass custom keys and a user id to the Firebase Crashlytics singleton;
 * forceTestCrash always throws a RuntimeException to test reporting.
 */
package com.solvelix.wordcircle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

class CrashReporter {
   public static void setCrashKey(String key, String value) {
      FirebaseCrashlytics.getInstance().setCustomKey(key, value);
   }

   public static void setCrashUserId(String userId) {
      FirebaseCrashlytics.getInstance().setUserId(userId);
   }

   public static void forceTestCrash() {
      throw new RuntimeException("Test Crash");
   }
}
