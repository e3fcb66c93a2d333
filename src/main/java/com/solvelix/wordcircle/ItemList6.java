/*
 * Growable IntStringPair array where size counts used slots. toList hands this list to a new
 * ArrayCursor3.
 */
package com.solvelix.wordcircle;

class ItemList6 {
	IntStringPair[] items = new IntStringPair[0];
	int size = 0;
	public final int getSize() {
	return size;
}
	

	public final ArrayCursor3 toList() {
	ArrayCursor3 list = new ArrayCursor3();
	list.wrap(this);
	return list;
}
	
	public final ItemList6 self() { return this; }
	public final void add(IntStringPair item) {
	if (size == StringUtil.getLength(items))
		items = (IntStringPair[])StringUtil.resizeArray(items, size * 2 + 10, IntStringPair.class);
	items[size++] = item;
}
	
}
