/*
 * Walks TreeNode4 nodes from a start node via nextNode() and returns each node's key until the
 * chain reaches null.
 */
package com.solvelix.wordcircle;

class ChainIterator
{
	TreeNode4 head;

	{
		head = null;
	}

	public final ChainIterator start(TreeNode4 node) {
		head = node;
		return this;
	}

	public final boolean hasNext() {
		return head != null;
	}

	public final int next() {
		TreeNode4 current = head;
		head = current.nextNode();
		return current.key;
	}

}
