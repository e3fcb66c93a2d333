package com.solvelix.wordcircle;

/**
 * Orders keys by plain String.compareTo, so ordering is case-sensitive and by UTF-16 code unit.
 */
class StringComparator2 extends StringComparatorBase {
	@Override
	public final int compareKeys(String left, String right) {
		return left.compareTo(right);
	}

	public final StringComparator2 reset() {
		super.clearState();
		return this;
	}
}
