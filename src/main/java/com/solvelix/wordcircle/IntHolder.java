/*
 * Mutable box for one int starting at 0; self returns this.
 */
package com.solvelix.wordcircle;

class IntHolder {
    int value = 0;

    public final IntHolder self() {
        return this;
    }
}
