/*
 * Growable ShopOffer list supporting append, insertion at a position, indexed reads and clearing,
 * all on one array whose used prefix is count long.
 */
package com.solvelix.wordcircle;

class ObjectList4
{
    ShopOffer[] items;
    int count;
    static ShopOffer emptyValue;

    public ObjectList4()
    {
        this.items = new ShopOffer[0];
        this.count = 0;
    }

    public final void clear()
    {
        // Each used slot is reset to emptyValue so the list drops its references; the array keeps
        // its capacity.
        for (int i = 0; i < this.count; ++i)
        {
            this.items[i] = ObjectList4.emptyValue;
        }
        this.count = 0;
    }

    public final ShopOffer get(final int index)
    {
        return this.items[index];
    }

    /**
     * index must be between 0 and count. Elements from index upward move one slot right, last
     * first: with count 3 and index 1, items[3] takes items[2], items[2] takes items[1], then the
     * offer goes into items[1].
     */
    public final void insert(int index, final ShopOffer offer)
    {
        // Same growth rule as add: count * 2 + 10, which gives 10 slots on the first insert into
        // an empty list.
        if (this.count == StringUtil.getLength(this.items))
        {
            this.items = (ShopOffer[])StringUtil.resizeArray(this.items, this.count * 2 + 10, ShopOffer.class);
        }
        for (int j = this.count; j > index; --j)
        {
            this.items[j] = this.items[j - 1];
        }
        this.items[index] = offer;
        ++this.count;
    }

    public final int size()
    {
        return this.count;
    }

    public final void add(final ShopOffer offer)
    {
        if (this.count == StringUtil.getLength(this.items))
        {
            this.items = (ShopOffer[])StringUtil.resizeArray(this.items, this.count * 2 + 10, ShopOffer.class);
        }
        this.items[this.count] = offer;
        ++this.count;
    }

    public final ObjectList4 asSelf()
    {
        return this;
    }
}
