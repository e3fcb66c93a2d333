/*
 * Static helpers that return 0 as a status, apart from create, which returns a PrefsBuilder
 * initialized with the given name.
 */
package com.solvelix.wordcircle;

class Factory {
   public static int checkFlag(boolean flag) {
      return 0;
   }

   public static int resetState() {
      FirebaseAnalyticsBridge.initialize();
      return 0;
   }

   public static PrefsBuilder create(String name) {
      PrefsBuilder builder = new PrefsBuilder();
      builder.initialize(name);
      return builder;
   }
}
