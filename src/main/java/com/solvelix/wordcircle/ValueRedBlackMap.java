/*
 * Keeps string keys and AssetLoader values in a red-black tree ordered by the subclass's compare,
 * with keys that compare greater placed to the right. put descends to an empty slot, links a new
 * red node, and runs fixInsert, which recolors or rotates upward until no red node has a red
 * parent and then paints the root black. firstNode finds the least key by following left links,
 * and snapshot starts a LinkedNodeIterator there. Each node's priority field holds its color.
 */
package com.solvelix.wordcircle;

abstract class ValueRedBlackMap {
   /**
    * Null while the map is empty; a rotation at the top replaces it.
    */
   TreeNode7 root = null;

   public abstract int compare(String key1, String key2);

   public final boolean put(String key, AssetLoader value) {
      TreeNode7 node = this.root;
      TreeNode7 parent = null;
      boolean toRight = false;

      while (node != null) {
         int cmp;
         if ((cmp = this.compare(key, node.key)) > 0) {
            toRight = true;
            parent = node;
            node = node.right;
         } else {
            // A key already present leaves the tree and its value untouched, and put returns
            // false.
            if (cmp >= 0) {
               return false;
            }

            toRight = false;
            parent = node;
            node = node.left;
         }
      }

      // New nodes start red (-1); black is 1.
      TreeNode7 inserted;
      (inserted = new TreeNode7()).set(key, value, -1, parent);
      // The first node is stored as root without fixInsert and stays red until the second put.
      // That put's fixInsert sees a red parent with no grandparent and paints the root black.
      if (parent != null) {
         if (toRight) {
            parent.right = inserted;
         } else {
            parent.left = inserted;
         }

         this.fixInsert(inserted);
      } else {
         this.root = inserted;
      }

      return true;
   }

   public final TreeNode7 findNode(String key) {
      TreeNode7 node = this.root;

      while (node != null) {
         int cmp;
         if ((cmp = this.compare(key, node.key)) > 0) {
            node = node.right;
         } else if (cmp >= 0) {
            break;
         } else {
            node = node.left;
         }
      }

      return node;
   }

   /**
    * Follows left links to the least key; null when empty.
    */
   public final TreeNode7 firstNode() {
      TreeNode7 node;
      if ((node = this.root) == null) {
         return null;
      } else {
         TreeNode7 next;
         while ((next = node.left) != null) {
            node = next;
         }

         return node;
      }
   }

   /**
    * Null when the key is absent and also when null was stored under it.
    */
   public final AssetLoader get(String key) {
      TreeNode7 node;
      return (node = this.findNode(key)) != null ? node.value : null;
   }

   /**
    * Climbs from a newly inserted red node while its parent is also red, recoloring or rotating at
    * each grandparent.
    */
   public final int fixInsert(TreeNode7 node) {
      while (true) {
         TreeNode7 parent;
         // Ends when the node is the root, its parent is black, or its parent is the root;
         // painting the root black then finishes the repair.
         if ((parent = node.parent) == null || parent.priority != -1 || parent.parent == null) {
            this.root.priority = 1;
            return 0;
         }

         TreeNode7 grandparent = parent.parent;
         TreeNode7 uncle;
         if (parent == grandparent.left) {
            // Red uncle: parent and uncle turn black and the grandparent turns red, so the check
            // repeats two levels up.
            if ((uncle = grandparent.right) != null && uncle.priority == -1) {
               parent.priority = 1;
               uncle.priority = 1;
               node = uncle.parent;
               node.priority = -1;
            } else {
               // Inner child: rotateLeft lifts the node above its parent so both reds line up on
               // the outer side, and the former parent becomes the node.
               if (node == parent.right) {
                  this.rotateLeft(parent);
                  node = parent;
               }

               // The parent turns black and the grandparent red. Rotating the grandparent lifts
               // the parent into its place, so the next pass exits because the parent is black.
               TreeNode7 top;
               (top = node.parent).priority = 1;
               (top = top.parent).priority = -1;
               this.rotateRight(top);
            }
         } else {
            // Mirror of the branch above for a parent on the grandparent's right; a missing uncle
            // counts as black.
            if ((uncle = grandparent.left) == null || uncle.priority != -1) {
               if (node == parent.left) {
                  this.rotateRight(parent);
                  node = parent;
               }

               TreeNode7 top;
               (top = node.parent).priority = 1;
               (top = top.parent).priority = -1;
               this.rotateLeft(top);
               continue;
            }

            parent.priority = 1;
            uncle.priority = 1;
            node = uncle.parent;
            node.priority = -1;
         }
      }
   }

   /**
    * Each call builds a new iterator positioned at the least key, passing null when the map is
    * empty.
    */
   public final LinkedNodeIterator snapshot() {
      LinkedNodeIterator iterator;
      (iterator = new LinkedNodeIterator()).start(this.firstNode());
      return iterator;
   }

   /**
    * Lifts node's right child into node's place. node takes over that child's left subtree as its
    * right subtree and becomes the child's left child, and parent and root links are updated. The
    * right child must be non-null.
    */
   public final int rotateLeft(TreeNode7 node) {
      TreeNode7 child = node.right;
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

   /**
    * Mirror of rotateLeft: lifts the left child, which must be non-null, and node becomes its
    * right child.
    */
   public final int rotateRight(TreeNode7 node) {
      TreeNode7 child = node.left;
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

   public final ValueRedBlackMap self() {
      return this;
   }
}
