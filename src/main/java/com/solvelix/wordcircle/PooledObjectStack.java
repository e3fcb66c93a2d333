package com.solvelix.wordcircle;

class PooledObjectStack {
    static PooledObject blankItem;
    PooledObject[] items = new PooledObject[0];
    int size = 0;

    public final boolean isEmpty() {
        return this.size == 0;
    }

    /**
     * An empty stack returns null rather than throwing. The freed slot gets blankItem.
     */
    public final PooledObject pop() {
        PooledObject item = null;
        if (this.size > 0) {
            this.size--;
            item = this.items[this.size];
            this.items[this.size] = blankItem;
        }
        return item;
    }

    public final void push(PooledObject item) {
        // A full array grows to size*2+10 slots, so capacity goes 0, 10, 30.
        if (this.size == StringUtil.getLength(this.items)) {
            this.items = (PooledObject[]) StringUtil.resizeArray(this.items, (this.size * 2) + 10, PooledObject.class);
        }
        this.items[this.size] = item;
        this.size++;
    }

    public final PooledObjectStack self() {
        return this;
    }
}
