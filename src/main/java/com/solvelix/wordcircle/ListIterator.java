package com.solvelix.wordcircle;

class ListIterator extends Task2
{
    ItemList8 source = null;
    int index = 0;

    static DfPool pool;

    /**
     * Acquires a ListIterator from the pool (or allocates one), then initializes
     * it to iterate the given list from the beginning.
     *
     * @param list the list to iterate over
     * @return a pooled ListIterator ready for iteration
     */
    public static ListIterator obtain(ItemList8 list)
    {
        ListIterator it = ListIterator.acquire();
        it.source = list;
        // Pooled iterators keep their old index, so it is reset here.
        it.index = 0;
        it.release();
        return it;
    }

    /**
     * Acquires a ListIterator from the pool, or creates a new one if the pool is empty.
     * The source reference is cleared on return to the pool.
     *
     * @return a ListIterator ready for use
     */
    public static ListIterator acquire()
    {
        ListIterator it = null;
        if (ListIterator.pool.isEmpty())
        {
            it = new ListIterator();
            it.reset();
        }
        else
        {
            it = ListIterator.pool.pop();
        }
        return it;
    }

    @Override
    public int run()
    {
        // Clears source but not index; obtain resets the index on the next use.
        this.source = null;
        ListIterator.pool.push(this);
        return 0;
    }

    public final ListIterator reset()
    {
        super.getThis();
        return this;
    }

    /**
     * Returns true if there are more elements to advance to.
     *
     * @return if there's more elements to advance to
     */
    public boolean hasNext()
    {
        // size() is read on every call, so items appended during iteration are visited.
        return this.index < this.source.size();
    }

    /**
     * Advances to the next element and returns it.
     *
     * @return the next element in the iteration
     */
    public ReverseOffset next()
    {
        // No bounds check; call only after hasNext() returns true.
        return this.source.items[this.index++];
    }
}
