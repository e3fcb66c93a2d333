/*
 * Array-backed stack of ItemIterator2 values that grows to size*2+10 slots when full. pop returns
 * null on an empty stack and writes the static nullItem into the vacated slot rather than leaving
 * the popped reference in the array.
 */
package com.solvelix.wordcircle;

class ItemStack5 {
    static ItemIterator2 nullItem;
    ItemIterator2[] items = new ItemIterator2[0];
    int size = 0;
    public final ItemStack5 getSelf() {
        return this;
    }
    public final boolean isEmpty() {
        return this.size==0;
    }
    public final ItemIterator2 pop() {
        if(this.size>0) {
            this.size--;
            ItemIterator2 item = this.items[this.size];
            this.items[this.size] = ItemStack5.nullItem;
            return item;
        }
        return null;
    }
    public final void push(ItemIterator2 item) {
        if(this.size==ArrayUtil.getLength(this.items)) {
            this.items = (ItemIterator2[]) ArrayUtil.resizeArray(this.items,this.size*2+10,ItemIterator2.class);
        }
        this.items[this.size] = item;
        this.size++;
    }
}
