/*
 * Maps int keys to StringComparator15 values, with ordering left to subclasses through compare.
 * insert walks down from root and either replaces the value on an equal key or hangs a new red
 * node under the last visited node, then calls fixAfterInsert. fixAfterInsert recolors and rotates
 * upward and finally blackens the root. get, lookup and put funnel into findNode or insert.
 * minNode returns the rightmost node, which holds the smallest key.
 */
package com.solvelix.wordcircle;

/**
 * Red-black tree with int keys and StringComparator15 values. Larger keys (compare > 0) go left, so the
 * leftmost node holds the greatest key. Color -1 is red and 1 is black.
 */
abstract class RedBlackTree9 {
    RedBlackNode root = null;

    public final RedBlackTree9 asBase() {
        return this;
    }

    public abstract int compare(int a, int b);

    /**
     * compare > 0 goes left, compare < 0 goes right and 0 stops the walk. The result is null when
     * the key is absent.
     */
    public final RedBlackNode findNode(int key) {
        RedBlackNode redBlackNode = this.root;
        while (redBlackNode != null) {
            int compare = compare(key, redBlackNode.key);
            if (compare > 0) {
                redBlackNode = redBlackNode.left;
            } else if (compare >= 0) {
                break;
            } else {
                redBlackNode = redBlackNode.right;
            }
        }
        return redBlackNode;
    }

    /**
     * Follows right links from root. An empty tree gives null.
     */
    public final RedBlackNode minNode() {
        RedBlackNode redBlackNode = this.root;
        if (redBlackNode == null) {
            return null;
        }
        while (true) {
            RedBlackNode redBlackNode2 = redBlackNode.right;
            if (redBlackNode2 == null) {
                return redBlackNode;
            }
            redBlackNode = redBlackNode2;
        }
    }

    public final StringComparator15 get(int key) {
        RedBlackNode findNode = findNode(key);
        if (findNode != null) {
            return findNode.value;
        }
        return null;
    }

    public final boolean put(int i, StringComparator15 namedMap) {
        return insert(i, namedMap);
    }

    /**
     * The loop runs while the node's parent is red. If the uncle is red, parent and uncle turn
     * black, the grandparent turns red and the loop continues from the grandparent. Otherwise an
     * inner-side node is first rotated to the outer side. The parent then turns black, the
     * grandparent turns red and is rotated, and the next check ends the loop because the new
     * parent is black.
     */
    public final int fixAfterInsert(RedBlackNode redBlackNode) {
        while (true) {
            RedBlackNode redBlackNode2 = redBlackNode.parent;
            if (redBlackNode2 != null && redBlackNode2.color == -1) {
                RedBlackNode redBlackNode3 = redBlackNode2.parent;
                // A red parent with no grandparent ends the loop, and the root is blackened after
                // it.
                if (redBlackNode3 == null) {
                    break;
                }
                RedBlackNode redBlackNode4 = redBlackNode3.right;
                if (redBlackNode2 == redBlackNode4) {
                    RedBlackNode redBlackNode5 = redBlackNode3.left;
                    if (redBlackNode5 == null || redBlackNode5.color != -1) {
                        if (redBlackNode == redBlackNode2.left) {
                            rotateLeft(redBlackNode2);
                            redBlackNode = redBlackNode2;
                        }
                        RedBlackNode redBlackNode6 = redBlackNode.parent;
                        redBlackNode6.color = 1;
                        redBlackNode3 = redBlackNode6.parent;
                        redBlackNode3.color = -1;
                        rotateRight(redBlackNode3);
                    } else {
                        redBlackNode2.color = 1;
                        redBlackNode5.color = 1;
                        // redBlackNode5.parent is the grandparent, so the check climbs two levels
                        // at once.
                        redBlackNode = redBlackNode5.parent;
                        redBlackNode3.color = -1;
                    }
                } else if (redBlackNode4 == null || redBlackNode4.color != -1) {
                    if (redBlackNode == redBlackNode2.right) {
                        rotateRight(redBlackNode2);
                        redBlackNode = redBlackNode2;
                    }
                    RedBlackNode redBlackNode7 = redBlackNode.parent;
                    redBlackNode7.color = 1;
                    redBlackNode3 = redBlackNode7.parent;
                    redBlackNode3.color = -1;
                    rotateLeft(redBlackNode3);
                } else {
                    redBlackNode2.color = 1;
                    redBlackNode4.color = 1;
                    redBlackNode = redBlackNode4.parent;
                    redBlackNode3.color = -1;
                }
            } else {
                break;
            }
        }
        // Runs after every fix, so the root is black whenever fixAfterInsert returns.
        this.root.color = 1;
        return 0;
    }

    /**
     * Builds a new ModelBuilder bound to this tree on each call.
     */
    public final ModelBuilder keyMap() {
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.setModel(this);
        return modelBuilder;
    }

    /**
     * Lifts n.left into n's place and makes n its right child. The lifted node's old right subtree
     * becomes n.left, so key order is kept.
     */
    public final int rotateLeft(RedBlackNode n) {
        RedBlackNode redBlackNode = n.left;
        RedBlackNode redBlackNode2 = redBlackNode.right;
        n.left = redBlackNode2;
        if (redBlackNode2 != null) {
            redBlackNode2.parent = n;
        }
        redBlackNode.parent = n.parent;
        RedBlackNode redBlackNode3 = n.parent;
        if (redBlackNode3 != null) {
            if (n == redBlackNode3.right) {
                redBlackNode3.right = redBlackNode;
            } else {
                redBlackNode3.left = redBlackNode;
            }
        } else {
            this.root = redBlackNode;
        }
        redBlackNode.right = n;
        n.parent = redBlackNode;
        return 0;
    }

    /**
     * Lifts n.right into n's place and makes n its left child. The lifted node's old left subtree
     * becomes n.right, so key order is kept.
     */
    public final int rotateRight(RedBlackNode n) {
        RedBlackNode redBlackNode = n.right;
        RedBlackNode redBlackNode2 = redBlackNode.left;
        n.right = redBlackNode2;
        if (redBlackNode2 != null) {
            redBlackNode2.parent = n;
        }
        redBlackNode.parent = n.parent;
        RedBlackNode redBlackNode3 = n.parent;
        if (redBlackNode3 != null) {
            if (n == redBlackNode3.left) {
                redBlackNode3.left = redBlackNode;
            } else {
                redBlackNode3.right = redBlackNode;
            }
        } else {
            this.root = redBlackNode;
        }
        redBlackNode.left = n;
        n.parent = redBlackNode;
        return 0;
    }

    /**
     * Returns true when a node is added and false when an existing key's value is replaced. i2
     * keeps the last comparison so the new node lands on the matching side. Example: if compare
     * returned a - b, inserting 5 under a root of 3 gives 2 > 0, so 5 becomes the root's left
     * child.
     */
    public final boolean insert(int i, StringComparator15 namedMap) {
        RedBlackNode redBlackNode = this.root;
        RedBlackNode redBlackNode2 = null;
        int i2 = 0;
        while (redBlackNode != null) {
            i2 = compare(i, redBlackNode.key);
            RedBlackNode redBlackNode3;
            if (i2 > 0) {
                redBlackNode3 = redBlackNode.left;
            } else {
                if (i2 >= 0) {
                    redBlackNode.value = namedMap;
                    return false;
                }
                redBlackNode3 = redBlackNode.right;
            }
            redBlackNode2 = redBlackNode;
            redBlackNode = redBlackNode3;
        }
        RedBlackNode redBlackNode4 = new RedBlackNode();
        // The new node starts red (-1) with the last visited node as parent. In an empty tree it
        // is made root directly, without fixAfterInsert.
        redBlackNode4.init(i, namedMap, -1, redBlackNode2);
        if (redBlackNode2 != null) {
            if (i2 > 0) {
                redBlackNode2.left = redBlackNode4;
            } else {
                redBlackNode2.right = redBlackNode4;
            }
            fixAfterInsert(redBlackNode4);
        } else {
            this.root = redBlackNode4;
        }
        return true;
    }

    public final StringComparator15 lookup(int key) {
        return get(key);
    }
}
