/*
 * Stack of RecyclableItem objects waiting for reuse. count is the number of live entries at the
 * front of items, and pop returns null when it is 0.
 */
package com.solvelix.wordcircle;

class RecyclableItemPool {
	RecyclableItem[] items = new RecyclableItem[0];
	int count = 0;
	public final RecyclableItemPool self() {
		return this;
	}
	public final boolean isEmpty() {
		return this.count==0;
	}
	public final RecyclableItem pop() {
		if(this.count>0){
			this.count += -1;
			RecyclableItem result = this.items[this.count];
			this.items[this.count] = RecyclableItemPool.emptySlot;
			return result;
		}
		return null;
	}
	public final void push(RecyclableItem o) {
		if((this.count) == StringUtil.getLength(this.items)){
			// Growth to count * 2 + 10 happens only when full, e.g. an array of 10 becomes 30.
			this.items = (((RecyclableItem[]) (StringUtil.resizeArray(this.items, this.count * 2 + 10, RecyclableItem.class))));
		}
		this.items[this.count] = o;
		this.count += 1;
	}
	static RecyclableItem emptySlot;
}
