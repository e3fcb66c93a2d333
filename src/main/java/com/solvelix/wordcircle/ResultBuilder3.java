package com.solvelix.wordcircle;

class ResultBuilder3 {
  ResultSource source = null;

  public final ResultBuilder3 setSource(ResultSource newSource) {
    source = newSource;
    return this;
  }

  /**
   * Builds a new BuiltResult on each call; source must be set first.
   */
  public final BuiltResult build() {
    BuiltResult result = new BuiltResult();
    result.init(source.value());
    return result;
  }
}
