/*
 * Holds idle PooledStringStack objects in a growable array used as a stack. The newest one pushed
 * is the first popped, and pop yields null when nothing is stored.
 */
package com.solvelix.wordcircle;

class PooledStringStackPool {
	PooledStringStack[] items = new PooledStringStack[0];
	int count = 0;
	public final PooledStringStackPool self() {
		return this;
	}
	public final boolean isEmpty() {
		return this.count==0;
	}
	public final PooledStringStack pop() {
		if(this.count>0){
			this.count += -1;
			PooledStringStack result = this.items[this.count];
			// The freed slot is overwritten with emptySlot instead of keeping the popped stack.
			this.items[this.count] = PooledStringStackPool.emptySlot;
			return result;
		}
		return null;
	}
	public final void push(PooledStringStack stack) {
		if((this.count) == StringUtil.getLength(this.items)){
			this.items = (((PooledStringStack[]) (StringUtil.resizeArray(this.items, this.count * 2 + 10, PooledStringStack.class))));
		}
		this.items[this.count] = stack;
		this.count += 1;
	}
	static PooledStringStack emptySlot;
}
