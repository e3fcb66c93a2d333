package com.solvelix.wordcircle;

class EngineHolder {
  public final boolean isReady() {
    throw null;
  }

  public final WordCell getHandle() {
    throw null;
  }

  /**
   * Static reference, null until assigned.
   */
  static WordCell engine = null;
}
