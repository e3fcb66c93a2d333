package com.solvelix.wordcircle;

/**
 * Pooled holder of a NodeSource. run() clears source and pushes the holder back, so iterator() works
 * only before that.
 */
class PooledRef extends Task2
{
    NodeSource source = null;

    static PooledRefStack pool;

    public static PooledRef obtain(NodeSource container)
    {
        PooledRef ref = acquire();
        ref.source = container;
        ref.release();
        return ref;
    }

    /**
     * Acquires a PooledRef from the pool, or creates a new one if the pool is empty.
     * The source reference is cleared on return to the pool.
     *
     * @return a PooledRef ready for use
     */
    public static PooledRef acquire()
    {
        if (PooledRef.pool.isEmpty())
        {
            PooledRef holder = new PooledRef();
            holder.reset();
            return holder;
        }
        else
        {
            return PooledRef.pool.pop();
        }
    }

    @Override
    public final int run()
    {
        this.source = null;
        PooledRef.pool.push(this);
        return 0;
    }

    public final PooledRef reset()
    {
        super.getThis();
        return this;
    }

    /**
     * Returns a NodeCursorPool over the held source.
     *
     * @return a cursor over the source
     */
    public final NodeCursorPool iterator()
    {
        // Requires a non-null source.
        return NodeCursorPool.obtain(this.source.nodes());
    }
}
