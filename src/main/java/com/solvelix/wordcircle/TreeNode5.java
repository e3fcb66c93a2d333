/*
 * A tree node holding a SpriteBatch under an int key, with a colour and links to its parent, left
 * and right. link sets the payload on a fresh node without touching its children, and reset also
 * clears both children for reuse of a pooled node. recycle unlinks the node and optionally its
 * whole subtree, pushing each node onto a pool.
 */
package com.solvelix.wordcircle;

class TreeNode5 {
	TreeNode5 left = null;
	SpriteBatch item = null;
	TreeNode5 right = null;
	int key = 0;
	TreeNode5 parent = null;
	int color = 0;

	public final TreeNode5 link(SpriteBatch item, int key, int color, TreeNode5 parent) {
		this.item = item;
		this.key = key;
		this.color = color;
		this.parent = parent;
		return this;
	}

	/**
	 * Children are recycled before the node itself, so with recursive set the whole subtree ends
	 * up in the pool. With a null pool the links are only cleared, and item, key and color are
	 * kept either way.
	 */
	public final int recycle(ObjectStack6 pool, boolean recursive) {
		if (recursive) {
			TreeNode5 leftChild = left;
			if (leftChild != null) {
				leftChild.recycle(pool, true);
			}
			TreeNode5 rightChild = right;
			if (rightChild != null) {
				rightChild.recycle(pool, true);
			}
		}
		parent = null;
		left = null;
		right = null;
		if (pool != null) {
			pool.push(this);
		}
		return 0;
	}

	public final int reset(SpriteBatch item, int key, int color, TreeNode5 parent) {
		this.item = item;
		this.key = key;
		this.color = color;
		this.parent = parent;
		left = null;
		right = null;
		return 0;
	}

	public final SpriteBatch getItem() {
		return item;
	}

	public final int getKey() {
		return key;
	}

	public final int setKey(int value) {
		key = value;
		return 0;
	}
}
