package com.solvelix.wordcircle;

class EntryList {
	Curve[] entries = new Curve[0];
	int count = 0;
	public final EntryList self() { return this; }
	public final void add(Curve entry) {
	if (count == StringUtil.getLength(entries))
		entries = (Curve[])StringUtil.resizeArray(entries, count * 2 + 10, Curve.class);
	entries[count++] = entry;
}
	

	/**
	 * Returns a new array of exactly count entries; later adds do not change it.
	 */
	public final Curve[] toArray() {
	Curve[] arr = new Curve[count];
	int i = 0;
	while (i < count) {
		arr[i] = entries[i];
		i++;
	}
	return arr;
}
	
}
