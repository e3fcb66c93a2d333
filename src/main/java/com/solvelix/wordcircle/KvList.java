/*
 * Growable list of ButtonConfig supporting add, indexed get and clear. copy returns a new
 * KvIterator that is given this list through setArray.
 */
package com.solvelix.wordcircle;

class KvList {
	// Fields
	ButtonConfig[] items;
	int size;
	static ButtonConfig nullElement;

	// Constructors
	KvList() {
		this.items = new ButtonConfig[0];
		this.size = 0;
	}

	// Public Methods
	public final KvList self() {
		return this;
	}

	public final void clear() {
		for (int i = 0; i < this.size; i++) {
			this.items[i] = nullElement;
		}
		this.size = 0;
	}

	public final ButtonConfig get(final int index) {
		// The index is checked only against the array capacity, not against size.
		return this.items[index];
	}

	public final boolean isEmpty() {
		return this.size == 0;
	}

	public final int size() {
		return this.size;
	}

	public final KvIterator copy() {
		final KvIterator it = new KvIterator();
		it.setArray(this);
		return it;
	}

	public final void add(final ButtonConfig item) {
		if (this.size == StringUtil.getLength(this.items)) {
			// When full, grows to size*2+10: 0 to 10, then 30.
			this.items = (ButtonConfig[]) StringUtil.resizeArray(this.items, (this.size * 2 + 10), ButtonConfig.class);
		}
		this.items[this.size] = item;
		this.size++;
	}

}
