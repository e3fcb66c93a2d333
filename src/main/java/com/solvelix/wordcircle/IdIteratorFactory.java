package com.solvelix.wordcircle;

/**
 * Pooled iterator over the banners of an XiList from the last to the first; IdIterator is the
 * first-to-last variant. run() returns it to its own pool.
 */
class IdIteratorFactory extends IdIterator {
    static IdIteratorFactoryPool pool2 = new IdIteratorFactoryPool();

    public static IdIteratorFactory create(XiList ids) {
        IdIteratorFactory res = pool2.isEmpty() ? new IdIteratorFactory() : pool2.pop();
        res.ids = ids;
        // index starts at size and next pre-decrements it.
        res.index = ids.size();
        res.release();
        return res;
    }

    @Override
    public final int run() {
        ids = null;
        pool2.push(this);
        return 0;
    }

    @Override
    public final boolean hasNext() {
        return index > 0;
    }

    @Override
    public final WeightedBanner next() {
        return ids.items[--index];
    }
}
