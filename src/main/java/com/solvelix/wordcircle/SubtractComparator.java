/*
 * Orders int keys by a - b. reset runs the base setup and returns this.
 */
package com.solvelix.wordcircle;

class SubtractComparator extends IntRedBlackTree {
    public final SubtractComparator reset() {
        super.self();
        return this;
    }

    @Override
    public final int compare(int a, int b) {
        return a - b;
    }
}
