/*
 * Growable ReverseOffset array with a separate size count: add appends, set writes at any index
 * and extends size, and insert places an item before later ones. Capacity grows on demand to twice
 * the relevant count plus 10, so the first add allocates 10 slots.
 */
package com.solvelix.wordcircle;

class ItemList8 {
    /**
     * Static flag shared by every list: obtainPooled uses ReverseOffsetIterator.of while it is
     * zero and ListIterator.obtain once it has been set.
     */
    static int pooled;

    ReverseOffset[] items = new ReverseOffset[0];
    int size = 0;
    boolean compactRemove = false;

    public final void insert(int position, ReverseOffset item) {
        if (position < 0) {
            return;
        }
        if (position >= this.size) {
            set(position, item);
            return;
        }
        if (this.size == StringUtil.getLength(this.items)) {
            this.items = (ReverseOffset[]) StringUtil.resizeArray(this.items, (this.size * 2) + 10, ReverseOffset.class);
        }
        // With compactRemove set, the item at position moves to the end instead of shifting, so
        // the order after position is not kept.
        if (this.compactRemove) {
            this.items[this.size] = this.items[position];
        } else {
            // Shifting example: [a,b,c] with insert(1,x) copies c to slot 3 and b to slot 2,
            // giving [a,x,b,c].
            int i = this.size;
            while (i > position) {
                this.items[i] = this.items[i - 1];
                i--;
            }
        }
        this.items[position] = item;
        this.size++;
    }

    public final int size() {
        return this.size;
    }

    public final ItemList8 self() {
        return this;
    }

    public final ListIterator obtainPooled() {
        ListIterator result;
        if (pooled != 0) {
            result = ListIterator.obtain(this);
        } else {
            result = ReverseOffsetIterator.of(this);
        }
        pooled = 1;
        return result;
    }

    public final void add(ReverseOffset item) {
        if (this.size == StringUtil.getLength(this.items)) {
            this.items = (ReverseOffset[]) StringUtil.resizeArray(this.items, (this.size * 2) + 10, ReverseOffset.class);
        }
        this.items[this.size] = item;
        this.size++;
    }

    public final void set(int index, ReverseOffset value) {
        if (index < 0) {
            return;
        }
        // Growth here is based on the index, not the size: writing index 25 into capacity 10
        // resizes to 60, and size becomes 26 below.
        if (index >= StringUtil.getLength(this.items)) {
            this.items = (ReverseOffset[]) StringUtil.resizeArray(this.items, (index * 2) + 10, ReverseOffset.class);
        }
        if (index >= this.size) {
            this.size = index + 1;
        }
        this.items[index] = value;
    }
}
