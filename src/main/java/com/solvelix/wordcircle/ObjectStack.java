/*
 * LIFO stack of ParticleNode entries on a growable array. pop answers null when the stack is empty
 * and overwrites the freed slot with nullElem.
 */
package com.solvelix.wordcircle;

class ObjectStack
{
    int count = 0;
    ParticleNode[] items = new ParticleNode[0];
    static ParticleNode nullElem;

    public final boolean isNotEmpty()
    {
        return this.count > 0;
    }

    public final ParticleNode pop()
    {
        if (this.count > 0)
        {
            final int idx = this.count - 1;
            this.count = idx;
            final ParticleNode popped = this.items[idx];
            this.items[idx] = ObjectStack.nullElem;
            return popped;
        }
        return null;
    }

    public final void push(ParticleNode element)
    {
        // Resizes only when every slot is used, to count*2+10, so an empty stack first gets 10
        // slots and then 30.
        if (this.count == StringUtil.getLength(this.items))
        {
            this.items = (ParticleNode[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, ParticleNode.class);
        }
        this.items[this.count] = element;
        ++this.count;
    }

    public final ObjectStack asSelf()
    {
        return this;
    }
}
