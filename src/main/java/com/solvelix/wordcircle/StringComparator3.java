/*
 * Orders strings with String.compareTo, which compares UTF-16 code units, so upper-case letters
 * sort before lower-case ones.
 */
package com.solvelix.wordcircle;

class StringComparator3 extends Comparator {
   @Override
   public final int compare(String first, String second) {
      return first.compareTo(second);
   }

   public final StringComparator3 reset() {
      super.asSelf();
      return this;
   }
}
