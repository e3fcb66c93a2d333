/*
 * Maps int keys to Widget values in a red-black tree whose order comes entirely from the
 * subclass's compare: a positive result sends a key to the left subtree, a negative one to the
 * right, and zero means a match. Colors are -1 for red and 1 for black. put links a new red node
 * and then calls fixAfterInsertLoop to repair two reds in a row. remove goes through deleteNode,
 * which unlinks a node and, when that node was black, calls fixAfterInsert to rebalance. Both
 * repairs rely on rotateLeft and rotateRight, which also update root when the rotated node had no
 * parent.
 */
package com.solvelix.wordcircle;

abstract class RedBlackTree16 {
    TreeNode25 root;

    /**
     * Must give a stable ordering and return 0 only for equal keys. The sign decides the side:
     * positive goes left, negative goes right.
     */
    public abstract int compare(int key1, int key2);

    public final int clear() {
        this.root = null;
        return 0;
    }

    public final boolean containsKey(int key) {
        return findNode(key) != null;
    }

    /**
     * Returns whatever root.countNodes(0) yields, or 0 for an empty tree.
     */
    public final int getRootValue() {
        if (this.root != null) {
            return this.root.countNodes(0);
        }
        return 0;
    }

    /**
     * Restores equal black heights after deleteNode unlinks a black node. Here node is the
     * replacement, possibly null, and parent is where it now hangs. Each pass either moves the
     * deficit up one level or ends by setting node to root. Leaving on a red node, or reaching the
     * root, lets the final step paint it black.
     */
    public final int fixAfterInsert(TreeNode25 node, TreeNode25 parent) {
        while (node != this.root && (node == null || node.color == 1)) {
            // A null node is taken as the right child whenever parent.right is null. That picks
            // the right side because, while black heights are equal, the sibling of a removed
            // black node cannot be null; so a null node matches parent.right only when it replaced
            // the right child.
            TreeNode25 sibling = parent.right;
            if (node == sibling) {
                sibling = parent.left;
                // Red sibling: swap its color with the parent's and rotate, so the new sibling is
                // black and the cases below apply.
                if (sibling.color == -1) {
                    sibling.color = 1;
                    parent.color = -1;
                    rotateRight(parent);
                    sibling = parent.left;
                }
                TreeNode25 innerChild = sibling.right;
                TreeNode25 outerChild = sibling.left;
                // Both of the sibling's children are black (null counts as black). Repainting the
                // sibling red moves the missing black up to parent, and the loop continues there.
                // For example, if parent is red, the loop stops next and the final line paints it
                // black.
                if (innerChild == null || innerChild.color == 1) {
                    if (outerChild == null || outerChild.color == 1) {
                        sibling.color = -1;
                        TreeNode25 ancestor = parent.parent;
                        node = parent;
                        parent = ancestor;
                        continue;
                    }
                }
                // The near child is red and the far child is black. Rotating the sibling makes the
                // red child the new sibling with a red far child, which is what the finishing step
                // below needs.
                if (outerChild == null || outerChild.color == 1) {
                    innerChild.color = 1;
                    sibling.color = -1;
                    rotateLeft(sibling);
                    sibling = parent.left;
                }
                // Finishing case: the sibling takes the parent's color, parent and the far child
                // turn black, and rotating parent adds the missing black on node's side. Setting
                // node to root then ends the loop.
                sibling.color = parent.color;
                parent.color = 1;
                sibling.left.color = 1;
                rotateRight(parent);
                node = this.root;
            } else {
                // Mirror of the branch above, for when node is the left child of parent.
                if (sibling.color == -1) {
                    sibling.color = 1;
                    parent.color = -1;
                    rotateLeft(parent);
                    sibling = parent.right;
                }
                TreeNode25 innerChild = sibling.left;
                TreeNode25 outerChild = sibling.right;
                if (innerChild == null || innerChild.color == 1) {
                    if (outerChild == null || outerChild.color == 1) {
                        sibling.color = -1;
                        TreeNode25 ancestor = parent.parent;
                        node = parent;
                        parent = ancestor;
                        continue;
                    }
                }
                if (outerChild == null || outerChild.color == 1) {
                    innerChild.color = 1;
                    sibling.color = -1;
                    rotateRight(sibling);
                    sibling = parent.right;
                }
                sibling.color = parent.color;
                parent.color = 1;
                sibling.right.color = 1;
                rotateLeft(parent);
                node = this.root;
            }
        }
        if (node != null) {
            node.color = 1;
            return 0;
        }
        return 0;
    }

    /**
     * Descends the same way put does and returns the matching node, or null when the key is
     * absent.
     */
    public final TreeNode25 findNode(int key) {
        TreeNode25 current = this.root;
        while (current != null) {
            int compare = compare(key, current.key);
            if (compare > 0) {
                current = current.left;
            } else if (compare >= 0) {
                break;
            } else {
                current = current.right;
            }
        }
        return current;
    }

    /**
     * Follows right links to the node on the negative-compare extreme; null for an empty tree.
     */
    public final TreeNode25 lastNode() {
        if (this.root == null) {
            return null;
        }
        TreeNode25 current = this.root;
        while (true) {
            TreeNode25 next = current.right;
            if (next == null) {
                return current;
            }
            current = next;
        }
    }

    /**
     * Returns null both when the key is absent and when the stored value is null; use containsKey
     * to tell the two apart.
     */
    public final Widget get(int key) {
        TreeNode25 node = findNode(key);
        if (node != null) {
            return node.value;
        }
        return null;
    }

    /**
     * Repairs a red node under a red parent after put. The loop runs only while the parent is red
     * and has a parent of its own. A red uncle means recoloring, with the check repeating two
     * levels up. A black or null uncle means one or two rotations, after which the subtree top is
     * black and the loop stops. The root is always painted black at the end.
     */
    public final int fixAfterInsertLoop(TreeNode25 node) {
        TreeNode25 parent;
        while (true) {
            parent = node.parent;
            if (parent == null || parent.color != -1) {
                break;
            }
            TreeNode25 grandparent = parent.parent;
            if (grandparent == null) {
                break;
            }
            if (parent == grandparent.right) {
                TreeNode25 uncle = grandparent.left;
                if (uncle == null || uncle.color != -1) {
                    // node is the inner grandchild here. Rotating parent turns it into the outer
                    // case, and node now refers to the old parent, which is the lower red node.
                    if (node == parent.left) {
                        rotateRight(parent);
                        node = parent;
                    }
                    // The outer case: the parent turns black, the grandparent turns red, and
                    // rotating the grandparent lifts the black parent into its place. On the next
                    // pass the parent is black, so the loop exits.
                    node.parent.color = 1;
                    TreeNode25 grandparent2 = node.parent.parent;
                    grandparent2.color = -1;
                    rotateLeft(grandparent2);
                } else {
                    parent.color = 1;
                    uncle.color = 1;
                    // uncle.parent is the same node as grandparent. After recoloring, that red
                    // grandparent may now sit under a red node, so checking continues from it.
                    TreeNode25 grandparent3 = uncle.parent;
                    grandparent3.color = -1;
                    node = grandparent3;
                }
            } else {
                TreeNode25 uncle2 = grandparent.right;
                if (uncle2 == null || uncle2.color != -1) {
                    if (node == parent.right) {
                        rotateLeft(parent);
                        node = parent;
                    }
                    node.parent.color = 1;
                    TreeNode25 grandparent4 = node.parent.parent;
                    grandparent4.color = -1;
                    rotateRight(grandparent4);
                } else {
                    parent.color = 1;
                    uncle2.color = 1;
                    TreeNode25 grandparent5 = uncle2.parent;
                    grandparent5.color = -1;
                    node = grandparent5;
                }
            }
        }
        this.root.color = 1;
        return 0;
    }

    public final boolean isEmpty() {
        return this.root == null;
    }

    public final ResultBuilder2 toIntSet() {
        ResultBuilder2 builder = new ResultBuilder2();
        builder.setSource(this);
        return builder;
    }

    /**
     * The list starts at lastNode(), which is null for an empty tree.
     */
    public final LinkedNodeStack entries() {
        LinkedNodeStack list = new LinkedNodeStack();
        list.setHead(lastNode());
        return list;
    }

    /**
     * Returns 1 when a node was removed and 0 when the key was absent.
     */
    public final int remove(int key) {
        TreeNode25 node = findNode(key);
        if (node == null) {
            return 0;
        }
        deleteNode(node);
        return 1;
    }

    /**
     * Node objects are reused. When the node has two children, it takes its in-order successor's
     * key and value (the leftmost node of its right subtree), and the successor object is the one
     * unlinked. Outside references to the passed node may therefore now show a different key.
     */
    public final int deleteNode(TreeNode25 node) {
        TreeNode25 replacement;
        if (node.right != null) {
            TreeNode25 successor = node.right;
            if (node.left != null) {
                while (successor.left != null) {
                    successor = successor.left;
                }
                replacement = successor.right;
                node.key = successor.key;
                node.value = successor.value;
                node = successor;
            } else {
                // With only a right child, that child takes the node's place.
                replacement = successor;
            }
        } else {
            replacement = node.left;
        }
        TreeNode25 parent = node.parent;
        if (replacement != null) {
            replacement.parent = parent;
        }
        if (parent == null) {
            // Removing the root links the replacement as the new root, and no fix-up runs.
            this.root = replacement;
            return 0;
        }
        if (node == parent.right) {
            parent.right = replacement;
        } else {
            parent.left = replacement;
        }
        // Only a black removal changes black heights; taking out a red node needs no repair.
        if (node.color == 1) {
            fixAfterInsert(replacement, parent);
        }
        return 0;
    }

    /**
     * Lifts node.left into node's place. node becomes its right child and takes that child's old
     * right subtree as its own left. node.left must not be null.
     */
    public final int rotateRight(TreeNode25 node) {
        TreeNode25 leftChild = node.left;
        TreeNode25 leftRight = leftChild.right;
        node.left = leftRight;
        if (leftRight != null) {
            leftRight.parent = node;
        }
        leftChild.parent = node.parent;
        if (node.parent != null) {
            if (node == node.parent.right) {
                node.parent.right = leftChild;
            } else {
                node.parent.left = leftChild;
            }
        } else {
            this.root = leftChild;
        }
        leftChild.right = node;
        node.parent = leftChild;
        return 0;
    }

    /**
     * Mirror of rotateRight: lifts node.right, and node.right must not be null.
     */
    public final int rotateLeft(TreeNode25 node) {
        TreeNode25 rightChild = node.right;
        TreeNode25 rightLeft = rightChild.left;
        node.right = rightLeft;
        if (rightLeft != null) {
            rightLeft.parent = node;
        }
        rightChild.parent = node.parent;
        if (node.parent != null) {
            if (node == node.parent.left) {
                node.parent.left = rightChild;
            } else {
                node.parent.right = rightChild;
            }
        } else {
            this.root = rightChild;
        }
        rightChild.left = node;
        node.parent = rightChild;
        return 0;
    }

    /**
     * Returns true when a new node was linked. It returns false when an equal key already existed,
     * in which case only the value is replaced and colors and shape stay as they were.
     */
    public final boolean put(int key, Widget value) {
        TreeNode25 current = this.root;
        TreeNode25 parent = null;
        int cmp = 0;
        while (current != null) {
            cmp = compare(key, current.key);
            TreeNode25 next;
            if (cmp > 0) {
                next = current.left;
            } else {
                if (cmp >= 0) {
                    current.value = value;
                    return false;
                }
                next = current.right;
            }
            parent = current;
            current = next;
        }
        TreeNode25 child = new TreeNode25();
        child.init(key, value, -1, parent);
        // The first node becomes root without the repair loop, so its color stays -1 until a later
        // insert's fix-up sets root to 1. Example: if compare(3, 5) is positive, 3 is linked to
        // the left of 5 and then repaired.
        if (parent != null) {
            if (cmp > 0) {
                parent.left = child;
            } else {
                parent.right = child;
            }
            fixAfterInsertLoop(child);
        } else {
            this.root = child;
        }
        return true;
    }

    public final TreeMapBuilder values() {
        TreeMapBuilder builder = new TreeMapBuilder();
        builder.setSource(this);
        return builder;
    }

    public final RedBlackTree16 self() {
        return this;
    }
}
