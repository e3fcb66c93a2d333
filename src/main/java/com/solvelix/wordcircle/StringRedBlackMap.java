/*
 * Keeps string keys and MovieData values in a red-black tree ordered by the subclass's compare.
 * put walks from the root to an empty slot, links a new red node, and calls fixInsert, which
 * recolors and rotates upward and then paints the root black. findNode and get follow the same
 * path to read. Keys that compare greater go left, so a left-to-right in-order walk runs from the
 * greatest key to the least. Each node's height field holds its color.
 */
package com.solvelix.wordcircle;

abstract class StringRedBlackMap {
   TreeNode16 root = null;

   public abstract int compare(String key1, String key2);

   public final boolean put(String key, MovieData value) {
      TreeNode16 node = this.root;
      TreeNode16 parent = null;
      boolean toLeft = false;

      while (node != null) {
         int cmp;
         if ((cmp = this.compare(key, node.key)) > 0) {
            toLeft = true;
            parent = node;
            node = node.left;
         } else {
            // An equal key stops the insert: put returns false and the stored value stays as it
            // was.
            if (cmp >= 0) {
               return false;
            }

            toLeft = false;
            parent = node;
            node = node.right;
         }
      }

      // New nodes start red (-1); black is 1.
      TreeNode16 inserted;
      (inserted = new TreeNode16()).init(key, value, -1, parent);
      // A first node becomes the root without fixInsert and stays red until the next put. That
      // put's fixInsert finds a red parent with no grandparent and paints the root black.
      if (parent != null) {
         if (toLeft) {
            parent.left = inserted;
         } else {
            parent.right = inserted;
         }

         this.fixInsert(inserted);
      } else {
         this.root = inserted;
      }

      return true;
   }

   public final TreeNode16 findNode(String key) {
      TreeNode16 node = this.root;

      while (node != null) {
         int cmp;
         if ((cmp = this.compare(key, node.key)) > 0) {
            node = node.left;
         } else if (cmp >= 0) {
            break;
         } else {
            node = node.right;
         }
      }

      return node;
   }

   /**
    * Null means either that the key is absent or that null was stored under it.
    */
   public final MovieData get(String key) {
      TreeNode16 node;
      return (node = this.findNode(key)) != null ? node.value : null;
   }

   /**
    * Restores the red-black rules after an insert by climbing from the new red node while its
    * parent is also red.
    */
   public final int fixInsert(TreeNode16 node) {
      while (true) {
         TreeNode16 parent;
         // Stops when the node is the root, its parent is black, or its parent is the root; in
         // each case painting the root black is all that is left to do.
         if ((parent = node.parent) == null || parent.height != -1 || parent.parent == null) {
            this.root.height = 1;
            return 0;
         }

         TreeNode16 grandparent = parent.parent;
         TreeNode16 uncle;
         if (parent == grandparent.right) {
            // Red uncle: parent and uncle turn black, the grandparent turns red, and the check
            // repeats from the grandparent.
            if ((uncle = grandparent.left) != null && uncle.height == -1) {
               parent.height = 1;
               uncle.height = 1;
               node = uncle.parent;
               node.height = -1;
            } else {
               // The node sits on the inner side, so rotateLeft lifts it above its parent to line
               // both reds up on the outer side. The former parent then becomes the node, its
               // parent is painted black, and rotating the grandparent lifts that parent into its
               // place.
               if (node == parent.left) {
                  this.rotateLeft(parent);
                  node = parent;
               }

               TreeNode16 top;
               (top = node.parent).height = 1;
               (top = top.parent).height = -1;
               this.rotateRight(top);
            }
         } else {
            // Mirror of the branch above, for a parent that is the grandparent's left child.
            if ((uncle = grandparent.right) == null || uncle.height != -1) {
               if (node == parent.right) {
                  this.rotateRight(parent);
                  node = parent;
               }

               TreeNode16 top;
               (top = node.parent).height = 1;
               (top = top.parent).height = -1;
               this.rotateLeft(top);
               continue;
            }

            parent.height = 1;
            uncle.height = 1;
            node = uncle.parent;
            node.height = -1;
         }
      }
   }

   /**
    * Lifts node's left child into node's place. node takes over that child's right subtree and
    * becomes the child's right child, and parent and root links are updated to match. The left
    * child must be non-null.
    */
   public final int rotateLeft(TreeNode16 node) {
      TreeNode16 child = node.left;
      if ((node.left = child.right) != null) {
         node.left.parent = node;
      }

      child.parent = node.parent;
      if (node.parent != null) {
         if (node == node.parent.right) {
            node.parent.right = child;
         } else {
            node.parent.left = child;
         }
      } else {
         this.root = child;
      }

      child.right = node;
      node.parent = child;
      return 0;
   }

   /**
    * Mirror of rotateLeft: lifts the right child, which must be non-null. node keeps the child's
    * old left subtree and becomes the child's left child.
    */
   public final int rotateRight(TreeNode16 node) {
      TreeNode16 child = node.right;
      if ((node.right = child.left) != null) {
         node.right.parent = node;
      }

      child.parent = node.parent;
      if (node.parent != null) {
         if (node == node.parent.left) {
            node.parent.left = child;
         } else {
            node.parent.right = child;
         }
      } else {
         this.root = child;
      }

      child.left = node;
      node.parent = child;
      return 0;
   }

   public final StringRedBlackMap self() {
      return this;
   }
}
