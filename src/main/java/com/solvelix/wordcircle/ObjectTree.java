/*
 * Ordered map from String keys to TextSource values, built as a red-black tree whose order comes
 * from the subclass's compare. put walks down from root, links a new node colored -1 and calls
 * fixAfterInsert, which recolors nodes and applies the two rotations. Lookups go through findNode.
 * Keys that compare greater go to the left, so the rightmost node holds the lowest key.
 */
package com.solvelix.wordcircle;

abstract class ObjectTree {
   StringTreeNode root;

   ObjectTree() {
      this.root = null;
   }

   /**
    * A positive result sends the key left of the node it is compared with, a negative one right,
    * and zero means the key is already present.
    */
   public abstract int compare(String first, String second);

   public final ObjectTree self() {
      return this;
   }

   public final int clear() {
      this.root = null;
      return 0;
   }

   public final boolean containsKey(String key) {
      return this.findNode(key) != null;
   }

   /**
    * Delegates to the root node's count starting from 0; an empty tree gives 0.
    */
   public final int size() {
      return this.root != null ? this.root.count(0) : 0;
   }

   public final StringTreeNode findNode(String key) {
      StringTreeNode node = this.root;

      while(node != null) {
         int cmp = this.compare(key, node.key);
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

   /**
    * Rightmost node, which in this layout holds the key that compares lowest; null when the tree
    * is empty.
    */
   public final StringTreeNode getMaxNode() {
      if (this.root == null) {
         return null;
      } else {
         StringTreeNode node = this.root;

         while(node.right != null) {
            node = node.right;
         }

         return node;
      }
   }

   /**
    * Returns false and replaces the value when the key exists, otherwise returns true after
    * inserting. The first node becomes root without calling fixAfterInsert.
    */
   public final boolean put(String key, TextSource value) {
      StringTreeNode node = this.root;
      StringTreeNode parent = null;
      int cmp = 0;

      while(node != null) {
         cmp = this.compare(key, node.key);
         if (cmp > 0) {
            parent = node;
            node = node.left;
         } else {
            if (cmp >= 0) {
               node.value = value;
               return false;
            }

            parent = node;
            node = node.right;
         }
      }

      // cmp still holds the last comparison, and it decides whether the new node hangs left or
      // right of parent.
      StringTreeNode fresh = new StringTreeNode();
      fresh.init(key, value, -1, parent);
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

   public final TextSource get(String key) {
      StringTreeNode node = this.findNode(key);
      return node != null ? node.value : null;
   }

   /**
    * Red-black insert repair, with -1 in the red role and 1 in the black role. When the uncle is
    * also -1, parent and uncle become 1, the grandparent becomes -1, and the loop continues from
    * the grandparent. Otherwise one or two rotations lift the middle key above its old
    * grandparent. The root always ends as 1.
    */
   public final int fixAfterInsert(StringTreeNode node) {
      while(node.parent != null && node.parent.color == -1 && node.parent.parent != null) {
         StringTreeNode peer;
         if (node.parent == node.parent.parent.right) {
            peer = node.parent.parent.left;
            if (peer != null && peer.color == -1) {
               node.parent.color = 1;
               peer.color = 1;
               node = peer.parent;
               node.color = -1;
            } else {
               if (node == node.parent.left) {
                  node = node.parent;
                  this.rotateLeft(node);
               }

               node.parent.color = 1;
               node.parent.parent.color = -1;
               this.rotateRight(node.parent.parent);
            }
         } else {
            peer = node.parent.parent.right;
            if (peer != null && peer.color == -1) {
               node.parent.color = 1;
               peer.color = 1;
               node = peer.parent;
               node.color = -1;
            } else {
               if (node == node.parent.right) {
                  node = node.parent;
                  this.rotateRight(node);
               }

               node.parent.color = 1;
               node.parent.parent.color = -1;
               this.rotateLeft(node.parent.parent);
            }
         }
      }

      this.root.color = 1;
      return 0;
   }

   public final RequestBuilder copyMap() {
      RequestBuilder copy = new RequestBuilder();
      copy.setRequest(this);
      return copy;
   }

   /**
    * Returns a NodeStack3 headed at the rightmost node, or null as head for an empty tree.
    */
   public final NodeStack3 keys() {
      NodeStack3 stack = new NodeStack3();
      StringTreeNode node = this.getMaxNode();
      stack.withHead(node);
      return stack;
   }

   /**
    * Lifts node's left child into node's place: the child's right subtree becomes node's left,
    * node becomes the child's right, and root is updated when node had no parent.
    */
   public final int rotateLeft(StringTreeNode node) {
      StringTreeNode lr = node.left;
      StringTreeNode lrr = lr.right;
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
    * Mirror of rotateLeft: node's right child takes its place, and node becomes that child's left.
    */
   public final int rotateRight(StringTreeNode node) {
      StringTreeNode rl = node.right;
      StringTreeNode rll = rl.left;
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
