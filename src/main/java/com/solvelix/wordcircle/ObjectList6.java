/*
 * Keeps LevelGroup items in an array that grows when full. Reads are bounds-checked, and clear
 * resets the size while keeping the capacity.
 */
package com.solvelix.wordcircle;

class ObjectList6 {
    int size = 0;
    LevelGroup[] items = new LevelGroup[0];
    static LevelGroup nullItem;

    public final ObjectList6 self() {
        return this;
    }

    public final LevelGroup get(int index) {
        // Indexes outside 0..size-1 return null.
        if (index >= 0 && index < this.size) {
            return this.items[index];
        } else {
            return null;
        }
    }

    public final int getSize() {
        return this.size;
    }

    public final void add(LevelGroup item) {
        if (this.size == StringUtil.getLength(this.items)) {
            // Capacity grows to size*2+10 when every slot is used: 10, 30, 70.
            this.items = (LevelGroup[])StringUtil.resizeArray(this.items, this.size * 2 + 10, LevelGroup.class);
        }

        LevelGroup[] items = this.items;
        int size = this.size;
        items[size] = item;
        this.size = size + 1;
    }

    public final void clear() {
        for(int i = 0; i < this.size; ++i) {
            // Slots are overwritten with the static nullItem so cleared items are no longer
            // referenced.
            this.items[i] = nullItem;
        }

        this.size = 0;
    }
}
