package com.solvelix.wordcircle;

/**
 * Map from int keys to WordTokenLists (the puzzle builder's buckets by word length), kept as two
 * parallel arrays sorted by key.
 */
class IntKeyMap {
   int[] keys = new int[0];
   WordTokenList[] values = new WordTokenList[0];
   int size = 0;

   public final IntKeyMap init() {
      return this;
   }

   /**
    * The position of key, or -(insertion point) - 1 when it is absent.
    */
   public final int indexOf(int key) {
      int low = 0;
      int high = this.size - 1;
      while (low <= high) {
         int mid = (low + high) >>> 1;
         if (this.keys[mid] < key) {
            low = mid + 1;
         } else if (this.keys[mid] > key) {
            high = mid - 1;
         } else {
            return mid;
         }
      }
      return -(low + 1);
   }

   /**
    * The list stored under key, or null.
    */
   public final WordTokenList get(int key) {
      int index = indexOf(key);
      return index >= 0 ? this.values[index] : null;
   }

   /**
    * Stores list under key, replacing an earlier one.
    */
   public final void put(int key, WordTokenList list) {
      int index = indexOf(key);
      if (index >= 0) {
         this.values[index] = list;
         return;
      }
      index = -index - 1;
      if (this.size == this.keys.length) {
         this.keys = (int[]) StringUtil.resizeArray(this.keys, this.size * 2 + 10, int.class);
         this.values = (WordTokenList[]) StringUtil.resizeArray(this.values, this.size * 2 + 10, WordTokenList.class);
      }
      System.arraycopy(this.keys, index, this.keys, index + 1, this.size - index);
      System.arraycopy(this.values, index, this.values, index + 1, this.size - index);
      this.keys[index] = key;
      this.values[index] = list;
      this.size++;
   }
}
