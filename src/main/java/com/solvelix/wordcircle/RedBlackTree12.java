/*
 * An int-keyed red-black tree that maps keys to ResourceCallback values, with its ordering taken
 * from the subclass's compare: a positive result sends a search to the left child, zero is a match
 * and a negative result goes right. put walks down the tree and either overwrites an equal key or
 * attaches a new red leaf, then repairs colors in fixAfterInsert. remove uses findNode and
 * deleteNode, which splices out a node and calls rebalance when a black node has left the tree.
 * Both repair routines use rotateLeft and rotateRight, which keep parent links and the root
 * current.
 */
package com.solvelix.wordcircle;

// Node colors: -1 is red, 1 is black.
abstract class RedBlackTree12
{
    /**
     * Null while the tree is empty; rotations and deletions replace it when they move the top
     * node.
     */
    RbNode2 root;
    
    /**
     * Positive when key belongs left of nodeKey, zero when the two are equal, negative when it
     * belongs right.
     */
    public abstract int compare(final int key, final int nodeKey);
    
    /**
     * Restores equal black heights after a black node was removed. rbNode carries the extra black
     * and may be null, which is why its parent is passed separately. The two sides mirror each
     * other: a red sibling is first rotated above the parent; a sibling with two black children
     * turns red and the problem moves up a level; otherwise one or two rotations end the loop.
     */
    public final int rebalance(RbNode2 rbNode, RbNode2 parent) {
        while (rbNode != this.root && (rbNode == null || rbNode.color == 1)) {
            if (rbNode == parent.right) {
                RbNode2 left = parent.left;
                if (left.color == -1) {
                    left.color = 1;
                    parent.color = -1;
                    this.rotateRight(parent);
                    left = parent.left;
                }
                final RbNode2 right = left.right;
                // Breaking out of this block means both children of the sibling are black, so the
                // loop moves up a level; falling through handles a red nephew.
                moveUp: {
                    if (right == null || right.color == 1) {
                        final RbNode2 left2 = left.left;
                        if (left2 == null || left2.color == 1) {
                            left.color = -1;
                            break moveUp;
                        }
                    }
                    final RbNode2 left3 = left.left;
                    // The far nephew is black, so the red near nephew is rotated into the far
                    // position before the final rotation around the parent.
                    if (left3 == null || left3.color == 1) {
                        right.color = 1;
                        left.color = -1;
                        this.rotateLeft(left);
                        left = parent.left;
                    }
                    left.color = parent.color;
                    parent.color = 1;
                    left.left.color = 1;
                    this.rotateRight(parent);
                    // Setting rbNode to the root ends the loop, and the root is then painted black
                    // below.
                    rbNode = this.root;
                    continue;
                }
                // Steps up a level: the parent becomes the node carrying the extra black, and the
                // grandparent becomes its parent.
                rbNode = parent.parent;
                final RbNode2 rbNode2 = parent;
                parent = rbNode;
                rbNode = rbNode2;
            }
            else {
                RbNode2 right2 = parent.right;
                if (right2.color == -1) {
                    right2.color = 1;
                    parent.color = -1;
                    this.rotateLeft(parent);
                    right2 = parent.right;
                }
                final RbNode2 left4 = right2.left;
                moveUp: {
                    if (left4 == null || left4.color == 1) {
                        final RbNode2 right3 = right2.right;
                        if (right3 == null || right3.color == 1) {
                            right2.color = -1;
                            break moveUp;
                        }
                    }
                    final RbNode2 right4 = right2.right;
                    if (right4 == null || right4.color == 1) {
                        left4.color = 1;
                        right2.color = -1;
                        this.rotateRight(right2);
                        right2 = parent.right;
                    }
                    right2.color = parent.color;
                    parent.color = 1;
                    right2.right.color = 1;
                    this.rotateLeft(parent);
                    rbNode = this.root;
                    continue;
                }
                rbNode = parent.parent;
                final RbNode2 rbNode3 = parent;
                parent = rbNode;
                rbNode = rbNode3;
            }
        }
        // A red node reached by moving up absorbs the extra black here.
        if (rbNode != null) {
            rbNode.color = 1;
        }
        return 0;
    }
    
    public final RedBlackTree12 self() {
        return this;
    }
    
    /**
     * Returns null when no key compares equal.
     */
    public final RbNode2 findNode(final int n) {
        RbNode2 node = this.root;
        while (node != null) {
            final int rc = this.compare(n, node.key);
            if (rc > 0) {
                node = node.left;
                continue;
            }
            if (rc >= 0) {
                break;
            }
            node = node.right;
        }
        return node;
    }
    
    public final ResourceCallback get(final int n) {
        final RbNode2 node = this.findNode(n);
        if (node != null) {
            return node.value;
        }
        return null;
    }
    
    /**
     * Fixes a red node whose parent is also red. If the uncle is red, parent and uncle turn black,
     * the grandparent turns red and the check repeats from the grandparent. If the uncle is black
     * or missing, an inner grandchild is first rotated outward, then the parent is blackened and
     * the grandparent rotated; the black parent this leaves ends the loop.
     */
    public final int fixAfterInsert(RbNode2 rbNode) {
        while (true) {
            final RbNode2 parent = rbNode.parent;
            if (parent == null || parent.color != -1) {
                break;
            }
            final RbNode2 parent2 = parent.parent;
            // Without a grandparent, the red parent is the root, which is painted black after the
            // loop.
            if (parent2 == null) {
                break;
            }
            recolorUncle: {
                if (parent == parent2.right) {
                    final RbNode2 left = parent2.left;
                    if (left == null || left.color != -1) {
                        if (rbNode == parent.left) {
                            this.rotateRight(parent);
                            rbNode = parent;
                        }
                        rbNode.parent.color = 1;
                        rbNode.parent.parent.color = -1;
                        this.rotateLeft(rbNode.parent.parent);
                        break recolorUncle;
                    }
                    parent.color = 1;
                    left.color = 1;
                }
                else {
                    final RbNode2 right = parent2.right;
                    if (right == null || right.color != -1) {
                        if (rbNode == parent.right) {
                            this.rotateLeft(parent);
                            rbNode = parent;
                        }
                        rbNode.parent.color = 1;
                        rbNode.parent.parent.color = -1;
                        this.rotateRight(rbNode.parent.parent);
                        break recolorUncle;
                    }
                    parent.color = 1;
                    right.color = 1;
                }
                rbNode = parent2;
                rbNode.color = -1;
            }
        }
        this.root.color = 1;
        return 0;
    }
    
    /**
     * Returns 1 when a node was removed and 0 when the key was absent.
     */
    public final int remove(final int n) {
        final RbNode2 node = this.findNode(n);
        if (node == null) {
            return 0;
        }
        this.deleteNode(node);
        return 1;
    }
    
    /**
     * With two children, the in-order successor (the leftmost node of the right subtree) gives its
     * key and value to x and is removed instead; it has no left child, so its right child replaces
     * it. With one child or none, that child (possibly null) replaces x directly.
     */
    public final int deleteNode(RbNode2 x) {
        final RbNode2 right = x.right;
        RbNode2 rbNode = right;
        if (right == null) {
            rbNode = x.left;
        }
        else if (x.left != null) {
            RbNode2 x2 = rbNode;
            while (x2.left != null) {
                x2 = x2.left;
            }
            rbNode = x2.right;
            x.key = x2.key;
            x.value = x2.value;
            x = x2;
        }
        final RbNode2 parent = x.parent;
        if (rbNode != null) {
            rbNode.parent = parent;
        }
        // Removing the top node makes the replacement the root and returns without rebalancing.
        if (parent == null) {
            this.root = rbNode;
            return 0;
        }
        if (x == parent.right) {
            parent.right = rbNode;
        }
        else {
            parent.left = rbNode;
        }
        // Only removing a black node changes black heights, so removing a red node needs no
        // repair.
        if (x.color == 1) {
            this.rebalance(rbNode, parent);
        }
        return 0;
    }
    
    /**
     * Lifts the left child into rbNode's place and gives that child's right subtree to rbNode;
     * rbNode must have a left child.
     */
    public final int rotateRight(final RbNode2 rbNode) {
        final RbNode2 left = rbNode.left;
        final RbNode2 inner = left.right;
        rbNode.left = inner;
        if (inner != null) {
            inner.parent = rbNode;
        }
        left.parent = rbNode.parent;
        if (rbNode.parent != null) {
            if (rbNode == rbNode.parent.right) {
                rbNode.parent.right = left;
            }
            else {
                rbNode.parent.left = left;
            }
        }
        else {
            this.root = left;
        }
        left.right = rbNode;
        rbNode.parent = left;
        return 0;
    }
    
    /**
     * Mirror of rotateRight: the right child rises and its left subtree moves under rbNode, which
     * must have a right child.
     */
    public final int rotateLeft(final RbNode2 rbNode) {
        final RbNode2 right = rbNode.right;
        final RbNode2 inner = right.left;
        rbNode.right = inner;
        if (inner != null) {
            inner.parent = rbNode;
        }
        right.parent = rbNode.parent;
        if (rbNode.parent != null) {
            if (rbNode == rbNode.parent.left) {
                rbNode.parent.left = right;
            }
            else {
                rbNode.parent.right = right;
            }
        }
        else {
            this.root = right;
        }
        right.left = rbNode;
        rbNode.parent = right;
        return 0;
    }
    
    /**
     * Returns false after overwriting the value of an equal key and true after adding a node. The
     * last comparison decides which side of the final parent receives the new red node; the first
     * node in an empty tree becomes the root without fixAfterInsert.
     */
    public final boolean put(final int n, final ResourceCallback value) {
        RbNode2 rbNode = this.root;
        RbNode2 parent = null;
        int rc = 0;
        while (rbNode != null) {
            rc = this.compare(n, rbNode.key);
            final RbNode2 next;
            if (rc > 0) {
                next = rbNode.left;
            }
            else {
                if (rc >= 0) {
                    rbNode.value = value;
                    return false;
                }
                next = rbNode.right;
            }
            parent = rbNode;
            rbNode = next;
        }
        final RbNode2 init = new RbNode2();
        init.init(n, value, -1, parent);
        if (parent != null) {
            if (rc > 0) {
                parent.left = init;
            }
            else {
                parent.right = init;
            }
            this.fixAfterInsert(init);
        }
        else {
            this.root = init;
        }
        return true;
    }
}
