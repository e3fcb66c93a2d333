/*
 * Provides one static helper that returns an empty string.
 */
package com.solvelix.wordcircle;

class EmptyText {

   public static String empty() {
      return "";
   }
}
