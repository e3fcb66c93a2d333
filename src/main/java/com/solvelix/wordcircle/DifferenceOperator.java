package com.solvelix.wordcircle;

/**
 * Int-keyed map of Widgets (a widget's child registry), ordered by the difference of the keys.
 */
class DifferenceOperator extends RedBlackTree16 {
    public final DifferenceOperator init() {
        super.self();
        return this;
    }

    @Override
    public final int compare(int a, int b) {
        return a - b;
    }
}
