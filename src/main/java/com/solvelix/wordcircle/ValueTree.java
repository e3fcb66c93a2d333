/*
 * Ordered map from String names to CharacterRig data, laid out like ObjectTree: names that compare
 * greater go left. New nodes are inserted as -1 and repaired by fixAfterInsert with the two
 * rotations. The TreeNode17 depth field carries that -1 or 1 color mark.
 */
package com.solvelix.wordcircle;

abstract class ValueTree {
   TreeNode17 root;

   ValueTree() {
      this.root = null;
   }

   public abstract int compare(String first, String second);

   public final ValueTree self() {
      return this;
   }

   /**
    * Insert only: an existing name keeps its data and the call returns false, whereas
    * ObjectTree.put overwrites the value.
    */
   public final boolean put(String name, CharacterRig data) {
      TreeNode17 node = this.root;
      TreeNode17 parent = null;
      int cmp = 0;

      while(node != null) {
         cmp = this.compare(name, node.name);
         if (cmp > 0) {
            parent = node;
            node = node.left;
         } else {
            if (cmp >= 0) {
               return false;
            }

            parent = node;
            node = node.right;
         }
      }

      // cmp still holds the last comparison and picks the side. The first node becomes root
      // without repair.
      TreeNode17 fresh = new TreeNode17();
      fresh.setup(name, data, -1, parent);
      if (parent != null) {
         if (cmp > 0) {
            parent.left = fresh;
         } else {
            parent.right = fresh;
         }

         this.fixAfterInsert(fresh);
      } else {
         this.root = fresh;
      }

      return true;
   }

   /**
    * Greater names go left and lower ones right; returns null when the name is absent.
    */
   public final TreeNode17 find(String name) {
      TreeNode17 node = this.root;

      while(node != null) {
         int cmp = this.compare(name, node.name);
         if (cmp > 0) {
            node = node.left;
         } else {
            if (cmp >= 0) {
               break;
            }

            node = node.right;
         }
      }

      return node;
   }

   public final CharacterRig get(String name) {
      TreeNode17 node = this.find(name);
      return node != null ? node.data : null;
   }

   /**
    * Same red-black repair as ObjectTree, reading and writing depth as the color. When parent and
    * uncle are both -1, they become 1 and the grandparent -1; otherwise rotations lift the parent
    * or the node above the grandparent. The root ends as 1.
    */
   public final int fixAfterInsert(TreeNode17 node) {
      while(node.parent != null && node.parent.depth == -1 && node.parent.parent != null) {
         TreeNode17 peer;
         if (node.parent == node.parent.parent.right) {
            peer = node.parent.parent.left;
            if (peer != null && peer.depth == -1) {
               node.parent.depth = 1;
               peer.depth = 1;
               node = peer.parent;
               node.depth = -1;
            } else {
               if (node == node.parent.left) {
                  node = node.parent;
                  this.rotateLeft(node);
               }

               node.parent.depth = 1;
               node.parent.parent.depth = -1;
               this.rotateRight(node.parent.parent);
            }
         } else {
            peer = node.parent.parent.right;
            if (peer != null && peer.depth == -1) {
               node.parent.depth = 1;
               peer.depth = 1;
               node = peer.parent;
               node.depth = -1;
            } else {
               if (node == node.parent.right) {
                  node = node.parent;
                  this.rotateRight(node);
               }

               node.parent.depth = 1;
               node.parent.parent.depth = -1;
               this.rotateLeft(node.parent.parent);
            }
         }
      }

      this.root.depth = 1;
      return 0;
   }

   /**
    * Lifts node's left child into its place; node becomes that child's right and takes over the
    * child's right subtree.
    */
   public final int rotateLeft(TreeNode17 node) {
      TreeNode17 lr = node.left;
      TreeNode17 lrr = lr.right;
      node.left = lrr;
      if (lrr != null) {
         lrr.parent = node;
      }

      lr.parent = node.parent;
      if (node.parent != null) {
         if (node == node.parent.right) {
            node.parent.right = lr;
         } else {
            node.parent.left = lr;
         }
      } else {
         this.root = lr;
      }

      lr.right = node;
      node.parent = lr;
      return 0;
   }

   /**
    * Lifts node's right child into its place; node becomes that child's left and takes over the
    * child's left subtree.
    */
   public final int rotateRight(TreeNode17 node) {
      TreeNode17 rl = node.right;
      TreeNode17 rll = rl.left;
      node.right = rll;
      if (rll != null) {
         rll.parent = node;
      }

      rl.parent = node.parent;
      if (node.parent != null) {
         if (node == node.parent.left) {
            node.parent.left = rl;
         } else {
            node.parent.right = rl;
         }
      } else {
         this.root = rl;
      }

      rl.left = node;
      node.parent = rl;
      return 0;
   }
}
