/*
 * Stores Drawable values in a red-black binary search tree keyed by String, with the order
 * supplied by a subclass through compare. put walks down to an empty slot, links a new red node
 * there and calls fixAfterInsert, which recolors and rotates until the balance rules hold again.
 * Lookups follow the sign of compare down the tree, and snapshot wraps the smallest node in a
 * NodeChain.
 */
package com.solvelix.wordcircle;

abstract class SortedStringTree {
    TreeNode6 root = null;

    public final boolean put(String key, Drawable value) {
        // Traverse tree to find insertion point of new node
        int cmp = 0;
        TreeNode6 parent = null;
        TreeNode6 t = root;
        TreeNode6 tchild = null;

        while (t != null) {
            cmp = compare(key, t.key);

            // A positive result goes right and a negative one left; zero means the key is already
            // present, and put returns false without replacing the stored value.
            if (cmp > 0) {
                tchild = t.right;
            } else if (cmp < 0) {
                tchild = t.left;
            } else {
                // Key already exists in tree
                return false;
            }
            parent = t;
            t = tchild;
        }

        TreeNode6 e = new TreeNode6();
        // New nodes start red (-1), and cmp still holds the result against parent, so it chooses
        // the side to link on.
        e.init(key, value, -1, parent);
        if (parent != null) {
            if (cmp > 0) {
                parent.right = e;
            } else {
                parent.left = e;
            }
            fixAfterInsert(e);
        } else {
            // In an empty tree the new node becomes the root without any balancing.
            root = e;
        }
        return true;
    }

    public final TreeNode6 getNode(String key) {
        TreeNode6 child = root;
        while (child != null) {
            int cmp = compare(key, child.key);
            if (cmp > 0) {
                child = child.right;
            } else {
                if (cmp < 0) {
                    child = child.left;
                } else {
                    break;
                }
            }
        }
        // null when no node's key compares equal.
        return child;
    }

    public final TreeNode6 getFirstNode() {
        TreeNode6 t = root;
        if (t == null) {
            return null;
        }
        while (true) {
            TreeNode6 tchild = t.left;
            if (tchild == null) {
                break;
            }
            t = tchild;
        }
        return t;
    }

    public abstract int compare(String key, String other);

    public final Drawable get(String key) {
        TreeNode6 node = getNode(key);
        Drawable r = null;
        if (node != null) {
            r = node.value;
        }
        // null both for a missing key and for a key stored with a null value.
        return r;
    }

    // Restores the red-black balance after an insert (-1 is red, 1 is black)
    public final int fixAfterInsert(TreeNode6 t) {
        TreeNode6 tparent;
        TreeNode6 tchild = t;
        while (true) {
            tparent = tchild.parent;
            // The loop ends once the parent is black or absent, or once the parent is the root.
            if (tparent == null || tparent.color != -1) {
                break;
            }
            TreeNode6 pparent = tparent.parent;
            if (pparent == null) {
                break;
            }
            TreeNode6 pleft = pparent.left;
            if (tparent == pleft) {
                TreeNode6 pright = pparent.right;
                // Red uncle: the parent and uncle turn black, the grandparent turns red, and the
                // check repeats from the grandparent.
                if (pright != null && pright.color == -1) {
                    tparent.color = 1;
                    pright.color = 1;
                    tchild = pright.parent;
                    tchild.color = -1;
                } else {
                    // Black or missing uncle: an inner child is first rotated to the outside, so
                    // that one rotation at the grandparent finishes the repair.
                    if (tchild == tparent.right) {
                        rotateLeft(tparent);
                        tchild = tparent;
                    }
                    TreeNode6 up = tchild.parent;
                    up.color = 1;
                    TreeNode6 grand = up.parent;
                    grand.color = -1;
                    rotateRight(grand);
                }
            } else if (pleft != null && pleft.color == -1) {
                tparent.color = 1;
                pleft.color = 1;
                tchild = pleft.parent;
                tchild.color = -1;
            } else {
                if (tchild == tparent.left) {
                    rotateRight(tparent);
                    tchild = tparent;
                }
                TreeNode6 up = tchild.parent;
                up.color = 1;
                TreeNode6 grand = up.parent;
                grand.color = -1;
                rotateLeft(grand);
            }
        }
        root.color = 1;
        return 0;
    }

    public final NodeChain snapshot() {
        NodeChain result = new NodeChain();
        // The chain starts at the leftmost node, which holds the smallest key.
        result.setHead(getFirstNode());
        return result;
    }

    public final int rotateLeft(TreeNode6 p) {
        // p must have a right child. r takes p's place, p becomes r's left child, and r's old left
        // subtree becomes p's right subtree.
        TreeNode6 r = p.right;
        TreeNode6 tchild = r.left;
        p.right = tchild;
        if (tchild != null) {
            tchild.parent = p;
        }
        r.parent = p.parent;
        TreeNode6 parent = p.parent;
        if (parent != null) {
            if (p == parent.left) {
                parent.left = r;
            } else {
                parent.right = r;
            }
        } else {
            root = r;
        }
        r.left = p;
        p.parent = r;
        return 0;
    }

    public final int rotateRight(TreeNode6 p) {
        // p must have a left child; this mirrors rotateLeft.
        TreeNode6 l = p.left;
        TreeNode6 tchild = l.right;
        p.left = tchild;
        if (tchild != null) {
            tchild.parent = p;
        }
        l.parent = p.parent;
        TreeNode6 start = p.parent;
        if (start != null) {
            if (p == start.right) {
                start.right = l;
            } else {
                start.left = l;
            }
        } else {
            root = l;
        }
        l.right = p;
        p.parent = l;
        return 0;
    }

    public final SortedStringTree self() {
        return this;
    }
}
