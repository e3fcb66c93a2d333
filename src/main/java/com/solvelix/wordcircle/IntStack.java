/*
 * Growable int array used both as a stack and as a list. Pushes and pops happen at the end,
 * lookups scan from a given start, and removals shift later values left; emptied slots are reset
 * to nullValue.
 */
package com.solvelix.wordcircle;

class IntStack {
	// Fields
	int[] values;
	int size;
	static int nullValue;

	// Constructors
	IntStack() {
		this.values = StringUtil.emptyInts;
		this.size = 0;
	}

	// Public Methods
	public final void clear() {
		for (int tmp = 0; tmp < this.size; tmp++) {
			this.values[tmp] = nullValue;
		}

		this.size = 0;
	}

	/**
	 * Returns the first match at or after index. It returns -1 when there is no match or when
	 * index is at least size.
	 */
	public final int indexOf(final int item, int index) {
		while (index < this.size) {
			if (this.valuesEqual(this.values[index], item)) {
				return index;
			}

			index++;
		}

		return -1;
	}

	public final int get(final int index) {
		return this.values[index];
	}

	public final boolean isEmpty() {
		return this.size == 0;
	}

	public final int size() {
		return this.size;
	}

	public final int pop() {
		// Callers must check isEmpty first, because an empty stack indexes -1 and throws.
		this.size--;
		int rv = this.values[this.size];
		this.values[this.size] = nullValue;
		return rv;
	}

	public final void push(final int item) {
		if (this.size == StringUtil.getLength(this.values)) {
			// When full, grows to size*2+10: 0 to 10, then 30, then 70.
			this.values = (int[]) StringUtil.resizeArray(this.values, (this.size * 2 + 10), int.class);
		}
		this.values[this.size] = item;
		this.size++;
	}

	public final void removeAt(int index) {
		// Example: removeAt(0) on [4,7,9] shifts the values to [7,9] and resets the old last slot
		// to nullValue.
		while (index < this.size - 1) {
			this.values[index] = this.values[index + 1];
			index++;
		}
		this.size--;
		this.values[this.size] = nullValue;
	}

	public final void remove(final int item) {
		// Removes only the first occurrence. Later duplicates stay.
		int filledLength = this.indexOf(item, 0);
		if (filledLength != -1) {
			this.removeAt(filledLength);
		}
	}

	public final void set(final int index, final int item) {
		this.values[index] = item;
	}

	public final IntStack init() {
		return this;
	}

	public boolean valuesEqual(final int item, final int t2) {
		return item == t2;
	}

}
