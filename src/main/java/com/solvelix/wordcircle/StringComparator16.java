/*
 * Orders strings with String.compareTo, which compares UTF-16 code units lexicographically. init
 * runs the base setup.
 */
package com.solvelix.wordcircle;

class StringComparator16 extends StringComparatorBase {
   @Override
   public final int compare(String left, String right) {
      return left.compareTo(right);
   }

   public final StringComparator16 init() {
      super.initComparator();
      return this;
   }
}
