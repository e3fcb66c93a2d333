/*
 * Pooled forward iterator over a XiList of WeightedBanner items. obtain takes an instance from the
 * static pool or builds one, points it at the list from index 0 and calls release. run clears the
 * list and gives the iterator back to the pool.
 */
package com.solvelix.wordcircle;

class IdIterator extends Task2 {
    static ObjectPool2 pool;

    XiList ids = null;
    int index = 0;

    public static IdIterator obtain(XiList ids) {
        IdIterator res = obtainPooled();
        res.ids = ids;
        res.index = 0;
        res.release();
        return res;
    }

    public static IdIterator obtainPooled() {
        IdIterator res;

        if (pool.isEmpty())
        {
            res = new IdIterator();
            res.init();
        }
        else
        {
            res = pool.take();
        }

        return res;
    }


    @Override
    public int run() {
        ids = null;
        pool.give(this);
        return 0;
    }

    public final IdIterator init() {
        super.getThis();
        return this;
    }

    public boolean hasNext() {
        return index < ids.size();
    }

    public WeightedBanner next() {
        // Pre-increment then read at i-1 returns the item at the old index; hasNext must be
        // checked first.
        int i = ++index;
        return ids.items[i - 1];
    }
}
