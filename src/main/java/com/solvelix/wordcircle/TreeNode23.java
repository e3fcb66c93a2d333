/*
 * Node of a string-keyed red-black tree holding an int value. set and reset fill a new or recycled
 * node, and release returns nodes to a WordStack pool.
 */
package com.solvelix.wordcircle;

class TreeNode23 {
   String key;
   TreeNode23 left;
   TreeNode23 right;
   int value;
   int color;
   TreeNode23 parent;

   public TreeNode23() {
      this.key = "";
      this.left = null;
      this.right = null;
      this.value = 0;
      this.color = 0;
      this.parent = null;
   }

   public final TreeNode23 set(String key, int value, int color, TreeNode23 parent) {
      this.key = key;
      this.value = value;
      this.color = color;
      this.parent = parent;
      return this;
   }

   /**
    * With recursive true, it releases the right subtree, then the left, then this node, so
    * children are pooled before their parent. If pool is null, nodes are only unlinked.
    */
   public final int release(WordStack pool, boolean recursive) {
      if(recursive) {
         TreeNode23 child = this.right;
         if(child != null) {
            child.release(pool, true);
         }

         child = this.left;
         if(child != null) {
            child.release(pool, true);
         }
      }

      this.parent = null;
      this.right = null;
      this.left = null;
      if(pool != null) {
         pool.push(this);
      }

      return 0;
   }

   /**
    * Unlike set, this also clears both child links, as a node taken back from a pool needs.
    */
   public final int reset(String key, int value, int color, TreeNode23 parent) {
      this.key = key;
      this.value = value;
      this.color = color;
      this.parent = parent;
      this.right = null;
      this.left = null;
      return 0;
   }

   public final int getValue() {
      return this.value;
   }

   public final int setValue(int value) {
      this.value = value;
      return 0;
   }
}
