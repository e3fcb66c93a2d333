package com.solvelix.wordcircle;

/**
 * Snapshot view of an IntRedBlackTree3: it holds the tree it was taken from.
 */
class StateSnapshotBuilder {
    IntRedBlackTree3 source = null;

    public final StateSnapshotBuilder setSource(IntRedBlackTree3 source) {
        this.source = source;
        return this;
    }

    /**
     * Walks the keys of the tree in ascending order.
     */
    public final ChainIterator start() {
        return new ChainIterator().start(this.source.first());
    }
}
