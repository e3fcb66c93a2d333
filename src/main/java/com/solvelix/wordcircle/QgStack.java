/*
 * A LIFO stack of PooledEntryIterator objects in an array that grows to count*2+10 whenever it is
 * full (0 to 10 to 30). pop returns null when the stack is empty.
 */
package com.solvelix.wordcircle;

class QgStack {
   PooledEntryIterator[] items = new PooledEntryIterator[0];
   int count = 0;
   static PooledEntryIterator emptyValue = null;

   public final boolean isEmpty() {
      return this.count == 0;
   }

   public final PooledEntryIterator pop() {
      if (this.count > 0) {
         --this.count;
         PooledEntryIterator item = this.items[this.count];
         // The vacated slot is cleared so the stack no longer references the popped item.
         this.items[this.count] = QgStack.emptyValue;
         return item;
      } else {
         return null;
      }
   }

   public final void push(PooledEntryIterator value) {
      if (this.count == StringUtil.getLength(this.items)) {
         this.items = (PooledEntryIterator[])StringUtil.resizeArray(this.items, this.count * 2 + 10, PooledEntryIterator.class);
      }

      this.items[this.count] = value;
      ++this.count;
   }

   public final QgStack self() {
      return this;
   }
}
