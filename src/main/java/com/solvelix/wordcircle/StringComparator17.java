/*
 * Orders String keys for RedBlackTree17 lexicographically with String.compareTo; reset prepares
 * the superclass pool and returns this.
 */
package com.solvelix.wordcircle;

class StringComparator17 extends RedBlackTree17 {
   public final StringComparator17 reset() {
      super.ensurePool();
      return this;
   }

   @Override
   public final int compare(String a, String b) {
      return a.compareTo(b);
   }
}
