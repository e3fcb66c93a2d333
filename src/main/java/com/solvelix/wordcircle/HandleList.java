package com.solvelix.wordcircle;

class HandleList
{
    static Actor nullElem;
    Actor[] items = new Actor[0];
    int count = 0;

    /**
     * Static and never reset here, so it is shared by every HandleList.
     */
    static int iteratorFlag;

    /**
     * Returns whether the list contains the given element using identity comparison.
     *
     * @param element the element to search for
     * @return true if the element is found, false otherwise
     */
    public final boolean contains(Actor element)
    {
        for (int i = 0; i < this.count; ++i)
        {
            if (sameItem(this.items[i], element))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the element at the given index, or null if out of range.
     *
     * @param index the 0-based index
     * @return the element, or null
     */
    public final Actor get(int index)
    {
        // Out-of-range indexes and stored nulls both give null.
        if (index < 0 || index >= this.count)
            return null;
        return this.items[index];
    }

    /**
     * Returns the number of elements in the list.
     *
     * @return the element count
     */
    public final int size()
    {
        return this.count;
    }

    /**
     * Creates an iterator over elements. Uses a ActorIterator on the first call,
     * a BaseIterator on subsequent calls.
     *
     * @return an iterator
     */
    public final BaseIterator createIterator()
    {
        BaseIterator iter = null;
        // Only the first call in the process, across all lists, gets a ActorIterator; every
        // later call gets a BaseIterator.
        if (HandleList.iteratorFlag != 0)
        {
            iter = BaseIterator.obtain(this);
        }
        else
        {
            iter = ActorIterator.obtain(this);
        }
        HandleList.iteratorFlag = 1;
        return iter;
    }

    /**
     * Removes all elements matching the given element using identity comparison.
     * Compacts the array in-place and nulls out vacated tail positions.
     *
     * @param element the element to remove
     * @return the number of elements removed
     */
    public final int removeAll(Actor element)
    {
        // endIdx counts removals, and writeIdx is where the next kept item goes. Example: [a, x,
        // b, x] without x becomes [a, b], slots 2 and 3 are reset, and 2 is returned.
        int endIdx = 0;
        int writeIdx = 0;
        for (int readIdx = 0; readIdx < this.count; ++readIdx)
        {
            if (this.sameItem(this.items[readIdx], element))
            {
                ++endIdx;
            }
            else
            {
                if (readIdx != writeIdx)
                {
                    this.items[writeIdx] = this.items[readIdx];
                }
                ++writeIdx;
            }
        }
        // size() is still the old count, so every vacated slot is reset before count is reduced.
        while (writeIdx < this.size())
        {
            this.items[writeIdx] = HandleList.nullElem;
            ++writeIdx;
        }
        this.count -= endIdx;
        return endIdx;
    }

    public final HandleList self()
    {
        return this;
    }

    public final boolean sameItem(Actor a, Actor b)
    {
        return a == b;
    }
}
