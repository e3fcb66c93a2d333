/*
 * Growable LIFO stack of FloatArrayPoolItem. push grows the array to twice the size plus 10 when
 * it is full (0, 10, 30, 70 slots), and pop returns null on an empty stack.
 */
package com.solvelix.wordcircle;

class FloatArrayPoolItemStack {
    static FloatArrayPoolItem blankItem;
    FloatArrayPoolItem[] items = new FloatArrayPoolItem[0];
    int size = 0;

    public final boolean isEmpty() {
        return this.size == 0;
    }

    public final FloatArrayPoolItem pop() {
        FloatArrayPoolItem item = null;
        if (this.size > 0) {
            this.size--;
            item = this.items[this.size];
            // The vacated slot gets blankItem instead of keeping the popped reference.
            this.items[this.size] = blankItem;
        }
        return item;
    }

    public final void push(FloatArrayPoolItem item) {
        if (this.size == StringUtil.getLength(this.items)) {
            this.items = (FloatArrayPoolItem[]) StringUtil.resizeArray(this.items, (this.size * 2) + 10, FloatArrayPoolItem.class);
        }
        this.items[this.size] = item;
        this.size++;
    }

    public final FloatArrayPoolItemStack self() {
        return this;
    }
}
