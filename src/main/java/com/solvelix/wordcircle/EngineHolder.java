/*
 * Holds a static Owner reference; its two instance methods throw when called.
 */
package com.solvelix.wordcircle;

class EngineHolder {
  public final boolean isReady() {
    throw null;
  }

  public final Owner getHandle() {
    throw null;
  }

  static Owner engine = null;
}
