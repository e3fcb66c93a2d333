/*
 * Growable list of StringPair entries that uses size*2+10 growth. getAt returns null for any index
 * outside 0..size-1. clear writes the static nullItem into each used slot before resetting size
 * and keeps the allocated array.
 */
package com.solvelix.wordcircle;

class StringPairList {
    static StringPair nullItem;
    StringPair[] items = new StringPair[0];
    int size = 0;
    public final StringPairList getSelf() {
        return this;
    }
    public final void clear() {
        int num1;
        num1 = 0;
        while(num1<this.size) {
            this.items[num1] = StringPairList.nullItem;
            num1++;
        }
        this.size = 0;
    }
    public final StringPair getAt(int n) {
        if(n>=0&&n<this.size) {
            return this.items[n];
        }
        return null;
    }
    public final int getSize() {
        return this.size;
    }
    public final void add(StringPair p) {
        if(this.size==ArrayUtil.getLength(this.items)) {
            this.items = (StringPair[]) ArrayUtil.resizeArray(this.items,this.size*2+10,StringPair.class);
        }
        this.items[this.size] = p;
        this.size++;
    }
}
