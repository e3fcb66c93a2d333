package com.solvelix.wordcircle;

/**
 * Walks the keys of a JSON object map (an ObjectTree) in key order, starting at the node that
 * getMaxNode gives and following successor().
 */
class StringIterator2 {
    StringTreeNode node = null;

    public final StringIterator2 setSource(StringTreeNode first) {
        this.node = first;
        return this;
    }

    public final boolean hasNext() {
        return this.node != null;
    }

    /**
     * Returns the current key and moves on; check hasNext first.
     */
    public final String next() {
        StringTreeNode current = this.node;
        this.node = current.successor();
        return current.getKey();
    }
}
