package com.solvelix.wordcircle;

/**
 * Growable list of WordTokens: the puzzle builder's word pools and length buckets, and a word
 * slot's candidate list. Capacity grows 0, 10, 30, 70 as size*2+10. With unordered set, removal
 * moves the last token into the hole instead of shifting the rest.
 */
class WordTokenList {
   static WordToken nullValue = null;
   WordToken[] items = new WordToken[0];
   int size = 0;
   boolean unordered = false;

   public final WordTokenList init() {
      return this;
   }

   public final int setUnordered(boolean unordered) {
      this.unordered = unordered;
      return 0;
   }

   public final int size() {
      return this.size;
   }

   /**
    * Only indices below size() hold tokens.
    */
   public final WordToken get(int index) {
      return this.items[index];
   }

   public final void add(WordToken token) {
      if (this.size == StringUtil.getLength(this.items)) {
         this.items = (WordToken[]) StringUtil.resizeArray(this.items, this.size * 2 + 10, WordToken.class);
      }
      this.items[this.size] = token;
      this.size++;
   }

   public final void addAll(WordToken[] tokens) {
      for (int i = 0; i < tokens.length; i++) {
         add(tokens[i]);
      }
   }

   public final boolean removeAt(int index) {
      if (index < 0 || index >= this.size) {
         return false;
      }
      if (this.unordered) {
         this.items[index] = this.items[this.size - 1];
      } else {
         while (index < this.size - 1) {
            this.items[index] = this.items[index + 1];
            index++;
         }
      }
      this.size--;
      this.items[this.size] = nullValue;
      return true;
   }

   /**
    * Removes the first occurrence of token (by identity); false when it is not in the list.
    */
   public final boolean remove(WordToken token) {
      for (int i = 0; i < this.size; i++) {
         if (this.items[i] == token) {
            return removeAt(i);
         }
      }
      return false;
   }

   /**
    * Empties the list; the array is kept, its used slots are cleared.
    */
   public final void clear() {
      for (int i = 0; i < this.size; i++) {
         this.items[i] = nullValue;
      }
      this.size = 0;
   }

   /**
    * Orders the tokens longest first; tokens of one length by index, then by text.
    */
   public final void sort() {
      for (int i = 1; i < this.size; i++) {
         WordToken token = this.items[i];
         int j = i - 1;
         while (j >= 0 && compare(this.items[j], token) > 0) {
            this.items[j + 1] = this.items[j];
            j--;
         }
         this.items[j + 1] = token;
      }
   }

   public final int compare(WordToken a, WordToken b) {
      if (a.length != b.length) {
         return b.length - a.length;
      }
      if (a.index != b.index) {
         return a.index - b.index;
      }
      return a.text.compareTo(b.text);
   }

   /**
    * A copy of the first limit tokens; a limit of 0 or less, or one at least the size, copies
    * them all.
    */
   public final WordToken[] toArray(int limit) {
      int length = (limit > 0 && this.size > limit) ? limit : this.size;
      WordToken[] result = new WordToken[length];
      for (int i = 0; i < length; i++) {
         result[i] = this.items[i];
      }
      return result;
   }

   public final WordTokenIterator iterator() {
      return WordTokenIterator.of(this);
   }
}
