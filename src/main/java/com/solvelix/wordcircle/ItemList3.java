/*
 * Holds UnavailableChecker entries and hands out iterators over itself.
 */
package com.solvelix.wordcircle;

class ItemList3 {
   UnavailableChecker[] items = new UnavailableChecker[0];
   int size = 0;
   static int initialized = 0;

   public final ItemList3 asSelf() {
      return this;
   }

   public final int getSize() {
      return this.size;
   }

   public final PooledIterator create() {
      PooledIterator iterator;
      // The static initialized flag is shared by all instances, so the first create call anywhere
      // returns a StackIterator and every later one returns a PooledIterator.
      if(initialized != 0) {
         iterator = PooledIterator.obtain(this);
      } else {
         iterator = StackIterator.obtain(this);
      }

      initialized = 1;
      return iterator;
   }
}
