/*
 * Binary tree node with parent links, carrying an index, flags and a TimedAction payload. release
 * detaches nodes and optionally returns them to an ObjectStack8 pool, and assign or reinit prepare
 * a pooled node for reuse. successor walks the tree through the parent links.
 */
package com.solvelix.wordcircle;

class ListNode2 {
    int index = 0;
    ListNode2 left = null;
    ListNode2 right = null;
    TimedAction payload = null;
    ListNode2 parent = null;
    int flags = 0;

    public final TimedAction getPayload() {
        return this.payload;
    }

    public final int release(ObjectStack8 pool, boolean recursive) {
        // Subtrees are released first, right then left, while their links are still intact.
        if (recursive) {
            ListNode2 child = this.right;
            if (child != null) {
                child.release(pool, true);
            }

            child = this.left;
            if (child != null) {
                child.release(pool, true);
            }
        }

        // Links are cleared even without a pool, so a released node holds no references into the
        // tree.
        this.parent = null;
        this.right = null;
        this.left = null;
        if (pool != null) {
            pool.push(this);
        }

        return 0;
    }

    public final ListNode2 successor() {
        // With a left subtree, the result is its rightmost node.
        ListNode2 node = this.left;
        if (node != null) {
            while(true) {
                ListNode2 next = node.right;
                if (next == null) {
                    return node;
                }

                node = next;
            }
        }

        ListNode2 ancestor = this.parent;
        ListNode2 child = this;
        // Otherwise climb while coming up from a left child. The first ancestor reached from its
        // right side is returned, or null at the root.
        while(ancestor != null && child == ancestor.left) {
            child = ancestor;
            ancestor = ancestor.parent;
        }

        return ancestor;
    }

    /**
     * Unlike reinit, this keeps the existing left and right links.
     */
    public final ListNode2 assign(int index, TimedAction payload, int flags, ListNode2 parent) {
        this.index = index;
        this.payload = payload;
        this.flags = flags;
        this.parent = parent;
        return this;
    }

    /**
     * Same as assign, but also clears both children, so it suits a node taken from a pool.
     */
    public final int reinit(int index, TimedAction payload, int flags, ListNode2 parent) {
        this.index = index;
        this.payload = payload;
        this.flags = flags;
        this.parent = parent;
        this.right = null;
        this.left = null;
        return 0;
    }
}
