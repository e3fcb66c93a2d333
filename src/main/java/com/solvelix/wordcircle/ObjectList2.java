/*
 * Growable list of WordSlot references that returns null for out-of-range reads and for removals
 * from an empty list. Removal either shifts later elements down to keep their order or, when
 * unordered is set, moves the last element into the gap. removeRandom builds on removeAt and uses
 * whichever mode is active.
 */
package com.solvelix.wordcircle;

class ObjectList2 {
   WordSlot[] items = new WordSlot[0];
   int size = 0;
   /**
    * When true, removeAt trades element order for a single move.
    */
   boolean unordered = false;
   static WordSlot nullValue = null;

   public final ObjectList2 asSelf() {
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

         // Clearing slots to null drops the references held by removed entries.
         this.items[index] = nullValue;
         ++index;
      }
   }

   public final int setUnordered(boolean unordered) {
      this.unordered = unordered;
      return 0;
   }

   public final WordSlot get(int index) {
      WordSlot slot;
      if(index >= 0 && index < this.size) {
         slot = this.items[index];
      } else {
         slot = null;
      }

      return slot;
   }

   public final boolean isEmpty() {
      boolean empty;
      if(this.size == 0) {
         empty = true;
      } else {
         empty = false;
      }

      return empty;
   }

   public final int getSize() {
      return this.size;
   }

   public final void add(WordSlot slot) {
      if(this.size == StringUtil.getLength(this.items)) {
         WordSlot[] current = this.items;
         int count = this.size;
         // Growth is count * 2 + 10, for example from 0 to 10 slots, then 30.
         this.items = (WordSlot[])StringUtil.resizeArray(current, count * 2 + 10, WordSlot.class);
      }

      this.items[this.size] = slot;
      ++this.size;
   }

   /**
    * Example with [a, b, c, d] and index 1: unordered mode gives [a, d, c] and ordered mode gives
    * [a, c, d]. A negative index, or one at or past size, returns false and changes nothing.
    */
   public final boolean removeAt(int index) {
      boolean notRemoved = false;
      boolean removed;
      if(index >= 0) {
         removed = notRemoved;
         if(index < this.size) {
            if(this.unordered) {
               if(this.size > 0) {
                  this.items[index] = this.items[this.size - 1];
               }
            } else {
               while(index < this.size - 1) {
                  this.items[index] = this.items[index + 1];
                  ++index;
               }
            }

            --this.size;
            // The slot past the new end is nulled so it holds no stale reference.
            this.items[this.size] = nullValue;
            removed = true;
         }
      } else {
         removed = false;
      }

      return removed;
   }

   /**
    * Picks an index from RandomUtil.randomUpTo(size) truncated to int, reads that slot, then
    * removes it in the current mode; an empty list gives null.
    */
   public final WordSlot removeRandom() {
      WordSlot slot;
      if(this.size > 0) {
         int index = (int)RandomUtil.randomUpTo(this.size);
         slot = this.get(index);
         this.removeAt(index);
      } else {
         slot = null;
      }

      return slot;
   }
}
