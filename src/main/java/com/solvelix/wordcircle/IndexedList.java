/*
 * A growable array of WordGenerator2 addressed by position. get returns null outside 0..length-1,
 * and set ignores negative indexes.
 */
package com.solvelix.wordcircle;

class IndexedList {
	WordGenerator2[] elements = new WordGenerator2[0];
	int length = 0;

	public final IndexedList self() {
		return this;
	}

	public final WordGenerator2 get(int index) {
		if (index >= 0 && index < length) {
			WordGenerator2 ws = elements[index];
			return ws;
		}
		return null;
	}

	public final void set(int index, WordGenerator2 element) {
		if (index >= 0) {
			if (index >= StringUtil.getLength(elements)) {
				// Capacity grows to index*2+10, e.g. set(5) on an empty list allocates 20 slots.
				// Unset slots below the index stay null but still count toward length.
				elements = (WordGenerator2[])StringUtil.resizeArray(elements, index * 2 + 10, WordGenerator2.class);
			}
			if (index >= length) {
				length = index + 1;
			}
			elements[index] = element;
		}
	}
}
