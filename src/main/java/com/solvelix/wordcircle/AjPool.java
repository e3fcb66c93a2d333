package com.solvelix.wordcircle;

/**
 * Growable stack of Level references. Vacated slots are reset to the shared emptySlot value, so
 * entries at or past size are never read back.
 */
class AjPool {
    Level[] items = new Level[0];
    int size = 0;

    public AjPool() {
    }

    public final AjPool self() {
        return this;
    }

    public final void clear() {
        for (int _idx = 0; _idx < size; _idx++) {
            items[_idx] = emptySlot;
        }

        size = 0;
    }

    public final boolean isNotEmpty() {
        return size > 0;
    }

    public final int size() {
        return size;
    }

    public final LevelIterator obtain() {
        LevelIterator it;
        // The first call across all AjPool instances returns an ObjectIterator, and every later
        // call returns an LevelIterator. ready is static, so this switch is shared by every pool.
        if (ready != 0) {
            it = LevelIterator.obtain(this);
        } else {
            it = ObjectIterator.obtain9(this);
        }
        ready = 1;
        return it;
    }

    /**
     * Returns null when empty. The popped slot is reset to emptySlot.
     */
    public final Level pop() {
        if (size > 0) {
            --size;
            Level result = items[size];
            items[size] = emptySlot;
            return result;
        }
        return null;
    }

    public final void push(Level value) {
        // When full, capacity grows to size * 2 + 10, which gives 10, then 30, then 70.
        if (size == StringUtil.getLength(items)) {
            items = (Level[]) StringUtil.resizeArray(items, size * 2 + 10, Level.class);
        }
        items[size] = value;
        size++;
    }

    // Shuffles the items into a new array by picking random remaining entries.
    public final void compact() {
        if (size == 0) {
            return;
        }
        Level[] newItems = new Level[StringUtil.getLength(items)];
        // The order is picked from the first _remaining entries. The picked slot is refilled with
        // the last remaining entry, so this relies on r being below _remaining. The old array is
        // scrambled in the process and then dropped, and capacity stays the same.
        int _remaining = size;
        for (int _idx = 0; _idx < size; _idx++) {
            int r = (int) RandomUtil.randomUpTo(_remaining);
            newItems[_idx] = items[r];
            _remaining--;
            if (r < _remaining) {
                items[r] = items[_remaining];
            }
        }
        items = newItems;
    }

    static int ready;
    static Level emptySlot;
}
