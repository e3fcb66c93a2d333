/*
 * Offers a single execute method that returns an int result.
 */
package com.solvelix.wordcircle;

class Task3 {
   public final int execute() {
      throw null;
   }
}
