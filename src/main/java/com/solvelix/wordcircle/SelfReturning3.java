/*
 * Holds no state; its one method returns the same instance for chaining.
 */
package com.solvelix.wordcircle;

class SelfReturning3 {
  public final SelfReturning3 self() {
    return this;
  }
}
