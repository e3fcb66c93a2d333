/*
 * Growable LIFO stack of TcCursor values backed by an array; pop and isEmpty look only at the live
 * prefix, and pop on an empty stack returns null.
 */
package com.solvelix.wordcircle;

class ElementStack5 {
	static TcCursor nullElement;
	TcCursor[] elements = new TcCursor[0];
	int size = 0;

	public final boolean isEmpty() {
		return this.size == 0;
	}

	public final ElementStack5 init() {
		return this;
	}

	public final TcCursor pop() {
		if (this.size > 0) {
			--this.size;
			TcCursor element = this.elements[this.size];
			// Overwrite the vacated slot with nullElement so the array no longer holds the popped
			// cursor.
			this.elements[this.size] = nullElement;
			return element;
		} else {
			return null;
		}
	}

	public final void push(TcCursor el) {
		// A full array grows to 2*size+10, so capacities go 0, 10, 30, 70.
		if (this.size == StringUtil.getLength(this.elements)) {
			this.elements = (TcCursor[]) StringUtil.resizeArray(this.elements, 2 * this.size + 10, TcCursor.class);
		}

		this.elements[this.size++] = el;
	}
}
