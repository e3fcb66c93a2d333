/*
 * LIFO stack of WordTreeNode: push appends and grows the array, and pop returns the top item and
 * clears its slot with nullItem.
 */
package com.solvelix.wordcircle;

class PooledStack {
   WordTreeNode[] items = new WordTreeNode[0];
   int count = 0;
   static WordTreeNode nullItem;

   public final PooledStack self() {
      return this;
   }

   public final int size() {
      return this.count;
   }

   public final WordTreeNode pop() {
      --this.count;
      WordTreeNode v = this.items[this.count];
      this.items[this.count] = nullItem;
      return v;
   }

   /**
    * Grows to count*2+10 when full: the first push creates 10 slots, the eleventh push 30.
    */
   public final void push(WordTreeNode _item) {
      if(this.count == ArrayUtil.getLength(this.items)) {
         this.items = (WordTreeNode[])ArrayUtil.resizeArray(this.items, this.count * 2 + 10, WordTreeNode.class);
      }

      this.items[this.count] = _item;
      ++this.count;
   }
}
