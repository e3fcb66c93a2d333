/*
 * Orders float keys for BalancedTree by explicit comparison, returning -1, 0 or 1; a NaN on either
 * side compares as 0.
 */
package com.solvelix.wordcircle;

class IntInit extends BalancedTree {
    @Override
    public final int compare(float a, float b) {
        if (a < b) {
            return -1;
        }
        return a > b ? 1 : 0;
    }

    public final IntInit init6() {
        super.init();
        return this;
    }
}
