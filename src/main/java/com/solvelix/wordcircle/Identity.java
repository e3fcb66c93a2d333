/*
 * Stateless type whose self returns the same instance for chained setup.
 */
package com.solvelix.wordcircle;

class Identity {
    public final Identity self() {
        return this;
    }
}
