/*
 * Ordered map from String keys to Handler2 values kept as a red-black tree, ordered by the
 * subclass's compare. Keys that compare greater go down `child` and lesser keys go down `sibling`;
 * every node also keeps its parent link. put adds a red leaf and repairs colours with
 * rebalanceDelete. remove and deleteNode unlink a node and, when a black one is gone, repair with
 * rebalanceInsert. The two rotations update parent links and root on every call.
 */
package com.solvelix.wordcircle;

// A node's depth of -1 marks it red, 1 marks it black.
abstract class RedBlackStringMap {
	LinkedNode root = null;

	public final RedBlackStringMap self() {
		return this;
	}

	/**
	 * Repairs black height after a black node is unlinked. `node` carries the missing black and
	 * may be null, which is why its parent is passed in. A red sibling is first rotated into a
	 * black one. If both of the sibling's children are black, the sibling turns red and the
	 * deficit moves up to the parent. Otherwise one or two rotations settle it, and setting node
	 * to root ends the loop. A red node reached on the way up is painted black.
	 */
	public final int rebalanceInsert(LinkedNode node, LinkedNode parent) {
		while (true) {
			if (node != this.root && (node == null || node.depth == 1)) {
				LinkedNode sibling;
				// This branch handles a node on its parent's lesser side; the else branch mirrors
				// it with child and sibling swapped.
				if (parent.sibling == node) {
					sibling = parent.child;
					if (sibling.depth == -1) {
						sibling.depth = 1;
						parent.depth = -1;
						this.rotateRight(parent);
						sibling = parent.child;
					}

					LinkedNode siblingSibling = sibling.sibling;
					LinkedNode siblingChild = sibling.child;
					if ((siblingSibling == null || siblingSibling.depth == 1)
							&& (siblingChild == null || siblingChild.depth == 1)) {
						sibling.depth = -1;
						LinkedNode grandParent = parent.parent;
						node = parent;
						parent = grandParent;
						continue;
					}

					if (siblingChild == null || siblingChild.depth == 1) {
						siblingSibling.depth = 1;
						sibling.depth = -1;
						this.rotateLeft(sibling);
						sibling = parent.child;
					}

					sibling.depth = parent.depth;
					parent.depth = 1;
					sibling.child.depth = 1;
					this.rotateRight(parent);
				} else {
					sibling = parent.sibling;
					if (sibling.depth == -1) {
						sibling.depth = 1;
						parent.depth = -1;
						this.rotateLeft(parent);
						sibling = parent.sibling;
					}

					LinkedNode siblingChild = sibling.child;
					LinkedNode siblingSibling = sibling.sibling;
					if ((siblingChild == null || siblingChild.depth == 1)
							&& (siblingSibling == null || siblingSibling.depth == 1)) {
						sibling.depth = -1;
						LinkedNode grandParent = parent.parent;
						node = parent;
						parent = grandParent;
						continue;
					}

					if (siblingSibling == null || siblingSibling.depth == 1) {
						siblingChild.depth = 1;
						sibling.depth = -1;
						this.rotateRight(sibling);
						sibling = parent.sibling;
					}

					sibling.depth = parent.depth;
					parent.depth = 1;
					sibling.sibling.depth = 1;
					this.rotateLeft(parent);
				}

				node = this.root;
				continue;
			}

			if (node != null) {
				node.depth = 1;
			}

			return 0;
		}
	}

	/**
	 * Returns the node whose compare result is 0, or null after falling off a leaf when the key is
	 * absent.
	 */
	public final LinkedNode findNode(String target) {
		LinkedNode node;
		for (node = this.root; node != null; ) {
			int cmp = this.compare(target, node.key);
			if (cmp > 0) {
				node = node.child;
			} else {
				if (cmp >= 0) {
					return node;
				}

				node = node.sibling;
			}
		}

		return node;
	}

	public final Handler2 getValue(String target) {
		LinkedNode key = this.findNode(target);
		return key != null ? key.value : null;
	}

	/**
	 * Repairs colours after a red node is inserted. While the parent is red, a red uncle means
	 * recolouring parent and uncle black and the grandparent red, then continuing from the
	 * grandparent. A black uncle needs one or two rotations. The root is painted black at the end.
	 */
	public final int rebalanceDelete(LinkedNode node) {
		int result;
		while (true) {
			LinkedNode parent = node.parent;
			if (parent != null && parent.depth == -1) {
				LinkedNode grandParent = parent.parent;
				if (grandParent != null) {
					LinkedNode grandChild;
					if (parent == grandParent.sibling) {
						grandChild = grandParent.child;
						if (grandChild != null && grandChild.depth == -1) {
							parent.depth = 1;
							grandChild.depth = 1;
							node = grandChild.parent;
							node.depth = -1;
							continue;
						}

						// An inner grandchild is first rotated outward, so the single rotation
						// below straightens the line.
						if (node == parent.child) {
							this.rotateRight(parent);
							node = parent;
						}

						parent = node.parent;
						parent.depth = 1;
						grandParent = parent.parent;
						grandParent.depth = -1;
						this.rotateLeft(grandParent);
					} else {
						grandChild = grandParent.sibling;
						if (grandChild != null && grandChild.depth == -1) {
							parent.depth = 1;
							grandChild.depth = 1;
							node = grandChild.parent;
							node.depth = -1;
							continue;
						}

						if (node == parent.sibling) {
							this.rotateLeft(parent);
							node = parent;
						}

						parent = node.parent;
						parent.depth = 1;
						grandParent = parent.parent;
						grandParent.depth = -1;
						this.rotateRight(grandParent);
					}
					continue;
				}
			}

			this.root.depth = 1;
			result = 0;
			break;
		}

		return result;
	}

	public final int remove(String key) {
		LinkedNode node = this.findNode(key);
		if (node == null) {
			return 0;
		} else {
			this.deleteNode(node);
			return 1;
		}
	}

	/**
	 * A node with two children takes its in-order successor's key and value, where the successor
	 * is the smallest key in its greater subtree; the successor, which has no greater-side...
	 * lesser-side child, is then spliced out instead.
	 */
	public final int deleteNode(LinkedNode node) {
		LinkedNode child;
		if (node.sibling == null) {
			child = node.child;
		} else if (node.child != null) {
			child = node.sibling;
			while (child.child != null) {
				child = child.child;
			}

			// Copy the successor into this node and unlink the successor instead.
			LinkedNode grandChild = child.sibling;
			node.key = child.key;
			node.value = child.value;
			node = child;
			child = grandChild;
		} else {
			child = node.sibling;
		}

		LinkedNode parent = node.parent;
		if (child != null) {
			child.parent = parent;
		}

		if (parent == null) {
			this.root = child;
		} else {
			if (node == parent.sibling) {
				parent.sibling = child;
			} else {
				parent.child = child;
			}

			// Removing a red node leaves every path's black count intact, so only a black removal
			// needs repair.
			if (node.depth == 1) {
				this.rebalanceInsert(child, parent);
			}
		}

		return 0;
	}

	/**
	 * Lifts e.child into e's place: e becomes the new node's sibling side and takes over that
	 * node's former sibling subtree. rotateLeft mirrors this with the two sides swapped.
	 */
	public final int rotateRight(LinkedNode e) {
		LinkedNode node = e.child;
		e.child = node.sibling;
		if (e.child != null) {
			e.child.parent = e;
		}

		node.parent = e.parent;
		if (e.parent != null) {
			if (e == e.parent.sibling) {
				e.parent.sibling = node;
			} else {
				e.parent.child = node;
			}
		} else {
			this.root = node;
		}

		node.sibling = e;
		e.parent = node;
		return 0;
	}

	public final int rotateLeft(LinkedNode e) {
		LinkedNode node = e.sibling;
		e.sibling = node.child;
		if (e.sibling != null) {
			e.sibling.parent = e;
		}

		node.parent = e.parent;
		if (e.parent != null) {
			if (e == e.parent.child) {
				e.parent.child = node;
			} else {
				e.parent.sibling = node;
			}
		} else {
			this.root = node;
		}

		node.child = e;
		e.parent = node;
		return 0;
	}

	/**
	 * Returns false after replacing the value of an existing key, or true after adding a new red
	 * node. `comparison` keeps the result against the final parent and decides which side the new
	 * node hangs on.
	 */
	public final boolean put(String key, Handler2 value) {
		LinkedNode parent;
		int comparison = 0;
		LinkedNode node;
		for (node = this.root, parent = null; node != null; ) {
			parent = node;
			comparison = this.compare(key, node.key);
			if (comparison > 0) {
				node = node.child;
			} else {
				if (comparison >= 0) {
					node.value = value;
					return false;
				}

				node = node.sibling;
			}
		}

		node = new LinkedNode();
		node.init(key, value, -1, parent);
		if (parent != null) {
			if (comparison > 0) {
				parent.child = node;
			} else {
				parent.sibling = node;
			}

			this.rebalanceDelete(node);
		} else {
			this.root = node;
		}

		return true;
	}

	public abstract int compare(String first, String second);
}
