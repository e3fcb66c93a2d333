/*
 * A growable LIFO stack of ItemIterator3 objects, used to keep instances for reuse.
 */
package com.solvelix.wordcircle;

class ObjectPool5 {
	ItemIterator3[] items=new ItemIterator3[0];
	int count=0; 
	
	static ItemIterator3 nullItem;
	
	public final ObjectPool5 reset() {
		return this;
	}

	public final boolean isEmpty() {
		return count==0;
	}

	public final ItemIterator3 pop() {
		// An empty pool returns null, not an exception. The vacated slot is overwritten with
		// nullItem so the stack holds no reference to the popped item.
		if(count>0) {
			count--;
			ItemIterator3 item=items[count];
			items[count]=nullItem;
			return item; 	
		}
		return null;
	}

	public final void push(ItemIterator3 item) {
		// When full, capacity grows to count*2+10: 0 becomes 10, then 30, then 70.
		if(count==StringUtil.getLength(items)) {
			items=(ItemIterator3[])StringUtil.resizeArray(items, count*2+10, ItemIterator3.class); 
		}
		items[count++]=item;
	}
}
