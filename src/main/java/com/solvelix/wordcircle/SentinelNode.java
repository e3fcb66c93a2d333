package com.solvelix.wordcircle;

class SentinelNode extends LinkNode {
    /**
     * An empty circular list: the sentinel links to itself and holds no value.
     */
    public final SentinelNode reset() {
        super.init();
        prev = this;
        next = this;
        value = null;
        return this;
    }
}
