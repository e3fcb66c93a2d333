/*
 * Tree node holding an int key, a SpriteBatch value, parent and child links and a color rank.
 * assign sets the fields but keeps the children, reset also clears both children, and release
 * detaches nodes for reuse.
 */
package com.solvelix.wordcircle;

class TreeNode22 {
	int key = 0;
	TreeNode22 left = null;
	TreeNode22 right = null;
	SpriteBatch value = null;
	TreeNode22 parent = null;
	int color = 0;

	public final SpriteBatch getValue() {
		return this.value;
	}

	public final TreeNode22 assign(int key, SpriteBatch value, int rank, TreeNode22 parent) {
		this.key = key;
		this.value = value;
		this.color = rank;
		this.parent = parent;
		return this;
	}

	public final int reset(int key, SpriteBatch value, int rank, TreeNode22 parent) {
		this.key = key;
		this.value = value;
		this.color = rank;
		this.parent = parent;
		this.right = null;
		this.left = null;
		return 0;
	}

	/**
	 * When recursive, the right and then the left subtrees are freed first; each node's links are
	 * cleared and it is pushed onto stack if one is given.
	 */
	public final int release(TreeNodeStack stack, boolean recursive) {
		if (recursive) {
			if (this.right != null) {
				this.right.release(stack, true);
			}

			if (this.left != null) {
				this.left.release(stack, true);
			}
		}

		this.parent = null;
		this.right = null;
		this.left = null;
		if (stack != null) {
			stack.push(this);
		}

		return 0;
	}
}
