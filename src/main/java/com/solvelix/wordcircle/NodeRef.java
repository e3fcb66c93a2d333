/*
 * Holds a LinkNode and can wrap itself in a new SourceWrapper.
 */
package com.solvelix.wordcircle;

abstract class NodeRef {
    LinkNode node;

    public final NodeRef self() {
        return this;
    }

    /**
     * Follows next from node until it reaches a node with no next and returns that last node;
     * returns null when node is null.
     */
    public final LinkNode findRoot() {
        LinkNode tmp2 = null;

        LinkNode current = this.node;
        if (current == null) {
            return null;

        }

        LinkNode tmp1 = current.next;
        while (tmp1 != null) {
            current = tmp1;

            tmp1 = current.next;
        }

        tmp2 = current;

        return tmp2;
    }

    public final SourceWrapper toNode() {
        SourceWrapper ic = new SourceWrapper();
        ic.setSource(this);
        return (ic);
    }

}
