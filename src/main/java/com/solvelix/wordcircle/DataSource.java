package com.solvelix.wordcircle;

/**
 * Both methods always throw a NullPointerException, because they execute throw null.
 */
class DataSource {
	public final int getCount() {
		throw null;
	}
	public final EmptyNode getIterator() {
		throw null;
	}
}
