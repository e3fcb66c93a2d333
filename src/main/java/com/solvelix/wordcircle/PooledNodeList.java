/*
 * Recyclable iterator that walks TreeNode9 nodes from a start node via findNext and returns the
 * nodes themselves. obtain reuses a pooled instance or builds one, and run clears head and returns
 * the iterator to the static pool.
 */
package com.solvelix.wordcircle;

class PooledNodeList extends Task2 {
    static ElementStack pool;
    TreeNode9 head = null;

    public static PooledNodeList obtain(TreeNode9 node) {
        PooledNodeList list = acquire();
        list.head = node;
        list.release();
        return list;
    }

    public static PooledNodeList acquire() {
        if (pool.isEmpty()) {
            PooledNodeList list = new PooledNodeList();
            list.self();
            return list;
        }
        return pool.pop();
    }

    @Override
    public final int run() {
        this.head = null;
        pool.push(this);
        return 0;
    }

    public final PooledNodeList self() {
        super.getThis();
        return this;
    }

    public final boolean hasNext() {
        return this.head != null;
    }

    public final TreeNode9 next() {
        // Expects hasNext to be true; the next node comes from findNext, and a null result ends
        // the iteration.
        TreeNode9 node = this.head;
        this.head = node.findNext();
        return node;
    }
}
