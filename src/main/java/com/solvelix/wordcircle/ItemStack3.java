/*
 * A growable last-in, first-out stack of PooledIterator3 items, held in an array with a separate
 * size count.
 */
package com.solvelix.wordcircle;

class ItemStack3
{
    PooledIterator3[] items = new PooledIterator3[0];


    int size = 0;


    public final boolean isEmpty()
    {
        return size == 0;
    }

    /**
     * Returns null when empty. The vacated slot is set to placeholder, so the array no longer
     * holds the popped item.
     */
    public final PooledIterator3 pop()
    {
        PooledIterator3 pooledIterator3;
        if (size > 0)
        {
            size--;
            pooledIterator3 = items[size];
            items[size] = placeholder;
        }
        else
        {
            pooledIterator3 = null;
        }
        return pooledIterator3;
    }

    /**
     * When full, the array grows to size * 2 + 10 slots, so capacity runs 0, then 10, 30 and 70.
     */
    public final void push(PooledIterator3 item)
    {
        if (size == StringUtil.getLength(items))
        {
            items = (PooledIterator3[]) StringUtil.resizeArray(items, size * 2 + 10, PooledIterator3.class);
        }
        items[size] = item;
        size++;
    }

    public final ItemStack3 self()
    {
        return this;
    }

    static PooledIterator3 placeholder = null;

}
