/*
 * Iterates over a FrameList's items and is recycled through the static pool. obtain reuses a
 * pooled instance or builds a new one, and run clears source and pushes the iterator back.
 */
package com.solvelix.wordcircle;

class PooledIterator2 extends Task2
{
    FrameList source = null;


    int index = 0;


    /**
     * Resets source and index before handing the iterator out, and calls the inherited release
     * before returning it.
     */
    public static PooledIterator2 obtain(FrameList source)
    {
        PooledIterator2 pooledIterator2 = acquire();
        pooledIterator2.source = source;
        pooledIterator2.index = 0;
        pooledIterator2.release();
        return pooledIterator2;
    }

    public static PooledIterator2 acquire()
    {
        PooledIterator2 pooledIterator2;
        if (pool.isEmpty())
        {
            pooledIterator2 = new PooledIterator2();
            pooledIterator2.init();
        }
        else
        {
            pooledIterator2 = pool.pop();
        }
        return pooledIterator2;
    }

    @Override
    public int run()
    {
        source = null;
        pool.push(this);
        return 0;
    }

    public final PooledIterator2 init()
    {
        super.getThis();
        return this;
    }

    public boolean hasNext()
    {
        return index < source.getCount();
    }

    /**
     * Pre-increments index and returns the item at the old position, so index 0 yields items[0].
     * Callers check hasNext first, since this method does no bound check.
     */
    public Condition next()
    {
        int iIncrement = ++index;
        return source.items[iIncrement - 1];
    }

    static PooledIterator2Stack pool;

}
