/*
 * LIFO stack of OePool2 entries on a growable array. pop answers null when the stack is empty, and
 * otherwise overwrites the vacated slot with nullElem.
 */
package com.solvelix.wordcircle;

class NodeStack
{
    int count = 0;
    OePool2[] items = new OePool2[0];
    static OePool2 nullElem;

    public final NodeStack self()
    {
        return this;
    }

    public final boolean isEmpty()
    {
        return this.count == 0;
    }

    public final OePool2 pop()
    {
        if (this.count > 0)
        {
            final int idx = this.count - 1;
            this.count = idx;
            final OePool2 popped = this.items[idx];
            this.items[idx] = NodeStack.nullElem;
            return popped;
        }
        return null;
    }

    public final void push(OePool2 element)
    {
        if (this.count == StringUtil.getLength(this.items))
        {
            // Grows only when full, to count*2+10, so capacity goes 0 → 10 → 30 → 70.
            this.items = (OePool2[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, OePool2.class);
        }
        this.items[this.count] = element;
        ++this.count;
    }
}
