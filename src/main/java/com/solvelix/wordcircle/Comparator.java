package com.solvelix.wordcircle;

/**
 * Map from String names to resources, kept as two parallel arrays sorted by the subclass's compare order.
 */
abstract class Comparator {
   String[] keys = new String[0];
   Unsupported[] values = new Unsupported[0];
   int size = 0;

   public abstract int compare(String a, String b);

   public final Comparator asSelf() {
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
   public final Unsupported find(String key) {
      int index = indexOf(key);
      return index >= 0 ? this.values[index] : null;
   }
}
