/*
 * LIFO stack of PooledIntIterator instances; push grows the array as needed, and pop returns null
 * when empty and clears the vacated slot with nullElement.
 */
package com.solvelix.wordcircle;

class ObjectStack7 {
	static PooledIntIterator nullElement;
	PooledIntIterator[] elements = new PooledIntIterator[0];
	int size = 0;

	public final boolean isEmpty() {
		return this.size == 0;
	}

	public final ObjectStack7 init() {
		return this;
	}

	public final PooledIntIterator pop() {
		if (this.size > 0) {
			--this.size;
			PooledIntIterator element = this.elements[this.size];
			this.elements[this.size] = nullElement;
			return element;
		} else {
			return null;
		}
	}

	public final void push(PooledIntIterator el) {
		// The growth formula 2*size+10 gives capacities of 10, 30, 70 as pushes accumulate.
		if (this.size == StringUtil.getLength(this.elements)) {
			this.elements = (PooledIntIterator[]) StringUtil.resizeArray(this.elements, 2 * this.size + 10,
					PooledIntIterator.class);
		}

		this.elements[this.size++] = el;
	}
}
