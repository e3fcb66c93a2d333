/*
 * Declares a final apply method taking a ResettableBase2 target; its body throws, so any call ends
 * in a NullPointerException.
 */
package com.solvelix.wordcircle;

class ActionHandler {
  public final void apply(ResettableBase2 target) {
    throw null;
  }
}
