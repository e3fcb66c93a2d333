/*
 * Pooled cursor over a DrList's elements. obtain sets the source and rewinds index to 0, hasNext
 * compares index with the list's size, and next returns the current element and advances. run
 * detaches the list and returns the iterator to the static pool, which must be assigned before
 * acquire.
 */
package com.solvelix.wordcircle;

class PooledIterator3 extends Task2 {
   DrList source;
   int index;
   static ItemStack3 pool;

   PooledIterator3() {
      this.source = null;
      this.index = 0;
   }

   public final PooledIterator3 init() {
      super.getThis();
      return this;
   }

   public static PooledIterator3 obtain(DrList source) {
      PooledIterator3 iterator = acquire();
      iterator.source = source;
      // The index reset matters because pooled instances keep the position they last reached.
      iterator.index = 0;
      iterator.release();
      return iterator;
   }

   public static PooledIterator3 acquire() {
      PooledIterator3 iterator;
      if(pool.isEmpty()) {
         iterator = new PooledIterator3();
         iterator.init();
      } else {
         iterator = pool.pop();
      }

      return iterator;
   }

   @Override
   public int run() {
      this.source = null;
      pool.push(this);
      return 0;
   }

   public boolean hasNext() {
      boolean more;
      if(this.index < this.source.getSize()) {
         more = true;
      } else {
         more = false;
      }

      return more;
   }

   /**
    * No bounds check is done here, so call this only after hasNext returns true.
    */
   public Widget next() {
      DrList list = this.source;
      int current = this.index;
      this.index = current + 1;
      return list.elements[current];
   }
}
