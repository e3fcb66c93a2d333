/*
 * Binary search tree node with an int key, a StateStack value, a color and a parent link; init
 * fills a fresh node, reset also clears both children for reuse, and successor finds the next key
 * in order.
 */
package com.solvelix.wordcircle;

class TreeNode12
{
   TreeNode12 left = null;
   TreeNode12 right = null;
   TreeNode12 parent = null;
   StateStack value = null;
   int key = 0;
   int color = 0;

   public final TreeNode12 init(int key, StateStack value, int color, TreeNode12 parent)
   {
      this.key = key;
      this.value = value;
      this.color = color;
      this.parent = parent;
      return this;
   }

   public final int reset(int key, StateStack value, int color, TreeNode12 parent)
   {
      this.key = key;
      this.value = value;
      this.color = color;
      this.parent = parent;
      this.left = null;
      this.right = null;
      return 0;
   }

   public final TreeNode12 successor()
   {
      TreeNode12 result = this.right;
      if(result != null)
      {
         TreeNode12 node;
         for(node = result; node.left != null; node = node.left)
         {
            ;
         }

         result = node;
      }
      else
      {
         TreeNode12 ancestor = this.parent;

         // With no right subtree, climb while arriving from a right child; the first ancestor
         // reached from its left is the successor, or null after the largest key.
         for(TreeNode12 child = this; ancestor != null && child == ancestor.right; ancestor = ancestor.parent)
         {
            child = ancestor;
         }

         result = ancestor;
      }

      return result;
   }
}
