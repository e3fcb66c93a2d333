package com.solvelix.wordcircle;

class ArrayCursor
{
    DrawList source = null;
    int index = 0;

    /**
     * Sets the source list for this iterator.
     *
     * @param src the list to iterate
     * @return this instance
     */
    public final ArrayCursor setSource(DrawList src)
    {
        // The index is not reset, so reusing the cursor on another list resumes at the old
        // position.
        this.source = src;
        return this;
    }

    /**
     * Returns whether iteration has more elements.
     *
     * @return true if the cursor has not reached the end of the source
     */
    public final boolean hasNext()
    {
        // Reads count() on every call; a source must be set first.
        return this.index < this.source.count();
    }

    /**
     * Returns the element at the cursor and advances the cursor.
     *
     * @return the element at the cursor before incrementing
     */
    public final Widget2 next()
    {
        return this.source.items[this.index++];
    }
}
