/*
 * Growable list of WordFileLoader entries. push enlarges the array to twice the size plus ten when
 * full, for example from 0 to 10 to 30. snapshot wraps the list in a ListSnapshot.
 */
package com.solvelix.wordcircle;

class RiList {

WordFileLoader[] items;
     int size;

public RiList() {
    this.items = new WordFileLoader[0];
    this.size = 0;
}

public final int count() {
    return this.size;
}

public final RiList self() {
    return this;
}

public final ListSnapshot snapshot() {
    ListSnapshot snap = new ListSnapshot();
    snap.init(this);
    return snap;
}

public final void push(WordFileLoader item) {
    if (this.size == StringUtil.getLength(this.items)) {
        this.items = (WordFileLoader[]) StringUtil.resizeArray(this.items, (this.size * 2) + 10, WordFileLoader.class);
    }

    this.items[this.size] = item;
    this.size++;
}
}
