package com.solvelix.wordcircle;

/**
 * Values view of a RedBlackTree16: each iterator() walks the widgets from the smallest key up.
 */
class TreeMapBuilder {
    RedBlackTree16 source = null;

    public final TreeMapBuilder setSource(RedBlackTree16 source) {
        this.source = source;
        return this;
    }

    public final WidgetIterator iterator() {
        return new WidgetIterator().push(this.source.lastNode());
    }
}
