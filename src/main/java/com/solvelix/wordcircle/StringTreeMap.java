/*
 * An abstract red-black tree that maps strings to Font values, with the ordering supplied by the
 * subclass's compare. put walks down from root, links a new red node under the last node visited
 * and calls fixInsert, which recolors and rotates through rotateLeft and rotateRight. findNode and
 * get walk the same path to look a key up. A key comparing greater than a node's key goes to its
 * left and a smaller one to its right, so put and findNode must keep the same direction.
 */
package com.solvelix.wordcircle;

abstract class StringTreeMap {
	MapNode2 root;

	public StringTreeMap() {
		root = null;
	}

	/**
	 * A duplicate key returns false without replacing the stored value; the first key becomes the
	 * root without a fixInsert pass.
	 */
	public final boolean put(String key, Font value) {
		MapNode2 current = root;
		MapNode2 parent = null;
		int compareResult = 0;
		while (current != null) {
			parent = current;
			compareResult = compare(key, current.key);
			if (compareResult > 0) {
				current = current.left;
			} else if (compareResult < 0) {
				current = current.right;
			} else {
				return false;
			}
		}
		MapNode2 inserted = new MapNode2();
		inserted.set(key, value, -1, parent);
		if (parent != null) {
			if (compareResult > 0) {
				parent.left = inserted;
			} else {
				parent.right = inserted;
			}
			fixInsert(inserted);
		} else {
			root = inserted;
		}
		return true;
	}

	public final MapNode2 findNode(String key) {
		MapNode2 current = root;
		while (current != null) {
			int compareResult = compare(key, current.key);
			if (compareResult > 0) {
				current = current.left;
				continue;
			}
			if (compareResult < 0) {
				current = current.right;
				continue;
			}
			return current;
		}
		return null;
	}

	public final Font get(String key) {
		MapNode2 node = findNode(key);
		if (node != null) {
			return node.value;
		}
		return null;
	}

	// Red-black rebalancing after an insert; color -1 is red, 1 is black.
	public final int fixInsert(MapNode2 node) {
		MapNode2 current = node;
		for (;;) {
			// The loop stops when the parent is black or missing; the grandparent check covers a
			// red node directly under the root.
			if (current.parent == null || current.parent.color != -1) {
				break;
			}
			MapNode2 grandparent = current.parent.parent;
			if (grandparent == null) {
				break;
			}
			// Parent on the grandparent's right: a red uncle pushes the red up two levels and
			// repeats from the grandparent. Otherwise an inner child is first rotated outward,
			// then the grandparent is recolored and rotated left.
			if (current.parent == grandparent.right) {
				MapNode2 uncle = grandparent.left;
				if (uncle != null && uncle.color == -1) {
					current.parent.color = 1;
					uncle.color = 1;
					grandparent.color = -1;
					current = grandparent;
					continue;
				}
				if (current == current.parent.left) {
					current = current.parent;
					rotateRight(current);
				}
				current.parent.color = 1;
				grandparent.color = -1;
				rotateLeft(grandparent);
				continue;
			}
			// Mirror case, with the parent on the grandparent's left.
			MapNode2 uncle = grandparent.right;
			if (uncle != null && uncle.color == -1) {
				current.parent.color = 1;
				uncle.color = 1;
				grandparent.color = -1;
				current = grandparent;
				continue;
			}
			if (current == current.parent.right) {
				current = current.parent;
				rotateLeft(current);
			}
			current.parent.color = 1;
			grandparent.color = -1;
			rotateRight(grandparent);
		}
		// The root is forced black at the end, so the red-uncle case never leaves a red root.
		root.color = 1;
		return 0;
	}

	/**
	 * Lifts node.right into node's place, moves the pivot's left subtree under node, and updates
	 * root when node had no parent.
	 */
	public final int rotateLeft(MapNode2 node) {
		MapNode2 pivot = node.right;
		node.right = pivot.left;
		if (pivot.left != null) {
			pivot.left.parent = node;
		}
		pivot.parent = node.parent;
		if (node.parent != null) {
			if (node == node.parent.left) {
				node.parent.left = pivot;
			} else {
				node.parent.right = pivot;
			}
		} else {
			root = pivot;
		}
		pivot.left = node;
		node.parent = pivot;
		return 0;
	}

	/**
	 * Mirror of rotateLeft, lifting node.left instead.
	 */
	public final int rotateRight(MapNode2 node) {
		MapNode2 pivot = node.left;
		node.left = pivot.right;
		if (pivot.right != null) {
			pivot.right.parent = node;
		}
		pivot.parent = node.parent;
		if (node.parent != null) {
			if (node == node.parent.right) {
				node.parent.right = pivot;
			} else {
				node.parent.left = pivot;
			}
		} else {
			root = pivot;
		}
		pivot.right = node;
		node.parent = pivot;
		return 0;
	}

	public final StringTreeMap self() {
		return this;
	}

	public abstract int compare(String a, String b);
}
