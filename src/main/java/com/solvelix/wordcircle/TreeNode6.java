/*
 * Parent-linked binary tree node holding a String key, a Drawable value and an int color.
 */
package com.solvelix.wordcircle;

class TreeNode6 {
   TreeNode6 left = null;
   TreeNode6 right = null;
   TreeNode6 parent = null;
   Drawable value = null;
   String key = "";
   int color = 0;

   public final TreeNode6 init(String key, Drawable value, int color, TreeNode6 parent) {
      this.key = key;
      this.value = value;
      this.color = color;
      this.parent = parent;
      return this;
   }

   /**
    * In-order successor: the leftmost node of the right subtree, or else the first ancestor
    * reached from its left side; null after the last node.
    */
   public final TreeNode6 successor() {
      TreeNode6 next;
      if (this.right != null) {
         for(next = this.right; next.left != null; next = next.left) {
         }

         return next;
      } else {
         next = this.parent;

         for(TreeNode6 t = this; next != null && t == next.right; next = next.parent) {
            t = next;
         }

         return next;
      }
   }

   public final Drawable getValue() {
      return this.value;
   }
}
