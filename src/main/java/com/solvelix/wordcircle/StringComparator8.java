/*
 * Orders the String keys of a RedBlackTree17 with String.compareTo, which is case-sensitive and
 * compares UTF-16 code units; init prepares the tree's pool.
 */
package com.solvelix.wordcircle;

class StringComparator8 extends RedBlackTree17 {
   public final StringComparator8 init() {
      super.ensurePool();
      return this;
   }

   @Override
   public final int compare(String left, String right) {
      return left.compareTo(right);
   }
}
