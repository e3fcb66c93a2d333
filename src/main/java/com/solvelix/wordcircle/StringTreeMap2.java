/*
 * Keeps ItemBatch values in a red-black tree keyed by String, with the order set by the subclass's
 * compareKeys. put walks down the same way findNode does and overwrites on an equal key. Otherwise
 * it hangs a new color -1 node off the last node visited and calls fixInsert, which recolours and
 * uses rotateLeft and rotateRight to restore balance. Color -1 plays red and 1 black, and the root
 * is forced to 1.
 */
package com.solvelix.wordcircle;

abstract class StringTreeMap2 {
    TreeNode13 root = null;

    public abstract int compareKeys(String a, String b);

	public final TreeNode13 findNode(String key) {
		TreeNode13 current = this.root;
		while (current != null) {
			int cmp = this.compareKeys(key, current.key);
            // A positive comparison goes left, so keys comparing greater sit to the left; put uses
            // the same direction, keeping lookups and inserts consistent.
            if (cmp > 0) {
				current = current.left;
            } else if (cmp < 0) {
				current = current.right;
			} else {
				break;
			}
		}
		return current;
	}

	/**
	 * Null means either no such key or a stored null value.
	 */
	public final ItemBatch get(String key) {
        TreeNode13 node = this.findNode(key);
        if (node != null) {
            return node.value;
        }
		return null;
	}

	public final int fixInsert(TreeNode13 x) {
		// Loops while x's parent is -1 and has a parent; a -1 uncle means recolour and move two
		// levels up, otherwise at most two rotations finish.
		while (x.parent != null && x.parent.color == -1 && x.parent.parent != null) {
            TreeNode13 parent = x.parent;
            TreeNode13 gp = parent.parent;
			if (parent == gp.right) {
                TreeNode13 uncle = gp.left;
                if (uncle != null && uncle.color == -1) {
                    parent.color = 1;
                    uncle.color = 1;
                    uncle.parent.color = -1;
                    x = uncle.parent;
                } else {
                    // For an inner-side child, rotating at parent turns the zigzag into a straight
                    // line before the grandparent rotation.
                    if (x == parent.left) {
                        this.rotateRight(parent);
                        x = parent;
						parent = x.parent;
					}
					parent.color = 1;
					parent.parent.color = -1;
					// Example: A(1) with right child B(-1) and new right grandchild C: uncle is
					// null, so B becomes 1, A becomes -1, and rotateLeft(A) makes B the root over
					// A and C.
					this.rotateLeft(parent.parent);
				}
			} else {
                TreeNode13 uncle = gp.right;
                if (uncle != null && uncle.color == -1) {
                    parent.color = 1;
                    uncle.color = 1;
                    uncle.parent.color = -1;
                    x = uncle.parent;
                } else {
                    if (x == parent.right) {
                        this.rotateLeft(parent);
                        x = parent;
						parent = x.parent;
					}
					parent.color = 1;
					parent.parent.color = -1;
					this.rotateRight(parent.parent);
				}
			}
		}

		this.root.color = 1;
		return 0;
	}

	/**
	 * Lifts x.left into x's place; x.left must not be null, and root moves if x was the root.
	 */
	public final int rotateRight(TreeNode13 x) {
		TreeNode13 y = x.left;
		x.left = y.right;
		if (y.right != null) {
			y.right.parent = x;
		}

		y.parent = x.parent;
		if (x.parent != null) {
			if (x == x.parent.right) {
				x.parent.right = y;
			} else {
				x.parent.left = y;
			}
		} else {
			this.root = y;
		}

		y.right = x;
		x.parent = y;
		return 0;
	}

	public final int rotateLeft(TreeNode13 x) {
		TreeNode13 y = x.right;
		x.right = y.left;
		if (y.left != null) {
			y.left.parent = x;
		}

		y.parent = x.parent;
		if (x.parent != null) {
			if (x == x.parent.left) {
				x.parent.left = y;
			} else {
				x.parent.right = y;
			}
		} else {
			this.root = y;
		}

		y.left = x;
		x.parent = y;
		return 0;
	}

	public final boolean put(String key, ItemBatch value) {
        TreeNode13 current = this.root;
        TreeNode13 parent = null;
		int cmp = 0;
		while (current != null) {
			cmp = this.compareKeys(key, current.key);
			if (cmp > 0) {
				parent = current;
				current = current.left;
            } else if (cmp < 0) {
				parent = current;
				current = current.right;
            } else {
                // For an existing key the value is replaced, the tree shape is unchanged, and the
                // method returns false.
                current.value = value;
				return false;
            }
		}
        TreeNode13 node = new TreeNode13();
        node.init(key, value, -1, parent);
		if (parent != null) {
            if (cmp > 0) {
                parent.left = node;
            } else {
                parent.right = node;
            }

			this.fixInsert(node);
		} else {
            this.root = node;
        }
		return true;
	}

	public final StringTreeMap2 self() {
		return this;
	}
}
