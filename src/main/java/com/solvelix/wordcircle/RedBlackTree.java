/*
 * A red-black tree keyed by int with TimedAction payloads, ordered by the subclass's compare. Keys
 * for which compare(key, node.index) is positive go to a node's left, so first, which walks
 * rightward, returns the entry that compares lowest. insertNode and deleteNode relink nodes and
 * then call fixupInsert or fixupDelete, which recolour and use rotateLeft and rotateRight to
 * restore the colour rules; the rotations also update root when they move the top node. Removed
 * nodes can be released into an optional pool that insertNode reuses before allocating.
 */
package com.solvelix.wordcircle;

// Node colour is kept in flags: -1 red, 1 black.
abstract class RedBlackTree {

    /**
     * Class-wide switch read by enablePooling; when it is false, enablePooling leaves the tree
     * without a pool.
     */
    static boolean pooling;
    /**
     * Stack of spare nodes; null when pooling is off, and then removed nodes are simply unlinked.
     */
    ObjectStack8 pool = null;
    ListNode2 root = null;
    /**
     * Entry count: each new node adds one, each unlinked node takes one away, and a replaced
     * payload leaves it unchanged.
     */
    int size = 0;

    public final RedBlackTree enablePooling() {
        if (pooling) {
            setPooling(true);
        }
        return this;
    }

    /**
     * Returns the new node, or null when the key already existed and only its payload was
     * replaced.
     */
    public final ListNode2 put(int key, TimedAction val) {
        return insertNode(key, val);
    }

    /**
     * Positive sends key to a node's left, negative to its right, and zero means an equal key.
     */
    public abstract int compare(int key, int otherKey);

    /**
     * node may be null when the removed node had no child, which is why its parent is passed
     * separately.
     */
    public final int fixupDelete(ListNode2 node, ListNode2 parent) {
        // Repeats while node carries an extra black: it is neither the root nor red.
        while (node != this.root && (node == null || node.flags == 1)) {
            ListNode2 right = parent.right;
            ListNode2 next;
            done: {
                // Mirror case: node is the right child, so the sibling and nephews are taken from
                // the left.
                if (node == right) {
                    ListNode2 sibling = parent.left;
                    // A red sibling is recoloured and rotated into the parent's place so the new
                    // sibling is black.
                    if (sibling.flags == -1) {
                        sibling.flags = 1;
                        parent.flags = -1;
                        rotateLeft(parent);
                        sibling = parent.left;
                    }
                    ListNode2 inner = sibling.right;
                    // With both nephews black, the sibling turns red and the extra black moves up
                    // to the parent.
                    if (inner == null || inner.flags == 1) {
                        ListNode2 outer = sibling.left;
                        if (outer == null || outer.flags == 1) {
                            sibling.flags = -1;
                            next = parent.parent;
                            break done;
                        }
                    }
                    // If the outer nephew is black, the inner one is rotated outward first so the
                    // final rotation can finish.
                    ListNode2 outer = sibling.left;
                    if (outer == null || outer.flags == 1) {
                        inner.flags = 1;
                        sibling.flags = -1;
                        rotateRight(sibling);
                        sibling = parent.left;
                    }
                    sibling.flags = parent.flags;
                    parent.flags = 1;
                    sibling.left.flags = 1;
                    rotateLeft(parent);
                    // After the final rotation the tree is balanced; setting node to root ends the
                    // loop.
                    node = this.root;
                    continue;
                }
                if (right.flags == -1) {
                    right.flags = 1;
                    parent.flags = -1;
                    rotateRight(parent);
                    right = parent.right;
                }
                ListNode2 inner = right.left;
                if (inner == null || inner.flags == 1) {
                    ListNode2 outer = right.right;
                    if (outer == null || outer.flags == 1) {
                        right.flags = -1;
                        next = parent.parent;
                        break done;
                    }
                }
                ListNode2 outer = right.right;
                if (outer == null || outer.flags == 1) {
                    inner.flags = 1;
                    right.flags = -1;
                    rotateLeft(right);
                    right = parent.right;
                }
                right.flags = parent.flags;
                parent.flags = 1;
                right.right.flags = 1;
                rotateRight(parent);
                node = this.root;
                continue;
            }
            // Climbs one level: the parent becomes the node carrying the extra black.
            ListNode2 previous = parent;
            parent = next;
            node = previous;
        }
        // Colouring the last node black also absorbs the extra black when the loop ended on a red
        // node.
        if (node != null) {
            node.flags = 1;
        }
        return 0;
    }

    /**
     * Returns null when no node compares equal to key.
     */
    public final ListNode2 findNode(int key) {
        ListNode2 node = this.root;
        while (node != null) {
            int cmp = this.compare(key, node.index);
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

    /**
     * Returns null for an empty tree.
     */
    public final ListNode2 first() {
        ListNode2 node = this.root;
        if (node == null) {
            return null;
        }
        while (true) {
            ListNode2 right = node.right;
            if (right == null) {
                return node;
            }
            node = right;
        }
    }

    public final int fixupInsert(ListNode2 node) {
        while (true) {
            ListNode2 parent = node.parent;
            // Stops once the parent is black or absent, since only a red child under a red parent
            // breaks the rules.
            if (parent == null || parent.flags != -1) {
                break;
            }
            ListNode2 grandparent = parent.parent;
            if (grandparent == null) {
                break;
            }
            ListNode2 right = grandparent.right;
            // Mirror case: the parent is the grandparent's right child, so the uncle is the left
            // one.
            if (parent == right) {
                ListNode2 uncle = grandparent.left;
                // A red uncle: parent and uncle turn black, the grandparent turns red, and the
                // check repeats from the grandparent.
                if (uncle != null && uncle.flags == -1) {
                    parent.flags = 1;
                    uncle.flags = 1;
                    node = uncle.parent;
                    node.flags = -1;
                    continue;
                }
                // An inner child is rotated outward first so the grandparent rotation below works
                // on a straight line.
                if (node == parent.left) {
                    rotateLeft(parent);
                    node = parent;
                }
                ListNode2 newParent = node.parent;
                newParent.flags = 1;
                ListNode2 newGrandparent = newParent.parent;
                newGrandparent.flags = -1;
                rotateRight(newGrandparent);
                continue;
            }
            if (right != null && right.flags == -1) {
                parent.flags = 1;
                right.flags = 1;
                node = right.parent;
                node.flags = -1;
                continue;
            }
            if (node == parent.right) {
                rotateRight(parent);
                node = parent;
            }
            ListNode2 newParent = node.parent;
            newParent.flags = 1;
            ListNode2 newGrandparent = newParent.parent;
            newGrandparent.flags = -1;
            rotateLeft(newGrandparent);
        }
        // The root is always black after an insert.
        this.root.flags = 1;
        return 0;
    }

    /**
     * Returns the removed payload, or null if the key is absent.
     */
    public final TimedAction remove(int key) {
        ListNode2 node = this.findNode(key);
        if (node == null) {
            return null;
        }
        TimedAction payload = node.getPayload();
        deleteNode(node);

        return payload;
    }

    public final int deleteNode(ListNode2 node) {
        // With at most one child, that child takes the node's place directly.
        ListNode2 child = node.right;
        if (child == null) {
            child = node.left;
        } else if (node.left != null) {
            // Two children: move the neighbouring entry into this node and unlink that one instead
            while (true) {
                ListNode2 left = child.left;
                if (left == null) {
                    break;
                }
                child = left;
            }
            // The entry reached is the leftmost of the right subtree, which has no left child, so
            // unlinking it needs just one relink.
            ListNode2 successorRight = child.right;
            node.index = child.index;
            node.payload = child.payload;
            node = child;
            child = successorRight;
        }
        ListNode2 parent = node.parent;
        if (child != null) {
            child.parent = parent;
        }
        // The node goes back to the pool before the relinking below; the colour check further down
        // still reads its flags.
        ObjectStack8 pool = this.pool;
        if (pool != null) {
            node.release(pool, false);
        }
        this.size--;
        // Removing the root leaves its only child as root, with no rebalancing.
        if (parent == null) {
            this.root = child;
            return 0;
        }
        if (node == parent.right) {
            parent.right = child;
        } else {
            parent.left = child;
        }
        // Only removing a black node unbalances black heights; removing a red node needs no fixup.
        if (node.flags == 1) {
            fixupDelete(child, parent);
        }
        return 0;
    }

    /**
     * Lifts n1's left child into n1's place, with n1 becoming its right child; the pivot's right
     * subtree moves over to n1's left.
     */
    public final int rotateLeft(ListNode2 n1) {
        ListNode2 pivot = n1.left;
        ListNode2 inner = pivot.right;
        n1.left = inner;
        if (inner != null) {
            inner.parent = n1;
        }
        pivot.parent = n1.parent;
        ListNode2 parent = n1.parent;
        if (parent != null) {
            if (n1 == parent.right) {
                parent.right = pivot;
            } else {
                parent.left = pivot;
            }
        } else {
            this.root = pivot;
        }
        pivot.right = n1;
        n1.parent = pivot;
        return 0;
    }

    /**
     * Lifts n1's right child into n1's place, with n1 becoming its left child; the pivot's left
     * subtree moves over to n1's right.
     */
    public final int rotateRight(ListNode2 n1) {
        ListNode2 pivot = n1.right;
        ListNode2 inner = pivot.left;
        n1.right = inner;
        if (inner != null) {
            inner.parent = n1;
        }
        pivot.parent = n1.parent;
        ListNode2 parent = n1.parent;
        if (parent != null) {
            if (n1 == parent.left) {
                parent.left = pivot;
            } else {
                parent.right = pivot;
            }
        } else {
            this.root = pivot;
        }
        pivot.left = n1;
        n1.parent = pivot;
        return 0;
    }

    public final ListNode2 insertNode(int key, TimedAction item) {
        ListNode2 node = this.root;
        int cmp = 0;
        ListNode2 parent = null;
        ListNode2 next;
        // Walks down to a leaf position, keeping the last comparison so the new node goes on the
        // matching side of parent.
        for (; node != null; node = next) {
            cmp = compare(key, node.index);
            if (cmp > 0) {
                next = node.left;
            } else {
                if (cmp >= 0) {
                    // Key already present: replace its payload
                    node.payload = item;
                    return null;
                }
                next = node.right;
            }
            parent = node;
        }
        ObjectStack8 pool = this.pool;
        ListNode2 created;
        // Pooled nodes are reused before new ones are made; either way the node starts red under
        // parent.
        if (pool != null && pool.size() > 0) {
            created = this.pool.pop();
            created.reinit(key, item, -1, parent);
        } else {
            created = new ListNode2();
            created.assign(key, item, -1, parent);
        }
        this.size++;
        // Only a non-root insert can create a red-red pair; a first node becomes root and is left
        // red.
        if (parent != null) {
            if (cmp > 0) {
                parent.left = created;
            } else {
                parent.right = created;
            }
            fixupInsert(created);
        } else {
            this.root = created;
        }
        return created;
    }

    /**
     * Turning pooling off drops the existing pool; turning it on creates one only if none exists.
     */
    public final int setPooling(boolean flag) {
        if (this.pool != null) {
            if (!flag) {
                this.pool = null;
            }
        } else if (flag) {
            ObjectStack8 stack = new ObjectStack8();
            stack.self();
            this.pool = stack;
        }

        return 0;
    }

    /**
     * Hands the tree to PooledSourceWrapper.obtain to walk its payloads.
     */
    public final PooledSourceWrapper values() {
        return PooledSourceWrapper.obtain(this);
    }
}
