/*
 * An abstract string-keyed binary search tree of TextNode entries with red-black style rebalancing
 * after insertion; subclasses supply the key order through compare. put and insert descend by
 * compare, update an equal key in place or attach a new node, optionally taken from a node pool.
 * fixAfterInsertion then recolours and rotates the tree back into balance, and getNode and get
 * walk the same path for lookups.
 */
package com.solvelix.wordcircle;

abstract class TreeMap {
   ElementStack3 nodePool = null;
   TextNode root = null;
   int size = 0;
   /**
    * When set, ensurePool turns pooling on for the map it is called on.
    */
   static boolean usePool;

   public final TreeMap ensurePool() {
      if (usePool) {
         this.setPooling(true);
      }

      return this;
   }

   public final TextNode put(String key, Binding value) {
      return this.insert(key, value);
   }

   public final TextNode getNode(String key) {
      TextNode p = this.root;

      // A key comparing greater than a node's key goes left and a smaller one goes right, the same
      // way insert places it. The loop stops on an equal key or returns null past a leaf.
      while (p != null) {
         int cmp = this.compare(key, p.key);
         if (cmp > 0) {
            p = p.left;
         } else {
            if (cmp >= 0) {
               break;
            }

            p = p.right;
         }
      }

      return p;
   }

   public final Binding get(String key) {
      TextNode found = this.getNode(key);
      return found != null ? found.value : null;
   }

   public final int fixAfterInsertion(TextNode x) {
      // Repairs upward while the parent carries the new-node color -1, stopping if there is no
      // grandparent. The two branches mirror each other for a parent on the right or left of the
      // grandparent.
      while (x.parent != null && x.parent.color == -1) {
         if (x.parent.parent == null) {
            break;
         }

         if (x.parent == x.parent.parent.right) {
            TextNode y = x.parent.parent.left;
            // Uncle also -1: parent and uncle get 1, the grandparent gets -1, and the repair
            // continues from the grandparent.
            if (y != null && y.color == -1) {
               x.parent.color = 1;
               y.color = 1;
               x.parent.parent.color = -1;
               x = x.parent.parent;
            } else {
               if (x == x.parent.left) {
                  x = x.parent;
                  this.rotateLeft(x);
               }

               x.parent.color = 1;
               x.parent.parent.color = -1;
               this.rotateRight(x.parent.parent);
            }
         } else {
            TextNode y = x.parent.parent.right;
            if (y != null && y.color == -1) {
               x.parent.color = 1;
               y.color = 1;
               x.parent.parent.color = -1;
               x = x.parent.parent;
            } else {
               if (x == x.parent.right) {
                  x = x.parent;
                  this.rotateRight(x);
               }

               x.parent.color = 1;
               x.parent.parent.color = -1;
               this.rotateLeft(x.parent.parent);
            }
         }
      }

      // The root always ends with color 1.
      this.root.color = 1;
      return 0;
   }

   public abstract int compare(String key1, String key2);

   public final int rotateLeft(TextNode x) {
      // Lifts x's left child y into x's place: y's right subtree becomes x's left, and x becomes
      // y's right child.
      TextNode y = x.left;
      x.left = y.right;
      if (y.right != null) {
         y.right.parent = x;
      }

      y.parent = x.parent;
      if (x.parent != null) {
         if (x == x.parent.right) {
            x.parent.right = y;
         } else {
            x.parent.left = y;
         }
      } else {
         this.root = y;
      }

      y.right = x;
      x.parent = y;
      return 0;
   }

   public final int rotateRight(TextNode x) {
      // Mirror of rotateLeft: lifts x's right child into x's place.
      TextNode y = x.right;
      x.right = y.left;
      if (y.left != null) {
         y.left.parent = x;
      }

      y.parent = x.parent;
      if (x.parent != null) {
         if (x == x.parent.left) {
            x.parent.left = y;
         } else {
            x.parent.right = y;
         }
      } else {
         this.root = y;
      }

      y.left = x;
      x.parent = y;
      return 0;
   }

   public final TextNode insert(String key, Binding value) {
      TextNode t = this.root;
      TextNode parent = null;
      int cmp = 0;

      while (t != null) {
         parent = t;
         cmp = this.compare(key, t.key);
         if (cmp > 0) {
            t = t.left;
         } else {
            if (cmp >= 0) {
               // Equal key: the value is replaced and null is returned, leaving size and shape
               // unchanged.
               t.value = value;
               return null;
            }

            t = t.right;
         }
      }

      TextNode newNode;
      // A pooled node is reused only when pooling is on and the pool is not empty.
      if (this.nodePool != null && this.nodePool.size() > 0) {
         newNode = this.nodePool.pop();
         newNode.reset(key, value, -1, parent);
      } else {
         newNode = new TextNode();
         newNode.initNode(key, value, -1, parent);
      }

      this.size++;
      if (parent != null) {
         if (cmp > 0) {
            parent.left = newNode;
         } else {
            parent.right = newNode;
         }

         this.fixAfterInsertion(newNode);
      } else {
         this.root = newNode;
      }

      return newNode;
   }

   public final int setPooling(boolean enable) {
      // Disabling drops the pool; enabling keeps an existing pool or creates an empty one.
      if (this.nodePool != null) {
         if (!enable) {
            this.nodePool = null;
         }
      } else if (enable) {
         ElementStack3 nodePool1 = new ElementStack3();
         nodePool1.asSelf();
         this.nodePool = nodePool1;
      }

      return 0;
   }
}
