/*
 * LIFO stack of ResultSlot items in a growable array; push grows capacity to twice the size plus
 * 10 when full, so the first push allocates 10 slots, and pop returns null when empty.
 */
package com.solvelix.wordcircle;

class ObjectStack9 {
    ResultSlot[] items = new ResultSlot[0];
    int size = 0;

    public final ObjectStack9 self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.size == 0;
    }

    public final ResultSlot pop() {
        if (this.size <= 0) {
            return null;
        }
        int topIndex = this.size - 1;
        this.size = topIndex;
        ResultSlot item = this.items[topIndex];
        // The vacated slot is set to the static nullItem so the array no longer holds the popped
        // item.
        this.items[topIndex] = nullItem;
        return item;
    }

    public final void push(ResultSlot item) {
        if (this.size == StringUtil.getLength(this.items)) {
            this.items = (ResultSlot[]) StringUtil.resizeArray(this.items, (this.size * 2) + 10, ResultSlot.class);
        }
        this.items[this.size] = item;
        this.size++;
    }

    static ResultSlot nullItem;
}
