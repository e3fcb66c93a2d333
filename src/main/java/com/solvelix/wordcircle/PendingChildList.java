/*
 * Stores PendingChild entries in the order they are added; getAt reads the array directly, so only
 * indices below getSize hold entries, and clear resets size to zero.
 */
package com.solvelix.wordcircle;

/**
 * Growable list of PendingChild. clear keeps the array, so later adds reuse its capacity.
 */
class PendingChildList {
    static PendingChild nullSlot;
    int size = 0;
    PendingChild[] items = new PendingChild[0];
    public final PendingChildList getSelf() {
        return this;
    }
    public final void clear() {
        int num1;
        num1 = 0;
        // Only slots below size are reset, because no slot past size has been filled since the
        // last clear.
        while(num1<this.size) {
            this.items[num1] = PendingChildList.nullSlot;
            num1++;
        }
        this.size = 0;
    }
    public final PendingChild getAt(int n) {
        return this.items[n];
    }
    public final int getSize() {
        return this.size;
    }
    public final void add(PendingChild x) {
        if(this.size==ArrayUtil.getLength(this.items)) {
            // The capacity goes from 0 to 10 on the first add, to 30 on the 11th and to 70 on the
            // 31st.
            this.items = (PendingChild[]) ArrayUtil.resizeArray(this.items,this.size*2+10,PendingChild.class);
        }
        this.items[this.size] = x;
        this.size++;
    }
}
