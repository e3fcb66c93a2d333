/*
 * An int-keyed red-black tree of NativeWidget values whose order comes from the subclass's
 * compare. Lookup, insertion and removal descend from m_rootNode and send keys that compare
 * greater to the left, so an in-order walk visits keys from greatest to least. put links in a red
 * node and rebalances it with fixupInsert. deleteNode splices a node out and, when a black node
 * left the tree, calls fixupDelete to restore black-heights. Both fixups rotate through rotateLeft
 * and rotateRight, which keep parent links and m_rootNode in step.
 */
package com.solvelix.wordcircle;

// Node colors: -1 is red, 1 is black.
abstract class RedBlackTree5 {
	SpriteTreeNode m_rootNode = null;

	public final SpriteTreeNode findNode(int key) {
		SpriteTreeNode node = m_rootNode;

		while (node != null) {
			int compResult = compare(key, node.key2);

			if (compResult > 0) {
				node = node.left;
			} else if (compResult < 0) {
				node = node.right;
			} else {
				break;
			}
		}

		return node;
	}

	public final NativeWidget getValue(int key) {
		NativeWidget value = null;
		SpriteTreeNode node = findNode(key);

		if (node != null) {
			value = node.value;
		}

		return value;
	}

	/**
	 * Returns 1 when a node was removed and 0 when the key was absent.
	 */
	public final int remove(int key) {
		SpriteTreeNode node = findNode(key);

		if (node == null) {
			return 0;
		}

		deleteNode(node);
		return 1;
	}

	public final boolean put(int searchKey, NativeWidget newValue) {
		SpriteTreeNode parent = null;
		SpriteTreeNode node = m_rootNode;
		// top keeps the last comparison, so the new node attaches on the side the search left
		// from.
		int top = 0;

		// move down the tree
		while (node != null) {
			int cmp = compare(searchKey, node.key2);

			parent = node;

			if (cmp > 0) {
				node = node.left;
			} else if (cmp < 0) {
				node = node.right;
			} else {
				// existing value changed
				node.value = newValue;

				return false;
			}

			top = cmp;
		}

		SpriteTreeNode newNode = new SpriteTreeNode();
		// New nodes start red (-1), with the parent link already set.
		newNode.set(searchKey, newValue, -1, parent);

		if (parent != null) {
			if (top > 0) {
				parent.left = newNode;
			} else {
				parent.right = newNode;
			}

			fixupInsert(newNode);
		} else {
			// An empty tree takes the new node as its root directly.
			m_rootNode = newNode;
		}

		return true;
	}

	public final int deleteNode(SpriteTreeNode node) {
		// With at most one child, that child (or null) replaces the node. With two children, the
		// leftmost node of the right subtree gives its key and value to the node and is the one
		// unlinked, its right child taking its place.
		SpriteTreeNode y = node.right;
		if (y == null) {
			y = node.left;
		} else if (node.left != null) {
			// replace the node's contents with its in-order successor and unlink the successor
			while (y.left != null) {
				y = y.left;
			}
			SpriteTreeNode x = y.right;
			node.key2 = y.key2;
			node.value = y.value;
			node = y;
			y = x;
		}

		// parent is passed to fixupDelete separately because the replacement y may be null and
		// cannot supply it.
		SpriteTreeNode parent = node.parent;

		if (y != null) {
			y.parent = parent;
		}
		if (parent == null) {
			m_rootNode = y;
			return 0;
		}
		if (node == parent.right) {
			parent.right = y;
		} else {
			parent.left = y;
		}
		// Only the loss of a black node changes black-heights, so only that case rebalances.
		if (node.color2 == 1) {
			fixupDelete(y, parent);
		}

		return 0;
	}

	public final int fixupDelete(SpriteTreeNode x, SpriteTreeNode p) {
		// A null x counts as black. The loop moves the missing black upward until x is the root or
		// red, and the final step blackens x.
		while (x != m_rootNode && (x == null || x.color2 == 1)) {
			if (x == p.right) {
				SpriteTreeNode w = p.left;

				// A red sibling is rotated above p, which leaves x with a black sibling.
				if (w.color2 == -1) {
					w.color2 = 1;
					p.color2 = -1;
					rotateRight(p);
					w = p.left;
				}

				// Both of the sibling's children are black: the sibling turns red and the deficit
				// moves up to p.
				if ((w.right == null || w.right.color2 == 1) && (w.left == null || w.left.color2 == 1)) {
					w.color2 = -1;
					x = p;

					p = p.parent;
				} else {
					// The near child is red and the far child black: rotating the sibling makes
					// the red child outermost, so one rotation at p finishes the repair.
					if (w.left == null || w.left.color2 == 1) {
						w.right.color2 = 1;
						w.color2 = -1;
						rotateLeft(w);
						w = p.left;
					}

					// Terminal case: after the rotation the deficit is gone, and x is set to the
					// root to end the loop.
					w.color2 = p.color2;
					p.color2 = 1;
					w.left.color2 = 1;
					rotateRight(p);
					x = m_rootNode;
					break;
				}
			} else {
				SpriteTreeNode w = p.right;
				if (w.color2 == -1) {
					w.color2 = 1;
					p.color2 = -1;
					rotateLeft(p);
					w = p.right;
				}
				if ((w.left == null || w.left.color2 == 1) && (w.right == null || w.right.color2 == 1)) {
					w.color2 = -1;
					x = p;
					p = p.parent;
				} else {
					if (w.right == null || w.right.color2 == 1) {
						w.left.color2 = 1;
						w.color2 = -1;
						rotateRight(w);
						w = p.right;
					}
					w.color2 = p.color2;
					p.color2 = 1;
					w.right.color2 = 1;
					rotateLeft(p);
					x = m_rootNode;
					break;
				}
			}
		}
		if (x != null) {
			x.color2 = 1;
		}

		return 0;
	}

	public abstract int compare(int key1, int key2);

	/**
	 * Lifts n's right child into n's place: n becomes its left child, and the child's old left
	 * subtree becomes n's right. n.right must be non-null.
	 */
	public final int rotateLeft(SpriteTreeNode n) {
		SpriteTreeNode child = n.right;

		n.right = child.left;

		if (child.left != null) {
			child.left.parent = n;
		}

		child.parent = n.parent;

		if (n.parent != null) {
			if (n == n.parent.left) {
				n.parent.left = child;
			} else {
				n.parent.right = child;
			}
		} else {
			m_rootNode = child;
		}

		child.left = n;
		n.parent = child;

		return 0;
	}

	/**
	 * Mirror of rotateLeft: n.left is lifted into n's place and must be non-null.
	 */
	public final int rotateRight(SpriteTreeNode n) {
		SpriteTreeNode child = n.left;

		n.left = child.right;

		if (child.right != null) {
			child.right.parent = n;
		}

		child.parent = n.parent;

		if (n.parent != null) {
			if (n == n.parent.right) {
				n.parent.right = child;
			} else {
				n.parent.left = child;
			}
		} else {
			m_rootNode = child;
		}

		child.right = n;
		n.parent = child;

		return 0;
	}

	public final RedBlackTree5 self() {
		RedBlackTree5 treeRef = this;
		return treeRef;
	}

	public final int fixupInsert(SpriteTreeNode n) {
		// Runs while n's parent is red. A red parent with no grandparent is the root, and the last
		// step blackens it.
		for (SpriteTreeNode parent = n.parent; parent != null && parent.color2 == -1; parent = n.parent) {
			SpriteTreeNode gp = parent.parent;

			if (gp == null) {
				break;
			}

			if (parent == gp.right) {
				SpriteTreeNode y = gp.left;

				// Red uncle: parent and uncle turn black and the grandparent red, then the check
				// continues from the grandparent.
				if (y != null && y.color2 == -1) {
					parent.color2 = 1;
					y.color2 = 1;
					gp.color2 = -1;
					n = gp;
				} else {
					// An inner child is first rotated to the outer position, so a single rotation
					// at the grandparent completes the fix.
					if (n == parent.left) {
						n = parent;
						rotateRight(n);
					}

					parent = n.parent;
					parent.color2 = 1;
					gp = parent.parent;
					gp.color2 = -1;
					rotateLeft(gp);
				}
			} else {
				SpriteTreeNode y = gp.right;

				if (y != null && y.color2 == -1) {
					parent.color2 = 1;
					y.color2 = 1;
					gp.color2 = -1;
					n = gp;
				} else {
					if (n == parent.right) {
						n = parent;
						rotateLeft(n);
					}

					parent = n.parent;
					parent.color2 = 1;
					gp = parent.parent;
					gp.color2 = -1;
					rotateRight(gp);
				}
			}
		}

		// The root always ends black, including after a red-uncle recolor reached it.
		m_rootNode.color2 = 1;

		return 0;
	}

};
