/*
 * Walks a RewardStateList from index 0 upward through its values array, stopping at the list's
 * size. ofItems rewinds the index on every reuse, and run drops the list reference before the
 * iterator returns to the shared stack.
 */
package com.solvelix.wordcircle;

/**
 * Pooled iterator over a RewardStateList list; instances come from obtain() and go back to the pool
 * when run() executes.
 */
class ItemIterator2 extends Task2 {
    RewardStateList items = null;
    int index = 0;

    public static ItemIterator2 ofItems(RewardStateList items) {
        ItemIterator2 iterator = obtain();
        iterator.items = items;
        iterator.index = 0;
        iterator.release();
        return iterator;
    }

    /**
     * Pops a pooled iterator when one is free; otherwise builds and initialises a new one.
     */
    public static ItemIterator2 obtain() {
        ItemIterator2 iterator;
        if (ItemIterator2.pool.isEmpty()) {
            iterator = new ItemIterator2();
            iterator.init();
        } else {
            iterator = ItemIterator2.pool.pop();
        }
        return iterator;
    }

    static ItemStack5 pool;

    @Override
    public int run() {
        this.items = null;
        (ItemIterator2.pool).push(this);

        return 0;
    }

    public final ItemIterator2 init() {
        super.getThis();
        return this;
    }

    public boolean hasNext() {
        return this.index < this.items.size();
    }

    public RewardState next() {
        return (this.items.values[this.index++]);
    }

}
