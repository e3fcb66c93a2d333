/*
 * Orders int keys for RedBlackTree9 by their difference, giving a negative, zero or positive
 * result.
 */
package com.solvelix.wordcircle;

class IntDiffComparator2 extends RedBlackTree9 {
    @Override
    public final int compare(int a, int b) {
        return a - b;
    }

    public final IntDiffComparator2 init() {
        super.asBase();
        return this;
    }
}
