/*
 * Writes debug text to the Android log under the fixed tag NativeLogger; init does nothing.
 */
package com.solvelix.wordcircle;

import android.util.Log;

class NativeLogger {
   public static void debug(String message) {
      Log.d("NativeLogger", message);
   }

   public static void init() {
   }

   public static void debugMessage(String tag, String message) {
      Log.d("NativeLogger", message);
   }
}
