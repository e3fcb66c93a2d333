/*
 * Tree node holding a keyed Handler2 with parent, child and sibling links and a depth; init sets
 * every field except child and sibling.
 */
package com.solvelix.wordcircle;

class LinkedNode {
    String key = ("");
    LinkedNode child = null;
    LinkedNode sibling = null;
    Handler2 value = null;
    LinkedNode parent = null;
    int depth = 0;

    public final LinkedNode init(String key, Handler2 value, int depth, LinkedNode parent) {
        this.key = key;
        this.value = value;

        this.depth = depth;
        this.parent = parent;

        return this;
    }

}
