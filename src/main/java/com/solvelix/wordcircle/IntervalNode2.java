/*
 * A pooled binary-tree node holding an IntRange with start and end bounds plus parent, left and
 * right links. init and reset fill a node, release unlinks it and hands it to a pool, and next and
 * previous walk to in-order neighbours through the parent links.
 */
package com.solvelix.wordcircle;

class IntervalNode2 {
   IntRange item = null;
   IntervalNode2 left = null;
   IntervalNode2 right = null;
   int start = 0;
   int end = 0;
   IntervalNode2 parent = null;

   public final IntervalNode2 init(IntRange item2, int start2, int end2, IntervalNode2 parent2) {
      this.item = item2;
      this.start = start2;
      this.end = end2;
      this.parent = parent2;
      return this;
   }

   /**
    * With recursive set, the right and then left subtrees are released before this node. Item,
    * start and end keep their values, and a null pool only unlinks.
    */
   public final int release(ObjectStack10 pool, boolean recursive) {
      if (recursive) {
         if (this.right != null) {
            this.right.release(pool, true);
         }

         if (this.left != null) {
            this.left.release(pool, true);
         }
      }

      this.parent = null;
      this.right = null;
      this.left = null;
      if (pool != null) {
         pool.push(this);
      }

      return 0;
   }

   /**
    * Unlike init, this also clears both child links.
    */
   public final int reset(IntRange item2, int start2, int end2, IntervalNode2 parent2) {
      this.item = item2;
      this.start = start2;
      this.end = end2;
      this.parent = parent2;
      this.right = null;
      this.left = null;
      return 0;
   }

   public final IntRange getItem() {
      return this.item;
   }

   /**
    * Steps one place leftward in in-order: to the rightmost node of the left subtree, or else to
    * the first ancestor reached from a right child. Returns null at the leftmost node.
    */
   public final IntervalNode2 next() {
      if (this.left != null) {
         IntervalNode2 n1 = this.left;

         while (n1.right != null) {
            n1 = n1.right;
         }

         return n1;
      } else {
         IntervalNode2 n1 = this;

         while (n1.parent != null && n1 == n1.parent.left) {
            n1 = n1.parent;
         }

         return n1.parent;
      }
   }

   /**
    * Mirror of next, one place rightward; returns null at the rightmost node.
    */
   public final IntervalNode2 previous() {
      if (this.right != null) {
         IntervalNode2 n1 = this.right;

         while (n1.left != null) {
            n1 = n1.left;
         }

         return n1;
      } else {
         IntervalNode2 n1 = this;

         while (n1.parent != null && n1 == n1.parent.right) {
            n1 = n1.parent;
         }

         return n1.parent;
      }
   }
}
