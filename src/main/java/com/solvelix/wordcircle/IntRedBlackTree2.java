/*
 * Red-black tree mapping int keys to SpriteBatch values, ordered by the subclass's compareKeys; a
 * positive comparison descends left, so left subtrees hold keys that compare greater. insert and
 * deleteNode fix links and size, then call rebalanceInsert or rebalanceDelete, which recolor and
 * restructure through rotateLeft and rotateRight. When a TreeNodeStack cache is enabled,
 * deleteNode passes removed nodes to it through release and insert pops nodes from it instead of
 * allocating.
 */
package com.solvelix.wordcircle;

abstract class IntRedBlackTree2 {
  /**
   * withCache turns on node caching only while this static flag is set.
   */
  static boolean debugEnabled;
  TreeNodeStack cache = null;
  TreeNode22 root = null;
  int size = 0;
  public abstract int compareKeys(int leftValue, int rightValue);
  public final IntRedBlackTree2 withCache() {
    if (debugEnabled) {
      setCacheEnabled(true);
    }
    return this;
  }
  public final TreeNode22 put(int key, SpriteBatch value) {
    return insert(key, value);
  }
  // Restores the red-black invariants after a black node was removed (color -1 is red, 1 is black).
  public final int rebalanceDelete(TreeNode22 node, TreeNode22 parent) {
    while (node != root && (node == null || node.color == 1)) {
      TreeNode22 sibling = parent.right;
      // Here node is the right child, so its sibling is parent.left; this branch mirrors the one
      // below with the sides swapped.
      if (node == sibling) {
        TreeNode22 b = parent.left;
        // A red sibling is blackened and rotated above the parent, so the loop continues with a
        // black sibling.
        if (b.color == -1) {
          b.color = 1;
          parent.color = -1;
          rotateLeft(parent);
          b = parent.left;
        }
        TreeNode22 c1 = b.right;
        TreeNode22 b1 = b.left;
        // When both of the sibling's children are black, the sibling turns red and the missing
        // black moves up to the parent for the next pass.
        if ((c1 == null || c1.color == 1) && (b1 == null || b1.color == 1)) {
          b.color = -1;
          TreeNode22 grand = parent.parent;
          node = parent;
          parent = grand;
        } else {
          // If the far child b1 is black, the near child is red; rotating the sibling first lets
          // the single rotation below finish.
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
          // Setting node to root ends the loop once the extra black has been absorbed.
          node = root;
        }
      } else {
        if (sibling.color == -1) {
          sibling.color = 1;
          parent.color = -1;
          rotateRight(parent);
          sibling = parent.right;
        }
        TreeNode22 b = sibling.left;
        TreeNode22 c1 = sibling.right;
        if ((b == null || b.color == 1) && (c1 == null || c1.color == 1)) {
          sibling.color = -1;
          TreeNode22 grand = parent.parent;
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
    // A red node reached by the loop is painted black to absorb the deficit; a null child is
    // skipped.
    if (node != null) {
      node.color = 1;
    }
    return 0;
  }
  /**
   * Returns the node whose key compares equal, or null; for example, with compareKeys as a minus
   * b, looking up 8 at a node with key 5 gives 3, so the search goes left.
   */
  public final TreeNode22 findNode(int key) {
    TreeNode22 node = root;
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
  public final SpriteBatch get(int key) {
    TreeNode22 node = findNode(key);
    if (node != null) {
      return node.value;
    }
    return null;
  }
  // Restores the red-black invariants after inserting a red node.
  public final int rebalanceInsert(TreeNode22 node) {
    while (true) {
      TreeNode22 parent = node.parent;
      // The loop ends once the parent is black or absent; a red parent with no grandparent is the
      // root and is blackened after the loop.
      if (parent == null || parent.color != -1) {
        break;
      }
      TreeNode22 grand = parent.parent;
      if (grand == null) {
        break;
      }
      TreeNode22 uncle = grand.right;
      // The parent is the grandparent's right child, so the uncle is on the left.
      if (parent == uncle) {
        uncle = grand.left;
        // Red uncle: blacken parent and uncle, redden the grandparent and repeat from it.
        if (uncle != null && uncle.color == -1) {
          parent.color = 1;
          uncle.color = 1;
          node = uncle.parent;
          node.color = -1;
        } else {
          // An inner child is rotated to the outer position first so that one rotation at the
          // grandparent finishes the repair.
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
   * Returns the removed value, or null when the key is absent; a stored null value cannot be told
   * apart from absence.
   */
  public final SpriteBatch remove(int key) {
    TreeNode22 node = findNode(key);
    if (node == null) {
      return null;
    }
    SpriteBatch old = node.getValue();
    deleteNode(node);
    return old;
  }
  /**
   * With two children, the key and value of the leftmost node of the right subtree are copied into
   * node, and that node, which has no left child, is unlinked instead. A TreeNode22 a caller still
   * holds may therefore carry a different key afterwards.
   */
  public final int deleteNode(TreeNode22 node) {
    TreeNode22 child = node.right;
    if (child == null) {
      child = node.left;
    } else if (node.left != null) {
      while (child.left != null) {
        child = child.left;
      }
      TreeNode22 replacementChild = child.right;
      node.key = child.key;
      node.value = child.value;
      node = child;
      child = replacementChild;
    }
    TreeNode22 parent = node.parent;
    if (child != null) {
      child.parent = parent;
    }
    // The unlinked node goes to release with the cache only when caching is on.
    if (cache != null) {
      node.release(cache, false);
    }
    size = size - 1;
    // Removing the root makes child, possibly null, the new root without any rebalancing.
    if (parent == null) {
      root = child;
      return 0;
    }
    if (node == parent.right) {
      parent.right = child;
    } else {
      parent.left = child;
    }
    // Only removing a black node changes black height, so only then does rebalanceDelete run with
    // the child, which may be null, and its parent.
    if (node.color == 1) {
      rebalanceDelete(child, parent);
    }
    return 0;
  }
  /**
   * Lifts node.left into node's place and moves its right subtree over as node's new left,
   * updating parent links and root.
   */
  public final int rotateLeft(TreeNode22 node) {
    TreeNode22 newRoot = node.left;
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
   * Lifts node.right into node's place and moves its left subtree over as node's new right,
   * updating parent links and root.
   */
  public final int rotateRight(TreeNode22 node) {
    TreeNode22 newRoot = node.right;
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
   * Returns the new node, or null when the key already existed and only its value was replaced;
   * size grows only for new keys.
   */
  public final TreeNode22 insert(int key, SpriteBatch value) {
    TreeNode22 parent = null;
    TreeNode22 child = root;
    int cmp = 0;
    while (child != null) {
      parent = child;
      cmp = compareKeys(key, child.key);
      if (cmp > 0) {
        child = child.left;
      } else {
        if (cmp >= 0) {
          child.value = value;
          return null;
        }
        child = child.right;
      }
    }
    // Reuse a pooled node when a cache is available.
    if (cache != null && cache.size() > 0) {
      // A popped node is set up through reset and a fresh one through assign; either way it gets
      // color -1 (red) and the parent found by the search.
      child = cache.pop();
      child.reset(key, value, -1, parent);
    } else {
      child = new TreeNode22();
      child.assign(key, value, -1, parent);
    }
    size = size + 1;
    if (parent != null) {
      // cmp still holds the last comparison, which picks the side of parent that receives the
      // node.
      if (cmp > 0) {
        parent.left = child;
      } else {
        parent.right = child;
      }
      rebalanceInsert(child);
    } else {
      root = child;
    }
    return child;
  }
  /**
   * Disabling drops the cache along with any pooled nodes; enabling builds an empty stack only
   * when none exists, so repeated enables keep pooled nodes.
   */
  public final int setCacheEnabled(boolean enabled) {
    if (cache != null) {
      if (!(enabled)) {
        cache = null;
      }
    } else if (enabled) {
      TreeNodeStack stack = new TreeNodeStack();
      stack.self();
      cache = stack;
    }
    return 0;
  }
}
