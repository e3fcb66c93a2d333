/*
 * Growable array of booleans used both as a list and as a stack. size counts the live slots at the
 * front of items. add and set grow the array through StringUtil.resizeArray, and get, peekLast and
 * pop read back from it. Out-of-range reads and pops on an empty list return false rather than
 * failing, so a stored false and a missing value look the same.
 */
package com.solvelix.wordcircle;

class BooleanList {
   boolean[] items = StringUtil.emptyBooleans;
   int size = 0;
   static boolean nullValue = false;

   public final BooleanList asSelf() {
      return this;
   }

   public final void clear() {
      int index = 0;

      while(true) {
         int count = this.size;
         if(index >= count) {
            this.size = 0;
            return;
         }

         // Live slots are reset to false before size drops to 0.
         this.items[index] = nullValue;
         ++index;
      }
   }

   public final boolean get(int index) {
      boolean value;
      if(index >= 0 && index < this.size) {
         value = this.items[index];
      } else {
         value = false;
      }

      return value;
   }

   public final boolean peekLast() {
      boolean value;
      if(this.size > 0) {
         value = this.items[this.size - 1];
      } else {
         value = false;
      }

      return value;
   }

   public final boolean isNotEmpty() {
      boolean notEmpty;
      if(this.size > 0) {
         notEmpty = true;
      } else {
         notEmpty = false;
      }

      return notEmpty;
   }

   public final boolean pop() {
      boolean result;
      if(this.size > 0) {
         --this.size;
         boolean value = this.items[this.size];
         // The popped slot is reset to false as size shrinks.
         this.items[this.size] = nullValue;
         result = value;
      } else {
         result = false;
      }

      return result;
   }

   public final void add(boolean value) {
      if(this.size == StringUtil.getLength(this.items)) {
         boolean[] current = this.items;
         int count = this.size;
         // Growth is count * 2 + 10, so an empty list grows to 10 slots, then 30, then 70.
         this.items = (boolean[])StringUtil.resizeArray(current, count * 2 + 10, Boolean.TYPE);
      }

      this.items[this.size] = value;
      ++this.size;
   }

   /**
    * Negative indexes are ignored. An index past the end grows the array to index * 2 + 10 and
    * raises size to index + 1; for example, set(25, true) on an empty list gives 60 slots and size
    * 26.
    */
   public final void set(int index, boolean value) {
      if(index >= 0) {
         if(index >= StringUtil.getLength(this.items)) {
            this.items = (boolean[])StringUtil.resizeArray(this.items, index * 2 + 10, Boolean.TYPE);
         }

         if(index >= this.size) {
            this.size = index + 1;
         }

         this.items[index] = value;
      }

   }
}
