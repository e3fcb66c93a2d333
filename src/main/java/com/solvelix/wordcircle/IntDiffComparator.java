/*
 * Integer tree ordered by plain difference: compareKeys(3, 7) gives -4, so 3 sorts before 7.
 */
package com.solvelix.wordcircle;

class IntDiffComparator extends IntRedBlackTree3 {
  public final IntDiffComparator reset() {
    super.getSelf();
    return this;
  }

  @Override
  public final int compareKeys(int a, int b) {
    return a - b;
  }
}
