/*
 * Growable FrameData list: add appends and grows the array when full, get reads by index, and
 * iterator returns an EntryList2Iterator bound to this list.
 */
package com.solvelix.wordcircle;

class EntryList2
{
    FrameData[] items;
    int count;

    public EntryList2()
    {
        this.items = new FrameData[0];
        this.count = 0;
    }

    public final EntryList2 asSelf()
    {
        return this;
    }

    public final FrameData get(final int index)
    {
        return this.items[index];
    }

    public final int size()
    {
        return this.count;
    }

    public final EntryList2Iterator iterator()
    {
        final EntryList2Iterator iterator = new EntryList2Iterator();
        iterator.setSource(this);
        return iterator;
    }

    public final void add(final FrameData item)
    {
        // When full, capacity becomes count * 2 + 10, so an empty list grows from 0 to 10 slots,
        // then to 30, then to 70.
        if (this.count == StringUtil.getLength(this.items))
        {
            this.items = (FrameData[])StringUtil.resizeArray(this.items, this.count * 2 + 10, FrameData.class);
        }
        this.items[this.count] = item;
        ++this.count;
    }
}
