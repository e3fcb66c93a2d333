package com.solvelix.wordcircle;

class ResultBuilder3 {
  ResultSource source = null;

  public final ResultBuilder3 setSource(ResultSource newSource) {
    source = newSource;
    return this;
  }

  /**
   * Builds a new KeyIterator on each call; source must be set first.
   */
  public final KeyIterator iterator() {
    KeyIterator result = new KeyIterator();
    result.init(source.value());
    return result;
  }
}
