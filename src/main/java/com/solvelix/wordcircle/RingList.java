/*
 * Keeps ResettableBase2 nodes in a ring that starts and ends at a ResettableHolder sentinel.
 * insert links each node through link(sentinel, null), and size counts only nodes marked
 * countable.
 */
package com.solvelix.wordcircle;

// Circular list around a sentinel node; when sizeStale is set the size is recounted on demand.
class RingList {
	int size = 0;
	ResettableBase2 sentinel;
	boolean sizeStale;
	RingList() {
		ResettableHolder holder = new ResettableHolder();
		holder.reset();
		this.sentinel = holder;
		this.sizeStale = false;
	}
	public final int insert(ResettableBase2 t) {
		if(t.countable)size++;
		if(t!=null){t.link(this.sentinel, null);}
		return 0;
	}
	/**
	 * Counts every node between the sentinel and its return, countable or not, and stores the
	 * total in size.
	 */
	public final int recount() {
		int c = 0;
		ResettableBase2 iter = this.sentinel.next;
		while(iter != this.sentinel){
			c++;
			iter = iter.next;
		}
		this.size = c;
		return c;
	}
	/**
	 * Reads value from the node right after the sentinel.
	 */
	public final AssetLoader getHead() {
		return this.sentinel.next.value;
	}
	public final int getSize() {
		if(this.sizeStale)return this.recount();
		return this.size;
	}
	public final int remove(ResettableBase2 t) {
		// The isUnlinked guard stops a second remove of the same node from decrementing size
		// again.
		if(!t.isUnlinked()){
			t.unlink();
			if(t.countable)this.size += -1;
		}
		return 0;
	}
	public final RingList self() {
		return this;
	}
	static ActionHandler sharedPool;
}
