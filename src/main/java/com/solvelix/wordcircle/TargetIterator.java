/*
 * Walks EntryStack._entries from index 0 up to getCount(). setSource does not reset index, and
 * next does no bound check.
 */
package com.solvelix.wordcircle;

class TargetIterator
{
    public final TargetIterator setSource(EntryStack source)
    {
        this.source = source;
        return this;
    }

    public final boolean hasNext()
    {
        return index < source.getCount();
    }

    public final Effect next()
    {
        int iIncrement = ++index;
        return source._entries[iIncrement - 1];
    }

    EntryStack source = null;

    int index = 0;

}
