/*
 * Keeps integer values as ranges in a red-black tree ordered by IntRange.compareRange. resetRange
 * optionally seeds one range from 0 to 32765. pollFirst takes a value from the range in the
 * maximum node and drops that node once the range is empty. removeValue inserts a single-point
 * range and merges it into its neighbours.
 */
package com.solvelix.wordcircle;

class IndexStack extends RedBlackTree2 {
   @Override
   public final int compare(IntRange first, IntRange second) {
      return first.compareRange(second);
   }

   public final IndexStack resetRange(boolean seeded) {
      this.initPool();
      this.setPooling(true);
      if(seeded) {
         IntRange range = new IntRange();
         range.set(0, 32765);
         this.put(range, 0);
      }

      return this;
   }

   public final int removeValue(int value) {
      IntRange range = new IntRange();
      range.setPoint(value);
      // After inserting the point, absorbs the next and previous ranges where mergeWith succeeds,
      // so adjacent ranges collapse into one node.
      IntervalNode2 node = this.put(range, 0);
      if(node != null) {
         IntervalNode2 following = node.next();
         IntervalNode2 preceding = node.previous();
         if(following != null && node.getItem().mergeWith(following.getItem())) {
            this.deleteNode(following);
         }

         if(preceding != null && node.getItem().mergeWith(preceding.getItem())) {
            this.deleteNode(preceding);
         }
      }

      return 0;
   }

   public final int pollFirst() {
      IntervalNode2 node = this.maxNode();
      if(node != null) {
         IntRange range = node.getItem();
         int value = range.next();
         if(range.isEmpty()) {
            this.deleteNode(node);
         }

         return value;
      } else {
         // 32766 is returned when no range remains.
         return 32766;
      }
   }
}
