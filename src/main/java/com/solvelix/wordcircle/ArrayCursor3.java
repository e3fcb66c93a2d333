/*
 * Walks an ItemList6 forward from index: wrap sets the list but keeps index, hasNext checks index
 * against getSize, and next returns the current item and advances.
 */
package com.solvelix.wordcircle;

class ArrayCursor3 {
    ItemList6 array = null;
    int index = 0;

    public final ArrayCursor3 wrap(ItemList6 itemList6) {
        this.array = itemList6;
        return this;
    }

    public final boolean hasNext() {
        return this.index < this.array.getSize();
    }

    public final IntStringPair next() {
        int i = this.index + 1;
        this.index = i;
        return this.array.items[i - 1];
    }
}
