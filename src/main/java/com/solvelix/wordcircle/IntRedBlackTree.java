/*
 * Maps int keys to Placeholder2 values in a red-black tree ordered by the subclass's compare: a
 * positive result sends a key into the left subtree, a negative one into the right, and zero means
 * the same key. insert walks down, replaces the value of an existing key, or attaches a new red
 * leaf and rebalances through fixAfterInsertion, which recolours and calls the two rotations.
 * findNode walks with the same rule, so lookups follow the order inserts used.
 */
package com.solvelix.wordcircle;

abstract class IntRedBlackTree
{
    TreeNode24 root = null;

    public final boolean containsKey(int key) {
        return this.findNode(key) != null;
    }

    /**
     * Returns null when no node compares equal.
     */
    public final TreeNode24 findNode(int key) {
        TreeNode24 node = this.root;
        while(node != null) {
            int cmp = this.compare(key, node.key);
            if(cmp > 0) {
                node = node.left;
                continue;
            }
            // cmp is 0 here, so this node matches.
            if(cmp >= 0) {
                break;
            }
            node = node.right;
        }

        return node;
    }

    /**
     * True only when a new node was added; replacing a value returns false.
     */
    public final boolean put(int key, Placeholder2 value) {
        return this.insert(key, value);
    }

    // Node colours: -1 is red, 1 is black.
    public final int fixAfterInsertion(TreeNode24 node) {
        while((node.parent == null ? 0 : node.parent.color) == -1 && (node.parent == null ? null : node.parent.parent) != null) {
            TreeNode24 uncle;
            // The two halves mirror each other depending on which side of the grandparent the
            // parent sits.
            if(node.parent == (node.parent == null ? null : node.parent.parent).right) {
                uncle = (node.parent == null ? null : node.parent.parent == null ? null : node.parent.parent.left);
                if(uncle != null && uncle.color == -1) {
                    node.parent.color = 1;
                    uncle.color = 1;
                    node = uncle.parent;
                    node.color = -1;
                } else {
                    if(node == node.parent.left) {
                        node = node.parent;
                        this.rotateLeft(node);
                    }

                    node.parent.color = 1;
                    node.parent.parent.color = -1;
                    this.rotateRight(node.parent.parent);
                }
            } else {
                uncle = node.parent == null ? null : node.parent.parent == null ? null : node.parent.parent.right;
                if(uncle != null && uncle.color == -1) {
                    node.parent.color = 1;
                    uncle.color = 1;
                    node = uncle.parent;
                    node.color = -1;
                } else {
                    if(node == node.parent.right) {
                        node = node.parent;
                        this.rotateRight(node);
                    }

                    node.parent.color = 1;
                    node.parent.parent.color = -1;
                    this.rotateLeft(node.parent.parent);
                }
            }
        }

        this.root.color = 1;
        return 0;
    }

    /**
     * Lifts node's left child into node's place: the child's right subtree becomes node's left,
     * node becomes the child's right, and the parent link or root is updated. The left child must
     * be non-null.
     */
    public final int rotateLeft(TreeNode24 node) {
        TreeNode24 child = node.left;
        node.left = node.left.right;
        if(node.left != null) {
            node.left.parent = node;
        }

        child.parent = node.parent;
        if(node.parent != null) {
            if(node == node.parent.right) {
                node.parent.right = child;
            } else {
                node.parent.left = child;
            }
        } else {
            this.root = child;
        }

        child.right = node;
        node.parent = child;
        return 0;
    }

    /**
     * Mirror of rotateLeft that lifts the right child, which must be non-null.
     */
    public final int rotateRight(TreeNode24 node) {
        TreeNode24 child = node.right;
        node.right = node.right.left;
        if(node.right != null) {
            node.right.parent = node;
        }

        child.parent = node.parent;
        if(node.parent != null) {
            if(node == node.parent.left) {
                node.parent.left = child;
            } else {
                node.parent.right = child;
            }
        } else {
            this.root = child;
        }

        child.left = node;
        node.parent = child;
        return 0;
    }

    /**
     * New nodes start red with their parent linked; the first node becomes root without the
     * fix-up.
     */
    public final boolean insert(int key, Placeholder2 value) {
        TreeNode24 parent = null;

        TreeNode24 node;
        int cmp = 0;
        // cmp keeps the last comparison, which picks the side the new leaf is attached on below.
        for(node = this.root; node != null; node = cmp > 0?node.left:(cmp < 0?node.right:null)) {
            cmp = this.compare(key, node.key);
            if(cmp == 0) {
                node.value = value;
                return false;
            }
            parent = node;
        }

        TreeNode24 inserted = new TreeNode24();
        inserted.init(key, value, -1, parent);
        if(parent != null) {
            if(cmp > 0) {
                parent.left = inserted;
            } else {
                parent.right = inserted;
            }

            this.fixAfterInsertion(inserted);
        } else {
            this.root = inserted;
        }

        return true;
    }

    public final IntRedBlackTree self() {
        return this;
    }

    /**
     * Defines the order: positive places first in the left subtree of second, negative in the
     * right, zero treats them as one key.
     */
    public abstract int compare(int first, int second);
}
