/*
 * Stack of PooledIterator4 objects used as a free pool: push adds to the top and pop takes the
 * most recently pushed item.
 */
package com.solvelix.wordcircle;

class ObjectPool7 {
    int count = 0;
    PooledIterator4[] items = new PooledIterator4[0];
    static PooledIterator4 nullItem;

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final PooledIterator4 pop() {
        int count = this.count;
        // An empty pool returns null rather than throwing.
        if (count > 0) {
            --count;
            this.count = count;
            PooledIterator4[] items = this.items;
            PooledIterator4 item = items[count];
            // The vacated slot is overwritten with nullItem so the pool stops referencing the item
            // it hands out.
            items[count] = nullItem;
            return item;
        } else {
            return null;
        }
    }

    public final void push(PooledIterator4 item) {
        if (this.count == StringUtil.getLength(this.items)) {
            // A full array grows to count*2+10 before the item is stored.
            this.items = (PooledIterator4[])StringUtil.resizeArray(this.items, this.count * 2 + 10, PooledIterator4.class);
        }

        PooledIterator4[] items = this.items;
        int count = this.count;
        items[count] = item;
        this.count = count + 1;
    }

    public final ObjectPool7 self() {
        return this;
    }
}
