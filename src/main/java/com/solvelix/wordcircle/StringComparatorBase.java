package com.solvelix.wordcircle;

/**
 * Map from String names to SkeletonLoaders (the loaded skeleton cache), kept as two parallel arrays sorted by the subclass's compare order.
 */
abstract class StringComparatorBase {
   String[] keys = new String[0];
   SkeletonLoader[] values = new SkeletonLoader[0];
   int size = 0;

   public abstract int compare(String a, String b);

   public final StringComparatorBase initComparator() {
      return this;
   }

   /**
    * The position of key, or -(insertion point) - 1 when it is absent.
    */
   public final int indexOf(String key) {
      int low = 0;
      int high = this.size - 1;
      while (low <= high) {
         int mid = (low + high) >>> 1;
         int c = compare(this.keys[mid], key);
         if (c < 0) {
            low = mid + 1;
         } else if (c > 0) {
            high = mid - 1;
         } else {
            return mid;
         }
      }
      return -(low + 1);
   }

   /**
    * The value stored under key, or null.
    */
   public final SkeletonLoader get(String key) {
      int index = indexOf(key);
      return index >= 0 ? this.values[index] : null;
   }

   /**
    * Stores value under key, replacing an earlier one.
    */
   public final void put(String key, SkeletonLoader value) {
      int index = indexOf(key);
      if (index >= 0) {
         this.values[index] = value;
         return;
      }
      index = -index - 1;
      if (this.size == this.keys.length) {
         this.keys = (String[]) StringUtil.resizeArray(this.keys, this.size * 2 + 10, String.class);
         this.values = (SkeletonLoader[]) StringUtil.resizeArray(this.values, this.size * 2 + 10, SkeletonLoader.class);
      }
      System.arraycopy(this.keys, index, this.keys, index + 1, this.size - index);
      System.arraycopy(this.values, index, this.values, index + 1, this.size - index);
      this.keys[index] = key;
      this.values[index] = value;
      this.size++;
   }
}
