/*
 * An int-keyed red-black tree mapping keys to SceneNode3 values, with ordering supplied by the
 * subclass's compareKeys. sentinel holds the top node (null when empty), depth holds the colour,
 * child is the lower-key side and next is the higher-key side. root is an optional ObjectStack12
 * of freed nodes: deleteNode fills it and insertNode reuses from it, and setPoolEnabled creates or
 * drops it. Inserts and deletes relink nodes first and then call the matching fix routine, which
 * recolours nodes and calls rotateRight and rotateLeft.
 */
package com.solvelix.wordcircle;

abstract class RedBlackTree3 {
	ObjectStack12 root = null;
	TreeNode sentinel = null;
	int size = 0;
	/**
	 * When this static flag is set, each tree passing through self() gets a node pool.
	 */
	static boolean rebalanceEnabled;

	public final RedBlackTree3 self() {
		if (rebalanceEnabled) {
			setPoolEnabled(true);
		}
		return this;
	}

	/**
	 * A positive result sends the search toward next (higher keys), a negative result toward
	 * child, and zero means the keys match.
	 */
	public abstract int compareKeys(int key, int index);

	/**
	 * Returns null when the key already existed; in that case only its value was replaced.
	 */
	public final TreeNode insertValue(int index, SceneNode3 value) {
		TreeNode node = insertNode(index, value);
		return node;
	}

	// red-black rebalancing after removal; depth 1 is black, -1 is red
	public final int fixAfterDelete(TreeNode node, TreeNode parent) {
		while (node != sentinel && (node == null || node.depth == 1)) {
			TreeNode parentChild = parent.child;
			// Here node is on parent's child side, so its sibling is parent.next.
			if (node == parentChild) {
				TreeNode sibling = parent.next;
				// A red sibling is recoloured and rotated above parent, so the new sibling is
				// black and the cases below apply.
				if (sibling.depth == -1) {
					sibling.depth = 1;
					parent.depth = -1;
					rotateRight(parent);
					sibling = parent.next;
				}
				TreeNode siblingChild = sibling.child;
				TreeNode siblingNext2 = sibling.next;
				// At least one of the sibling's children is red, so one or two rotations end the
				// rebalancing.
				if (siblingChild != null && siblingChild.depth != 1 || siblingNext2 != null && siblingNext2.depth != 1) {
					if (siblingNext2 == null || siblingNext2.depth == 1) {
						siblingChild.depth = 1;
						sibling.depth = -1;
						rotateLeft(sibling);
						sibling = parent.next;
					}
					sibling.depth = parent.depth;
					parent.depth = 1;
					sibling.next.depth = 1;
					rotateRight(parent);
					// Setting node to sentinel ends the loop, and the top node is then painted
					// black below.
					node = sentinel;
					continue;
				}
				// Both of the sibling's children are black: painting the sibling red moves the
				// missing black up to parent, and the loop continues from there.
				sibling.depth = -1;
				node = parent;
				parent = parent.parent;
				continue;
			}
			// Mirror case: node is on parent's next side, so its sibling is parent.child.
			TreeNode parentNext = parent.child;
			if (parentNext.depth == -1) {
				parentNext.depth = 1;
				parent.depth = -1;
				rotateLeft(parent);
				parentNext = parent.child;
			}
			TreeNode parentNextChild2 = parentNext.next;
			TreeNode parentNextChild3 = parentNext.child;
			if (parentNextChild2 != null && parentNextChild2.depth != 1 || parentNextChild3 != null && parentNextChild3.depth != 1) {
				if (parentNextChild3 == null || parentNextChild3.depth == 1) {
					parentNextChild2.depth = 1;
					parentNext.depth = -1;
					rotateRight(parentNext);
					parentNext = parent.child;
				}
				parentNext.depth = parent.depth;
				parent.depth = 1;
				parentNext.child.depth = 1;
				rotateLeft(parent);
				node = sentinel;
				continue;
			}
			parentNext.depth = -1;
			node = parent;
			parent = parent.parent;
		}
		// The node where the loop stopped is painted black, whether it is the top node or a red
		// node that absorbs the missing black.
		if (node != null) {
			node.depth = 1;
		}
		return 0;
	}

	public final TreeNode findNode(int index) {
		TreeNode node = sentinel;
		while (node != null) {
			int diff = compareKeys(index, node.key);
			if (diff > 0) {
				node = node.next;
			} else if (diff < 0) {
				node = node.child;
			} else {
				return node;
			}
		}
		// Reached only once node is null, so a missing key yields null.
		return node;
	}

	// red-black rebalancing after insertion
	public final int fixAfterInsert(TreeNode node) {
		TreeNode parent = node.parent;
		// The loop runs while a red node has a red parent.
		while (parent != null && parent.depth == -1) {
			TreeNode pParent = parent.parent;
			if (pParent == null) {
				break;
			}
			TreeNode grandParent = pParent.child;
			// The parent is on the grandparent's child side, so the uncle is pParent.next.
			if (parent == grandParent) {
				TreeNode uncle = pParent.next;
				// With a black or absent uncle, rotations fix the tree; with a red uncle,
				// recolouring moves the violation up two levels.
				if (uncle == null || uncle.depth != -1) {
					if (node == parent.next) {
						rotateRight(parent);
						node = parent;
					}
					TreeNode tempNode = node.parent;
					tempNode.depth = 1;
					tempNode.parent.depth = -1;
					rotateLeft(tempNode.parent);
				} else {
					parent.depth = 1;
					uncle.depth = 1;
					uncle.parent.depth = -1;
					node = uncle.parent;
				}
			} else if (grandParent == null || grandParent.depth != -1) {
				if (node == parent.child) {
					rotateLeft(parent);
					node = parent;
				}
				TreeNode tempNode = node.parent;
				tempNode.depth = 1;
				tempNode.parent.depth = -1;
				rotateRight(tempNode.parent);
			} else {
				parent.depth = 1;
				grandParent.depth = 1;
				grandParent.parent.depth = -1;
				node = grandParent.parent;
			}
			parent = node.parent;
		}
		// The top node is always black after an insert.
		sentinel.depth = 1;
		return 0;
	}

	public final SceneNode3 removeKey(int key) {
		TreeNode node = findNode(key);
		if (node == null) {
			return null;
		}
		SceneNode3 value = node.getValue();
		deleteNode(node);
		return value;
	}

	public final int deleteNode(TreeNode node) {
		TreeNode x = node.child;
		// y becomes the subtree that replaces the unlinked node: its child, or next when child is
		// null.
		TreeNode y = x;
		if (x == null) {
			y = node.next;
		} else if (node.next != null) {
			// two children: take over the predecessor's entry and remove the predecessor instead
			for (y = x; y.next != null; y = y.next) {}
			int tempKey = y.key;
			SceneNode3 tempValue = y.value;
			TreeNode yTemp = y;
			y = y.child;
			node.key = tempKey;
			node.value = tempValue;
			node = yTemp;
		}
		TreeNode p = node.parent;
		if (y != null) {
			y.parent = p;
		}
		ObjectStack12 r = root;
		// With the pool enabled, the unlinked node is returned to it for reuse by insertNode.
		if (r != null) {
			node.release(r, false);
		}
		size--;
		// When the top node is removed, its replacement becomes the top directly and no
		// rebalancing runs.
		if (p == null) {
			sentinel = y;
			return 0;
		}
		if (node == p.child) {
			p.child = y;
		} else {
			p.next = y;
		}
		// Only removing a black node changes black heights, so removing a red node needs no fix.
		if (node.depth == 1) {
			fixAfterDelete(y, p);
		}
		return 0;
	}

	/**
	 * Lifts node.next into node's place: its old child subtree becomes node.next, and node becomes
	 * its child.
	 */
	public final int rotateRight(TreeNode node) {
		TreeNode child = node.next;
		TreeNode next = child.child;
		node.next = next;
		if (next != null) {
			next.parent = node;
		}
		TreeNode p = node.parent;
		child.parent = p;
		if (p != null) {
			if (node == p.child) {
				p.child = child;
			} else {
				p.next = child;
			}
		} else {
			sentinel = child;
		}
		child.child = node;
		node.parent = child;
		return 0;
	}

	/**
	 * Mirror of rotateRight: lifts node.child into node's place, and node becomes its next.
	 */
	public final int rotateLeft(TreeNode node) {
		TreeNode child = node.child;
		TreeNode next = child.next;
		node.child = next;
		if (next != null) {
			next.parent = node;
		}
		TreeNode p = node.parent;
		child.parent = p;
		if (p != null) {
			if (node == p.next) {
				p.next = child;
			} else {
				p.child = child;
			}
		} else {
			sentinel = child;
		}
		child.next = node;
		node.parent = child;
		return 0;
	}

	/**
	 * Descends from the top while remembering the parent and the last comparison. An equal key
	 * only replaces the value, so size is unchanged and null is returned.
	 */
	public final TreeNode insertNode(int key, SceneNode3 child) {
		TreeNode node = sentinel;
		TreeNode parent = null;
		int comparison = 0;
		while (node != null) {
			comparison = compareKeys(key, node.key);
			if (comparison > 0) {
				parent = node;
				node = node.next;
			} else if (comparison < 0) {
				parent = node;
				node = node.child;
			} else {
				node.value = child;
				return null;
			}
		}
		TreeNode object = null;
		ObjectStack12 snap = root;
		// A pooled node is reused when one is available; otherwise a new node is allocated.
		if (snap != null) {
			int size = snap.getSize();
			if (size > 0) {
				object = root.pop();
				// New nodes start red (-1), which keeps black heights intact.
				object.reset(key, child, -1, parent);
			} else {
				object = new TreeNode();
				object.init(key, child, -1, parent);
			}
		} else {
			object = new TreeNode();
			object.init(key, child, -1, parent);
		}
		size++;
		if (parent != null) {
			if (comparison > 0) {
				parent.next = object;
			} else {
				parent.child = object;
			}
			fixAfterInsert(object);
		} else {
			// The first node becomes sentinel directly, and fixAfterInsert is not called for it.
			sentinel = object;
		}
		return object;
	}

	/**
	 * Enabling creates a pool only if none exists. Disabling drops the pool together with any
	 * nodes stored in it.
	 */
	public final int setPoolEnabled(boolean value) {
		if (root != null) {
			if (!value) {
				root = null;
			}
		} else if (value) {
			ObjectStack12 pool = new ObjectStack12();
			pool.self();
			root = pool;
		}
		return 0;
	}
}
