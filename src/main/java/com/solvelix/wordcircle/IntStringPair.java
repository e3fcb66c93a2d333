/*
 * A mutable int and String pair; set fills both and returns this.
 */
package com.solvelix.wordcircle;

class IntStringPair {
   int first = 0;
   String second = "";

   public final IntStringPair set(int a, String b) {
      this.first = a;
      this.second = b;
      return this;
   }
}
