/*
 * Recycling stack for WordTokenIterator objects: push stores at index count and increments it, and
 * pop decrements count and returns that entry, or null when count is 0.
 */
package com.solvelix.wordcircle;

class WordTokenIteratorPool {
	WordTokenIterator[] items = new WordTokenIterator[0];
	int count = 0;
	public final WordTokenIteratorPool self() {
		return this;
	}
	public final boolean isEmpty() {
		return this.count==0;
	}
	public final WordTokenIterator pop() {
		if(this.count>0){
			this.count += -1;
			WordTokenIterator result = this.items[this.count];
			this.items[this.count] = WordTokenIteratorPool.emptySlot;
			return result;
		}
		return null;
	}
	public final void push(WordTokenIterator iter) {
		if((this.count) == StringUtil.getLength(this.items)){
			// Capacity grows to count * 2 + 10 only when every slot is taken, e.g. from 30 to 70.
			this.items = (((WordTokenIterator[]) (StringUtil.resizeArray(this.items, this.count * 2 + 10, WordTokenIterator.class))));
		}
		this.items[this.count] = iter;
		this.count += 1;
	}
	static WordTokenIterator emptySlot;
}
