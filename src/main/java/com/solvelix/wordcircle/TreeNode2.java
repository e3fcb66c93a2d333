/*
 * A tree node with an int key, a name, a color and parent and child links, which countNodes and
 * successor walk.
 */
package com.solvelix.wordcircle;

class TreeNode2 {
	int key;
	TreeNode2 left;
	TreeNode2 right;
	String name;
	int color;
	TreeNode2 parent;

	public TreeNode2() {
		key = 0;
		left = null;
		right = null;
		name = "";
		color = 0;
		parent = null;
	}

	public final TreeNode2 set(int key, String name, int color, TreeNode2 parent) {
		this.key = key;
		this.name = name;
		this.color = color;
		this.parent = parent;
		return this;
	}

	/**
	 * Adds this node's subtree size to count; for example, a node with one leaf child, called with
	 * 0, returns 2.
	 */
	public final int countNodes(int count) {
		if (right != null) {
			count = right.countNodes(count);
		}
		if (left != null) {
			count = left.countNodes(count);
		}
		return count + 1;
	}

	public final int getKey() {
		return key;
	}

	/**
	 * Returns the rightmost node of the left subtree. Without a left subtree, it climbs until a
	 * node is its parent's right child and returns that parent, or null if it reaches the top
	 * first.
	 */
	public final TreeNode2 successor() {
		TreeNode2 node;
		if (left == null) {
			node = this;
			for (;;) {
				if (node.parent == null) {
					return null;
				}
				if (node != node.parent.left) {
					return node.parent;
				}
				node = node.parent;
			}
		}
		node = left;
		while (node.right != null) {
			node = node.right;
		}
		return node;
	}

	public final String getName() {
		return name;
	}
}
