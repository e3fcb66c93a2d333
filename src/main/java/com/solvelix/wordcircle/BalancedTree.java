/*
 * Maps float keys to AngleAccumulator values in a self-balancing binary tree whose ordering comes
 * entirely from the subclass's compare. put walks down from the root to a null link and hangs a
 * new red node there. fixInsert then recolors and rotates upward using rotateLeft and rotateRight,
 * which keep parent links and the root in step. find and get walk the same path that put does, so
 * compare must give the same result for a key on every call.
 */
package com.solvelix.wordcircle;

// Red-black tree keyed by float; color -1 is red, 1 is black.
abstract class BalancedTree {

    /**
     * Null for an empty tree; rotations replace it when they lift a node above the current root.
     */
    RbNode root;

    BalancedTree() {
        this.root = null;
    }

    public final BalancedTree init() {
        return this;
    }

    /**
     * A positive result sends the walk to the left child and a negative one to the right, in find
     * and put alike; zero means the keys are equal.
     */
    public abstract int compare(float a, float b);

    public final RbNode find(float key) {
        RbNode node = this.root;
        while (node != null) {
            int cmp = this.compare(key, node.key);
            if (cmp > 0) {
                node = node.left;
            }
            else if (cmp < 0) {
                node = node.right;
            }
            else {
                break;
            }
        }
        return node;
    }

    /**
     * Returns null both when the key is absent and when it maps to a null value, so callers cannot
     * tell these apart.
     */
    public final AngleAccumulator get(float key) {
        RbNode node = this.find(key);
        return node != null ? node.value : null;
    }

    public final int fixInsert(RbNode node) {
        while (true) {
            RbNode parent = node.parent;

            // parent is missing or black: nothing to repair
            if (parent == null || parent.color != -1) {
                break;
            }

            RbNode grandparent = parent.parent;

            // no grandparent means the parent is the root
            if (grandparent == null) {
                break;
            }

            if (parent == grandparent.right) {
                // parent is the right child of the grandparent
                RbNode uncle = grandparent.left;

                if (uncle != null && uncle.color == -1) {
                    // uncle is red, can do a simple recolor
                    parent.color = 1;
                    uncle.color = 1;
                    // uncle.parent is the grandparent; it turns red and the loop repeats from it,
                    // since its own parent may now be red too.
                    node = uncle.parent;
                    node.color = -1;
                }
                else {
                    // An inner child is first rotated into the outer position so the single
                    // rotation below handles both shapes; after it, node and parent swap roles.
                    if (node == parent.left) {
                        this.rotateRight(parent);
                        node = parent;
                        parent = node.parent;
                    }
                    // Parent becomes black and grandparent red, then the grandparent rotates down;
                    // the node's parent is now black, so the next loop pass stops.
                    parent.color = 1;
                    parent.parent.color = -1;
                    this.rotateLeft(parent.parent);
                }
            }
            else {
                // parent is the left child of the grandparent
                RbNode uncle = grandparent.right;

                if (uncle != null && uncle.color == -1) {
                    // uncle is red, can do a simple recolor
                    parent.color = 1;
                    uncle.color = 1;
                    node = uncle.parent;
                    node.color = -1;
                }
                else {
                    // Mirror image of the right-side case: here the inner child is a right child.
                    if (node == parent.right) {
                        this.rotateLeft(parent);
                        node = parent;
                        parent = node.parent;
                    }
                    parent.color = 1;
                    parent.parent.color = -1;
                    this.rotateRight(parent.parent);
                }
            }
        }
        // Runs on every exit, which also covers the case where the recolor step turned the root
        // red.
        this.root.color = 1;
        return 0;
    }

    /**
     * Requires node.left to be non-null; that child takes node's place under node's parent, or
     * becomes the root, and node becomes its right child.
     */
    public final int rotateRight(RbNode node) {
        RbNode leftChild = node.left;
        RbNode childRight = leftChild.right;
        node.left = childRight;
        if (childRight != null) {
            childRight.parent = node;
        }

        leftChild.parent = node.parent;
        if (node.parent != null) {
            if (node == node.parent.right) {
                node.parent.right = leftChild;
            }
            else {
                node.parent.left = leftChild;
            }
        }
        else {
            this.root = leftChild;
        }

        leftChild.right = node;
        node.parent = leftChild;
        return 0;
    }

    /**
     * Mirror of rotateRight: requires node.right to be non-null.
     */
    public final int rotateLeft(RbNode node) {
        RbNode rightChild = node.right;
        RbNode childLeft = rightChild.left;
        node.right = childLeft;
        if (childLeft != null) {
            childLeft.parent = node;
        }

        rightChild.parent = node.parent;
        if (node.parent != null) {
            if (node == node.parent.left) {
                node.parent.left = rightChild;
            }
            else {
                node.parent.right = rightChild;
            }
        }
        else {
            this.root = rightChild;
        }

        rightChild.left = node;
        node.parent = rightChild;
        return 0;
    }

    /**
     * Returns true when a node was added and false when an equal key already existed.
     */
    public final boolean put(float key, AngleAccumulator value) {
        RbNode parent = null;
        RbNode node = this.root;
        int cmp = 0;

        while (node != null) {
            parent = node;
            cmp = this.compare(key, node.key);
            if (cmp > 0) {
                node = node.left;
            }
            else if (cmp < 0) {
                node = node.right;
            }
            else {
                // An equal key only swaps the value; shape and colors are unchanged, so no repair
                // is needed.
                node.value = value;
                return false;
            }
        }

        RbNode inserted = new RbNode();
        inserted.init(key, value, -1, parent);
        // The first node becomes the root without going through fixInsert.
        if (parent == null) {
            this.root = inserted;
            return true;
        }

        // cmp still holds the result against the last node visited, which picks the side where the
        // walk ran off the tree.
        if (cmp > 0) {
            parent.left = inserted;
        }
        else {
            parent.right = inserted;
        }

        this.fixInsert(inserted);
        return true;
    }
}
