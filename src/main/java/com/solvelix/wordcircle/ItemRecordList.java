package com.solvelix.wordcircle;

/**
 * Growable list of ProductRecords (the player's gifts), in the order added. Capacity grows
 * 0, 10, 30, 70 as count*2+10.
 */
class ItemRecordList {
	static ProductRecord nullItem;
	ProductRecord[] items = new ProductRecord[0];
	int count = 0;

	public final int size() {
		return this.count;
	}

	/**
	 * Only indices below size() hold records.
	 */
	public final ProductRecord get(int index) {
		return this.items[index];
	}

	public final void add(ProductRecord record) {
		if (this.count == StringUtil.getLength(this.items)) {
			this.items = (ProductRecord[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, ProductRecord.class);
		}
		this.items[this.count] = record;
		this.count++;
	}

	/**
	 * Removes the record at index; later records move down by one.
	 */
	public final void remove(int index) {
		for (int i = index; i < this.count - 1; i++) {
			this.items[i] = this.items[i + 1];
		}
		this.count--;
		this.items[this.count] = nullItem;
	}

	/**
	 * Empties the list; the array is kept, its used slots are cleared.
	 */
	public final void clear() {
		for (int i = 0; i < this.count; i++) {
			this.items[i] = nullItem;
		}
		this.count = 0;
	}
}
