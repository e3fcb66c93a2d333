package com.solvelix.wordcircle;

/**
 * Pooled cursor that follows a Node chain and yields each node's level.
 */
class NodeCursor2 extends Task2 {
    Node node;

    public NodeCursor2() {
        node = null;
    }

    public static NodeCursor2 obtain(Node node) {
        NodeCursor2 task = acquirePooled();
        task.node = node;
        task.release();
        return task;
    }

    public static NodeCursor2 acquirePooled() {
        NodeCursor2 result;

        if (pool.isEmpty()) {
            result = new NodeCursor2();
            result.init();
        } else {
            result = pool.pop();
        }

        return result;
    }

    @Override
    public final int run() {
        // Clearing node before pooling makes hasNext() false on a recycled cursor until obtain()
        // sets a new node.
        node = null;
        pool.push(this);
        return 0;
    }

    public final boolean hasNext() {
        return node != null;
    }

    /**
     * The cursor moves to the successor before returning the current level. A null node throws
     * here, so check hasNext() first.
     */
    public final Level takeValue() {
        Node current = node;
        node = node.next();
        return current.level;
    }

    public final NodeCursor2 init() {
        super.getThis();
        return this;
    }

    static NodeCursor2Pool pool;
}
