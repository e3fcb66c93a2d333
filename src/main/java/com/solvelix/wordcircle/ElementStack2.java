/*
 * Growable array-backed stack of Drawable. Slots emptied by pop or removeAll are overwritten with
 * nullElement, so the array stops referencing removed items.
 */
package com.solvelix.wordcircle;

class ElementStack2 {
	// Fields
	Drawable[] items;
	int size;
	static Drawable nullElement;

	// Constructors
	ElementStack2() {
		this.items = new Drawable[0];
		this.size = 0;
	}

	// Public Methods
	public final boolean isEmpty() {
		return this.size == 0;
	}

	public final Drawable pop() {
		// Callers must check isEmpty first, because an empty stack indexes -1 and throws.
		this.size--;
		Drawable rv = this.items[this.size];
		this.items[this.size] = nullElement;
		return rv;
	}

	public final void push(final Drawable item) {
		if (this.size == StringUtil.getLength(this.items)) {
			// When full, grows to size*2+10: 0 to 10, 10 to 30, 30 to 70.
			this.items = (Drawable[]) StringUtil.resizeArray(this.items, (this.size * 2 + 10), Drawable.class);
		}
		this.items[this.size] = item;
		this.size++;
	}

	public final void removeAll(final Drawable item) {
		int startCount = this.size, readOutPointer = 0, writeInPointer;
		// Removes every entry identical to item (compared with ==) in place, shifting each run of
		// matches out in one pass. Example: [a,x,x,b,x] without x becomes [a,b,x]; rescanning from
		// index 1 drops the last x, leaving size 2.
		while (readOutPointer < this.size) {
			if (this.isSame(this.items[readOutPointer], item)) {
				int holeStart = readOutPointer;
				readOutPointer++;

				while (readOutPointer < this.size && this.isSame(this.items[readOutPointer], item)) {
					readOutPointer++;
				}

				writeInPointer = holeStart;

				while (readOutPointer < this.size) {
					this.items[writeInPointer] = this.items[readOutPointer];
					writeInPointer++;
					readOutPointer++;
				}

				this.size = this.size - (readOutPointer - writeInPointer);
				readOutPointer = holeStart;
			} else
				readOutPointer++;
		}

		// Resets the slots between the new size and the original count.
		for (writeInPointer = this.size; writeInPointer < startCount; writeInPointer++) {
			this.items[writeInPointer] = nullElement;
		}
	}

	public final ElementStack2 self() {
		return this;
	}

	public final boolean isSame(final Drawable item, final Drawable t2) {
		return item == t2;
	}

}
