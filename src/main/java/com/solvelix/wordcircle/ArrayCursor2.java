/*
 * Walks an ActionList forward: hasNext compares the count i with size(), and next returns
 * elements[i] after advancing i past it.
 */
package com.solvelix.wordcircle;

class ArrayCursor2 {
    ActionList array = null;
    int i = 0;

    public final ArrayCursor2 setArray(ActionList array) {
        this.array = array;
        return this;
    }

	public final boolean hasNext() {
        return i < this.array.size();
	}

	public final NodeAction next() {
        i += 1;
        return this.array.elements[i - 1];
	}
}
