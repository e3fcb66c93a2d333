/*
 * Growable array of StringOrderMap entries in which get answers null outside the used count, and
 * set accepts any nonnegative index and extends the count to cover it.
 */
package com.solvelix.wordcircle;

class ElementList
{
    StringOrderMap[] items = new StringOrderMap[0];
    int count = 0;

    public final ElementList self()
    {
        return this;
    }

    public final StringOrderMap get(int index)
    {
        if (index < 0 || index >= this.count)
            return null;
        return this.items[index];
    }

    public final void set(int index, StringOrderMap value)
    {
        if (index < 0)
            return;
        if (index >= StringUtil.getLength(this.items))
        {
            // Grows to index*2+10 slots, so setting index 5 on an empty array gives 16 slots and
            // count 6.
            this.items = (StringOrderMap[]) StringUtil.resizeArray(this.items, index * 2 + 10, StringOrderMap.class);
        }
        if (index >= this.count)
        {
            this.count = index + 1;
        }
        this.items[index] = value;
    }
}
