/*
 * A binary tree node keyed by string that holds an AssetLoader value and a priority. next walks to
 * the in-order successor through parent links, so a tree can be iterated without a stack.
 */
package com.solvelix.wordcircle;

class TreeNode7 {
	TreeNode7 left = null;
	TreeNode7 right = null;
	TreeNode7 parent = null;
	AssetLoader value = null;
	String key = "";
	int priority = 0;

	public final TreeNode7 set(String key2, AssetLoader value2, int priority2, TreeNode7 parent2) {
		this.key = key2;
		this.value = value2;
		this.priority = priority2;
		this.parent = parent2;

		return this;
	}

	public final TreeNode7 next() {
		TreeNode7 treeNode = this.right;

		// With a right subtree, the successor is its leftmost node. Otherwise the walk climbs
		// while it comes from a right child; the first ancestor reached from the left is next, or
		// null after the last node.
		if (treeNode != null) {
			while (treeNode.left != null) {
				treeNode = treeNode.left;
			}
		} else {
			treeNode = this;

			TreeNode7 parent0 = treeNode.parent;
			while (parent0 != null && treeNode == parent0.right) {
				treeNode = parent0;
				parent0 = parent0.parent;
			}

			treeNode = parent0;
		}

		return treeNode;
	}

	public final AssetLoader getValue() {
		return value;
	}
};
