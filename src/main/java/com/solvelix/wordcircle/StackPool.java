/*
 * LIFO stack of ItemIterator entries, apparently holding reusable instances. Capacity grows on
 * demand, and pop clears the slot it frees.
 */
package com.solvelix.wordcircle;

class StackPool
{
    ItemIterator[] items = new ItemIterator[0];
    int count = 0;
    static ItemIterator nullElem;

    public final StackPool self()
    {
        return this;
    }

    public final boolean isEmpty()
    {
        return this.count == 0;
    }

    /**
     * Removes and returns the top element, or null if empty.
     *
     * @return the removed element, or null
     */
    public final ItemIterator pop()
    {
        // Answers null on an empty stack rather than failing, so callers must check for null or
        // call isEmpty first.
        if (this.count > 0)
        {
            final int idx = this.count - 1;
            this.count = idx;
            final ItemIterator popped = this.items[idx];
            this.items[idx] = StackPool.nullElem;
            return popped;
        }
        return null;
    }

    public final void push(ItemIterator element)
    {
        if (this.count == StringUtil.getLength(this.items))
        {
            // Capacity grows from 0 to 10, then 30, then 70, and so on as count*2+10; it is never
            // shrunk.
            this.items = (ItemIterator[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, ItemIterator.class);
        }
        this.items[this.count] = element;
        ++this.count;
    }
}
