/*
 * Holds no state; self returns the same instance so calls can be chained.
 */
package com.solvelix.wordcircle;

class Chainable4 {
  public final Chainable4 self() {
    return this;
  }
}
