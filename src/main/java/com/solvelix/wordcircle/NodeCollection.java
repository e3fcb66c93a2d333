package com.solvelix.wordcircle;

/**
 * Red-black map from String names to Levels, on Node nodes; subclasses give the key order. Keys
 * that compare greater go left, so getNodes(), the rightmost node, holds the smallest key and
 * Node.next() walks upwards from there. Colors: -1 is red, 1 is black.
 */
abstract class NodeCollection {
    Node root = null;
    int size = 0;

    public abstract int compare(String a, String b);

    public final NodeCollection self() {
        return this;
    }

    public final int clear() {
        this.root = null;
        this.size = 0;
        return 0;
    }

    public final boolean isEmpty() {
        return this.root == null;
    }

    /**
     * The cached number of entries; force recounts the tree first.
     */
    public final int count(boolean force) {
        if (this.root == null) {
            return 0;
        }
        if (force) {
            this.size = this.root.count(0);
        }
        return this.size;
    }

    /**
     * The level stored under key, or null.
     */
    public final Level get(String key) {
        Node node = findNode(key);
        return node != null ? node.level : null;
    }

    /**
     * Stores level under key, replacing an earlier one.
     */
    public final boolean put(String key, Level level) {
        boolean added = insertNode(key, level);
        if (added) {
            this.size++;
        }
        return added;
    }

    /**
     * Removes key and returns the level it held, or null when it was absent.
     */
    public final Level remove(String key) {
        Node node = findNode(key);
        if (node == null) {
            return null;
        }
        // Read before deleteNode, which may move another entry's key and level into this node.
        Level level = node.level;
        deleteNode(node);
        return level;
    }

    /**
     * The node with the smallest key, or null for an empty map.
     */
    public final Node getNodes() {
        Node node = this.root;
        if (node == null) {
            return null;
        }
        while (node.right != null) {
            node = node.right;
        }
        return node;
    }

    /**
     * The levels in key order. A limit of 0 or less, or one at least the size, gives them all;
     * otherwise the first limit levels.
     */
    public final Level[] toArray(int limit) {
        int count = count(false);
        if (limit <= 0 || count <= limit) {
            limit = count;
        }
        Level[] values = new Level[limit];
        Node node = getNodes();
        for (int i = 0; i < limit && node != null; i++) {
            values[i] = node.level;
            node = node.next();
        }
        return values;
    }

    /**
     * A view of the levels; its iterator() walks them in key order.
     */
    public final PooledCommand values() {
        return PooledCommand.obtain(this);
    }

    /**
     * Iterates the nodes (name and level) in key order.
     */
    public final ItemIterator entries() {
        return ItemIterator.obtain(getNodes());
    }

    /**
     * Returns the node whose key compares equal, or null.
     */
    public final Node findNode(String key) {
      Node node = this.root;
      while (node != null) {
        int c = compare(key, node.key);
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
    public final boolean insertNode(String key, Level value) {
      Node parent = null;
      Node node = this.root;
      int c = 0;
      while (node != null) {
        parent = node;
        c = compare(key, node.key);
        if (c > 0) {
          node = node.left;
        } else if (c < 0) {
          node = node.right;
        } else {
          node.level = value;
          return false;
        }
      }
      Node added = new Node();
      added.key = key;
      added.level = value;
      added.color = -1;
      added.parent = parent;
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
    public final int fixAfterInsert(Node node) {
      while (node.parent != null && node.parent.color == -1 && node.parent.parent != null) {
        Node parent = node.parent;
        Node grand = parent.parent;
        if (parent == grand.left) {
          Node uncle = grand.right;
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
          Node uncle = grand.left;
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
    public final int rotateLeft(Node n) {
      Node r = n.right;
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
    public final int rotateRight(Node n) {
      Node l = n.left;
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
    public final int deleteNode(Node node) {
      if (node.left != null && node.right != null) {
        Node donor = node.right;
        while (donor.left != null) {
          donor = donor.left;
        }
        node.key = donor.key;
        node.level = donor.level;
        node = donor;
      }
      Node child = node.left != null ? node.left : node.right;
      Node parent = node.parent;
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
      this.size--;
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
    public final int fixAfterDelete(Node node, Node parent) {
      while (node != this.root && (node == null || node.color == 1) && parent != null) {
        if (node == parent.left) {
          Node sibling = parent.right;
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
          Node sibling = parent.left;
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
