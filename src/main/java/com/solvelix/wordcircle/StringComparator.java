/*
 * Orders the tree map's string keys by String.compareTo, comparing UTF-16 char values
 * lexicographically.
 */
package com.solvelix.wordcircle;

class StringComparator extends StringTreeMap2 {
   @Override
   public final int compareKeys(String first, String second) {
      return first.compareTo(second);
   }

   public final StringComparator reset() {
      super.self();
      return this;
   }
}
