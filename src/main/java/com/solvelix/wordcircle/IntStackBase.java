package com.solvelix.wordcircle;

/**
 * Growable list of ints. get reads 0 outside the list and set grows it, so it also serves as a
 * sparse int table (saved fields, flag words). Subclasses give the order (diff) and equality
 * (isEqual) used by setSorted and contains. Capacity grows as count*2+10.
 */
abstract class IntStackBase {
   int[] items = StringUtil.emptyInts;
   int size = 0;

   public abstract int diff(int left, int right);

   public abstract boolean isEqual(int left, int right);

   public final IntStackBase init() {
      clear();
      return this;
   }

   /**
    * Replaces the contents with a copy of values.
    */
   public final IntStackBase init(int[] values) {
      this.items = (int[]) StringUtil.resizeArray(values, values.length, int.class);
      this.size = values.length;
      return this;
   }

   public final int size() {
      return this.size;
   }

   public final boolean isEmpty() {
      return this.size == 0;
   }

   public final void clear() {
      this.size = 0;
   }

   public final void add(int value) {
      if (this.size == this.items.length) {
         this.items = (int[]) StringUtil.resizeArray(this.items, this.size * 2 + 10, int.class);
      }
      this.items[this.size] = value;
      this.size++;
   }

   /**
    * The value at index, or 0 for an index outside the list.
    */
   public final int get(int index) {
      if (index >= 0 && index < this.size) {
         return this.items[index];
      }
      return 0;
   }

   /**
    * A negative index is ignored. Writing past the end grows the list to index + 1; the values
    * in between are 0.
    */
   public final void set(int index, int value) {
      if (index < 0) {
         return;
      }
      if (index >= this.items.length) {
         this.items = (int[]) StringUtil.resizeArray(this.items, index * 2 + 10, int.class);
      }
      while (this.size <= index) {
         this.items[this.size] = 0;
         this.size++;
      }
      this.items[index] = value;
   }

   /**
    * Removes and returns the last value, or 0 when empty.
    */
   public final int removeLast() {
      if (this.size == 0) {
         return 0;
      }
      this.size--;
      return this.items[this.size];
   }

   public final boolean contains(int value) {
      for (int i = 0; i < this.size; i++) {
         if (isEqual(this.items[i], value)) {
            return true;
         }
      }
      return false;
   }

   /**
    * A copy of the first limit values; a limit of 0 or less, or one at least the size, copies
    * them all.
    */
   public final int[] toArray(int limit) {
      int length = (limit > 0 && this.size > limit) ? limit : this.size;
      int[] result = new int[length];
      System.arraycopy(this.items, 0, result, 0, length);
      return result;
   }

   public final PooledIntIterator iterator() {
      return PooledIntIterator.obtain((IntList) this);
   }

   /**
    * Puts the values in random order.
    */
   public final void shuffle() {
      for (int remaining = this.size; remaining > 1; remaining--) {
         int pick = (int) RandomUtil.randomUpTo(remaining);
         int last = remaining - 1;
         int value = this.items[pick];
         this.items[pick] = this.items[last];
         this.items[last] = value;
      }
   }

   /**
    * Sorts the values by diff, ascending or descending.
    */
   public final void setSorted(boolean ascending) {
      for (int i = 1; i < this.size; i++) {
         int value = this.items[i];
         int j = i - 1;
         while (j >= 0 && (ascending ? diff(this.items[j], value) > 0 : diff(this.items[j], value) < 0)) {
            this.items[j + 1] = this.items[j];
            j--;
         }
         this.items[j + 1] = value;
      }
   }
}
