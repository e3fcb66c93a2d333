package com.solvelix.wordcircle;

/**
 * Growable list of Entry. clear keeps the array, so later adds reuse its capacity.
 */
class EntryList {
    static Entry nullSlot;
    int size = 0;
    Entry[] items = new Entry[0];
    public final EntryList getSelf() {
        return this;
    }
    public final void clear() {
        int num1;
        num1 = 0;
        while(num1<this.size) {
            this.items[num1] = EntryList.nullSlot;
            num1++;
        }
        this.size = 0;
    }
    /**
     * Checks only the array bound, not size; slots past size hold nullSlot.
     */
    public final Entry getAt(int n) {
        return this.items[n];
    }
    public final int getSize() {
        return this.size;
    }
    public final void add(Entry x) {
        if(this.size==ArrayUtil.length(this.items)) {
            this.items = (Entry[]) ArrayUtil.resizeArray(this.items,this.size*2+10,Entry.class);
        }
        this.items[this.size] = x;
        this.size++;
    }
}
