/*
 * Node of a circular doubly linked list holding Actor values; a detached node points at itself on
 * both sides. insertBetween and create splice a node in after prev and before next. unlink removes
 * an attached node and resets it, and relink moves a node from wherever it is to a new position.
 * getPrevNode and getNextNode pass neighbours through the overridable getSentinel, which here
 * returns the node itself.
 */
package com.solvelix.wordcircle;

class CircularNode {
    CircularNode prev = null;
    Actor value = null;
    CircularNode next = null;
    boolean detached = true;
    public final int clear() {
        this.prev = this;
        this.next = this;
        this.detached = true;
        ViewBase cache = NodePool.sharedCache;
        if(cache!=null) {
            cache.bind(this);
            throw null;
        }
        return 0;
    }
    public final CircularNode getNextLink() {
        return this.next;
    }
    public final CircularNode getPrevNode() {
        return this.prev.getSentinel();
    }
    public CircularNode getSentinel() {
        return this;
    }
    public final CircularNode getNextNode() {
        return this.next.getSentinel();
    }
    /**
     * Expects a detached node: the links of any old neighbours are not touched here.
     */
    public final CircularNode insertBetween(CircularNode next,CircularNode prev,Actor a) {
        this.prev = prev;
        this.next = next;
        prev.next = this;
        next.prev = this;
        this.value = a;
        this.detached = false;
        return this;
    }
    public final int unlink() {
        // Detached nodes are left as they are, so a second unlink does nothing.
        if(!this.detached) {
            CircularNode before = this.prev;
            before.next = this.next;
            this.next.prev = before;
            this.clear();
        }
        return 0;
    }
    public final boolean isDetached() {
        return this.detached;
    }
    public final int relink(CircularNode next,CircularNode prev) {
        if(!this.detached) {
            CircularNode before = this.prev;
            before.next = this.next;
            this.next.prev = before;
        }
        // With no prev given, the node goes just before next, taking next's current predecessor as
        // its own.
        if(prev==null) {
            prev = next.prev;
        }
        this.prev = prev;
        this.next = next;
        prev.next = this;
        next.prev = this;
        this.detached = false;
        return 0;
    }
    public final Actor getValue() {
        return this.value;
    }
    public final CircularNode getSelf() {
        return this;
    }
    public static CircularNode create(CircularNode next,CircularNode prev,Actor a) {
        ViewBase cache = NodePool.sharedCache;
        if(cache!=null) {
            cache.isReady();
            throw null;
        }
        CircularNode node = new CircularNode();
        node.insertBetween(next,prev,a);
        return node;
    }
}
