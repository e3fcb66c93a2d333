/*
 * A growable array of CoffeeBean that grows to count*2+10 when full. removeAll compacts out every
 * identical item while keeping the order of the rest. createIterator picks between Cell.obtain and
 * PooledBeanIterator.obtain through a static flag that all SqLists share.
 */
package com.solvelix.wordcircle;

class SqList {
   CoffeeBean[] items = new CoffeeBean[0];
   int count = 0;
   /**
    * Shared by every SqList; after the first createIterator call it stays 1, because nothing here
    * resets it.
    */
   static int reuseFlag = 0;
   static CoffeeBean emptyValue = null;

   public final SqList self() {
      return this;
   }

   public final void clear() {
      for (int index = 0; index < this.count; ++index) {
         this.items[index] = SqList.emptyValue;
      }

      this.count = 0;
   }

   public final boolean sameItem(CoffeeBean a, CoffeeBean b) {
      return a == b;
   }

   public final boolean isEmpty() {
      return this.count == 0;
   }

   public final int size() {
      return this.count;
   }

   public final Cell createIterator() {
      Cell iterator;
      if (SqList.reuseFlag != 0) {
         iterator = Cell.obtain(this);
      } else {
         iterator = PooledBeanIterator.obtain(this);
      }

      SqList.reuseFlag = 1;
      return iterator;
   }

   public final void add(CoffeeBean value) {
      if (this.count == StringUtil.getLength(this.items)) {
         this.items = (CoffeeBean[])StringUtil.resizeArray(this.items, this.count * 2 + 10, CoffeeBean.class);
      }

      this.items[this.count] = value;
      ++this.count;
   }

   public final int removeAll(CoffeeBean item) {
      int removed = 0;
      int writeIndex = 0;

      // A stable compaction: for example, [a,b,a,c] with removeAll(a) becomes [b,c] and returns 2.
      for (int readIndex = 0; readIndex < this.count; ++readIndex) {
         if (this.sameItem(this.items[readIndex], item)) {
            ++removed;
         } else {
            if (readIndex != writeIndex) {
               this.items[writeIndex] = this.items[readIndex];
            }

            ++writeIndex;
         }
      }

      // size() still returns the old count at this point, so the loop clears every slot from the
      // new end up to the old end.
      while (writeIndex < this.size()) {
         this.items[writeIndex] = SqList.emptyValue;
         ++writeIndex;
      }

      this.count -= removed;
      return removed;
   }
}
