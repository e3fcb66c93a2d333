package com.solvelix.wordcircle;

/**
 * Pooled cursor over the entries of a SortedStringMap, starting at the given node. Like the other
 * pooled iterators it is queued with release() when handed out, and run() puts it back into the
 * pool (EntryIteratorPool).
 */
class EntryIterator extends Task2 {
    static EntryIteratorPool pool = new EntryIteratorPool();
    TreeEntry node = null;

    public static EntryIterator of(TreeEntry first) {
        EntryIterator it = pool.isEmpty() ? new EntryIterator() : pool.pop();
        it.node = first;
        it.release();
        return it;
    }

    @Override
    public int run() {
        // A pooled iterator keeps no reference to the map it walked.
        this.node = null;
        pool.push(this);
        return 0;
    }
}
