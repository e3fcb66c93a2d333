/*
 * Recyclable iterator over a chain of ListNode2 links that yields each node's payload. obtain
 * reuses an instance from the static pool or builds one. next follows successor() until it returns
 * null. run clears the position and returns the iterator to the pool.
 */
package com.solvelix.wordcircle;

class PooledEntryIterator extends Task2 {
    static QgStack pool;
    ListNode2 node = null;

    public static PooledEntryIterator obtain(ListNode2 first) {
        PooledEntryIterator iterator = acquire();
        iterator.node = first;
        iterator.release();
        return iterator;
    }

    public static PooledEntryIterator acquire() {
        if (pool.isEmpty()) {
            PooledEntryIterator iterator = new PooledEntryIterator();
            iterator.self();
            return iterator;
        }
        return pool.pop();
    }

    @Override
    public final int run() {
        this.node = null;
        pool.push(this);
        return 0;
    }

    public final PooledEntryIterator self() {
        super.getThis();
        return this;
    }

    public final boolean hasNext() {
        return this.node != null;
    }

    public final TimedAction next() {
        // Call only after hasNext returns true, because a null node would be dereferenced.
        ListNode2 current = this.node;
        this.node = current.successor();
        return current.payload;
    }
}
