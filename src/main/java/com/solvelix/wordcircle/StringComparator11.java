/*
 * Orders a StringRedBlackMap's keys by String.compareTo, comparing UTF-16 code units
 * lexicographically.
 */
package com.solvelix.wordcircle;

class StringComparator11 extends StringRedBlackMap {
   @Override
   public final int compare(String left, String right) {
      return left.compareTo(right);
   }

   public final StringComparator11 initialize() {
      super.self();
      return this;
   }
}
