package com.solvelix.wordcircle;

/**
 * Calls can stay in place; any message passed is discarded.
 */
class DebugLog {
   // Intentionally does nothing.
   public static void log(String message) {
   }
}
