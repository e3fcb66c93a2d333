package com.solvelix.wordcircle;

/**
 * Pooled iterator over an IntList that runs from the last item to the first: with count 3 it
 * yields items[2], then items[1], then items[0].
 */
class PooledIntStack extends PooledIntIterator {
    static IntStackPool pool9; // pool

    public static PooledIntStack of(IntList intList) {
        PooledIntStack poolBackedIntStack = PooledIntStack.acquire6();
        poolBackedIntStack.source = intList;
        poolBackedIntStack.index = intList.size;
        poolBackedIntStack.release();
        return poolBackedIntStack;
    }

    public static PooledIntStack acquire6() {
        PooledIntStack self = pool9.isEmpty() ? new PooledIntStack().reset() : pool9.pop();
        return self;
    }

    @Override
    public final int run() {
        // The source reference is dropped before this object goes back into pool9.
        this.source = null;
        pool9.push(this);
        return 0;
    }

    @Override
    public final boolean hasNext() {
        return this.index > 0;
    }

    @Override
    public final int next() {
        int i = this.index - 1;
        this.index = i;
        return this.source.items[i];
    }

    public final PooledIntStack reset() {
        super.self();
        return this;
    }
}
