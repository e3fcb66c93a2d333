/*
 * Stateless type whose single method returns the same instance for chaining.
 */
package com.solvelix.wordcircle;

class Chainable2 {
    public final Chainable2 asSelf() {
        return this;
    }
}
