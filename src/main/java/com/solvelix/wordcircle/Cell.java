package com.solvelix.wordcircle;

/**
 * Pooled cursor over an SqList of CoffeeBeans, from the first bean to the last.
 * PooledBeanIterator is the end-to-start variant. Like the other pooled iterators it is queued
 * with release() when handed out, and run() puts it back into the pool.
 */
class Cell extends Task2 {
    static CellStack pool = new CellStack();
    SqList list = null;
    int cursor = 0;

    public static Cell obtain(SqList list) {
        Cell cell = pool.isEmpty() ? new Cell().init() : pool.pop();
        cell.list = list;
        cell.cursor = 0;
        cell.release();
        return cell;
    }

    public final Cell init() {
        super.getThis();
        return this;
    }

    /**
     * Drops the list and returns the cursor to the pool.
     */
    @Override
    public int run() {
        this.list = null;
        pool.push(this);
        return 0;
    }

    public boolean hasNext() {
        return this.cursor < this.list.count;
    }

    /**
     * Check hasNext first.
     */
    public CoffeeBean next() {
        return this.list.items[this.cursor++];
    }
}
