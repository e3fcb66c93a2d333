/*
 * Holds one final method, self, which returns the same instance so calls can be chained.
 */
package com.solvelix.wordcircle;

class Chainable5 {
    public final Chainable5 self() {
        return this;
    }
}
