/*
 * Growable LIFO stack of PoolableObject: pop returns null when the stack is empty, and push grows
 * the array to twice the size plus 10 when it is full.
 */
package com.solvelix.wordcircle;

class PooledObjectStack {
    static PoolableObject blankItem;
    PoolableObject[] items = new PoolableObject[0];
    int size = 0;

    public final boolean isEmpty() {
        return this.size == 0;
    }

    public final PoolableObject pop() {
        PoolableObject item = null;
        if (this.size > 0) {
            this.size--;
            item = this.items[this.size];
            // The slot is overwritten with blankItem rather than keeping the popped reference.
            this.items[this.size] = blankItem;
        }
        return item;
    }

    public final void push(PoolableObject item) {
        if (this.size == StringUtil.getLength(this.items)) {
            this.items = (PoolableObject[]) StringUtil.resizeArray(this.items, (this.size * 2) + 10, PoolableObject.class);
        }
        this.items[this.size] = item;
        this.size++;
    }

    public final PooledObjectStack self() {
        return this;
    }
}
