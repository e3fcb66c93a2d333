/*
 * Growable array stack of Slot values that also allows indexed reads. When full, push resizes to
 * twice the size plus 10, so capacity goes 0, 10, 30, 70. pop and clear overwrite freed slots with
 * the shared static emptySlot.
 */
package com.solvelix.wordcircle;

class AsPool {
    Slot[] items = new Slot[0];
    int size = 0;

    public AsPool() {
    }

    public final AsPool self() {
        return this;
    }

    public final void clear() {
        for (int _idx = 0; _idx < size; _idx++) {
            items[_idx] = emptySlot;
        }

        size = 0;
    }

    /**
     * An index outside 0 to size-1 returns null instead of throwing.
     */
    public final Slot get(int index) {
        if (index < 0 || index >= size) {
            return null;
        }
        return items[index];
    }

    public final int size() {
        return size;
    }

    public final Slot pop() {
        if (size > 0) {
            --size;
            Slot result = items[size];
            items[size] = emptySlot;
            return result;
        }
        return null;
    }

    public final void push(Slot value) {
        if (size == StringUtil.getLength(items)) {
            items = (Slot[]) StringUtil.resizeArray(items, size * 2 + 10, Slot.class);
        }
        items[size] = value;
        size++;
    }

    static Slot emptySlot;
}
