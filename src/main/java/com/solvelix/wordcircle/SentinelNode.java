package com.solvelix.wordcircle;

class SentinelNode extends ObjectNode {
    /**
     * An empty circular list: the sentinel links to itself and holds no value.
     */
    public final SentinelNode reset() {
        super.init(null);
        prev = this;
        next = this;
        value = null;
        return this;
    }
}
