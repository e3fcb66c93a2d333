package com.solvelix.wordcircle;

/**
 * Walks the keys of a JsonObject's map in key order, from the node it is given.
 */
class KeyIterator {
  WordNode3 node = null;

  public final KeyIterator init(WordNode3 first) {
    this.node = first;
    return this;
  }

  public final boolean hasNext() {
    return this.node != null;
  }

  /**
   * Returns the current key and moves on; check hasNext first.
   */
  public final String next() {
    WordNode3 current = this.node;
    this.node = current.next();
    return current.getLabel();
  }
}
