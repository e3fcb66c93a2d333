/*
 * Growable array of Placeholder2 values: add appends and enlarges the backing array when it is
 * full, and toArray returns a copy cut to the live count.
 */
package com.solvelix.wordcircle;

class ItemArray
{
    Placeholder2[] items;
    int size;
    
    public ItemArray(){
        this.items = new Placeholder2[0];
        this.size = 0;
    }
    
    public final void add(final Placeholder2 placeholder2) {
        // When the array is full, capacity grows to size*2+10, so an empty list goes to 10, then
        // 30, then 70.
        if (this.size == StringUtil.getLength(this.items)) {
            this.items = (Placeholder2[])StringUtil.resizeArray(this.items, this.size * 2 + 10, Placeholder2.class);
        }
        this.items[this.size] = placeholder2;
        ++this.size;
    }
    
    public final Placeholder2[] toArray() {
        final Placeholder2[] array = new Placeholder2[this.size];
        for (int i = 0; i < this.size; ++i) {
            array[i] = this.items[i];
        }
        return array;
    }
    
    public final ItemArray self() {
        return this;
    }
}
