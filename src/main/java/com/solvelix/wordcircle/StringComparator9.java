/*
 * Orders a StringTreeMap's keys with String.compareTo, which compares UTF-16 code units
 * lexicographically.
 */
package com.solvelix.wordcircle;

class StringComparator9 extends StringTreeMap {

	@Override
	public final int compare(final String a, final String b) {
		return a.compareTo(b);
	}

	public final StringComparator9 init() {
		super.self();
		return this;
	}

}
