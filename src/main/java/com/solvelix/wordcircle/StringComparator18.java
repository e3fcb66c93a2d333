/*
 * Supplies String.compareTo ordering as the compare method of SortedStringMap.
 */
package com.solvelix.wordcircle;

class StringComparator18 extends SortedStringMap {
  @Override
  public final int compare(String a, String b) {
    return a.compareTo(b);
  }
  
  public final StringComparator18 reset() {
    super.self();
    return this;
  }
}
