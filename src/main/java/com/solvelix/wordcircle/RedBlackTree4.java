package com.solvelix.wordcircle;

/**
 * Red-black tree keyed by int start. fixInsert treats end == -1 as red and 1 as black; the `red`
 * field is caller payload, not colour.
 */
abstract class RedBlackTree4
{
    ElementPool nodePool = null;
    TreeNode3 root = null;
    int size = 0;

    /**
     * Static, so it affects every tree; enablePool does nothing unless it is set.
     */
    static boolean useSentinel;

    /**
     * Compares two integer key values.
     * Must be implemented by subclasses.
     *
     * @param a the first key
     * @param b the second key
     * @return a negative value if a < b, zero if a == b, positive if a > b
     */
    public abstract int compare(int a, int b);

    /**
     * Enables node pooling when useSentinel is set.
     *
     * @return this instance
     */
    public final RedBlackTree4 enablePool()
    {
        if (RedBlackTree4.useSentinel)
        {
            this.setPooling(true);
        }
        return this;
    }

    /**
     * Removes all nodes from the tree and recycles them into the pool.
     *
     * @return 0
     */
    public final int clear()
    {
        // Without a pool the nodes are simply dropped; either way size returns to 0.
        if (this.root == null)
        {
            return 0;
        }
        if (this.nodePool != null)
        {
            this.root.recycle(this.nodePool, true);
        }
        this.root = null;
        this.size = 0;
        return 0;
    }

    /**
     * Checks whether the given key exists in the tree.
     *
     * @param key the integer key to search for
     * @return true if the key is found
     */
    public final boolean contains(int key)
    {
        final TreeNode3 entry = this.find(key);
        return entry != null;
    }

    /**
     * Finds the tree node matching the given key.
     *
     * @param key the integer key to search for
     * @return the matching TreeNode, or null if not found
     */
    public final TreeNode3 find(int key)
    {
        TreeNode3 node;
        int comp;
        // A positive comparison goes right, otherwise left. Gives null on an empty tree or a miss.
        for (node = this.root; node != null; node = ((comp > 0) ? node.right : node.left))
        {
            comp = this.compare(key, node.start);
            if (comp == 0)
            {
                break;
            }
        }
        return node;
    }

    /**
     * Returns the leftmost (minimum) node in the tree.
     *
     * @return the leftmost TreeNode, or null if the tree is empty
     */
    public final TreeNode3 first()
    {
        TreeNode3 current;
        TreeNode3 next;
        for (current = this.root; current != null; current = next)
        {
            next = current.left;
            if (next == null)
            {
                break;
            }
        }
        return current;
    }

    /**
     * Fixes the red-black tree invariants after a binary search tree insert operation.
     * Restores red-black balance by performing rotations and recolors.
     *
     * @param entry the newly inserted node
     * @return 0
     */
    public final int fixInsert(TreeNode3 entry)
    {
        // Loops only while the parent is red; a black parent or reaching the root ends it.
        while (true)
        {
            TreeNode3 parent = entry.parent;
            if (parent == null)
            {
                break;
            }
            if (parent.end != -1)
            {
                break;
            }
            TreeNode3 grandparent = parent.parent;
            if (grandparent == null)
            {
                // The parent is the root here; the final line below blackens it.
                break;
            }
            TreeNode3 grandLeft = grandparent.left;
            if (parent == grandLeft)
            {
                TreeNode3 right = grandparent.right;
                // Red uncle: parent and uncle turn black and the grandparent red, then the fixup
                // continues from the grandparent.
                if (right != null && right.end == -1)
                {
                    parent.end = 1;
                    right.end = 1;
                    entry = right.parent;
                    entry.end = -1;
                }
                else
                {
                    // An inner child is first rotated to the outer side, so one rotation at the
                    // grandparent finishes the case.
                    if (entry == parent.right)
                    {
                        this.rotateLeft(parent);
                        entry = parent;
                    }
                    parent = entry.parent;
                    parent.end = 1;
                    grandparent = parent.parent;
                    grandparent.end = -1;
                    this.rotateRight(grandparent);
                }
            }
            else if (grandLeft != null && grandLeft.end == -1)
            {
                // Mirror case with the parent on the right: a red uncle is recoloured as above.
                parent.end = 1;
                grandLeft.end = 1;
                entry = grandLeft.parent;
                entry.end = -1;
            }
            else
            {
                if (entry == parent.left)
                {
                    this.rotateRight(parent);
                    entry = parent;
                }
                parent = entry.parent;
                parent.end = 1;
                grandparent = parent.parent;
                grandparent.end = -1;
                this.rotateLeft(grandparent);
            }
        }
        // Keeps the root black, including one turned red by a recolour.
        this.root.end = 1;
        return 0;
    }

    /**
     * Returns an EventSlot over this tree.
     *
     * @return an EventSlot for this tree
     */
    public final EventSlot asSet()
    {
        return EventSlot.obtain(this);
    }

    /**
     * Performs a left rotation around the given node.
     * The node's right child becomes the new subtree root.
     *
     * @param node the pivot node for the rotation
     * @return 0
     */
    public final int rotateLeft(TreeNode3 node)
    {
        // Requires a non-null right child; root is updated when the pivot was the root.
        TreeNode3 flag = node.right;
        node.right = flag.left;
        if (node.right != null)
        {
            node.right.parent = node;
        }
        flag.parent = node.parent;
        if (node.parent != null)
        {
            if (node == node.parent.left)
            {
                node.parent.left = flag;
            }
            else
            {
                node.parent.right = flag;
            }
        }
        else
        {
            this.root = flag;
        }
        flag.left = node;
        node.parent = flag;
        return 0;
    }

    /**
     * Performs a right rotation around the given node.
     * The node's left child becomes the new subtree root.
     *
     * @param node the pivot node for the rotation
     * @return 0
     */
    public final int rotateRight(TreeNode3 node)
    {
        // Requires a non-null left child; root is updated when the pivot was the root.
        TreeNode3 flag = node.left;
        node.left = flag.right;
        if (node.left != null)
        {
            node.left.parent = node;
        }
        flag.parent = node.parent;
        if (node.parent != null)
        {
            if (node == node.parent.right)
            {
                node.parent.right = flag;
            }
            else
            {
                node.parent.left = flag;
            }
        }
        else
        {
            this.root = flag;
        }
        flag.right = node;
        node.parent = flag;
        return 0;
    }

    /**
     * Inserts a key into the tree, balancing via red-black fixup.
     * If the key already exists, updates its red-colored flag and returns null.
     * If a node pool is available, reuses pooled nodes instead of allocating new ones.
     *
     * @param key the integer key to insert
     * @param red whether the new node should be colored red
     * @return the newly inserted TreeNode, or null if the key already existed
     */
    public final TreeNode3 insert(int key, boolean red)
    {
        int cmp = 0;
        TreeNode3 parent = null;
        TreeNode3 node = this.root;
        while (node != null)
        {
            cmp = this.compare(key, node.start);
            parent = node;
            if (cmp > 0)
            {
                node = node.right;
            }
            else if (cmp < 0)
            {
                node = node.left;
            }
            else
            {
                // Duplicate key: only the payload flag changes. Size, colours and shape stay the
                // same, and null is returned.
                node.red = red;
                return null;
            }
        }
        TreeNode3 added = null;
        if (this.nodePool != null && this.nodePool.size() > 0)
        {
            added = this.nodePool.pop();
            // New nodes start red (end -1), whether pooled or freshly allocated.
            added.reset(key, red, -1, parent);
        }
        else
        {
            added = new TreeNode3();
            added.init(key, red, -1, parent);
        }
        ++this.size;
        if (parent != null)
        {
            if (cmp > 0)
            {
                parent.right = added;
            }
            else
            {
                parent.left = added;
            }
            this.fixInsert(added);
        }
        else
        {
            // A lone root skips the fixup and keeps end -1 until the next insert's fixup blackens
            // it.
            this.root = added;
        }
        return added;
    }

    /**
     * Enables or disables node pooling.
     * When enabled, nodes are recycled through the ElementPool instead of being
     * allocated individually.
     * When disabled, nodePool is set to null.
     *
     * @param enable true to enable pooling, false to disable
     * @return 0
     */
    public final int setPooling(boolean enable)
    {
        // Disabling drops the pool together with any nodes in it; enabling keeps an existing pool.
        if (this.nodePool != null)
        {
            if (!enable)
            {
                this.nodePool = null;
            }
        }
        else if (enable)
        {
            ElementPool pool = new ElementPool();
            pool.asPool();
            this.nodePool = pool;
        }
        return 0;
    }
}
