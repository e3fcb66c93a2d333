package com.solvelix.wordcircle;

class Bag
{
    AnimationNode[] items = new AnimationNode[0];
    int count = 0;
    static AnimationNode clearValue;


    public final Bag self() { return this; }

    ///
    /// Empties this Bag.
    public final void clear()
    {
        // Used slots are cleared so references are released, and capacity is kept.
        for (int i = 0; i < this.count; i++)
        {
            this.items[i] = clearValue;
        }

        this.count = 0;
    }

    ///
    /// <return>The amount of objects in this Bag</return>
    public final int size() { return this.count; }

    ///
    /// Adds an object to this Bag.
    /// <param name="value">The object to add</param>
    public final void add(AnimationNode value)
    {
        if (this.count == StringUtil.getLength(this.items))
        {
            // Capacity grows to count * 2 + 10: from empty to 10, then 30, then 70.
            this.items = (AnimationNode[]) StringUtil.resizeArray(this.items,this.count * 2 + 10, AnimationNode.class);
        }

        this.items[this.count] = value;
        this.count = this.count + 1;
    }

    public final SourceCursor copy()
    {
        SourceCursor instance = new SourceCursor();
        // The cursor is given this bag itself as its source.
        instance.setSource(this);

        return instance;
    }
}
