/*
 * String-to-string map kept as a red-black tree whose order comes from the subclass's compare. put
 * walks down the tree and either overwrites an existing key or links a new red node, then
 * rebalances with fixAfterInsert and the two rotations. find and get walk the same path. Keys for
 * which compare returns a positive value go left, so last, which follows right links, returns the
 * entry with the lowest key under compare. New nodes come from the optional pool when it holds
 * any; otherwise they are allocated.
 */
package com.solvelix.wordcircle;

abstract class SortedStringMap {
    /**
     * When set, self turns pooling on for each map it initialises.
     */
    static boolean defaultFlag;
    /**
     * Recycled TreeEntry nodes; null means pooling is off.
     */
    ObjectStack5 pool = null;
    TreeEntry root = null;
    /**
     * Number of entries added by put; overwrites leave it unchanged.
     */
    int count = 0;

    public final SortedStringMap self() {
        if (defaultFlag) {
            setPooling(true);
        }
        return this;
    }

    /**
     * A positive result sends the search left, a negative result sends it right, and zero means
     * the key is present.
     */
    public abstract int compare(String str, String str2);

    /**
     * Drops every entry; pooled nodes are not reclaimed.
     */
    public final int clear() {
        this.root = null;
        this.count = 0;
        return 0;
    }

    public final TreeEntry find(String key) {
        TreeEntry treeNode = this.root;
        while (treeNode != null) {
            int compare = compare(key, treeNode.key);
            if (compare > 0) {
                treeNode = treeNode.left;
            } else if (compare >= 0) {
                break;
            } else {
                treeNode = treeNode.right;
            }
        }
        return treeNode;
    }

    public final TreeEntry last() {
        if (this.root == null) {
            return null;
        }
        TreeEntry treeNode = this.root;
        while (treeNode.right != null) {
            treeNode = treeNode.right;
        }
        return treeNode;
    }

    public final String get(String key) {
        TreeEntry find = find(key);
        // A missing key reads as the empty string, so an absent key and a key stored with "" look
        // the same.
        return find != null ? find.value : "";
    }

    // Red-black rebalancing; color -1 is red, 1 is black
    public final int fixAfterInsert(TreeEntry node) {
        // Repeats while node's parent is red; a missing grandparent also stops the loop, and the
        // root is made black at the end.
        while (true) {
            TreeEntry parent = node.parent;
            if (parent == null || parent.color != -1) {
                break;
            }
            TreeEntry grandparent = parent.parent;
            if (grandparent == null) {
                break;
            }
            TreeEntry right = grandparent.right;
            // Parent is the grandparent's right child, so the uncle is on the left.
            if (parent == right) {
                TreeEntry uncle = grandparent.left;
                if (uncle == null || uncle.color != -1) {
                    // Node is an inner child: rotateLeft on parent lifts node above it,
                    // straightening the shape before the outer rotation.
                    if (node == parent.left) {
                        rotateLeft(parent);
                        node = parent;
                    }
                    // Parent becomes black and grandparent red, and rotating the grandparent lifts
                    // the parent into its place; the loop then ends because the new parent is
                    // black.
                    TreeEntry treeNode2 = node.parent;
                    treeNode2.color = 1;
                    TreeEntry treeNode3 = treeNode2.parent;
                    treeNode3.color = -1;
                    rotateRight(treeNode3);
                    continue;
                }
                // Red uncle: parent and uncle turn black, the grandparent turns red at the bottom
                // of the loop, and the check repeats from the grandparent.
                parent.color = 1;
                uncle.color = 1;
                node = uncle.parent;
            } else {
                // Mirror case with the parent on the left, where the variable right is the uncle.
                if (right == null || right.color != -1) {
                    if (node == parent.right) {
                        rotateRight(parent);
                        node = parent;
                    }
                    TreeEntry treeNode2 = node.parent;
                    treeNode2.color = 1;
                    TreeEntry treeNode3 = treeNode2.parent;
                    treeNode3.color = -1;
                    rotateLeft(treeNode3);
                    continue;
                }
                parent.color = 1;
                right.color = 1;
                node = right.parent;
            }
            node.color = -1;
        }
        this.root.color = 1;
        return 0;
    }

    /**
     * Returns a QueuedEvent built from this map by QueuedEvent.obtain.
     */
    public final QueuedEvent view() {
        return QueuedEvent.obtain(this);
    }

    /**
     * Lifts treeNode's left child z into treeNode's place; treeNode becomes z's right child and
     * takes z's old right subtree as its left. Expects z to be non-null.
     */
    public final int rotateLeft(TreeEntry treeNode) {
        TreeEntry z = treeNode.left;
        treeNode.left = z.right;
        if (z.right != null) {
            z.right.parent = treeNode;
        }
        z.parent = treeNode.parent;
        if (treeNode.parent == null) {
            this.root = z;
        } else if (treeNode == treeNode.parent.right) {
            treeNode.parent.right = z;
        } else {
            treeNode.parent.left = z;
        }
        z.right = treeNode;
        treeNode.parent = z;
        return 0;
    }

    /**
     * Mirror of rotateLeft: lifts the right child z, and treeNode takes z's old left subtree as
     * its right.
     */
    public final int rotateRight(TreeEntry treeNode) {
        TreeEntry z = treeNode.right;
        treeNode.right = z.left;
        if (z.left != null) {
            z.left.parent = treeNode;
        }
        z.parent = treeNode.parent;
        if (treeNode.parent == null) {
            this.root = z;
        } else if (treeNode == treeNode.parent.left) {
            treeNode.parent.left = z;
        } else {
            treeNode.parent.right = z;
        }
        z.left = treeNode;
        treeNode.parent = z;
        return 0;
    }

    /**
     * An existing key gets the new value and the call returns null; a new key returns the inserted
     * node, which starts red (-1).
     */
    public final TreeEntry put(String key, String value) {
        int i = 0;
        TreeEntry treeNode = this.root;
        TreeEntry treeNode2 = null;
        while (treeNode != null) {
            // i keeps the last comparison so the new node is linked on the matching side of its
            // parent.
            i = compare(key, treeNode.key);
            if (i > 0) {
                treeNode2 = treeNode;
                treeNode = treeNode.left;
            } else if (i >= 0) {
                treeNode.value = value;
                return null;
            } else {
                treeNode2 = treeNode;
                treeNode = treeNode.right;
            }
        }
        TreeEntry newNode;
        // Pooled nodes go through reset and new ones through init, both with the found parent.
        if (this.pool != null && this.pool.size() > 0) {
            newNode = this.pool.pop();
            newNode.reset(key, value, -1, treeNode2);
        } else {
            newNode = new TreeEntry();
            newNode.init(key, value, -1, treeNode2);
        }
        this.count++;
        if (treeNode2 != null) {
            if (i > 0) {
                treeNode2.left = newNode;
            } else {
                treeNode2.right = newNode;
            }
            fixAfterInsert(newNode);
        } else {
            // The first node becomes root directly, without rebalancing.
            this.root = newNode;
        }
        return newNode;
    }

    /**
     * Creates a pool when enabling and drops it when disabling; asking for the current state does
     * nothing, so an existing pool is kept.
     */
    public final int setPooling(boolean flag) {
        ObjectStack5 newPool;
        if (this.pool != null) {
            if (flag) {
                return 0;
            }
            newPool = null;
        } else {
            if (!flag) {
                return 0;
            }
            newPool = new ObjectStack5();
            newPool.self();
        }
        this.pool = newPool;
        return 0;
    }
}
