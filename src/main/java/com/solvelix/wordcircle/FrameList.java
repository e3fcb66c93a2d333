/*
 * Keeps Condition items in an array that grows on demand, with bounds-checked reads. clear keeps
 * the capacity so the list can be reused. resolve hands out an iterator over the list.
 */
package com.solvelix.wordcircle;

class FrameList {
    int count = 0;
    Condition[] items = new Condition[0];
    /**
     * Value written into cleared slots by clear.
     */
    static Condition nullFrame;
    static int initialized;

    public final Condition get(int index) {
        // An index outside 0..count-1 yields null instead of throwing.
        if (index >= 0 && index < this.count) {
            return this.items[index];
        } else {
            return null;
        }
    }

    public final int getCount() {
        return this.count;
    }

    public final FrameList self() {
        return this;
    }

    public final PooledIterator2 resolve() {
        // The flag is static, so only the very first call across all lists uses
        // FrameListReverseIterator.create. Every later call uses PooledIterator2.obtain.
        PooledIterator2 iterator = initialized != 0 ? PooledIterator2.obtain(this) : FrameListReverseIterator.obtain3(this);
        initialized = 1;
        return iterator;
    }

    public final void add(Condition item) {
        if (this.count == StringUtil.getLength(this.items)) {
            // A full array grows to count*2+10, so sizes go 10, 30, 70.
            this.items = (Condition[])StringUtil.resizeArray(this.items, this.count * 2 + 10, Condition.class);
        }

        Condition[] items = this.items;
        int count = this.count;
        items[count] = item;
        this.count = count + 1;
    }

    public final void clear() {
        for(int i = 0; i < this.count; ++i) {
            // Overwriting the used slots drops this list's references to its old items; the array
            // itself is kept for reuse.
            this.items[i] = nullFrame;
        }

        this.count = 0;
    }
}
