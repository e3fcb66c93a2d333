/*
 * Pooled iterator that walks a RewardStateList's values backwards, from count down to index 0.
 * obtain reuses one from pool10 or builds it, sets items and index, and calls release. run clears
 * items and pushes the iterator back onto pool10.
 */
package com.solvelix.wordcircle;

class RewardStateIterator extends ItemIterator2 {
    static RewardStateIteratorStack pool10;

    public static RewardStateIterator obtain(RewardStateList value) {
        RewardStateIterator res = obtainPooled();
        res.items = value;
        res.index = value.count;
        res.release();

        return res;
    }

    public static RewardStateIterator obtainPooled() {
        RewardStateIterator res;
        if (pool10.isEmpty()) {
            res = new RewardStateIterator();
            res.init7();
        }
        else {
            res = pool10.pop();
        }
        return res;
    }

    @Override
    public final int run() {
        items = null;
        pool10.push(this);
        return 0;
    }

    @Override
    public final boolean hasNext() {
        return index > 0;
    }

    @Override
    public final RewardState next() {
        // Pre-decrement: with count 3, next returns values[2], values[1], values[0], and then
        // hasNext is false.
        int i = --index;
        return items.values[i];
    }

    public final RewardStateIterator init7() {
        super.init();
        return this;
    }
}
