/*
 * Keeps a growable array of TextFitLabel items that is used as a list and as a stack: push
 * appends, pop takes from the end, and get, contains and toArray read the filled prefix. removeAt
 * either shifts later items down or, when unorderedRemove is set, moves the last item into the
 * gap. Every slot that is freed is overwritten with the shared static emptyValue. createIterator
 * chooses one of two iterator sources through a static flag that every AlList instance shares.
 */
package com.solvelix.wordcircle;

class AlList {
   TextFitLabel[] items = new TextFitLabel[0];
   int count = 0;
   /**
    * When true, removeAt fills the gap with the last item instead of shifting, so item order is
    * not kept.
    */
   boolean unorderedRemove = false;
   /**
    * Shared by every AlList; it reads 0 only until the first createIterator call on any list, and
    * nothing here sets it back.
    */
   static int reuseFlag = 0;
   static TextFitLabel emptyValue = null;

   public final AlList self() {
      return this;
   }

   public final AlList setItems(TextFitLabel[] entries) {
      // The array is copied starting at index 0, and count becomes the full length of entries, so
      // every copied slot counts as filled.
      this.items = (TextFitLabel[])StringUtil.copyFrom(entries, 0);
      this.count = StringUtil.getLength(entries);
      return this;
   }

   public final void clear() {
      // Freed slots are blanked so the list holds no references to them; the array keeps its
      // capacity.
      for (int index = 0; index < this.count; ++index) {
         this.items[index] = AlList.emptyValue;
      }

      this.count = 0;
   }

   public final boolean contains(TextFitLabel item) {
      for (int index = 0; index < this.count; ++index) {
         if (this.sameItem(this.items[index], item)) {
            return true;
         }
      }

      return false;
   }

   public final boolean sameItem(TextFitLabel a, TextFitLabel b) {
      return a == b;
   }

   public final int setUnorderedRemove(boolean value) {
      this.unorderedRemove = value;
      return 0;
   }

   public final TextFitLabel get(int index) {
      // An index outside 0..count-1 gives null instead of an exception.
      return index >= 0 && index < this.count ? this.items[index] : null;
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

   public final TcCursor createIterator() {
      TcCursor iterator;
      // The very first call uses ReverseIterator2.of; every later call, from any AlList, uses
      // TcCursor.obtain.
      if (AlList.reuseFlag != 0) {
         iterator = TcCursor.obtain(this);
      } else {
         iterator = ReverseIterator2.of(this);
      }

      AlList.reuseFlag = 1;
      return iterator;
   }

   public final TextFitLabel pop() {
      if (this.count > 0) {
         --this.count;
         TextFitLabel item = this.items[this.count];
         this.items[this.count] = AlList.emptyValue;
         return item;
      } else {
         return null;
      }
   }

   public final void push(TextFitLabel label) {
      // When the array is full it grows to count*2+10, so capacity goes 0 to 10 to 30 to 70.
      if (this.count == StringUtil.getLength(this.items)) {
         this.items = (TextFitLabel[])StringUtil.resizeArray(this.items, this.count * 2 + 10, TextFitLabel.class);
      }

      this.items[this.count] = label;
      ++this.count;
   }

   public final boolean removeAt(int aIndex) {
      if (aIndex >= 0 && aIndex < this.count) {
         // Example with [a,b,c,d] and removeAt(1): the unordered path gives [a,d,c], and the
         // shifting path gives [a,c,d]; in both cases slot 3 is then cleared.
         if (this.unorderedRemove) {
            if (this.count > 0) {
               this.items[aIndex] = this.items[this.count - 1];
            }
         } else {
            while (aIndex < this.count - 1) {
               this.items[aIndex] = this.items[aIndex + 1];
               ++aIndex;
            }
         }

         --this.count;
         this.items[this.count] = AlList.emptyValue;
         return true;
      } else {
         return false;
      }
   }

   public final TextFitLabel[] toArray(int limit) {
      int total = this.size();
      int length;
      // A limit of 0 or less means no limit. With 5 items, limit 3 copies 3 items, and limit 0 or
      // limit 8 copies all 5.
      if (limit > 0 && total > limit) {
         length = limit;
      } else {
         length = total;
      }

      TextFitLabel[] result = new TextFitLabel[length];

      for (int index = 0; index < length; ++index) {
         result[index] = this.items[index];
      }

      return result;
   }
}
