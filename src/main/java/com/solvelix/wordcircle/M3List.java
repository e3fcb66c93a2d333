/*
 * Growable array-backed list of SceneNode3. Removed or cleared slots are overwritten with
 * nullElement, and copy returns an ArrayIterator2 bound to this list through setSource.
 */
package com.solvelix.wordcircle;

class M3List {
	// Fields
	int size;
	SceneNode3[] items;
	static SceneNode3 nullElement;

	// Constructors
	M3List() {
		this.size = 0;
		this.items = new SceneNode3[0];
	}

	// Public Methods
	public final void clear() {
		// Clears only the used slots, and the capacity is kept for later adds.
		for (int i = 0; i < this.size; i++) {
			this.items[i] = nullElement;
		}
		this.size = 0;
	}

	public final SceneNode3 get(final int index) {
		return this.items[index];
	}

	public final int size() {
		return this.size;
	}

	public final ArrayIterator2 copy() {
		final ArrayIterator2 it = new ArrayIterator2();
		it.setSource(this);
		return it;
	}

	public final void add(final SceneNode3 item) {
		if (this.size == StringUtil.getLength(this.items)) {
			// When full, grows to size*2+10: 0 to 10, 10 to 30, 30 to 70.
			this.items = (SceneNode3[]) StringUtil.resizeArray(this.items, (this.size * 2 + 10), SceneNode3.class);
		}
		this.items[this.size] = item;
		this.size++;
	}

	public final void removeAll(final SceneNode3 item) {
		// Removes all entries identical to item (compared with ==), keeping the order of the
		// others. Example: [x,a,x,x] without x shifts to [a,x,x] with size 3; rescanning index 1
		// then drops both remaining x in one run, leaving size 1.
		int startCount = this.size, readOutPointer = 0, writeInPointer;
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
				// Shrinks size by the gap between the two pointers, which equals the length of the
				// run just removed.
				this.size = this.size - (readOutPointer - writeInPointer);
				readOutPointer = holeStart;
			} else {
				readOutPointer++;
			}
		}

		// Resets the slots between the new size and the original count.
		for (writeInPointer = this.size; writeInPointer < startCount; writeInPointer++) {
			this.items[writeInPointer] = nullElement;
		}
	}

	public final M3List self() {
		return this;
	}

	public final boolean isSame(final SceneNode3 item, final SceneNode3 t2) {
		return item == t2;
	}

}
