/*
 * Last-in, first-out store of EntryIterator objects kept for reuse: push appends at count, and pop
 * hands back the most recently pushed one, or null when count is 0.
 */
package com.solvelix.wordcircle;

class EntryIteratorPool {
	EntryIterator[] items = new EntryIterator[0];
	int count = 0;
	public final boolean isEmpty() {
		return this.count==0;
	}
	public final EntryIterator pop() {
		if(this.count>0){
			this.count += -1;
			EntryIterator result = this.items[this.count];
			this.items[this.count] = EntryIteratorPool.emptySlot;
			return result;
		}
		return null;
	}
	public final void push(EntryIterator iter) {
		if((this.count) == StringUtil.getLength(this.items)){
			// A full array is resized to count * 2 + 10 slots, e.g. 0 to 10, then 10 to 30.
			this.items = (((EntryIterator[]) (StringUtil.resizeArray(this.items, this.count * 2 + 10, EntryIterator.class))));
		}
		this.items[this.count] = iter;
		this.count += 1;
	}
	public final EntryIteratorPool self() {
		return this;
	}
	static EntryIterator emptySlot;
}
