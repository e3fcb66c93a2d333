package com.solvelix.wordcircle;

/**
 * Snapshot view of an RiList (a list of WordFileLoaders): it holds the list it was taken from.
 */
class ListSnapshot {
    RiList source = null;

    public final ListSnapshot init(RiList source) {
        this.source = source;
        return this;
    }
}
