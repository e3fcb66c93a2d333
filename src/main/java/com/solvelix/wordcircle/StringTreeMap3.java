package com.solvelix.wordcircle;

/**
 * Keeps a string-keyed red-black tree of LevelGroup values, ordered by the subclass's compare,
 * with an optional stack of recycled nodes. Keys comparing greater than a node go to its
 * firstChild and smaller ones to its lastChild, so firstNode, which follows lastChild links, finds
 * the smallest key, and nodeIterator and firstValues walk upward from it through nextNode. put and
 * deleteNode keep the colour rules through fixAfterInsert and fixAfterRemove, which use rotateLeft
 * and rotateRight. prepare turns on node reuse when the static poolEnabled flag is set.
 */
abstract class StringTreeMap3 {
  /**
   * Static switch shared by every map, read only by prepare.
   */
  static boolean poolEnabled = false;
  /**
   * Null unless setPooled(true) ran; put takes nodes from it, and clear and deleteNode pass it to
   * release.
   */
  ItemStack7 nodePool = null;
  TreeNode11 root = null;
  /**
   * Cached node count: put raises it, deleteNode lowers it, clear zeroes it and count(true)
   * recomputes it from the tree.
   */
  int size = 0;

  public final StringTreeMap3 prepare() {
    if (poolEnabled) {
      setPooled(true);
    }
    return this;
  }

  /**
   * An empty map returns at once; otherwise the pool, if any, is passed to the root's release with
   * true before the root is dropped.
   */
  public final int clear() {
    TreeNode11 currentRoot = root;
    if (currentRoot == null) {
      return 0;
    }
    if (nodePool != null) {
      currentRoot.release(nodePool, true);
    }
    root = null;
    size = 0;
    return 0;
  }

  /**
   * An empty tree gives 0 whatever size holds; refresh true recounts through countNodes(0) and
   * stores the result.
   */
  public final int count(boolean refresh) {
    TreeNode11 currentRoot = root;
    if (currentRoot == null) {
      return 0;
    }
    if (refresh) {
      size = currentRoot.countNodes(0);
    }
    return size;
  }

  // A node's index holds its colour: -1 red, 1 black.
  public final int fixAfterRemove(TreeNode11 node, TreeNode11 parent) {
    // The node carries an extra black, and the loop runs while it is not the root and is null or
    // black; it may be null when the removed node had no child, which is why parent comes in
    // separately. In each mirrored branch a red sibling is blackened and rotated to get a black
    // one, a sibling whose children are absent or black turns red and moves the problem up to
    // parent, and otherwise one rotation fixes the sibling's near child and a rotation at parent
    // ends the loop by setting node to root.
    while (node != root && (node == null || node.index == 1)) {
      if (node == parent.lastChild) {
        TreeNode11 sibling = parent.firstChild;
        if (sibling.index == -1) {
          sibling.index = 1;
          parent.index = -1;
          rotateLeft(parent);
          sibling = parent.firstChild;
        }
        if ((sibling.lastChild == null || sibling.lastChild.index == 1)
            && (sibling.firstChild == null || sibling.firstChild.index == 1)) {
          sibling.index = -1;
          node = parent;
          parent = parent.parent;
        } else {
          if (sibling.firstChild == null || sibling.firstChild.index == 1) {
            sibling.lastChild.index = 1;
            sibling.index = -1;
            rotateRight(sibling);
            sibling = parent.firstChild;
          }
          sibling.index = parent.index;
          parent.index = 1;
          sibling.firstChild.index = 1;
          rotateLeft(parent);
          node = root;
        }
      } else {
        TreeNode11 sibling = parent.lastChild;
        if (sibling.index == -1) {
          sibling.index = 1;
          parent.index = -1;
          rotateRight(parent);
          sibling = parent.lastChild;
        }
        if ((sibling.firstChild == null || sibling.firstChild.index == 1)
            && (sibling.lastChild == null || sibling.lastChild.index == 1)) {
          sibling.index = -1;
          node = parent;
          parent = parent.parent;
        } else {
          if (sibling.lastChild == null || sibling.lastChild.index == 1) {
            sibling.firstChild.index = 1;
            sibling.index = -1;
            rotateLeft(sibling);
            sibling = parent.lastChild;
          }
          sibling.index = parent.index;
          parent.index = 1;
          sibling.lastChild.index = 1;
          rotateRight(parent);
          node = root;
        }
      }
    }
    // When the loop stops at a red node, blackening it absorbs the extra black.
    if (node != null) {
      node.index = 1;
    }
    return 0;
  }

  /**
   * Binary search from root; returns null when the key is absent, because the loop exits with node
   * null.
   */
  public final TreeNode11 findNode(String key) {
    TreeNode11 node = root;
    while (node != null) {
      int compared = compare(key, node.key);
      if (compared > 0) {
        node = node.firstChild;
      } else {
        if (compared >= 0) {
          return node;
        }
        node = node.lastChild;
      }
    }
    return node;
  }

  /**
   * Returns the smallest key's node by following lastChild links, or null on an empty map.
   */
  public final TreeNode11 firstNode() {
    TreeNode11 node = root;
    if (node == null) {
      return null;
    }
    TreeNode11 next = node;
    while ((next = next.lastChild) != null) {
      node = next;
    }
    return node;
  }

  public abstract int compare(String a, String b);

  public final LevelGroup get(String key) {
    TreeNode11 node = findNode(key);
    return node != null ? node.data : null;
  }

  public final boolean isEmpty() {
    return root == null;
  }

  public final int size() {
    return count(false);
  }

  public final NodeIterator2 nodeIterator() {
    return NodeIterator2.of(firstNode());
  }

  /**
   * The data is read before deleteNode, because with two children deleteNode copies the
   * predecessor's key and data into this node.
   */
  public final LevelGroup remove(String key) {
    TreeNode11 node = findNode(key);
    if (node == null) {
      return null;
    }
    LevelGroup oldData = node.getData();
    deleteNode(node);
    return oldData;
  }

  /**
   * With both children, the in-order predecessor (reached by taking lastChild and then following
   * firstChild) has its key and data copied into node, and that predecessor node, which has no
   * firstChild, is removed instead. For root 10 with lastChild 5 and firstChild 15, removing 10
   * copies 5 into the root and unlinks the old 5 node. With one child or none, that child or null
   * replaces node directly.
   */
  public final int deleteNode(TreeNode11 node) {
    TreeNode11 child;
    TreeNode11 replacement;
    if (node.lastChild != null) {
      replacement = node.lastChild;
      if (node.firstChild != null) {
        while ((child = replacement).firstChild != null) {
          replacement = replacement.firstChild;
        }
        TreeNode11 old = replacement.lastChild;
        node.key = replacement.key;
        node.data = replacement.data;
        replacement = old;
        node = child;
      }
    } else {
      replacement = node.firstChild;
    }
    TreeNode11 parent = node.parent;
    if (replacement != null) {
      replacement.parent = parent;
    }
    if (nodePool != null) {
      node.release(nodePool, false);
    }
    size--;
    // Without a parent the replacement becomes root and no fixup runs.
    if (parent == null) {
      root = replacement;
      return 0;
    }
    if (node == parent.lastChild) {
      parent.lastChild = replacement;
    } else {
      parent.firstChild = replacement;
    }
    // Only removing a black node (index 1) can change the black count on a path, so fixAfterRemove
    // runs only then.
    if (node.index == 1) {
      fixAfterRemove(replacement, parent);
    }
    return 0;
  }

  /**
   * Lifts firstChild, the greater-key side, into node's place; node becomes the pivot's lastChild
   * and takes the pivot's former lastChild as its firstChild, and root is updated when node had no
   * parent.
   */
  public final int rotateLeft(TreeNode11 node) {
    TreeNode11 pivot = node.firstChild;
    node.firstChild = pivot.lastChild;
    if (pivot.lastChild != null) {
      pivot.lastChild.parent = node;
    }
    pivot.parent = node.parent;
    if (node.parent != null) {
      if (node == node.parent.lastChild) {
        node.parent.lastChild = pivot;
      } else {
        node.parent.firstChild = pivot;
      }
    } else {
      root = pivot;
    }
    pivot.lastChild = node;
    node.parent = pivot;
    return 0;
  }

  /**
   * Mirror of rotateLeft: lifts lastChild and hands its firstChild to node as lastChild.
   */
  public final int rotateRight(TreeNode11 node) {
    TreeNode11 pivot = node.lastChild;
    node.lastChild = pivot.firstChild;
    if (pivot.firstChild != null) {
      pivot.firstChild.parent = node;
    }
    pivot.parent = node.parent;
    if (node.parent != null) {
      if (node == node.parent.firstChild) {
        node.parent.firstChild = pivot;
      } else {
        node.parent.lastChild = pivot;
      }
    } else {
      root = pivot;
    }
    pivot.firstChild = node;
    node.parent = pivot;
    return 0;
  }

  /**
   * An equal key overwrites data and returns null with size unchanged. Otherwise a red node (-1)
   * is taken from the pool through resetFields or built with initialize, linked on the side of the
   * last comparison, counted and returned; the first node becomes root without a fixup.
   */
  public final TreeNode11 put(String key, LevelGroup value) {
    TreeNode11 parent = null;
    TreeNode11 node = root;
    int compared = 0;
    while (node != null) {
      compared = compare(key, node.key);
      parent = node;
      if (compared > 0) {
        node = node.firstChild;
        continue;
      }
      if (compared < 0) {
        node = node.lastChild;
        continue;
      }
      node.data = value;
      return null;
    }
    TreeNode11 newNode;
    if (nodePool != null && nodePool.getSize() > 0) {
      newNode = nodePool.pop();
      newNode.resetFields(key, value, -1, parent);
    } else {
      newNode = new TreeNode11();
      newNode.initialize(key, value, -1, parent);
    }
    size++;
    if (parent != null) {
      if (compared > 0) {
        parent.firstChild = newNode;
      } else {
        parent.lastChild = newNode;
      }
      fixAfterInsert(newNode);
    } else {
      root = newNode;
    }
    return newNode;
  }

  /**
   * Runs while the parent is red. A red uncle makes parent and uncle black and the grandparent
   * red, and the loop continues from the grandparent. Otherwise an inner node is first rotated
   * outward, then the parent turns black, the grandparent red, and the grandparent is rotated; the
   * root is blackened at the end.
   */
  public final int fixAfterInsert(TreeNode11 node) {
    while (true) {
      TreeNode11 parent = node.parent;
      if (parent == null || parent.index != -1) {
        break;
      }
      TreeNode11 grandParent = parent.parent;
      if (grandParent == null) {
        break;
      }
      if (parent == grandParent.lastChild) {
        TreeNode11 uncle = grandParent.firstChild;
        if (uncle != null && uncle.index == -1) {
          parent.index = 1;
          uncle.index = 1;
          grandParent.index = -1;
          node = grandParent;
          continue;
        }
        if (node == parent.firstChild) {
          rotateLeft(parent);
          node = parent;
          parent = parent.parent;
        }
        parent.index = 1;
        grandParent.index = -1;
        rotateRight(grandParent);
      } else {
        TreeNode11 uncle = grandParent.lastChild;
        if (uncle != null && uncle.index == -1) {
          parent.index = 1;
          uncle.index = 1;
          grandParent.index = -1;
          node = grandParent;
          continue;
        }
        if (node == parent.lastChild) {
          rotateRight(parent);
          node = parent;
          parent = parent.parent;
        }
        parent.index = 1;
        grandParent.index = -1;
        rotateLeft(grandParent);
      }
    }
    root.index = 1;
    return 0;
  }

  /**
   * n of 0 or less, or at least size, means all values: with 5 entries, n=3 gives the 3 smallest,
   * while n=0 or n=8 gives all 5. An empty map gives a zero-length array.
   */
  public final LevelGroup[] firstValues(int n) {
    LevelGroup[] values = new LevelGroup[0];
    int total = size();
    if (n <= 0 || total <= n) {
      n = total;
    }
    if (n > 0) {
      values = (LevelGroup[]) ArrayUtil.resizeArray(values, n, LevelGroup.class);
      int index = 0;
      TreeNode11 node = firstNode();
      while (node != null) {
        values[index] = node.data;
        node = node.nextNode();
        index++;
        if (index >= n) {
          break;
        }
      }
    }
    return values;
  }

  /**
   * Enabling creates an ItemStack7 only when none exists, so an existing pool is kept; disabling
   * drops it.
   */
  public final int setPooled(boolean enabled) {
    if (nodePool != null) {
      if (!enabled) {
        nodePool = null;
      }
    } else if (enabled) {
      ItemStack7 created = new ItemStack7();
      created.self();
      nodePool = created;
    }
    return 0;
  }

  public final NetworkTask iterator() {
    return NetworkTask.obtain(this);
  }
}
