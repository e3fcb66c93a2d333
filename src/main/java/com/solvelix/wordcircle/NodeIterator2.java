/*
 * Pooled cursor over a TreeNode11 chain that yields each node's LevelGroup data. of() takes a
 * cursor from the static pool or builds one, and run() clears head and pushes the cursor back for
 * reuse.
 */
package com.solvelix.wordcircle;

class NodeIterator2 extends Task2
{
	static NodeIterator2Stack pool;
	TreeNode11 head;

	{
		head = null;
	}

	public static NodeIterator2 of(TreeNode11 head) {
		NodeIterator2 cursor = acquire();
		cursor.head = head;
		cursor.release();
		return cursor;
	}

	public static NodeIterator2 acquire() {
		if (pool.isEmpty()) {
			NodeIterator2 fresh = new NodeIterator2();
			fresh.init();
			return fresh;
		}
		return pool.pop();
	}

	public final NodeIterator2 init() {
		getThis();
		return this;
	}

	@Override
	public final int run() {
		head = null;
		pool.push(this);
		return 0;
	}

	public final boolean hasNext() {
		return head != null;
	}

	public final LevelGroup next() {
		TreeNode11 current = head;
		head = current.nextNode();
		return current.data;
	}

}
