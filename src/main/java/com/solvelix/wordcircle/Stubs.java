/*
 * Placeholder hooks: both methods ignore their arguments and always return 0.
 */
package com.solvelix.wordcircle;

class Stubs {
   public static int noOpFlagged(String query, boolean flag) {
      return 0;
   }

   public static int noOp(String rewarded) {
      return 0;
   }
}
