/*
 * Orders the String keys of a ValueTree with String.compareTo, which is case-sensitive and
 * compares UTF-16 code units.
 */
package com.solvelix.wordcircle;

class StringComparer extends ValueTree {
	
	public final StringComparer reset() {
        super.self();
        return this;
    }

    @Override
    public final int compare(String left, String right) {
      return left.compareTo(right);
    }
}
