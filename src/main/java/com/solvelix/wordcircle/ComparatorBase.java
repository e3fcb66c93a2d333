package com.solvelix.wordcircle;

/**
 * Red-black map from String names to attachments (Attachment), on TreeNode20 nodes: firstChild
 * is the left link, nextSibling the right one and index the colour (-1 red, 1 black). A key that
 * compares greater than a node goes to its left, so the rightmost node holds the smallest key.
 * Subclasses give the order.
 */
abstract class ComparatorBase {
  TreeNode20 root = null;

  public abstract int compare(String a, String b);

  public final ComparatorBase init() {
    return this;
  }

  public final ComparatorBase self() {
    return this;
  }

  /**
   * Returns the attachment stored under name, or null.
   */
  public final Attachment get(String name) {
    TreeNode20 node = findNode(name);
    if (node != null) {
      return node.data;
    }
    return null;
  }

  /**
   * The node with the smallest key (the rightmost one), where a walk along successor() starts;
   * null for an empty map.
   */
  public final TreeNode20 head() {
    TreeNode20 node = this.root;
    if (node == null) {
      return null;
    }
    while (node.nextSibling != null) {
      node = node.nextSibling;
    }
    return node;
  }

  /**
   * A view over the keys; its keyIterator() walks them in ascending order.
   */
  public final ResultBuilder keyMap() {
    return new ResultBuilder().setSource(this);
  }

  /**
   * Returns the node whose key compares equal, or null.
   */
  public final TreeNode20 findNode(String key) {
    TreeNode20 node = this.root;
    while (node != null) {
      int c = compare(key, node.name);
      if (c > 0) {
        node = node.firstChild;
      } else if (c < 0) {
        node = node.nextSibling;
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
  public final boolean put(String key, Attachment value) {
    TreeNode20 parent = null;
    TreeNode20 node = this.root;
    int c = 0;
    while (node != null) {
      parent = node;
      c = compare(key, node.name);
      if (c > 0) {
        node = node.firstChild;
      } else if (c < 0) {
        node = node.nextSibling;
      } else {
        node.data = value;
        return false;
      }
    }
    TreeNode20 added = new TreeNode20();
    added.name = key;
    added.data = value;
    added.index = -1;
    added.parent = parent;
    if (parent == null) {
      this.root = added;
    } else {
      if (c > 0) {
        parent.firstChild = added;
      } else {
        parent.nextSibling = added;
      }
      fixAfterInsert(added);
    }
    this.root.index = 1;
    return true;
  }

  /**
   * Restores the red-black rules after a red node was linked in: a red uncle is recoloured and the
   * check moves up to the grandparent, otherwise one or two rotations end the loop.
   */
  public final int fixAfterInsert(TreeNode20 node) {
    while (node.parent != null && node.parent.index == -1 && node.parent.parent != null) {
      TreeNode20 parent = node.parent;
      TreeNode20 grand = parent.parent;
      if (parent == grand.firstChild) {
        TreeNode20 uncle = grand.nextSibling;
        if (uncle != null && uncle.index == -1) {
          parent.index = 1;
          uncle.index = 1;
          grand.index = -1;
          node = grand;
        } else {
          if (node == parent.nextSibling) {
            rotateLeft(parent);
            node = parent;
            parent = node.parent;
          }
          parent.index = 1;
          grand.index = -1;
          rotateRight(grand);
        }
      } else {
        TreeNode20 uncle = grand.firstChild;
        if (uncle != null && uncle.index == -1) {
          parent.index = 1;
          uncle.index = 1;
          grand.index = -1;
          node = grand;
        } else {
          if (node == parent.firstChild) {
            rotateRight(parent);
            node = parent;
            parent = node.parent;
          }
          parent.index = 1;
          grand.index = -1;
          rotateLeft(grand);
        }
      }
    }
    this.root.index = 1;
    return 0;
  }

  /**
   * The right child of n takes n's place, and n becomes its left child.
   */
  public final int rotateLeft(TreeNode20 n) {
    TreeNode20 r = n.nextSibling;
    n.nextSibling = r.firstChild;
    if (r.firstChild != null) {
      r.firstChild.parent = n;
    }
    r.parent = n.parent;
    if (n.parent == null) {
      this.root = r;
    } else if (n == n.parent.firstChild) {
      n.parent.firstChild = r;
    } else {
      n.parent.nextSibling = r;
    }
    r.firstChild = n;
    n.parent = r;
    return 0;
  }

  /**
   * Mirror of rotateLeft: the left child of n takes n's place.
   */
  public final int rotateRight(TreeNode20 n) {
    TreeNode20 l = n.firstChild;
    n.firstChild = l.nextSibling;
    if (l.nextSibling != null) {
      l.nextSibling.parent = n;
    }
    l.parent = n.parent;
    if (n.parent == null) {
      this.root = l;
    } else if (n == n.parent.nextSibling) {
      n.parent.nextSibling = l;
    } else {
      n.parent.firstChild = l;
    }
    l.nextSibling = n;
    n.parent = l;
    return 0;
  }
}
