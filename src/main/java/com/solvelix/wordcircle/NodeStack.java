package com.solvelix.wordcircle;

class NodeStack
{
    int count = 0;
    NodeStackItem[] items = new NodeStackItem[0];
    static NodeStackItem nullElem;

    public final NodeStack self()
    {
        return this;
    }

    public final boolean isEmpty()
    {
        return this.count == 0;
    }

    /**
     * Gives null when empty; the vacated slot is reset to nullElem.
     */
    public final NodeStackItem pop()
    {
        if (this.count > 0)
        {
            final int idx = this.count - 1;
            this.count = idx;
            final NodeStackItem popped = this.items[idx];
            this.items[idx] = NodeStack.nullElem;
            return popped;
        }
        return null;
    }

    public final void push(NodeStackItem element)
    {
        if (this.count == StringUtil.getLength(this.items))
        {
            // When full, grows to count*2+10: 0 -> 10 -> 30.
            this.items = (NodeStackItem[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, NodeStackItem.class);
        }
        this.items[this.count] = element;
        ++this.count;
    }
}
