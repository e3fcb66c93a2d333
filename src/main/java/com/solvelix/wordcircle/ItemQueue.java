package com.solvelix.wordcircle;

/**
 * Stack of TimedActions waiting to be added to or removed from the DeferredQueue; pop gives the
 * last one added. Capacity grows 0, 10, 30, 70 as count*2+10.
 */
class ItemQueue {
    static TimedAction nullItem;
    TimedAction[] items = new TimedAction[0];
    int count = 0;

    public final boolean isNotEmpty() {
        return this.count > 0;
    }

    public final void add(TimedAction item) {
        if (this.count == StringUtil.getLength(this.items)) {
            this.items = (TimedAction[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, TimedAction.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    /**
     * Removes and returns the last item, or null when empty.
     */
    public final TimedAction pop() {
        if (this.count > 0) {
            this.count--;
            TimedAction top = this.items[this.count];
            this.items[this.count] = nullItem;
            return top;
        }
        return null;
    }

    /**
     * Empties the stack; the array is kept, its used slots are cleared.
     */
    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = nullItem;
        }
        this.count = 0;
    }
}
