package com.solvelix.wordcircle;

/**
 * Sentinel of a NodePool's circular list. It holds no actor, and getSentinel() gives null for it,
 * so the walks via getNextNode()/getPrevNode() end when they come back round to it.
 */
class HeadNode extends CircularNode {
    /**
     * An empty ring: the sentinel links to itself.
     */
    public final HeadNode init() {
        this.prev = this;
        this.next = this;
        this.value = null;
        this.detached = false;
        return this;
    }

    @Override
    public final CircularNode getSentinel() {
        return null;
    }
}
