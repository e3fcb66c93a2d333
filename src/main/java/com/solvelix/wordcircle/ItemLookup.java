package com.solvelix.wordcircle;

class ItemLookup {
  public final ActionRecorder getAt(int index) {
    throw null;
  }

  public final DefaultLayer getCurrent() {
    throw null;
  }
}
