package com.solvelix.wordcircle;

/**
 * Red-black map from int keys to StateStacks (a render batch's particle layers), on TreeNode12
 * nodes; subclasses give the order. Keys that compare greater go right, so nodes(), the leftmost
 * node, holds the smallest key and TreeNode12.successor() walks upwards from there.
 * Colors: -1 is red, 1 is black.
 */
abstract class NodeSource {
   TreeNode12 root = null;

   public abstract int compare(int a, int b);

   /**
    * The stack stored under key, or null.
    */
   public final StateStack get(int key) {
      TreeNode12 node = findNode(key);
      return node != null ? node.value : null;
   }

   /**
    * The node with the smallest key, or null for an empty map.
    */
   public final TreeNode12 nodes() {
      TreeNode12 node = this.root;
      if (node == null) {
         return null;
      }
      while (node.left != null) {
         node = node.left;
      }
      return node;
   }

   /**
    * A view of the stacks; its iterator() walks them in key order.
    */
   public final PooledRef values() {
      return PooledRef.obtain(this);
   }

   /**
    * Returns the node whose key compares equal, or null.
    */
   public final TreeNode12 findNode(int key) {
     TreeNode12 node = this.root;
     while (node != null) {
       int c = compare(key, node.key);
       if (c > 0) {
         node = node.right;
       } else if (c < 0) {
         node = node.left;
       } else {
         return node;
       }
     }
     return null;
   }

   /**
    * An existing key gets the new value and false is returned; otherwise a new red node is linked
    * in, the tree is rebalanced and true is returned.
    */
   public final boolean put(int key, StateStack value) {
     TreeNode12 parent = null;
     TreeNode12 node = this.root;
     int c = 0;
     while (node != null) {
       parent = node;
       c = compare(key, node.key);
       if (c > 0) {
         node = node.right;
       } else if (c < 0) {
         node = node.left;
       } else {
         node.value = value;
         return false;
       }
     }
     TreeNode12 added = new TreeNode12();
     added.key = key;
     added.value = value;
     added.color = -1;
     added.parent = parent;
     if (parent == null) {
       this.root = added;
     } else {
       if (c > 0) {
         parent.right = added;
       } else {
         parent.left = added;
       }
       fixAfterInsert(added);
     }
     this.root.color = 1;
     return true;
   }

   /**
    * Restores the red-black rules after a red node was linked in: a red uncle is recoloured and the
    * check moves up to the grandparent, otherwise one or two rotations end the loop.
    */
   public final int fixAfterInsert(TreeNode12 node) {
     while (node.parent != null && node.parent.color == -1 && node.parent.parent != null) {
       TreeNode12 parent = node.parent;
       TreeNode12 grand = parent.parent;
       if (parent == grand.right) {
         TreeNode12 uncle = grand.left;
         if (uncle != null && uncle.color == -1) {
           parent.color = 1;
           uncle.color = 1;
           grand.color = -1;
           node = grand;
         } else {
           if (node == parent.left) {
             rotateLeft(parent);
             node = parent;
             parent = node.parent;
           }
           parent.color = 1;
           grand.color = -1;
           rotateRight(grand);
         }
       } else {
         TreeNode12 uncle = grand.right;
         if (uncle != null && uncle.color == -1) {
           parent.color = 1;
           uncle.color = 1;
           grand.color = -1;
           node = grand;
         } else {
           if (node == parent.right) {
             rotateRight(parent);
             node = parent;
             parent = node.parent;
           }
           parent.color = 1;
           grand.color = -1;
           rotateLeft(grand);
         }
       }
     }
     this.root.color = 1;
     return 0;
   }

   /**
    * The right child of n takes n's place, and n becomes its left child.
    */
   public final int rotateLeft(TreeNode12 n) {
     TreeNode12 r = n.left;
     n.left = r.right;
     if (r.right != null) {
       r.right.parent = n;
     }
     r.parent = n.parent;
     if (n.parent == null) {
       this.root = r;
     } else if (n == n.parent.right) {
       n.parent.right = r;
     } else {
       n.parent.left = r;
     }
     r.right = n;
     n.parent = r;
     return 0;
   }

   /**
    * Mirror of rotateLeft: the left child of n takes n's place.
    */
   public final int rotateRight(TreeNode12 n) {
     TreeNode12 l = n.right;
     n.right = l.left;
     if (l.left != null) {
       l.left.parent = n;
     }
     l.parent = n.parent;
     if (n.parent == null) {
       this.root = l;
     } else if (n == n.parent.left) {
       n.parent.left = l;
     } else {
       n.parent.right = l;
     }
     l.left = n;
     n.parent = l;
     return 0;
   }
}
