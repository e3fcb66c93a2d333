/*
 * Walks TreeNode7 nodes from a start node via next() and returns each node itself until next()
 * gives null.
 */
package com.solvelix.wordcircle;

class LinkedNodeIterator
{
	TreeNode7 head;

	{
		head = null;
	}

	public final LinkedNodeIterator start(TreeNode7 node) {
		head = node;
		return this;
	}

	public final boolean hasNext() {
		return head != null;
	}

	public final TreeNode7 next() {
		TreeNode7 current = head;
		head = current.next();
		return current;
	}

}
