/*
 * RedBlackTree11 of strings ordered first by length and then lexicographically; fillFrom inserts
 * every string of a StringList3 after withPool.
 */
package com.solvelix.wordcircle;

class WordTree extends RedBlackTree11 {
  /**
   * Shorter strings come first: "cat" sorts before "door" (3 letters against 4), and "cab" before
   * "cat" through compareTo.
   */
  @Override
  public final int compare(String a, String b) {
    if (a.length() < b.length()) {
      return -1;
    }
    if (a.length() > b.length()) {
      return 1;
    }
    return a.compareTo(b);
  }

  public final WordTree fillFrom(StringList3 values) {
    super.withPool();
    StringListIterator iterator = values.obtainPooled();
    while (iterator.hasMore()) {
      insert(iterator.nextString(), false);
    }
    return this;
  }

  public final WordTree reset() {
    super.withPool();
    return this;
  }
}
