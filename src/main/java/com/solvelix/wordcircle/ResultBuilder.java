/*
 * Wraps a ComparatorBase; keyIterator builds a new StringStack that starts at the source's head(),
 * so setSource must be called first.
 */
package com.solvelix.wordcircle;

class ResultBuilder {
	ComparatorBase source = null;
	public final ResultBuilder setSource(ComparatorBase tree) {
		this.source = tree;
		return this;
	}
	public final StringStack keyIterator() {
		StringStack stack = new StringStack();
		stack.setHead(this.source.head());
		return stack;
	}
}
