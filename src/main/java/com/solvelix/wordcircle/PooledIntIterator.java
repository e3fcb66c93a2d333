/*
 * Recyclable forward iterator over an IntList. obtain takes an instance from the static pool, or
 * builds one, and resets index to 0. run clears the source and pushes the iterator back to the
 * pool for reuse.
 */
package com.solvelix.wordcircle;

class PooledIntIterator extends Task2 {
    static ObjectStack7 pool;
    IntList source = null;
    int index = 0;

    public static PooledIntIterator obtain(IntList list) {
        PooledIntIterator iterator = acquire();
        iterator.source = list;
        iterator.index = 0;
        iterator.release();
        return iterator;
    }

    public static PooledIntIterator acquire() {
        PooledIntIterator iterator;
        if (pool.isEmpty()) {
            iterator = new PooledIntIterator();
            iterator.self();
        } else {
            iterator = pool.pop();
        }
        return iterator;
    }

    @Override
    public int run() {
        this.source = null;
        pool.push(this);
        return 0;
    }

    public final PooledIntIterator self() {
        super.getThis();
        return this;
    }

    public boolean hasNext() {
        return this.index < this.source.size();
    }

    public int next() {
        // The index is advanced first, so the value returned is items[index - 1]; with size 2 it
        // yields items[0], then items[1].
        this.index++;
        return this.source.items[this.index - 1];
    }
}
