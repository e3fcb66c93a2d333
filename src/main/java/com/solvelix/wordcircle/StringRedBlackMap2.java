/*
 * String-keyed red-black map of TextLabel2 values, ordered by the abstract compare a subclass
 * supplies. Keys comparing greater than a node go to its left and smaller ones to its right.
 * insert links a new red node (-1) and calls fixAfterInsert, which recolours and calls rotateLeft
 * or rotateRight to keep the colour rules, while get and containsKey both go through findNode.
 */
package com.solvelix.wordcircle;

abstract class StringRedBlackMap2 {
  MapNode root = null;

  public final boolean containsKey(String key) {
    return findNode(key) != null;
  }

  /**
   * Binary search down from root; returns null when the key is absent, because the loop exits with
   * node null.
   */
  public final MapNode findNode(String key) {
    MapNode node = root;
    while (node != null) {
      int compared = compare(key, node.key);
      if (compared > 0) {
        node = node.left;
      } else {
        if (compared >= 0) {
          return node;
        }
        node = node.right;
      }
    }
    return node;
  }

  public abstract int compare(String a, String b);

  public final TextLabel2 get(String key) {
    MapNode node = findNode(key);
    return node != null ? node.value : null;
  }

  /**
   * Runs while the parent is red. A red uncle makes parent and uncle black and the grandparent
   * (grandLeft.parent or uncle.parent) red, and the loop continues from it. Otherwise an inner
   * node is first rotated outward, then the parent turns black, the grandparent red, and the
   * grandparent is rotated; the root is blackened at the end.
   */
  public final int fixAfterInsert(MapNode node) {
    while (true) {
      MapNode parent = node.parent;
      if (parent == null || parent.color != -1) {
        break;
      }
      MapNode grandParent = parent.parent;
      if (grandParent == null) {
        break;
      }
      if (parent == grandParent.right) {
        MapNode grandLeft = grandParent.left;
        if (grandLeft != null && grandLeft.color == -1) {
          parent.color = 1;
          grandLeft.color = 1;
          node = grandLeft.parent;
          node.color = -1;
          continue;
        }
        if (node == parent.left) {
          rotateLeft(parent);
          node = parent;
          parent = parent.parent;
        }
        parent.color = 1;
        grandParent.color = -1;
        rotateRight(grandParent);
      } else {
        MapNode uncle = grandParent.right;
        if (uncle != null && uncle.color == -1) {
          parent.color = 1;
          uncle.color = 1;
          node = uncle.parent;
          node.color = -1;
          continue;
        }
        if (node == parent.right) {
          rotateRight(parent);
          node = parent;
          parent = parent.parent;
        }
        parent.color = 1;
        grandParent.color = -1;
        rotateLeft(grandParent);
      }
    }
    root.color = 1;
    return 0;
  }

  /**
   * Lifts node's left child into node's place, moving that child's right subtree under node's
   * left; root is updated when node had no parent.
   */
  public final int rotateLeft(MapNode node) {
    MapNode pivot = node.left;
    node.left = pivot.right;
    if (pivot.right != null) {
      pivot.right.parent = node;
    }
    pivot.parent = node.parent;
    if (node.parent != null) {
      MapNode parent = node.parent;
      if (node == parent.right) {
        parent.right = pivot;
      } else {
        parent.left = pivot;
      }
    } else {
      root = pivot;
    }
    pivot.right = node;
    node.parent = pivot;
    return 0;
  }

  /**
   * Mirror of rotateLeft: lifts the right child and moves its left subtree under node's right.
   */
  public final int rotateRight(MapNode node) {
    MapNode pivot = node.right;
    node.right = pivot.left;
    if (pivot.left != null) {
      pivot.left.parent = node;
    }
    pivot.parent = node.parent;
    if (node.parent != null) {
      MapNode parent = node.parent;
      if (node == parent.left) {
        parent.left = pivot;
      } else {
        parent.right = pivot;
      }
    } else {
      root = pivot;
    }
    pivot.left = node;
    node.parent = pivot;
    return 0;
  }

  /**
   * An equal key overwrites the value and returns false without rebalancing; otherwise a red node
   * is attached on the side of the last comparison and true is returned, and the very first node
   * becomes root without a fixup.
   */
  public final boolean insert(String key, TextLabel2 value) {
    MapNode parent = null;
    MapNode node = root;
    int compared = 0;
    while (node != null) {
      compared = compare(key, node.key);
      parent = node;
      if (compared > 0) {
        node = node.left;
        continue;
      }
      if (compared < 0) {
        node = node.right;
        continue;
      }
      node.value = value;
      return false;
    }
    MapNode newNode = new MapNode();
    newNode.setFields(key, value, -1, parent);
    if (parent != null) {
      if (compared > 0) {
        parent.left = newNode;
      } else {
        parent.right = newNode;
      }
      fixAfterInsert(newNode);
    } else {
      root = newNode;
    }
    return true;
  }

  public final StringRedBlackMap2 self() {
    return this;
  }
}
