/*
 * Holds Task3 references in items, with count marking the used slots; clear overwrites those slots
 * with the static blank, resets count and keeps the array.
 */
package com.solvelix.wordcircle;

class Task3List {
   static Task3 blank;
   Task3[] items;
   int count;

   Task3List() {
      this.items = new Task3[0];
      this.count = 0;
   }

   public final Task3List self() {
      return this;
   }

   public final void clear() {
      for(int index = 0; index < this.count; ++index) {
         this.items[index] = blank;
      }

      this.count = 0;
   }

   public final Task3 get(int index) {
      return this.items[index];
   }

   public final int size() {
      return this.count;
   }
}
