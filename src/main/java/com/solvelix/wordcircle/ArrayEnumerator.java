/*
 * Reads an ElementList4's elements array front to back and stops at its size(). setSource must run
 * before hasNext or next, and it does not reset index.
 */
package com.solvelix.wordcircle;

class ArrayEnumerator {
	ElementList4 source = null;
	int index = 0;
	public final ArrayEnumerator setSource(ElementList4 list) {
		this.source = list;
		return this;
	}
	public final boolean hasNext() {
		return this.index<this.source.size();
	}
	public final TextLabel2 next() {
		TextLabel2 result = this.source.elements[(this.index) + 1-1];
		this.index += 1;
		return result;
	}
}
