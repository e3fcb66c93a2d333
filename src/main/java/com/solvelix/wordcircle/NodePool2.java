package com.solvelix.wordcircle;

/**
 * Free list of spare TreeNode21 nodes for RedBlackTree15; take() hands out the last one kept.
 */
class NodePool2 {
   static TreeNode21 nullItem;
   TreeNode21[] items = new TreeNode21[0];
   int count = 0;

   public final NodePool2 init() {
      return this;
   }

   public final int size() {
      return this.count;
   }

   /**
    * Removes and returns the last node kept, or null when empty.
    */
   public final TreeNode21 take() {
      if (this.count > 0) {
         this.count--;
         TreeNode21 node = this.items[this.count];
         this.items[this.count] = nullItem;
         return node;
      }
      return null;
   }
}
