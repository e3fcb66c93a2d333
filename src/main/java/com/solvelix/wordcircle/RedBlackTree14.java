/*
 * Red-black tree mapping String keys to WordSlot values, with the ordering supplied by the
 * subclass's compareKeys. putNode descends, attaches a new red node and calls fixInsert, which
 * recolors and rotates through rotateLeft and rotateRight. findNode and containsKey share the same
 * descent rule. A SlotPool, created by setPooling or ensurePooled, supplies recycled nodes in
 * place of new ones, and size counts inserted nodes.
 */
package com.solvelix.wordcircle;

abstract class RedBlackTree14 {
	static boolean poolingEnabled;
	SlotPool pool = null;
	RedBlackNode2 root = null;
	int size = 0;

	public abstract int compareKeys(String paramString1, String paramString2);

	public final boolean containsKey(String key) {
		return this.findNode(key) != null;
	}

	public final RedBlackNode2 findNode(String key) {
		for (RedBlackNode2 current = this.root; current != null;) {
			int cmp = this.compareKeys(key, current.key);
			// A positive comparison goes left and a negative one goes right, so keys that compare
			// greater sit in left subtrees; putNode follows the same rule.
			if (cmp > 0) {
				current = current.left;
			} else if (cmp >= 0)
				return current;
			else {
				current = current.right;
			}
		}

		return null;
	}

	/**
	 * Follows right links to the end, which under this ordering is the key smallest by
	 * compareKeys; an empty tree yields null.
	 */
	public final RedBlackNode2 lastNode() {
		RedBlackNode2 current = this.root;
		if (current == null)
			return null;

		for (;;) {
			if (current.right == null)
				return current;

			current = current.right;
		}
	}

	// Node colors: -1 is red, 1 is black.
	public final int fixInsert(RedBlackNode2 node) {
		while (node.parent != null && node.parent.color == -1) {
			RedBlackNode2 parent = node.parent;
			RedBlackNode2 grandparent = node.parent.parent;
			if (grandparent == null)
				break;

			// Mirrored cases: here the parent is a right child, so the uncle is the grandparent's
			// left child.
			if (parent == grandparent.right) {
				RedBlackNode2 uncle = grandparent.left;
				// A black or absent uncle needs rotation; a red uncle is handled by recoloring
				// alone.
				if (uncle == null || uncle.color != -1) {
					// An inner grandchild is first rotated up, so node, parent and grandparent lie
					// on a straight line before the grandparent rotation.
					if (node == parent.left) {
						node = parent;
						this.rotateLeft(node);
						parent = node.parent;
					}

					parent.color = 1;
					grandparent.color = -1;
					this.rotateRight(grandparent);
				} else {
					// Red uncle: push the red up by blackening parent and uncle, reddening the
					// grandparent, and re-checking from there.
					parent.color = 1;
					uncle.color = 1;
					grandparent.color = -1;
					node = grandparent;
				}
			} else {
				RedBlackNode2 uncle = grandparent.right;
				if (uncle == null || uncle.color != -1) {
					if (node == parent.right) {
						node = parent;
						this.rotateRight(node);
						parent = node.parent;
					}

					parent.color = 1;
					grandparent.color = -1;
					this.rotateLeft(grandparent);
				} else {
					parent.color = 1;
					uncle.color = 1;
					grandparent.color = -1;
					node = grandparent;
				}
			}
		}

		// Recoloring can redden the root, so it is set black at the end.
		this.root.color = 1;
		return 0;
	}

	/**
	 * Lifts node.left into node's place; node becomes its right child, and the lifted node's old
	 * right subtree becomes node.left, which keeps the order.
	 */
	public final int rotateLeft(RedBlackNode2 node) {
		RedBlackNode2 right = node.left;
		node.left = right.right;
		if (right.right != null)
			right.right.parent = node;

		right.parent = node.parent;
		if (node.parent != null) {
			if (node == node.parent.right)
				node.parent.right = right;
			else
				node.parent.left = right;
		} else
			this.root = right;

		right.right = node;
		node.parent = right;
		return 0;
	}

	/**
	 * Mirror image: lifts node.right, node becomes its left child, and the old inner subtree moves
	 * to node.right.
	 */
	public final int rotateRight(RedBlackNode2 node) {
		RedBlackNode2 left = node.right;
		node.right = left.left;
		if (left.left != null)
			left.left.parent = node;

		left.parent = node.parent;
		if (node.parent != null) {
			if (node == node.parent.left)
				node.parent.left = left;
			else
				node.parent.right = left;
		} else
			this.root = left;

		left.left = node;
		node.parent = left;
		return 0;
	}

	/**
	 * Turns pooling on only when the static poolingEnabled switch is set; otherwise the tree is
	 * left unchanged.
	 */
	public final RedBlackTree14 ensurePooled() {
		if (poolingEnabled) {
			this.setPooling(true);
		}

		return this;
	}

	public final RedBlackNode2 putNode(String key, WordSlot value) {
		RedBlackNode2 current = this.root;
		RedBlackNode2 parent = null;
		int cmp = 0;

		while (current != null) {
			parent = current;
			cmp = this.compareKeys(key, current.key);
			if (cmp > 0) {
				current = current.left;
			} else if (cmp < 0) {
				current = current.right;
			} else {
				// An existing key only gets its value replaced; size stays the same and null is
				// returned instead of a node.
				current.value = value;
				return null;
			}
		}

		RedBlackNode2 node;
		// Reuse a pooled node when one is available; either way the node starts red (-1) with the
		// found parent.
		if (this.pool == null || this.pool.size() <= 0) {
			node = new RedBlackNode2();
			node.init(key, value, -1, parent);
		} else {
			node = this.pool.pop();
			node.reset(key, value, -1, parent);
		}

		++this.size;
		if (parent != null) {
			// The last comparison picks the side, matching the descent rule above.
			if (cmp > 0) {
				parent.left = node;
			} else {
				parent.right = node;
			}

			this.fixInsert(node);
		} else {
			this.root = node;
		}

		return node;
	}

	/**
	 * Idempotent: enabling twice keeps the existing pool, and disabling drops it along with its
	 * recycled nodes.
	 */
	public final int setPooling(boolean enable) {
		if (this.pool != null) {
			if (enable) {
				return 0;
			} else {
				this.pool = null;
			}
		} else if (!enable) {
			return 0;
		} else {
			this.pool = new SlotPool();
			this.pool.asPool();
		}

		return 0;
	}

	public final PooledCursor createIterator() {
		return PooledCursor.obtain(this);
	}
}
