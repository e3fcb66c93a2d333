/*
 * Recyclable reverse iterator over an SqList's items. obtain takes one from the static pool, or
 * builds one when the pool is empty, and points its cursor at list.count. run clears the list and
 * pushes the iterator back, so it can be handed out again. The static pool must be set before
 * obtain is called.
 */
package com.solvelix.wordcircle;

class PooledBeanIterator extends Cell {
    static QfPool pool;

    public static PooledBeanIterator obtain(SqList list) {
        PooledBeanIterator iterator = acquire();
        iterator.list = list;
        // The cursor starts just past the last item; with count 3, next returns items[2], then
        // items[1], then items[0].
        iterator.cursor = list.count;
        iterator.release();
        return iterator;
    }

    public static PooledBeanIterator acquire() {
        PooledBeanIterator iterator;
        if (pool.isEmpty()) {
            iterator = new PooledBeanIterator();
            iterator.self();
        } else {
            iterator = pool.pop();
        }
        return iterator;
    }

    @Override
    public final int run() {
        // The list reference is dropped before pooling, so an idle iterator holds no list.
        this.list = null;
        pool.push(this);
        return 0;
    }

    @Override
    public final boolean hasNext() {
        return this.cursor > 0;
    }

    // Walks the list from the end towards the start
    @Override
    public final CoffeeBean next() {
        this.cursor--;
        return this.list.items[this.cursor];
    }

    public final PooledBeanIterator self() {
        super.init();
        return this;
    }
}
