/*
 * Reuse stack for NodeIterator objects: pop removes and returns the top entry, or null when count
 * is 0, and push adds a new top entry.
 */
package com.solvelix.wordcircle;

class NodeIteratorPool {
	NodeIterator[] items = new NodeIterator[0];
	int count = 0;
	public final boolean isEmpty() {
		return this.count==0;
	}
	public final NodeIterator pop() {
		if(this.count>0){
			this.count += -1;
			NodeIterator result = this.items[this.count];
			this.items[this.count] = NodeIteratorPool.emptySlot;
			return result;
		}
		return null;
	}
	public final void push(NodeIterator node) {
		if((this.count) == StringUtil.getLength(this.items)){
			// When count reaches the array length, capacity becomes count * 2 + 10, so it goes 10,
			// 30, 70 as the stack fills.
			this.items = (((NodeIterator[]) (StringUtil.resizeArray(this.items, this.count * 2 + 10, NodeIterator.class))));
		}
		this.items[this.count] = node;
		this.count += 1;
	}
	public final NodeIteratorPool self() {
		return this;
	}
	static NodeIterator emptySlot;
}
