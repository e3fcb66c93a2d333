/*
 * Orders RedBlackTree10 keys with String.compareTo; init4 runs the parent init and returns this.
 */
package com.solvelix.wordcircle;

class StringComparator5 extends RedBlackTree10 {
	@Override
	public final int compare(String a, String b) {
		return a.compareTo(b);
	}
	public final StringComparator5 init4() {
		super.init();
		return this;
	}
}
