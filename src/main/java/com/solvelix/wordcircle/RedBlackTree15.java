/*
 * Red-black tree from int keys to Level values, ordered by the subclass's compare. Keys that
 * compare greater go to the left child, so firstNode (the rightmost node) holds the least key, and
 * valuesArray walks from there with next(). insert either replaces the value of an equal key or
 * links a new red node, then rebalances with fixAfterInsert and the two rotations. New nodes come
 * from nodePool when pooling is on and the pool holds nodes. size is a cached counter raised by
 * insert, and getCachedCount(true) recomputes it from the root.
 */
package com.solvelix.wordcircle;

abstract class RedBlackTree15 {
   /**
    * When true, finish() turns on node pooling.
    */
   static boolean enableNodePool;
   NodePool2 nodePool;
   TreeNode21 root;
   int size;

   public RedBlackTree15() {
      this.nodePool = null;
      this.root = null;
      this.size = 0;
   }

   public final RedBlackTree15 finish() {
      if(enableNodePool) {
         this.setPooling(true);
      }

      return this;
   }

   /**
    * A positive result sends the first key into the left subtree, zero means the keys are equal,
    * and a negative result sends it right.
    */
   public abstract int compare(int left, int right);

   public final boolean containsKey(int key) {
      return this.findNode(key) != null;
   }

   /**
    * Returns 0 when the root is null, whatever size holds. With recount true, root.countNodes(0)
    * replaces the cached value.
    */
   public final int getCachedCount(boolean recount) {
      TreeNode21 top = this.root;
      if(top == null) {
         return 0;
      } else {
         if(recount) {
            this.size = top.countNodes(0);
         }

         return this.size;
      }
   }

   /**
    * Branches the same way as insert and returns null when the key is absent.
    */
   public final TreeNode21 findNode(int key) {
      TreeNode21 node = this.root;

      while(node != null) {
         int order = this.compare(key, node.key);
         if(order > 0) {
            node = node.left;
            continue;
         }

         if(order >= 0) {
            break;
         }

         node = node.right;
      }

      return node;
   }

   public final TreeNode21 firstNode() {
      TreeNode21 node = this.root;
      if(node == null) {
         return null;
      } else {
         while(true) {
            TreeNode21 next = node.right;
            if(next == null) {
               return node;
            }

            node = next;
         }
      }
   }

   // Restores the red-black balance after an insert; -1 marks a red node, 1 a black one.
   public final int fixAfterInsert(TreeNode21 node) {
      while(true) {
         TreeNode21 parent = node.parent;
         // Stops at the root or at a black parent, since only a red parent under a red node breaks
         // the coloring rule.
         if(parent == null || parent.color != -1) {
            break;
         }

         TreeNode21 grandparent = parent.parent;
         if(grandparent == null) {
            break;
         }

         TreeNode21 grandRight = grandparent.right;
         // This branch handles a parent on the grandparent's right. With a red uncle, it recolors
         // and moves up two levels. Otherwise, an inner child is first rotated to the outside, and
         // then the parent turns black, the grandparent turns red and the grandparent is rotated.
         if(parent == grandRight) {
            TreeNode21 uncle = grandparent.left;
            if(uncle == null || uncle.color != -1) {
               if(node == parent.left) {
                  this.rotateLeft(parent);
                  node = parent;
               }

               TreeNode21 newParent = node.parent;
               newParent.color = 1;
               TreeNode21 newGrandparent = newParent.parent;
               newGrandparent.color = -1;
               this.rotateRight(newGrandparent);
               continue;
            }

            parent.color = 1;
            uncle.color = 1;
            node = uncle.parent;
         } else {
            if(grandRight == null || grandRight.color != -1) {
               if(node == parent.right) {
                  this.rotateRight(parent);
                  node = parent;
               }

               TreeNode21 newParent = node.parent;
               newParent.color = 1;
               TreeNode21 newGrandparent = newParent.parent;
               newGrandparent.color = -1;
               this.rotateLeft(newGrandparent);
               continue;
            }

            parent.color = 1;
            grandRight.color = 1;
            node = grandRight.parent;
         }

         // node here is the grandparent after a recoloring step. It turns red and is checked again
         // on the next loop.
         node.color = -1;
      }

      // The root always ends black after a fix-up.
      this.root.color = 1;
      return 0;
   }

   public final int size() {
      return this.getCachedCount(false);
   }

   /**
    * Lifts node.left into node's place. node becomes the pivot's right child and takes the pivot's
    * old right subtree as its left. node.left must be non-null.
    */
   public final int rotateLeft(TreeNode21 node) {
      TreeNode21 pivot = node.left;
      TreeNode21 inner = pivot.right;
      node.left = inner;
      if(inner != null) {
         inner.parent = node;
      }

      pivot.parent = node.parent;
      TreeNode21 parent = node.parent;
      if(parent != null) {
         if(node == parent.right) {
            parent.right = pivot;
         } else {
            parent.left = pivot;
         }
      } else {
         this.root = pivot;
      }

      pivot.right = node;
      node.parent = pivot;
      return 0;
   }

   /**
    * Mirror of rotateLeft. Lifts node.right, and node takes the pivot's old left subtree as its
    * right. node.right must be non-null.
    */
   public final int rotateRight(TreeNode21 node) {
      TreeNode21 pivot = node.right;
      TreeNode21 inner = pivot.left;
      node.right = inner;
      if(inner != null) {
         inner.parent = node;
      }

      pivot.parent = node.parent;
      TreeNode21 parent = node.parent;
      if(parent != null) {
         if(node == parent.left) {
            parent.left = pivot;
         } else {
            parent.right = pivot;
         }
      } else {
         this.root = pivot;
      }

      pivot.left = node;
      node.parent = pivot;
      return 0;
   }

   /**
    * Returns null when the key exists: the value is replaced and size is unchanged. Otherwise it
    * returns the new red (-1) node. The first node of an empty tree becomes the root without
    * passing through fixAfterInsert.
    */
   public final TreeNode21 insert(int key, Level value) {
      TreeNode21 node = this.root;
      int order = 0;
      TreeNode21 parent = null;
      TreeNode21 next;
      for(; node != null; node = next) {
         order = this.compare(key, node.key);
         if(order > 0) {
            next = node.left;
         } else {
            if(order >= 0) {
               node.value = value;
               return null;
            }

            next = node.right;
         }

         parent = node;
      }

      NodePool2 pool = this.nodePool;
      TreeNode21 created;
      if(pool != null && pool.size() > 0) {
         created = this.nodePool.take();
         created.reset(key, value, -1, parent);
      } else {
         created = new TreeNode21();
         created.setAll(key, value, -1, parent);
      }

      ++this.size;
      if(parent != null) {
         // order still holds the last comparison made on the way down, which tells which side of
         // parent to link.
         if(order > 0) {
            parent.left = created;
         } else {
            parent.right = created;
         }

         this.fixAfterInsert(created);
      } else {
         this.root = created;
      }

      return created;
   }

   /**
    * A limit of 0 or less, or one at least size(), means all values. For example, with size 5,
    * limit 3 gives 3 values and limit 0 gives 5. The array is sized up front, so if next() runs
    * out early the remaining slots stay null.
    */
   public final Level[] valuesArray(int limit) {
      int index = 0;
      Level[] values = new Level[0];
      int count = this.size();
      if(limit <= 0 || count <= limit) {
         limit = count;
      }

      if(limit > 0) {
         values = (Level[])StringUtil.resizeArray(values, limit, Level.class);
         TreeNode21 node = this.firstNode();

         do {
            if(node == null) {
               return values;
            }

            values[index] = node.value;
            node = node.next();
         } while(++index < limit);
      }

      return values;
   }

   /**
    * Enabling creates an empty NodePool2 only if none exists. Disabling drops the reference to the
    * current pool.
    */
   public final int setPooling(boolean enabled) {
      if(this.nodePool != null) {
         if(enabled) {
            return 0;
         }

         this.nodePool = null;
      } else if(!enabled) {
         return 0;
      } else {
         NodePool2 pool = new NodePool2();
         pool.init();
         this.nodePool = pool;
      }

      return 0;
   }
}
