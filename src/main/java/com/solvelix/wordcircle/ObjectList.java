/*
 * Growable list of Scorer entries with bounds-checked get, append, clear, and removal of every
 * entry identical to a given one. Vacated slots are overwritten with nullElem.
 */
package com.solvelix.wordcircle;

class ObjectList
{
    Scorer[] items = new Scorer[0];
    int count = 0;
    static Scorer nullElem;

    /**
     * Overwrites only the used slots before resetting the count; capacity is kept.
     */
    public final void clear()
    {
        for (int i = 0; i < this.count; ++i)
        {
            this.items[i] = ObjectList.nullElem;
        }
        this.count = 0;
    }

    public final Scorer get(int index)
    {
        if (index < 0 || index >= this.count)
            return null;
        return this.items[index];
    }

    public final boolean isEmpty()
    {
        return this.count == 0;
    }

    public final int size()
    {
        return this.count;
    }

    public final void add(Scorer element)
    {
        if (this.count == StringUtil.getLength(this.items))
        {
            this.items = (Scorer[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, Scorer.class);
        }
        this.items[this.count] = element;
        ++this.count;
    }

    public final int removeAll(Scorer element)
    {
        int endIdx = 0;
        int writeIdx = 0;
        // Compacts in place, keeping order. For example, [a,b,a,c] with a removed becomes [b,c],
        // and 2 is returned.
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
        // size() still returns the old count here, because count is lowered afterward, so this
        // loop covers exactly the vacated tail slots.
        while (writeIdx < this.size())
        {
            this.items[writeIdx] = ObjectList.nullElem;
            ++writeIdx;
        }
        this.count -= endIdx;
        return endIdx;
    }

    public final ObjectList self()
    {
        return this;
    }

    /**
     * Compares by identity, so an equal but distinct object is not removed.
     */
    public final boolean sameItem(Scorer a, Scorer b)
    {
        return a == b;
    }
}
