/*
 * Orders String keys for RedBlackTree8 by String.compareTo; self calls ensureBacking before
 * returning.
 */
package com.solvelix.wordcircle;

class StringComparator14 extends RedBlackTree8 {
   @Override
   public final int compare(String first, String second) {
      return first.compareTo(second);
   }

   public final StringComparator14 self() {
      super.ensureBacking();
      return this;
   }
}
