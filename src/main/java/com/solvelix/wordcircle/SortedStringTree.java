package com.solvelix.wordcircle;

/**
 * Red-black tree of Bitmap values keyed by String, ordered by the subclass's compare(); greater
 * keys go right. Node color -1 is red and 1 is black.
 */
abstract class SortedStringTree {
    StringTreeNode root = null;

    /**
     * Adds key only if absent and returns false for a duplicate without replacing its value. cmp
     * keeps the result of the last comparison, which picks the side the new node hangs from.
     */
    public final boolean put(String key, Bitmap value) {
        // Traverse tree to find insertion point of new node
        int cmp = 0;
        StringTreeNode parent = null;
        StringTreeNode t = root;
        StringTreeNode tchild = null;

        while (t != null) {
            cmp = compare(key, t.key);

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

        StringTreeNode e = new StringTreeNode();
        e.init(key, value, -1, parent);
        if (parent != null) {
            if (cmp > 0) {
                parent.right = e;
            } else {
                parent.left = e;
            }
            // A first node becomes root with no rebalance call.
            fixAfterInsert(e);
        } else {
            root = e;
        }
        return true;
    }

    /**
     * Returns null when no node's key compares equal to key.
     */
    public final StringTreeNode getNode(String key) {
        StringTreeNode child = root;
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
        return child;
    }

    /**
     * Leftmost node, i.e. the smallest key under compare(); null for an empty tree.
     */
    public final StringTreeNode getFirstNode() {
        StringTreeNode t = root;
        if (t == null) {
            return null;
        }
        while (true) {
            StringTreeNode tchild = t.left;
            if (tchild == null) {
                break;
            }
            t = tchild;
        }
        return t;
    }

    public abstract int compare(String key, String other);

    /**
     * A null result means either an absent key or a stored null value.
     */
    public final Bitmap get(String key) {
        StringTreeNode node = getNode(key);
        Bitmap r = null;
        if (node != null) {
            r = node.value;
        }
        return r;
    }

    // Restores the red-black balance after an insert (-1 is red, 1 is black)
    public final int fixAfterInsert(StringTreeNode t) {
        StringTreeNode tparent;
        StringTreeNode tchild = t;
        while (true) {
            tparent = tchild.parent;
            if (tparent == null || tparent.color != -1) {
                break;
            }
            StringTreeNode pparent = tparent.parent;
            if (pparent == null) {
                break;
            }
            StringTreeNode pleft = pparent.left;
            if (tparent == pleft) {
                StringTreeNode pright = pparent.right;
                if (pright != null && pright.color == -1) {
                    tparent.color = 1;
                    pright.color = 1;
                    tchild = pright.parent;
                    tchild.color = -1;
                } else {
                    if (tchild == tparent.right) {
                        rotateLeft(tparent);
                        tchild = tparent;
                    }
                    StringTreeNode up = tchild.parent;
                    up.color = 1;
                    StringTreeNode grand = up.parent;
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
                StringTreeNode up = tchild.parent;
                up.color = 1;
                StringTreeNode grand = up.parent;
                grand.color = -1;
                rotateLeft(grand);
            }
        }
        // Whatever the loop left, the root ends black.
        root.color = 1;
        return 0;
    }

    public final NodeChain snapshot() {
        NodeChain result = new NodeChain();
        result.setHead(getFirstNode());
        return result;
    }

    /**
     * p.right must be non-null. If p was the root, r becomes the new root.
     */
    public final int rotateLeft(StringTreeNode p) {
        StringTreeNode r = p.right;
        StringTreeNode tchild = r.left;
        p.right = tchild;
        if (tchild != null) {
            tchild.parent = p;
        }
        r.parent = p.parent;
        StringTreeNode parent = p.parent;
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

    /**
     * Mirror of rotateLeft; p.left must be non-null.
     */
    public final int rotateRight(StringTreeNode p) {
        StringTreeNode l = p.left;
        StringTreeNode tchild = l.right;
        p.left = tchild;
        if (tchild != null) {
            tchild.parent = p;
        }
        l.parent = p.parent;
        StringTreeNode start = p.parent;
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
