/*
 * Holds a single LinkNode reference set through withSource, and hasSource reports whether one is
 * present.
 */
package com.solvelix.wordcircle;

class SourceHolder {
    LinkNode source = null;

    public SourceHolder() {
    }

    public final SourceHolder withSource(LinkNode node) {
        this.source = node;
        return this;
    }

    public final boolean hasSource() {
        return source != null;
    }

    public final String read() {
        source.getNext();
        throw null;
    }
}
