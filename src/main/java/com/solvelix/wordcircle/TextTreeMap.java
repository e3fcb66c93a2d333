/*
 * Red-black tree mapping int keys to String names, ordered by the subclass's compareKeys with keys
 * that compare greater placed to the left, so the rightmost node has the lowest key. put
 * overwrites an existing name while putIfAbsent keeps it; both link a new red TreeNode2 and call
 * rebalanceInsert, and deleteNode calls rebalanceDelete, with both repairs using rotateLeft and
 * rotateRight. No node count is stored.
 */
package com.solvelix.wordcircle;

abstract class TextTreeMap {
  TreeNode2 root = null;
  public abstract int compareKeys(int leftValue, int rightValue);
  /**
   * Returns true only when a new node was added; an existing key keeps its name and gives false.
   */
  public final boolean putIfAbsent(int key, String value) {
    TreeNode2 parent = null;
    TreeNode2 child = root;
    int cmp = 0;
    while (child != null) {
      parent = child;
      cmp = compareKeys(key, child.key);
      if (cmp > 0) {
        child = child.left;
      } else {
        if (cmp >= 0) {
          return false;
        }
        child = child.right;
      }
    }
    child = new TreeNode2();
    child.set(key, value, -1, parent);
    if (parent != null) {
      if (cmp > 0) {
        parent.left = child;
      } else {
        parent.right = child;
      }
      rebalanceInsert(child);
    } else {
      root = child;
    }
    return true;
  }
  public final boolean containsKey(int key) {
    return find(key) != null;
  }
  public final int size() {
    // size asks the root for a count through countNodes on each call and gives 0 for an empty
    // tree.
    return root != null ? root.countNodes(0) : 0;
  }
  // Restores the red-black invariants after a black node was removed (color -1 is red, 1 is black).
  public final int rebalanceDelete(TreeNode2 node, TreeNode2 parent) {
    while (node != root && (node == null || node.color == 1)) {
      TreeNode2 sibling = parent.right;
      // Here node is the right child, so the sibling is parent.left; this branch mirrors the other
      // one with the sides swapped.
      if (node == sibling) {
        TreeNode2 b = parent.left;
        // A red sibling is blackened and rotated above the parent so the cases below see a black
        // sibling.
        if (b.color == -1) {
          b.color = 1;
          parent.color = -1;
          rotateLeft(parent);
          b = parent.left;
        }
        TreeNode2 c1 = b.right;
        TreeNode2 b1 = b.left;
        // Both of the sibling's children are black: the sibling turns red and the missing black
        // moves up to the parent.
        if ((c1 == null || c1.color == 1) && (b1 == null || b1.color == 1)) {
          b.color = -1;
          TreeNode2 grand = parent.parent;
          node = parent;
          parent = grand;
        } else {
          // A black far child means a red near child; rotating the sibling first sets up the final
          // rotation.
          if (b1 == null || b1.color == 1) {
            c1.color = 1;
            b.color = -1;
            rotateRight(b);
            b = parent.left;
          }
          b.color = parent.color;
          parent.color = 1;
          b.left.color = 1;
          rotateLeft(parent);
          // Assigning root ends the loop after the final rotation.
          node = root;
        }
      } else {
        if (sibling.color == -1) {
          sibling.color = 1;
          parent.color = -1;
          rotateRight(parent);
          sibling = parent.right;
        }
        TreeNode2 b = sibling.left;
        TreeNode2 c1 = sibling.right;
        if ((b == null || b.color == 1) && (c1 == null || c1.color == 1)) {
          sibling.color = -1;
          TreeNode2 grand = parent.parent;
          node = parent;
          parent = grand;
        } else {
          if (c1 == null || c1.color == 1) {
            b.color = 1;
            sibling.color = -1;
            rotateLeft(sibling);
            sibling = parent.right;
          }
          sibling.color = parent.color;
          parent.color = 1;
          sibling.right.color = 1;
          rotateRight(parent);
          node = root;
        }
      }
    }
    // A red node reached by the loop is blackened to absorb the deficit; null is skipped.
    if (node != null) {
      node.color = 1;
    }
    return 0;
  }
  /**
   * Returns the node whose key compares equal, or null; a positive comparison means the key sits
   * in the left subtree.
   */
  public final TreeNode2 find(int key) {
    TreeNode2 node = root;
    while (node != null) {
      int cmp = compareKeys(key, node.key);
      if (cmp > 0) {
        node = node.left;
      } else {
        if (cmp >= 0) { break; }
        node = node.right;
      }
    }
    return node;
  }
  /**
   * Walks right because right subtrees hold keys that compare smaller; returns null for an empty
   * tree.
   */
  public final TreeNode2 getMin() {
    TreeNode2 node = root;
    if (node == null) {
      return null;
    }
    while (node.right != null) {
      node = node.right;
    }
    return node;
  }
  /**
   * Returns the empty string for a missing key, so a stored empty name looks the same as absence.
   */
  public final String get(int key) {
    TreeNode2 node = find(key);
    if (node != null) {
      return node.name;
    }
    return "";
  }
  // Restores the red-black invariants after inserting a red node.
  public final int rebalanceInsert(TreeNode2 node) {
    while (true) {
      TreeNode2 parent = node.parent;
      // The loop ends when the parent is black or absent; a red root is blackened after the loop.
      if (parent == null || parent.color != -1) {
        break;
      }
      TreeNode2 grand = parent.parent;
      if (grand == null) {
        break;
      }
      TreeNode2 uncle = grand.right;
      if (parent == uncle) {
        uncle = grand.left;
        // Red uncle: blacken parent and uncle, redden the grandparent and continue from there.
        if (uncle != null && uncle.color == -1) {
          parent.color = 1;
          uncle.color = 1;
          node = uncle.parent;
          node.color = -1;
        } else {
          // An inner child is first rotated to the outer side so one rotation at the grandparent
          // completes the repair.
          if (node == parent.left) {
            rotateLeft(parent);
            node = parent;
          }
          node.parent.color = 1;
          node.parent.parent.color = -1;
          rotateRight(node.parent.parent);
        }
      } else {
        if (uncle != null && uncle.color == -1) {
          parent.color = 1;
          uncle.color = 1;
          node = uncle.parent;
          node.color = -1;
        } else {
          if (node == parent.right) {
            rotateRight(parent);
            node = parent;
          }
          node.parent.color = 1;
          node.parent.parent.color = -1;
          rotateLeft(node.parent.parent);
        }
      }
    }
    root.color = 1;
    return 0;
  }
  /**
   * Returns a new AqStack seeded with the lowest-key node from getMin, or with null for an empty
   * tree.
   */
  public final AqStack entries() {
    AqStack stack = new AqStack();
    stack.withHead(getMin());
    return stack;
  }
  /**
   * Returns 1 if a node was removed and 0 if the key was absent.
   */
  public final int remove(int key) {
    TreeNode2 node = find(key);
    if (node == null) {
      return 0;
    }
    deleteNode(node);
    return 1;
  }
  /**
   * With two children, the key and name of the leftmost node of the right subtree are copied into
   * node and that node is unlinked instead, so a TreeNode2 held elsewhere may then carry another
   * key.
   */
  public final int deleteNode(TreeNode2 node) {
    TreeNode2 child = node.right;
    if (child == null) {
      child = node.left;
    } else if (node.left != null) {
      while (child.left != null) {
        child = child.left;
      }
      TreeNode2 replacementChild = child.right;
      node.key = child.key;
      node.name = child.name;
      node = child;
      child = replacementChild;
    }
    TreeNode2 parent = node.parent;
    if (child != null) {
      child.parent = parent;
    }
    // Removing the root makes child, possibly null, the new root with no rebalancing.
    if (parent == null) {
      root = child;
      return 0;
    }
    if (node == parent.right) {
      parent.right = child;
    } else {
      parent.left = child;
    }
    // Only a removed black node changes black height, so only then does rebalanceDelete run.
    if (node.color == 1) {
      rebalanceDelete(child, parent);
    }
    return 0;
  }
  /**
   * Lifts node.left into node's place, moving its right subtree over as node's new left and
   * updating parent links and root.
   */
  public final int rotateLeft(TreeNode2 node) {
    TreeNode2 newRoot = node.left;
    node.left = newRoot.right;
    if (node.left != null) {
      node.left.parent = node;
    }
    newRoot.parent = node.parent;
    if (node.parent != null) {
      if (node == node.parent.right) {
        node.parent.right = newRoot;
      } else {
        node.parent.left = newRoot;
      }
    } else {
      root = newRoot;
    }
    newRoot.right = node;
    node.parent = newRoot;
    return 0;
  }
  /**
   * Lifts node.right into node's place, moving its left subtree over as node's new right and
   * updating parent links and root.
   */
  public final int rotateRight(TreeNode2 node) {
    TreeNode2 newRoot = node.right;
    node.right = newRoot.left;
    if (node.right != null) {
      node.right.parent = node;
    }
    newRoot.parent = node.parent;
    if (node.parent != null) {
      if (node == node.parent.left) {
        node.parent.left = newRoot;
      } else {
        node.parent.right = newRoot;
      }
    } else {
      root = newRoot;
    }
    newRoot.left = node;
    node.parent = newRoot;
    return 0;
  }
  /**
   * Overwrites the name of an existing key and returns false; returns true after adding a new red
   * node.
   */
  public final boolean put(int key, String value) {
    TreeNode2 parent = null;
    TreeNode2 child = root;
    int cmp = 0;
    while (child != null) {
      parent = child;
      cmp = compareKeys(key, child.key);
      if (cmp > 0) {
        child = child.left;
      } else {
        if (cmp >= 0) {
          child.name = value;
          return false;
        }
        child = child.right;
      }
    }
    child = new TreeNode2();
    child.set(key, value, -1, parent);
    if (parent != null) {
      // cmp still holds the last comparison, which picks the side of parent for the new node.
      if (cmp > 0) {
        parent.left = child;
      } else {
        parent.right = child;
      }
      rebalanceInsert(child);
    } else {
      root = child;
    }
    return true;
  }
  public final TextTreeMap self() {
    return this;
  }
}
