/*
 * Growable array of WordRow values with push, bounds-checked get and set at any index. When full,
 * push grows capacity to size*2+10. clear refills the used slots with the static emptySlot.
 * acquire returns a ReverseIterator on the first call across all UqPool instances and a
 * WordRowIterator after that, because ready is static.
 */
package com.solvelix.wordcircle;

class UqPool {
    WordRow[] items = new WordRow[0];
    int size = 0;

    public UqPool() {
    }

    public final UqPool self() {
        return this;
    }

    public final void clear() {
        for (int _idx = 0; _idx < size; _idx++) {
            items[_idx] = emptySlot;
        }

        size = 0;
    }

    public final WordRow get(int index) {
        if (index < 0 || index >= size) {
            return null;
        }
        return items[index];
    }

    public final int size() {
        return size;
    }

    public final WordRowIterator acquire() {
        WordRowIterator it;
        if (ready != 0) {
            it = WordRowIterator.obtain(this);
        } else {
            it = ReverseIterator.obtain(this);
        }
        ready = 1;
        return it;
    }

    public final void push(WordRow value) {
        if (size == StringUtil.getLength(items)) {
            items = (WordRow[]) StringUtil.resizeArray(items, size * 2 + 10, WordRow.class);
        }
        items[size] = value;
        size++;
    }

    /**
     * A negative index is ignored. For example, set(5, row) on an empty pool grows capacity to 20
     * and size to 6, and slots 0 to 4 are not written.
     */
    public final void set(int index, WordRow value) {
        if (index < 0) {
            return;
        }
        if (index >= StringUtil.getLength(items)) {
            items = (WordRow[]) StringUtil.resizeArray(items, index * 2 + 10, WordRow.class);
        }
        if (index >= size) {
            size = index + 1;
        }
        items[index] = value;
    }

    static int ready;
    static WordRow emptySlot;
}
