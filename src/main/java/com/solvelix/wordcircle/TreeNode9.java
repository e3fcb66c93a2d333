/*
 * Binary tree node holding a text key and a LevelConfig, with child as the left link, sibling as
 * the right link and parent pointing upward. findNext walks these links for in-order traversal,
 * count sizes a subtree, and destroy unlinks nodes and pushes them onto an ItemStack6 pool. reinit
 * differs from setup by also clearing child and sibling.
 */
package com.solvelix.wordcircle;

class TreeNode9 {
   String text = "";
   LevelConfig data;
   TreeNode9 parent;
   TreeNode9 child;
   TreeNode9 sibling;
   int depth;

   TreeNode9() {
      this.child = (this.sibling = null);
      this.data = null;
      this.parent = null;
      this.depth = 0;
   }

   public final TreeNode9 setup(String text, LevelConfig data, int depth, TreeNode9 parent) {
      this.text = text;
      this.data = data;
      this.depth = depth;
      this.parent = parent;
      return this;
   }

   public final int reinit(String text, LevelConfig data, int depth, TreeNode9 parent) {
      this.text = text;
      this.data = data;
      this.depth = depth;
      this.parent = parent;
      this.child = (this.sibling = null);
      return 0;
   }

   // In-order successor: leftmost node of the sibling subtree, else the first ancestor reached from its child side.
   public final TreeNode9 findNext() {
      if(this.sibling != null) {
         TreeNode9 node = this.sibling;
         TreeNode9 next;

         while((next = node.child) != null) {
            node = next;
         }

         return node;
      }

      TreeNode9 node = this;
      TreeNode9 ancestor = this.parent;
      while(ancestor != null && node == ancestor.sibling) {
         node = ancestor;
         ancestor = ancestor.parent;
      }

      // A null result means the climb ran out of ancestors, so this node is the last one.
      return ancestor;
   }

   public final String getText() {
      return this.text;
   }

   /**
    * Returns total plus the number of nodes in this subtree, so count(0) gives the subtree's size.
    * For example, for a node with one leaf child, child.count(0) is 1 and this node returns 2.
    */
   public final int count(int total) {
      int result = total;
      if(this.child != null) {
         result = this.child.count(total);
      }

      total = result;
      if(this.sibling != null) {
         total = this.sibling.count(result);
      }

      return total + 1;
   }

   /**
    * With recursive true, the whole subtree is unlinked and pooled, children first; with false,
    * only this node's links are cleared. A null pool just drops the nodes.
    */
   public final int destroy(ItemStack6 pool, boolean recursive) {
      if(recursive) {
         if(this.child != null) {
            this.child.destroy(pool, true);
         }

         if(this.sibling != null) {
            this.sibling.destroy(pool, true);
         }
      }

      this.parent = null;
      this.child = (this.sibling = null);
      if(pool != null) {
         pool.push(this);
      }

      return 0;
   }

   public final LevelConfig getData() {
      return this.data;
   }
}
