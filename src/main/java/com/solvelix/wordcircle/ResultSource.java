package com.solvelix.wordcircle;

/**
 * Red-black map from String keys to ScriptValues (the members of a JsonObject), on WordNode3
 * nodes: child is the left link, sibling the right one and index the colour (-1 red, 1 black).
 * Keys that compare greater go left, so value(), the rightmost node, holds the smallest key and
 * WordNode3.next() walks upwards from there. Subclasses give the order.
 */
abstract class ResultSource {
   WordNode3 root = null;
   int count = 0;

   public abstract int compare(String a, String b);

   public final ResultSource init() {
      return this;
   }

   public final int size() {
      return this.count;
   }

   /**
    * Stores value under key, replacing an earlier one.
    */
   public final boolean insert(String key, ScriptValue value) {
      boolean added = insertNode(key, value);
      if (added) {
         this.count++;
      }
      return added;
   }

   /**
    * The value stored under key, or null.
    */
   public final ScriptValue find(String key) {
      WordNode3 node = findNode(key);
      return node != null ? node.value : null;
   }

   /**
    * The node with the smallest key, or null for an empty map.
    */
   public final WordNode3 value() {
      WordNode3 node = this.root;
      if (node == null) {
         return null;
      }
      while (node.sibling != null) {
         node = node.sibling;
      }
      return node;
   }

   /**
    * The entries (key and value) in key order.
    */
   public final LinkStack entries() {
      return new LinkStack().setHead(value());
   }

   /**
    * A view of the keys; its iterator() walks them in key order.
    */
   public final ResultBuilder3 builder() {
      return new ResultBuilder3().setSource(this);
   }

   /**
    * Returns the node whose key compares equal, or null.
    */
   public final WordNode3 findNode(String key) {
     WordNode3 node = this.root;
     while (node != null) {
       int c = compare(key, node.label);
       if (c > 0) {
         node = node.child;
       } else if (c < 0) {
         node = node.sibling;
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
   public final boolean insertNode(String key, ScriptValue value) {
     WordNode3 parent = null;
     WordNode3 node = this.root;
     int c = 0;
     while (node != null) {
       parent = node;
       c = compare(key, node.label);
       if (c > 0) {
         node = node.child;
       } else if (c < 0) {
         node = node.sibling;
       } else {
         node.value = value;
         return false;
       }
     }
     WordNode3 added = new WordNode3();
     added.label = key;
     added.value = value;
     added.index = -1;
     added.parent = parent;
     if (parent == null) {
       this.root = added;
     } else {
       if (c > 0) {
         parent.child = added;
       } else {
         parent.sibling = added;
       }
       fixAfterInsert(added);
     }
     this.root.index = 1;
     return true;
   }

   /**
    * Restores the red-black rules after a red node was linked in: a red uncle is recoloured and the
    * check moves up to the grandparent, otherwise one or two rotations end the loop.
    */
   public final int fixAfterInsert(WordNode3 node) {
     while (node.parent != null && node.parent.index == -1 && node.parent.parent != null) {
       WordNode3 parent = node.parent;
       WordNode3 grand = parent.parent;
       if (parent == grand.child) {
         WordNode3 uncle = grand.sibling;
         if (uncle != null && uncle.index == -1) {
           parent.index = 1;
           uncle.index = 1;
           grand.index = -1;
           node = grand;
         } else {
           if (node == parent.sibling) {
             rotateLeft(parent);
             node = parent;
             parent = node.parent;
           }
           parent.index = 1;
           grand.index = -1;
           rotateRight(grand);
         }
       } else {
         WordNode3 uncle = grand.child;
         if (uncle != null && uncle.index == -1) {
           parent.index = 1;
           uncle.index = 1;
           grand.index = -1;
           node = grand;
         } else {
           if (node == parent.child) {
             rotateRight(parent);
             node = parent;
             parent = node.parent;
           }
           parent.index = 1;
           grand.index = -1;
           rotateLeft(grand);
         }
       }
     }
     this.root.index = 1;
     return 0;
   }

   /**
    * The right child of n takes n's place, and n becomes its left child.
    */
   public final int rotateLeft(WordNode3 n) {
     WordNode3 r = n.sibling;
     n.sibling = r.child;
     if (r.child != null) {
       r.child.parent = n;
     }
     r.parent = n.parent;
     if (n.parent == null) {
       this.root = r;
     } else if (n == n.parent.child) {
       n.parent.child = r;
     } else {
       n.parent.sibling = r;
     }
     r.child = n;
     n.parent = r;
     return 0;
   }

   /**
    * Mirror of rotateLeft: the left child of n takes n's place.
    */
   public final int rotateRight(WordNode3 n) {
     WordNode3 l = n.child;
     n.child = l.sibling;
     if (l.sibling != null) {
       l.sibling.parent = n;
     }
     l.parent = n.parent;
     if (n.parent == null) {
       this.root = l;
     } else if (n == n.parent.sibling) {
       n.parent.sibling = l;
     } else {
       n.parent.child = l;
     }
     l.sibling = n;
     n.parent = l;
     return 0;
   }
}
