/*
 * Holds DataItem references in items, with count marking the used slots; clear overwrites those
 * slots with the static blank, resets count and keeps the array.
 */
package com.solvelix.wordcircle;

class DataItemList {
   static DataItem blank;
   DataItem[] items;
   int count;

   DataItemList() {
      this.items = new DataItem[0];
      this.count = 0;
   }

   /**
    * Only the first count slots are blanked; the array keeps its length.
    */
   public final void clear() {
      for(int index = 0; index < this.count; ++index) {
         this.items[index] = blank;
      }

      this.count = 0;
   }

   public final DataItem get(int index) {
      return this.items[index];
   }

   public final int size() {
      return this.count;
   }

   public final DataItemList self() {
      return this;
   }
}
