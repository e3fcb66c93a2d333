/*
 * Pooled iterator that walks an ElementList from its last item down to index 0. obtain reuses an
 * instance from pool14 or builds one, then points it at the list with index equal to its size; run
 * clears the source and pushes the instance back onto pool14, so it must go through obtain again
 * before reuse.
 */
package com.solvelix.wordcircle;

class ReverseIterator3 extends ElementIterator {
    public static ReverseIterator3 obtain(ElementList ref) {
        ReverseIterator3 result = acquire9();
        result.source = ref;
        result.index = ref.size;
        result.release();
        return result;
    }

    public static ReverseIterator3 acquire9() {
        ReverseIterator3 result;
        if (pool14.isEmpty()) {
            result = new ReverseIterator3();
            result.init();
        } else {
            result = pool14.pop();
        }
        return result;
    }

    @Override
    public final int run() {
        this.source = null;
        pool14.push(this);
        return 0;
    }

    public final ReverseIterator3 init() {
        super.reset();
        return this;
    }

    @Override
    public final boolean hasNext() {
        return this.index > 0;
    }

    @Override
    public final Element next() {
        ElementList ref = this.source;
        // Decrements before reading: for size 3 the calls return items 2, 1 and 0, after which
        // hasNext is false.
        int i = this.index - 1;
        this.index = i;
        return ref.items[i];
    }

    static ItemStack2 pool14;
}
