/*
 * Iterates a FloatArrayPool's float arrays from the last one to the first, using pooled iterator
 * objects. obtain7 takes an instance from the static pool11 stack, or creates one, and sets its
 * index to pool.size. After that, each next call steps the index down by one before reading. run
 * drops the source reference and pushes the instance back onto pool11 for reuse.
 */
package com.solvelix.wordcircle;

class FloatArrayPoolItem extends FloatRowIterator {
   static FloatArrayPoolItemStack pool11 = null;

   public static FloatArrayPoolItem obtain7(FloatArrayPool pool) {
      FloatArrayPoolItem item = acquire7();
      item.source = pool;
      item.index = pool.size;
      item.release();
      return item;
   }

   public static FloatArrayPoolItem acquire7() {
      FloatArrayPoolItem item;
      // Pooled instances are reused as they are; only a newly created one goes through init8.
      if (FloatArrayPoolItem.pool11.isEmpty()) {
         item = new FloatArrayPoolItem();
         item.init8();
      } else {
         item = FloatArrayPoolItem.pool11.pop();
      }

      return item;
   }

   @Override
   public final int run() {
      // The source is cleared first so the pooled instance does not keep the FloatArrayPool
      // reachable.
      this.source = null;
      FloatArrayPoolItem.pool11.push(this);
      return 0;
   }

   @Override
   public final boolean hasNext() {
      return this.index > 0;
   }

   /**
    * Precondition: hasNext is true. The index drops first, so the first array returned is
    * items[size-1].
    */
   @Override
   public final float[] next() {
      --this.index;
      return this.source.items[this.index];
   }

   public final FloatArrayPoolItem init8() {
      super.init();
      return this;
   }
}
