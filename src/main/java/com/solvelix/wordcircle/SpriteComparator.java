package com.solvelix.wordcircle;

/**
 * Red-black map from SpriteBatches to int counts, on TreeNode5 nodes (item is the key, key the
 * count); subclasses give the order. A key that compares greater goes left, so take(), the
 * rightmost node, holds the smallest key. Removed nodes go to a node pool and are reused.
 * Colors: -1 is red, 1 is black.
 */
abstract class SpriteComparator {
	TreeNode5 root = null;
	ObjectStack6 pool = new ObjectStack6();

	public abstract int compare(SpriteBatch a, SpriteBatch b);

	public final SpriteComparator init() {
		return this;
	}

	public final boolean isEmpty() {
		return this.root == null;
	}

	/**
	 * Drops every entry; the nodes are recycled into the pool.
	 */
	public final int clear() {
		if (this.root != null) {
			this.root.recycle(this.pool, true);
			this.root = null;
		}
		return 0;
	}

	/**
	 * The node with the smallest key, left in the map (returnNode removes it); null when empty.
	 */
	public final TreeNode5 take() {
		TreeNode5 node = this.root;
		if (node == null) {
			return null;
		}
		while (node.right != null) {
			node = node.right;
		}
		return node;
	}

	/**
	 * Removes node's entry from the map and recycles the node that gets unlinked.
	 */
	public final int returnNode(TreeNode5 node) {
		TreeNode5 unlinked = node;
		if (node.left != null && node.right != null) {
			// deleteNode moves this donor's entry into node and unlinks the donor instead.
			unlinked = node.right;
			while (unlinked.left != null) {
				unlinked = unlinked.left;
			}
		}
		deleteNode(node);
		unlinked.recycle(this.pool, false);
		return 0;
	}

	/**
	 * Returns the node whose key compares equal, or null.
	 */
	public final TreeNode5 find(SpriteBatch key) {
	  TreeNode5 node = this.root;
	  while (node != null) {
	    int c = compare(key, node.item);
	    if (c > 0) {
	      node = node.left;
	    } else if (c < 0) {
	      node = node.right;
	    } else {
	      return node;
	    }
	  }
	  return null;
	}

	/**
	 * An existing key gets the new value and false is returned; otherwise a new red node is linked
	 * in, the tree is rebalanced and true is returned.
	 */
	public final boolean put(SpriteBatch key, int value) {
	  TreeNode5 parent = null;
	  TreeNode5 node = this.root;
	  int c = 0;
	  while (node != null) {
	    parent = node;
	    c = compare(key, node.item);
	    if (c > 0) {
	      node = node.left;
	    } else if (c < 0) {
	      node = node.right;
	    } else {
	      node.key = value;
	      return false;
	    }
	  }
	  TreeNode5 added = this.pool.getSize() > 0 ? this.pool.pop() : new TreeNode5();
	  added.reset(key, value, -1, parent);
	  if (parent == null) {
	    this.root = added;
	  } else {
	    if (c > 0) {
	      parent.left = added;
	    } else {
	      parent.right = added;
	    }
	    fixAfterInsert(added);
	  }
	  this.root.color = 1;
	  return true;
	}

	/**
	 * Restores the red-black rules after a red node was linked in: a red uncle is recoloured and the
	 * check moves up to the grandparent, otherwise one or two rotations end the loop.
	 */
	public final int fixAfterInsert(TreeNode5 node) {
	  while (node.parent != null && node.parent.color == -1 && node.parent.parent != null) {
	    TreeNode5 parent = node.parent;
	    TreeNode5 grand = parent.parent;
	    if (parent == grand.left) {
	      TreeNode5 uncle = grand.right;
	      if (uncle != null && uncle.color == -1) {
	        parent.color = 1;
	        uncle.color = 1;
	        grand.color = -1;
	        node = grand;
	      } else {
	        if (node == parent.right) {
	          rotateLeft(parent);
	          node = parent;
	          parent = node.parent;
	        }
	        parent.color = 1;
	        grand.color = -1;
	        rotateRight(grand);
	      }
	    } else {
	      TreeNode5 uncle = grand.left;
	      if (uncle != null && uncle.color == -1) {
	        parent.color = 1;
	        uncle.color = 1;
	        grand.color = -1;
	        node = grand;
	      } else {
	        if (node == parent.left) {
	          rotateRight(parent);
	          node = parent;
	          parent = node.parent;
	        }
	        parent.color = 1;
	        grand.color = -1;
	        rotateLeft(grand);
	      }
	    }
	  }
	  this.root.color = 1;
	  return 0;
	}

	/**
	 * The right child of n takes n's place, and n becomes its left child.
	 */
	public final int rotateLeft(TreeNode5 n) {
	  TreeNode5 r = n.right;
	  n.right = r.left;
	  if (r.left != null) {
	    r.left.parent = n;
	  }
	  r.parent = n.parent;
	  if (n.parent == null) {
	    this.root = r;
	  } else if (n == n.parent.left) {
	    n.parent.left = r;
	  } else {
	    n.parent.right = r;
	  }
	  r.left = n;
	  n.parent = r;
	  return 0;
	}

	/**
	 * Mirror of rotateLeft: the left child of n takes n's place.
	 */
	public final int rotateRight(TreeNode5 n) {
	  TreeNode5 l = n.left;
	  n.left = l.right;
	  if (l.right != null) {
	    l.right.parent = n;
	  }
	  l.parent = n.parent;
	  if (n.parent == null) {
	    this.root = l;
	  } else if (n == n.parent.right) {
	    n.parent.right = l;
	  } else {
	    n.parent.left = l;
	  }
	  l.right = n;
	  n.parent = l;
	  return 0;
	}

	/**
	 * Unlinks node from the tree. A node with two children takes the key and value of the
	 * leftmost node of its right subtree, and that node is unlinked instead.
	 */
	public final int deleteNode(TreeNode5 node) {
	  if (node.left != null && node.right != null) {
	    TreeNode5 donor = node.right;
	    while (donor.left != null) {
	      donor = donor.left;
	    }
	    node.item = donor.item;
	    node.key = donor.key;
	    node = donor;
	  }
	  TreeNode5 child = node.left != null ? node.left : node.right;
	  TreeNode5 parent = node.parent;
	  if (child != null) {
	    child.parent = parent;
	  }
	  if (parent == null) {
	    this.root = child;
	  } else if (node == parent.left) {
	    parent.left = child;
	  } else {
	    parent.right = child;
	  }
	  // Only removing a black node changes black heights.
	  if (node.color == 1) {
	    fixAfterDelete(child, parent);
	  }
	  node.parent = null;
	  node.left = null;
	  node.right = null;
	  return 0;
	}

	/**
	 * Restores the red-black rules after a black node was unlinked. node took its place and may be
	 * null (a null node counts as black), so its parent is passed separately.
	 */
	public final int fixAfterDelete(TreeNode5 node, TreeNode5 parent) {
	  while (node != this.root && (node == null || node.color == 1) && parent != null) {
	    if (node == parent.left) {
	      TreeNode5 sibling = parent.right;
	      if (sibling.color == -1) {
	        sibling.color = 1;
	        parent.color = -1;
	        rotateLeft(parent);
	        sibling = parent.right;
	      }
	      if ((sibling.left == null || sibling.left.color == 1) && (sibling.right == null || sibling.right.color == 1)) {
	        sibling.color = -1;
	        node = parent;
	        parent = node.parent;
	      } else {
	        if (sibling.right == null || sibling.right.color == 1) {
	          sibling.left.color = 1;
	          sibling.color = -1;
	          rotateRight(sibling);
	          sibling = parent.right;
	        }
	        sibling.color = parent.color;
	        parent.color = 1;
	        sibling.right.color = 1;
	        rotateLeft(parent);
	        node = this.root;
	        parent = null;
	      }
	    } else {
	      TreeNode5 sibling = parent.left;
	      if (sibling.color == -1) {
	        sibling.color = 1;
	        parent.color = -1;
	        rotateRight(parent);
	        sibling = parent.left;
	      }
	      if ((sibling.left == null || sibling.left.color == 1) && (sibling.right == null || sibling.right.color == 1)) {
	        sibling.color = -1;
	        node = parent;
	        parent = node.parent;
	      } else {
	        if (sibling.left == null || sibling.left.color == 1) {
	          sibling.right.color = 1;
	          sibling.color = -1;
	          rotateLeft(sibling);
	          sibling = parent.left;
	        }
	        sibling.color = parent.color;
	        parent.color = 1;
	        sibling.left.color = 1;
	        rotateRight(parent);
	        node = this.root;
	        parent = null;
	      }
	    }
	  }
	  if (node != null) {
	    node.color = 1;
	  }
	  return 0;
	}
}
