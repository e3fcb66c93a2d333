/*
 * A growable list of SceneNode3 with indexed insert and set, appending and an in-place quicksort.
 * The base compare always fails, so sort works only in a subclass that overrides compare. sort
 * passes a multiplier of 1 for normal order or -1 for reversed order into every comparison.
 * createIterator shares a static flag with all lists; drainQueue sets it back to 0 so that the
 * next createIterator takes the PooledIterator4 path.
 */
package com.solvelix.wordcircle;

class SortableItemList {
   SceneNode3[] items = new SceneNode3[0];
   int count = 0;
   /**
    * When true, insert moves the displaced item to the end instead of shifting the tail.
    */
   boolean unorderedRemove = false;
   static int reuseFlag = 0;
   static SceneNode3 defaultItem = null;

   public final SortableItemList drainQueue() {
      // This resets the flag for every SortableItemList, not just this one.
      SortableItemList.reuseFlag = 0;
      return this;
   }

   public final void release() {
      for (int index = 0; index < this.count; ++index) {
         this.items[index] = SortableItemList.defaultItem;
      }

      this.count = 0;
   }

   public int compare(SceneNode3 aActor, SceneNode3 bActor) {
      StringUtil.fail("Unable to compare items");
      throw null;
   }

   public final SceneNode3 get(int index) {
      return index >= 0 && index < this.count ? this.items[index] : null;
   }

   public final void insert(int aIndex, SceneNode3 actor) {
      // A negative index is ignored without any error.
      if (aIndex < 0) {
         return;
      }

      if (aIndex < this.count) {
         if (this.count == StringUtil.getLength(this.items)) {
            this.items = (SceneNode3[])StringUtil.resizeArray(this.items, this.count * 2 + 10, SceneNode3.class);
         }

         if (this.unorderedRemove) {
            // Example with [a,b,c] and insert(0,x): the unordered path gives [x,b,c,a], and the
            // shifting path gives [x,a,b,c].
            this.items[this.count] = this.items[aIndex];
         } else {
            for (int index = this.count; index > aIndex; --index) {
               this.items[index] = this.items[index - 1];
            }
         }

         this.items[aIndex] = actor;
         ++this.count;
      } else {
         // An index at or past count goes to set. For example, insert(5,x) on an empty list makes
         // size 6 with x last.
         this.set(aIndex, actor);
      }
   }

   public final boolean isEmpty() {
      return this.count == 0;
   }

   public final boolean isNotEmpty() {
      return this.count > 0;
   }

   public final int size() {
      return this.count;
   }

   public final TaIterator createIterator() {
      TaIterator iterator;
      if (SortableItemList.reuseFlag != 0) {
         iterator = TaIterator.obtain(this);
      } else {
         iterator = PooledIterator4.obtain10(this);
      }

      SortableItemList.reuseFlag = 1;
      return iterator;
   }

   public final void add(SceneNode3 item) {
      if (this.count == StringUtil.getLength(this.items)) {
         this.items = (SceneNode3[])StringUtil.resizeArray(this.items, this.count * 2 + 10, SceneNode3.class);
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final void set(int aIndex, SceneNode3 actor) {
      if (aIndex < 0) {
         return;
      }

      if (aIndex >= StringUtil.getLength(this.items)) {
         // The array grows to aIndex*2+10, so set(5,...) on an empty list gives capacity 20. Slots
         // between the old count and aIndex keep whatever the array held there.
         this.items = (SceneNode3[])StringUtil.resizeArray(this.items, aIndex * 2 + 10, SceneNode3.class);
      }

      if (aIndex >= this.count) {
         this.count = aIndex + 1;
      }

      this.items[aIndex] = actor;
   }

   public final void sort(boolean normalOrder) {
      if (this.count != 0) {
         // An empty list is left alone. With one item, quickSort returns at once because high
         // equals low.
         this.quickSort(0, this.count - 1, normalOrder ? 1 : -1);
      }
   }

   public final boolean isOutOfOrder(int aIndex, int bIndex, int multiplier) {
      // Multiplying by -1 flips the sign of compare, which reverses the sort order without a
      // separate comparator.
      return this.compare(this.items[aIndex], this.items[bIndex]) * multiplier < 0;
   }

   public final boolean isBeforeItem(int aIndex, SceneNode3 actor, int multiplier) {
      return this.compare(this.items[aIndex], actor) * multiplier < 0;
   }

   public final boolean isAfterItem(SceneNode3 actor, int bIndex, int multiplier) {
      return this.compare(actor, this.items[bIndex]) * multiplier < 0;
   }

   public final void quickSort(int low, int high, int multiplier) {
      if (high > low) {
         int startIndex = low + 1;
         // Two items are put in order with a single conditional swap.
         if (startIndex == high) {
            if (this.isOutOfOrder(high, low, multiplier)) {
               this.swap(high, low);
            }

         } else {
            // Median of three: after these swaps items[low] is not after the pivot and items[high]
            // is not before it. For example, low 0 and high 8 give pivot index 4.
            int pivotIndex = low + (high - low) / 2;
            if (this.isOutOfOrder(pivotIndex, low, multiplier)) {
               this.swap(pivotIndex, low);
            }

            if (this.isOutOfOrder(high, pivotIndex, multiplier)) {
               this.swap(high, pivotIndex);
               if (this.isOutOfOrder(pivotIndex, low, multiplier)) {
                  this.swap(pivotIndex, low);
               }
            }

            // Scanning starts one step in from each end because the median-of-three step already
            // placed both ends on the correct side of the pivot.
            int endIndex = high - 1;

            while (true) {
               SceneNode3 pivot = this.items[pivotIndex];

               // The forward scan stops at the first item not before the pivot; items[high]
               // guarantees such a stop, and items[low] plays the same role for the backward scan.
               while (this.isBeforeItem(startIndex, pivot, multiplier)) {
                  ++startIndex;
               }

               while (this.isAfterItem(pivot, endIndex, multiplier)) {
                  --endIndex;
               }

               if (startIndex > endIndex) {
                  break;
               }

               if (startIndex < endIndex) {
                  this.swap(startIndex, endIndex);
                  // The pivot value is re-read from pivotIndex on each pass, so when a swap moves
                  // the pivot item the index has to follow it.
                  if (pivotIndex == startIndex) {
                     pivotIndex = endIndex;
                  } else if (pivotIndex == endIndex) {
                     pivotIndex = startIndex;
                  }
               }

               ++startIndex;
               if (startIndex > --endIndex) {
                  break;
               }
            }

            // The left part ends at endIndex and the right part starts at startIndex; items
            // between them equal the pivot and are already in place.
            this.quickSort(low, endIndex, multiplier);
            this.quickSort(startIndex, high, multiplier);
         }
      }
   }

   public final void swap(int aIndex, int bIndex) {
      SceneNode3 temp = this.items[aIndex];
      this.items[aIndex] = this.items[bIndex];
      this.items[bIndex] = temp;
   }

   public final SortableItemList self() {
      return this;
   }
}
