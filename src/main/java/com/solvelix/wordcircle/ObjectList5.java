/*
 * Growable array of Refreshable items compared by reference. add grows capacity to count * 2 + 10
 * when full, for example 0 to 10 to 30. removeAll deletes every occurrence in place, keeps the
 * order of the rest, and writes nullItem into the freed tail slots.
 */
package com.solvelix.wordcircle;

class ObjectList5 {
    /**
     * Value removeAll writes into slots past the new count.
     */
    static Refreshable nullItem;
    Refreshable[] items = new Refreshable[0];
    int count = 0;

    public final boolean contains(Refreshable item) {
        for (int i = 0; i < this.count; i++) {
            if (sameItem(this.items[i], item)) {
                return true;
            }
        }
        return false;
    }

    public final Refreshable getItem(int pos) {
        return this.items[pos];
    }

    public final int getCount() {
        return this.count;
    }

    public final void add(Refreshable item) {
        if (this.count == StringUtil.getLength(this.items)) {
            this.items = (Refreshable[]) StringUtil.resizeArray(this.items, (this.count * 2) + 10, Refreshable.class);
        }
        Refreshable[] refreshableArr = this.items;
        int i = this.count;
        refreshableArr[i] = item;
        this.count = i + 1;
    }

    /**
     * i keeps the old count so the vacated slots can be cleared afterwards. Each run of matches is
     * closed by shifting the tail left over it, then the scan resumes one past where the run
     * began. For example, [a, x, x, b] becomes [a, b] with count 2.
     */
    public final void removeAll(Refreshable item) {
        int i = this.count;
        int write = 0;
        while (write < this.count) {
            if (!sameItem(this.items[write], item)) {
                write++;
            } else {
                int scan = write + 1;
                int end = scan;
                while (end < this.count && sameItem(this.items[end], item)) {
                    end++;
                }
                while (end < this.count) {
                    this.items[write] = this.items[end];
                    write++;
                    end++;
                }
                this.count -= end - write;
                write = scan;
            }
        }
        // clear the slots freed past the new count
        write = this.count;
        while (write < i) {
            this.items[write] = nullItem;
            write++;
        }
    }

    public final ObjectList5 asBase() {
        return this;
    }

    public final boolean sameItem(Refreshable a, Refreshable b) {
        return a == b;
    }
}
