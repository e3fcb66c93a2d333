/*
 * A string tree map ordered by String.compareTo, which is lexicographic by UTF-16 code units;
 * reset calls the parent's prepare and returns this.
 */
package com.solvelix.wordcircle;

class StringComparer2 extends StringTreeMap3 {
  StringComparer2() {
    // nothing to do
  }

  @Override
  public final int compare(String a, String b) {
    return a.compareTo(b);
  }

  public final StringComparer2 reset() {
    super.prepare();
    return this;
  }
}
