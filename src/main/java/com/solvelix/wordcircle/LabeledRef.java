/*
 * Pairs a Rect2 reference with a text label, initially null and empty.
 */
package com.solvelix.wordcircle;

class LabeledRef {
    Rect2 ref = null;

    String label = ("");

    public final LabeledRef self() {
        return this;
    }

}
