/*
 * Static state for a pending name and a flag. clearPending empties a non-empty pending name and
 * sends message code 521 through NativeBridge2.
 */
package com.solvelix.wordcircle;

class PendingFlagState {
   static String pendingName;
   static boolean flagged;

   public static boolean dismiss(String name) {
      hasPending();
      return false;
   }

   public static boolean hasPending() {
      // Expects pendingName to be non-null. An empty string means nothing is pending.
      return pendingName.compareTo("") != 0;
   }

   public static boolean isFlagged() {
      return flagged;
   }

   public static int clearPending() {
      if(pendingName.length() != 0) {
         pendingName = "";
         NativeBridge2.sendObjects(521, null, null, null);
      }

      return 0;
   }
}
