/*
 * Array-backed LIFO stack of ActionRunner values with peek, pop, push and clear; peek and pop on
 * an empty stack return null instead of failing.
 */
package com.solvelix.wordcircle;

class ResettableStack {
	static ActionRunner nullElement;
	ActionRunner[] elements = new ActionRunner[0];
	int size = 0;

	/**
	 * Clear overwrites each live slot with nullElement and zeroes size; the array keeps its
	 * capacity for later pushes.
	 */
	public final void clear() {
		int i = 0;

		while (i < this.size) {
			this.elements[i++] = nullElement;
		}

		this.size = 0;
	}

	/**
	 * Returns the top element without removing it.
	 */
	public final ActionRunner peek() {
		if (this.size > 0) {
			ActionRunner element = this.elements[this.size - 1];
			return element;
		} else {
			return null;
		}
	}

	public final boolean isEmpty() {
		return this.size == 0;
	}

	public final ActionRunner pop() {
		if (this.size > 0) {
			--this.size;
			ActionRunner element = this.elements[this.size];
			this.elements[this.size] = nullElement;
			return element;
		} else {
			return null;
		}
	}

	public final void push(ActionRunner el) {
		// Grows to 2*size+10 when full, so capacities run 10, 30, 70.
		if (this.size == StringUtil.getLength(this.elements)) {
			this.elements = (ActionRunner[]) StringUtil.resizeArray(this.elements, 2 * this.size + 10,
					ActionRunner.class);
		}

		this.elements[this.size++] = el;
	}

	public final ResettableStack init() {
		return this;
	}
}
