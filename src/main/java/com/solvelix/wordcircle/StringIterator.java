/*
 * Forward cursor over a StringStack2's items array, bounded by the list's size; hasNext and next
 * both need a list set first.
 */
package com.solvelix.wordcircle;

class StringIterator {
   StringStack2 list;
   int index;

   StringIterator() {
      this.list = null;
      this.index = 0;
   }

   /**
    * index is not reset, so a reused iterator continues from where it stopped.
    */
   public final StringIterator setList(StringStack2 list) {
      this.list = list;
      return this;
   }

   public final boolean hasNext() {
      boolean more;
      if(this.index < this.list.getSize()) {
         more = true;
      } else {
         more = false;
      }

      return more;
   }

   /**
    * No bounds check is done here, so call this after hasNext.
    */
   public final String next() {
      StringStack2 current = this.list;
      int position = this.index;
      this.index = position + 1;
      return current.items[position];
   }
}
