/*
 * Pooled forward cursor over TreeNode12 nodes: obtain reuses a cursor from the static pool or
 * builds one and points it at a start node, next yields each node's value in key order through
 * successor links, and run clears the cursor and returns it to the pool.
 */
package com.solvelix.wordcircle;

class NodeCursorPool extends Task2 {
    static JgPool pool;

    TreeNode12 head = null;

    public static NodeCursorPool obtain(TreeNode12 head) {
        NodeCursorPool result = acquireFromPool();
        result.head = head;
        result.release();
        return result;
    }

    public static NodeCursorPool acquireFromPool() {
        if (pool.isEmpty()) {
            NodeCursorPool result = new NodeCursorPool();
            result.init();
            return result;
        } else {
            return pool.pop();
        }
    }

    @Override
    public final int run() {
        head = null;
        pool.push(this);
        return 0;
    }

    public final NodeCursorPool init() {
        super.getThis();
        return this;
    }

	public final boolean hasNext() {
        return head != null;
	}

	public final StateStack next() {
        TreeNode12 e = head;
        // The cursor advances before returning, so next must only be called while hasNext is true.
        head = e.successor();
        return e.value;
	}
}
