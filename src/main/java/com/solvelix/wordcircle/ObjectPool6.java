/*
 * Stores PoolableObject entries last in, first out in a growable array: push appends, pop takes
 * the newest entry and clear empties the stack. Vacated slots are overwritten with the shared
 * emptyItem, so the array keeps no stale references.
 */
package com.solvelix.wordcircle;

class ObjectPool6 {
   PoolableObject[] items = new PoolableObject[0];
   static PoolableObject emptyItem;
   int size = 0;

   public final void clear() {
      for(int n = 0; n < this.size; ++n) {
         this.items[n] = emptyItem;
      }

      this.size = 0;
   }

   public final int getSize() {
      return this.size;
   }

   /**
    * Callers must check that getSize() is above 0 first.
    */
   public final PoolableObject pop() {
      int index = this.size - 1;
      this.size = index;
      PoolableObject v = this.items[index];
      this.items[index] = emptyItem;
      return v;
   }

   public final void push(PoolableObject value) {
      if(this.size == StringUtil.getLength(this.items)) {
         // Capacity grows from 0 to 10, then 30, then 70.
         int newCapacity = this.size * 2 + 10;
         this.items = (PoolableObject[])StringUtil.resizeArray(this.items, newCapacity, PoolableObject.class);
      }

      PoolableObject[] currentItems = this.items;
      int currentSize = this.size;
      currentItems[currentSize] = value;
      this.size = currentSize + 1;
   }

   public final ObjectPool6 self() {
      return this;
   }
}
