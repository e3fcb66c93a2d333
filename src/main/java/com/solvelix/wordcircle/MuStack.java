/*
 * Growable stack of PoolItem entries backed by an array that grows to twice the size plus ten when
 * full. Popped and cleared slots are overwritten with the shared blank item.
 */
package com.solvelix.wordcircle;

class MuStack {

public static PoolItem blank;

PoolItem[] items;
     int size;

public MuStack() {
    this.items = new PoolItem[0];
    this.size = 0;
}

public final void clear() {
    for (int i = 0; i < this.size; i++) {
        this.items[i] = MuStack.blank;
    }
    this.size = 0;
}

public final MuStack self() {
    return this;
}

public final PoolItem get(int i) {
    return this.items[i];
}

public final boolean isEmpty() {
    return this.size == 0;
}

public final int count() {
    return this.size;
}

/**
 * Check isEmpty first: on an empty stack the index becomes -1 and the array access throws.
 */
public final PoolItem pop() {
    this.size = this.size - 1;

    PoolItem item = this.items[this.size];

    this.items[this.size] = MuStack.blank;
    return item;
}

public final void push(PoolItem item) {
    if (this.size == StringUtil.getLength(this.items)) {
        this.items = (PoolItem[]) StringUtil.resizeArray(this.items, (this.size * 2) + 10, PoolItem.class);
    }

    this.items[this.size] = item;
    this.size++;
}
}
