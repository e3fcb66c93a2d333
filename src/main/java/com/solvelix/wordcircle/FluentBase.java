/*
 * Stateless type whose single method returns the same instance for chaining.
 */
package com.solvelix.wordcircle;

class FluentBase {
    public final FluentBase asSelf() {
        return this;
    }
}
