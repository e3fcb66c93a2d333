/*
 * Growable array of Timeline entries where count marks the used prefix, and toArray copies exactly
 * that prefix into a new array.
 */
package com.solvelix.wordcircle;

class EntryList {
	Timeline[] entries = new Timeline[0];
	int count = 0;
	public final EntryList self() { return this; }
	public final void add(Timeline entry) {
	if (count == StringUtil.getLength(entries))
		entries = (Timeline[])StringUtil.resizeArray(entries, count * 2 + 10, Timeline.class);
	entries[count++] = entry;
}
	

	public final Timeline[] toArray() {
	Timeline[] arr = new Timeline[count];
	int i = 0;
	while (i < count) {
		arr[i] = entries[i];
		i++;
	}
	return arr;
}
	
}
