package com.solvelix.wordcircle;

class ArrayIterator extends PooledIterator3
{
    static ArrayIteratorStack pool;

    /**
     * Obtains a pooled iterator that walks the given list from its last
     * element to its first.
     *
     * @param src the list to iterate
     * @return an initialized iterator ready for use
     */
    public static ArrayIterator obtain(DrList src)
    {
        ArrayIterator result = ArrayIterator.acquire();
        result.source = src;
        // Starts one past the end and walks down: size 3 yields elements 2, 1, then 0.
        result.index = src.size;
        result.release();
        return result;
    }

    /**
     * Acquires a ArrayIterator from the pool, or creates a new one if the pool is empty.
     * The source is cleared on return to the pool.
     *
     * @return a ArrayIterator ready for use
     */
    public static ArrayIterator acquire()
    {
        ArrayIterator result = null;
        if (ArrayIterator.pool.isEmpty())
        {
            result = new ArrayIterator();
            result.reset();
        }
        else
        {
            result = ArrayIterator.pool.pop();
        }
        return result;
    }

    @Override
    public final int run()
    {
        // Clears source and returns the iterator to the pool; it must not be used after that.
        this.source = null;
        ArrayIterator.pool.push(this);
        return 0;
    }

    /**
     * Returns whether iteration has more elements.
     *
     * @return true while elements remain before the cursor
     */
    @Override
    public final boolean hasNext()
    {
        // The size is never read again, so items added after obtain are not visited.
        return this.index > 0;
    }

    /**
     * Moves the cursor back one place and returns the element there.
     *
     * @return the element before the previous cursor position
     */
    @Override
    public final Widget next()
    {
        // The pre-decrement reads the slot below the cursor and leaves index pointing at it.
        return this.source.elements[--this.index];
    }

    public final ArrayIterator reset()
    {
        super.init();
        return this;
    }
}
