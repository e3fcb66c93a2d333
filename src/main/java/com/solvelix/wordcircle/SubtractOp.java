/*
 * Red-black tree ordering int keys by a minus b; init enables pooling.
 */
package com.solvelix.wordcircle;

class SubtractOp extends RedBlackTree {
   public final SubtractOp init() {
      this.enablePooling();
      return this;
   }

   @Override
   public final int compare(int a, int b) {
      return a - b;
   }
}
