/*
 * Ordered map from String keys to int values, kept balanced as a red-black tree, with the ordering
 * supplied by the subclass through compare. put inserts red nodes and calls fixInsert. remove
 * finds the node, and deleteNode unlinks it and calls fixDelete when a black node was removed.
 * Both fix-ups share the two rotations and keep the root black. An optional node pool recycles
 * nodes released by deleteNode for reuse in put. size counts the stored keys.
 */
package com.solvelix.wordcircle;

// Node colors: -1 is red, 1 is black.
abstract class RedBlackTree17 {
    /**
     * Pool of released nodes; null while pooling is off.
     */
    WordStack nodePool = null;
    TreeNode23 root = null;
    int size = 0;
    /**
     * Static switch checked by ensurePool for every tree.
     */
    static boolean poolingEnabled;

    public abstract int compare(String first, String second);

    public final boolean containsKey(String key) {
        return this.findNode(key) != null;
    }

    public final int deleteNode(TreeNode23 node) {
        // With at most one child, that child directly replaces the node.
        TreeNode23 child = node.right;
        if (child == null) {
            child = node.left;
        } else if (node.left != null) {
            // Two children: copy the neighbouring entry into this node and unlink that one instead.
            TreeNode23 replacement;
            // The neighbouring entry is the leftmost node of the right subtree. It has no left
            // child, so only its right child needs relinking.
            for(replacement = child; replacement.left != null; replacement = replacement.left) {
            }

            child = replacement.right;
            node.key = replacement.key;
            node.value = replacement.value;
            node = replacement;
        }

        TreeNode23 parent = node.parent;
        if (child != null) {
            child.parent = parent;
        }

        WordStack pool = this.nodePool;
        if (pool != null) {
            // The node is released only when pooling is on; otherwise it is simply dropped.
            node.release(pool, false);
        }

        --this.size;
        if (parent == null) {
            this.root = child;
            return 0;
        } else {
            if (node == parent.right) {
                parent.right = child;
            } else {
                parent.left = child;
            }

            // Removing a red node keeps every black height, so only a black removal needs
            // rebalancing. The child may be null, which is why the parent is passed separately.
            if (node.color == 1) {
                this.fixDelete(child, parent);
            }

            return 0;
        }
    }

    public final RedBlackTree17 ensurePool() {
        if (poolingEnabled) {
            this.setPooling(true);
        }

        return this;
    }

    public final TreeNode23 findNode(String key) {
        TreeNode23 node = this.root;
        // A positive compare result descends left, so keys that compare higher sit on the left.
        // put uses the same rule, and the two must stay in step.
        while(node != null) {
            int cmp = this.compare(key, node.key);
            if (cmp > 0) {
                node = node.left;
                continue;
            }

            if (cmp >= 0) {
                break;
            }

            node = node.right;
        }

        return node;
    }

    public final int fixDelete(TreeNode23 node, TreeNode23 parent) {
        // The loop repeats while node carries an extra black. A null node counts as black, since
        // parent is passed alongside it.
        while(node != this.root && (node == null || node.color == 1)) {
            TreeNode23 rightChild = parent.right;
            TreeNode23 next;
            moveUp: {
                if (node == rightChild) {
                    TreeNode23 sibling = parent.left;
                    // Red sibling: recolour, rotate it above the parent, and re-read the sibling.
                    // This turns the case into one with a black sibling.
                    if (sibling.color == -1) {
                        sibling.color = 1;
                        parent.color = -1;
                        this.rotateLeft(parent);
                        sibling = parent.left;
                    }

                    TreeNode23 siblingRight = sibling.right;
                    if (siblingRight == null || siblingRight.color == 1) {
                        TreeNode23 siblingLeft = sibling.left;
                        // Both nephews black: paint the sibling red and move the extra black up to
                        // the parent.
                        if (siblingLeft == null || siblingLeft.color == 1) {
                            sibling.color = -1;
                            next = parent.parent;
                            break moveUp;
                        }
                    }

                    TreeNode23 siblingLeft = sibling.left;
                    if (siblingLeft == null || siblingLeft.color == 1) {
                        siblingRight.color = 1;
                        sibling.color = -1;
                        this.rotateRight(sibling);
                        sibling = parent.left;
                    }

                    // The far nephew is red: a final recolour and rotation absorb the extra black.
                    // Setting node to root ends the loop.
                    sibling.color = parent.color;
                    parent.color = 1;
                    sibling.left.color = 1;
                    this.rotateLeft(parent);
                    node = this.root;
                    continue;
                }

                // Mirror of the cases above, for a node on the left with its sibling on the right.
                if (rightChild.color == -1) {
                    rightChild.color = 1;
                    parent.color = -1;
                    this.rotateRight(parent);
                    rightChild = parent.right;
                }

                TreeNode23 siblingLeft = rightChild.left;
                if (siblingLeft == null || siblingLeft.color == 1) {
                    TreeNode23 siblingRight = rightChild.right;
                    if (siblingRight == null || siblingRight.color == 1) {
                        rightChild.color = -1;
                        next = parent.parent;
                        break moveUp;
                    }
                }

                TreeNode23 siblingRight = rightChild.right;
                if (siblingRight == null || siblingRight.color == 1) {
                    siblingLeft.color = 1;
                    rightChild.color = -1;
                    this.rotateLeft(rightChild);
                    rightChild = parent.right;
                }

                rightChild.color = parent.color;
                parent.color = 1;
                rightChild.right.color = 1;
                this.rotateRight(parent);
                node = this.root;
                continue;
            }

            TreeNode23 previous = parent;
            parent = next;
            node = previous;
        }

        // A red node that ended the loop is painted black, which absorbs the extra black.
        if (node != null) {
            node.color = 1;
        }

        return 0;
    }

    public final int fixInsert(TreeNode23 node) {
        while(true) {
            TreeNode23 parent = node.parent;
            // Only a red node under a red parent breaks the rules; a black or missing parent ends
            // the fix-up.
            if (parent == null || parent.color != -1) {
                break;
            }

            TreeNode23 grandParent = parent.parent;
            if (grandParent == null) {
                break;
            }

            TreeNode23 rightChild = grandParent.right;
            if (parent == rightChild) {
                TreeNode23 uncle = grandParent.left;
                // Red uncle: recolour parent and uncle black and the grandparent red, then
                // continue from the grandparent.
                if (uncle != null && uncle.color == -1) {
                    parent.color = 1;
                    uncle.color = 1;
                    node = uncle.parent;
                    node.color = -1;
                    continue;
                }

                // An inner child is first rotated to the outside, so the final rotation lifts the
                // parent over the grandparent.
                if (node == parent.left) {
                    this.rotateLeft(parent);
                    node = parent;
                }

                TreeNode23 newParent = node.parent;
                newParent.color = 1;
                TreeNode23 newGrandParent = newParent.parent;
                newGrandParent.color = -1;
                this.rotateRight(newGrandParent);
                continue;
            }

            if (rightChild != null && rightChild.color == -1) {
                parent.color = 1;
                rightChild.color = 1;
                node = rightChild.parent;
                node.color = -1;
                continue;
            }

            if (node == parent.right) {
                this.rotateRight(parent);
                node = parent;
            }

            TreeNode23 newParent = node.parent;
            newParent.color = 1;
            TreeNode23 newGrandParent = newParent.parent;
            newGrandParent.color = -1;
            this.rotateLeft(newGrandParent);
        }

        // The root is always painted black, which may add one black level to every path.
        this.root.color = 1;
        return 0;
    }

    /**
     * The id for the next new key when keys are numbered from 1 in insertion order: size + 1.
     */
    public final int nextId() {
        return this.size + 1;
    }

    public final int getValue(String key) {
        TreeNode23 node = this.findNode(key);
        // A missing key returns 0, the same as a key stored with value 0; use containsKey to tell
        // them apart.
        return node != null ? node.value : 0;
    }

    public final int remove(String key) {
        TreeNode23 node = this.findNode(key);
        if (node == null) {
            return 0;
        } else {
            // The value is read before deleteNode, because deletion may copy another entry into
            // this node or release it.
            int value = node.getValue();
            this.deleteNode(node);
            return value;
        }
    }

    public final int rotateLeft(TreeNode23 node) {
        // Lifts the left child into node's place, and node becomes its right child. The pivot's
        // right subtree moves across to become node's left.
        TreeNode23 pivot = node.left;
        TreeNode23 inner = pivot.right;
        node.left = inner;
        if (inner != null) {
            inner.parent = node;
        }

        pivot.parent = node.parent;
        TreeNode23 parent = node.parent;
        if (parent != null) {
            if (node == parent.right) {
                parent.right = pivot;
            } else {
                parent.left = pivot;
            }
        } else {
            this.root = pivot;
        }

        pivot.right = node;
        node.parent = pivot;
        return 0;
    }

    public final int rotateRight(TreeNode23 node) {
        // Mirror of rotateLeft: the right child takes node's place, and node becomes its left
        // child.
        TreeNode23 pivot = node.right;
        TreeNode23 inner = pivot.left;
        node.right = inner;
        if (inner != null) {
            inner.parent = node;
        }

        pivot.parent = node.parent;
        TreeNode23 parent = node.parent;
        if (parent != null) {
            if (node == parent.left) {
                parent.left = pivot;
            } else {
                parent.right = pivot;
            }
        } else {
            this.root = pivot;
        }

        pivot.left = node;
        node.parent = pivot;
        return 0;
    }

    // Returns the new node, or null when the key already existed and only its value was updated.
    public final TreeNode23 put(String key, int value) {
        TreeNode23 node = this.root;
        int cmp = 0;
        TreeNode23 parent = null;
        TreeNode23 next;
        for(; node != null; node = next) {
            cmp = this.compare(key, node.key);
            // The last cmp is kept after the loop to decide which side of parent the new node goes
            // on.
            if (cmp > 0) {
                next = node.left;
            } else {
                if (cmp >= 0) {
                    node.value = value;
                    return null;
                }

                next = node.right;
            }

            parent = node;
        }

        WordStack pool = this.nodePool;
        TreeNode23 created;
        if (pool != null && pool.getSize() > 0) {
            created = this.nodePool.pop();
            // New nodes start red (-1), so no black height changes before fixInsert runs.
            created.reset(key, value, -1, parent);
        } else {
            created = new TreeNode23();
            created.set(key, value, -1, parent);
        }

        ++this.size;
        if (parent != null) {
            if (cmp > 0) {
                parent.left = created;
            } else {
                parent.right = created;
            }

            // A new root needs no fix-up; it stays red until a later fixInsert paints the root
            // black.
            this.fixInsert(created);
        } else {
            this.root = created;
        }

        return created;
    }

    public final int setPooling(boolean enabled) {
        WordStack pool = this.nodePool;
        if (pool != null) {
            // Disabling drops the pool and any nodes it holds. Enabling creates a pool only if
            // none exists.
            if (!enabled) {
                this.nodePool = null;
            }
        } else if (enabled) {
            WordStack created = new WordStack();
            created.self();
            this.nodePool = created;
        }

        return 0;
    }
}
