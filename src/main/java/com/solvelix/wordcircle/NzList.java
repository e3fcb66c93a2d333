/*
 * Append-only list of TextLabel2 values in an array that grows to 2*size+10 when full; only size
 * is readable here.
 */
package com.solvelix.wordcircle;

class NzList {
	TextLabel2[] elements = new TextLabel2[0];
	int size = 0;

	public final int getSize() {
		return this.size;
	}

	public final void add(TextLabel2 el) {
		if (this.size == StringUtil.getLength(this.elements)) {
			this.elements = (TextLabel2[]) StringUtil.resizeArray(this.elements, 2 * this.size + 10, TextLabel2.class);
		}

		this.elements[this.size++] = el;
	}

	public final NzList init() {
		return this;
	}
}
