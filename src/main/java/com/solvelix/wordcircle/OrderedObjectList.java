/*
 * Growable array list of IntPair that supports appending and inserting at a position. Existing
 * entries keep their relative order. When the array is full, capacity grows to count*2+10 slots.
 */
package com.solvelix.wordcircle;

class OrderedObjectList {
   static IntPair nullNode;
   int count;
   IntPair[] items;

   public OrderedObjectList() {
      this.count = 0;
      this.items = new IntPair[0];
   }

   /**
    * Overwrites each used slot with nullNode, then resets count. The capacity is kept for reuse.
    */
   public final void clear() {
      for(int index = 0; index < this.count; ++index) {
         this.items[index] = nullNode;
      }

      this.count = 0;
   }

   /**
    * index is not checked against count, so it must be below size().
    */
   public final IntPair get(int index) {
      return this.items[index];
   }

   /**
    * index must be between 0 and count inclusive. For example, [A, B, C] with insert(1, X) becomes
    * [A, X, B, C]. Growth happens first, so the slot at position count exists for the shift.
    */
   public final void insert(int index, IntPair item) {
      if(this.count == StringUtil.getLength(this.items)) {
         IntPair[] current = this.items;
         int size = this.count;
         this.items = (IntPair[])StringUtil.resizeArray(current, size * 2 + 10, IntPair.class);
      }

      // Shift the later entries up to make room at the index.
      for(int position = this.count; position > index; --position) {
         IntPair[] entries = this.items;
         entries[position] = entries[position - 1];
      }

      this.items[index] = item;
      ++this.count;
   }

   public final int size() {
      return this.count;
   }

   public final void add(IntPair item) {
      if(this.count == StringUtil.getLength(this.items)) {
         IntPair[] current = this.items;
         int size = this.count;
         this.items = (IntPair[])StringUtil.resizeArray(current, size * 2 + 10, IntPair.class);
      }

      IntPair[] entries = this.items;
      int size = this.count;
      entries[size] = item;
      this.count = size + 1;
   }

   public final OrderedObjectList self() {
      return this;
   }
}
