/*
 * Pooled cursor over RedBlackNode2 nodes that yields each node's WordSlot value, following
 * successor links until null. of takes a cursor from the static pool or builds one, sets head and
 * calls release. run clears head and pushes the cursor back onto the pool.
 */
package com.solvelix.wordcircle;

class PooledNodeCursor extends Task2 {
    static PooledNodeCursorStack pool; // pool
    RedBlackNode2 head = null;

    public static PooledNodeCursor of(RedBlackNode2 _firstNode) {
        PooledNodeCursor _this = PooledNodeCursor.acquire();
        _this.head = _firstNode;
        _this.release();
        return _this;
    }

    public static PooledNodeCursor acquire() {
        return pool.isEmpty() ? new PooledNodeCursor().init() : pool.pop();
    }

    @Override // Task2
    public final int run() {
        this.head = null;
        pool.push(this);
        return 0;
    }

    public final PooledNodeCursor init() {
        super.getThis();
        return this;
    }

    public final boolean hasMore() {
        return this.head != null;
    }

    public final WordSlot next() {
        RedBlackNode2 redBlackNode = this.head;
        this.head = redBlackNode.successor();
        return redBlackNode.value;
    }
}
