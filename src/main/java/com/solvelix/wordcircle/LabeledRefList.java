/*
 * Growable array of LabeledRef references: count tracks the used slots, items may be longer, and
 * clear keeps the array while blanking its used slots.
 */
package com.solvelix.wordcircle;

class LabeledRefList {
   static LabeledRef blank;
   LabeledRef[] items;
   int count;

   LabeledRefList() {
      this.items = new LabeledRef[0];
      this.count = 0;
   }

   public final void clear() {
      for(int index = 0; index < this.count; ++index) {
         this.items[index] = blank;
      }

      this.count = 0;
   }

   public final LabeledRef get(int index) {
      return this.items[index];
   }

   public final int size() {
      return this.count;
   }

   public final void add(LabeledRef item) {
      // Grows only when full, to count * 2 + 10 slots: 0 becomes 10, then 30, then 70.
      if (this.count == StringUtil.getLength(this.items)) {
         this.items = (LabeledRef[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, LabeledRef.class);
      }

      this.items[this.count] = item;
      this.count++;
   }

   public final LabeledRefList self() {
      return this;
   }
}
