/*
 * LIFO stack of TreeNode14; pop returns the top item and clears its slot with nullItem.
 */
package com.solvelix.wordcircle;

class ItemStack {
   TreeNode14[] items = new TreeNode14[0];
   int count = 0;
   static TreeNode14 nullItem;

   public final int size() {
      return this.count;
   }

   /**
    * Precondition: size() > 0; on an empty stack count becomes -1 and the access throws.
    */
   public final TreeNode14 pop() {
      --this.count;
      TreeNode14 v = this.items[this.count];
      this.items[this.count] = nullItem;
      return v;
   }

   public final ItemStack self() {
      return this;
   }
}
