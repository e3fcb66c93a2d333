package com.solvelix.wordcircle;

/**
 * Orders strings by String.compareTo, comparing UTF-16 code units, so "Z" sorts before "a".
 */
class OrderedStringComparator extends ResultSource {
  @Override
  public final int compare(String left, String right) {
    return left.compareTo(right);
  }

  public final OrderedStringComparator reset() {
    super.init();

    return this;
  }
}
