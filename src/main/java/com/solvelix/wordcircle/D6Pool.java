/*
 * Growable last-in-first-out stack of NodeHolder values. When the array is full, push resizes it
 * to size*2+10, for capacities 0, 10, 30, 70. pop returns null on an empty stack and fills the
 * vacated slot with the static emptySlot.
 */
package com.solvelix.wordcircle;

class D6Pool {
    NodeHolder[] items = new NodeHolder[0];
    int size = 0;

    public D6Pool() {
    }

    public final D6Pool self() {
        return this;
    }

    public final boolean isEmpty() {
        return size == 0;
    }

    public final NodeHolder pop() {
        if (size > 0) {
            --size;
            NodeHolder result = items[size];
            items[size] = emptySlot;
            return result;
        }
        return null;
    }

    public final void push(NodeHolder value) {
        if (size == StringUtil.getLength(items)) {
            items = (NodeHolder[]) StringUtil.resizeArray(items, size * 2 + 10, NodeHolder.class);
        }
        items[size] = value;
        size++;
    }

    static NodeHolder emptySlot;
}
