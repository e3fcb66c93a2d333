/*
 * Holds AssetLoader entries in a growable array whose first count slots are in use. add appends,
 * clear empties the list, and copy wraps the list in a new ListItemIterator.
 */
package com.solvelix.wordcircle;

class ObjectList3 {
    static AssetLoader nullValue;
    AssetLoader[] items = new AssetLoader[0];
    int count = 0;

    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            // Each used slot is overwritten with the static nullValue before count is reset, and
            // the array keeps its size.
            this.items[i] = nullValue;
        }
        this.count = 0;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final int size() {
        return this.count;
    }

    public final ListItemIterator copy() {
        ListItemIterator iterator = new ListItemIterator();
        iterator.setList(this);
        return iterator;
    }

    public final void add(AssetLoader item) {
        if (this.count == ArrayUtil.getLength(this.items)) {
            this.items = (AssetLoader[]) ArrayUtil.resizeArray(this.items, (this.count * 2) + 10, AssetLoader.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final ObjectList3 asView() {
        return this;
    }
}
