/*
 * Maps int keys to DisplayChangeQueue values in a red-black tree whose nodes link to their
 * parents, with color -1 for red and 1 for black. The order comes from the abstract compare, so a
 * subclass decides it. put descends to a leaf, links a new red node and calls fixInsert. remove
 * hands the found node to deleteNode, which unlinks one node and calls fixDelete when that node
 * was black. Both fix-ups restructure only through rotateLeft and rotateRight, which also replace
 * root when they lift a node to the top.
 */
package com.solvelix.wordcircle;

// Red-black tree keyed by int; keys comparing greater go to the left child.
abstract class IntTreeMap
{
    public final IntTreeMap self()
    {
        return this;
    }

    /**
     * Returns false and leaves the stored value unchanged when an equal key exists, and true
     * otherwise. cmp keeps the last comparison, so the new node is attached on the side the search
     * was about to take.
     */
    public final boolean put(int key, DisplayChangeQueue value)
    {
        IntTreeNode node = root;
        IntTreeNode parent = null;
        int cmp = 0;
        IntTreeNode next;
        for (; node != null; node = next)
        {
            cmp = compare(key, node.key);
            if (cmp > 0)
            {
                next = node.left;
            }
            else
            {
                if (cmp >= 0)
                {
                    return false;
                }
                next = node.right;
            }
            parent = node;
        }
        IntTreeNode intTreeNode = new IntTreeNode();
        // The new node starts red (-1). The first node of an empty tree becomes root directly,
        // without running fixInsert.
        IntTreeNode inserted = intTreeNode.init(key, value, -1, parent);
        if (parent != null)
        {
            if (cmp > 0)
            {
                parent.left = inserted;
            }
            else
            {
                parent.right = inserted;
            }
            fixInsert(inserted);
        }
        else
        {
            root = inserted;
        }
        return true;
    }

    /**
     * Returns the number of entries removed, 1 or 0.
     */
    public final int remove(int key)
    {
        IntTreeNode intTreeNodeFindNode = findNode(key);
        if (intTreeNodeFindNode == null)
        {
            return 0;
        }
        deleteNode(intTreeNodeFindNode);
        return 1;
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    public final DisplayChangeQueue get(int key)
    {
        IntTreeNode intTreeNodeFindNode = findNode(key);
        return intTreeNodeFindNode != null ? intTreeNodeFindNode.getValue() : null;
    }

    /**
     * Uses the same left-for-greater rule as put, so it makes one comparison per level and returns
     * null once it falls off a leaf.
     */
    public final IntTreeNode findNode(int key)
    {
        IntTreeNode intTreeNode = root;
        while (intTreeNode != null)
        {
            int iCompare = compare(key, intTreeNode.key);
            if (iCompare > 0)
            {
                intTreeNode = intTreeNode.left;
            }
            else if (iCompare < 0)
            {
                intTreeNode = intTreeNode.right;
            }
            else
            {
                return intTreeNode;
            }
        }
        return null;
    }

    public abstract int compare(int a, int b);

    /**
     * Follows right links to the end, giving the node that compares smallest, or null on an empty
     * tree. Example: if compare were a - b and the keys were 3, 7 and 9, the node with 3 would be
     * returned.
     */
    public final IntTreeNode firstNode()
    {
        IntTreeNode next;
        for (IntTreeNode intTreeNode = root; intTreeNode != null; intTreeNode = next)
        {
            next = intTreeNode.right;
            if (next == null)
            {
                return intTreeNode;
            }
        }
        return null;
    }

    /**
     * Restores the rule that a red node has no red parent, moving z upward. It stops when z's
     * parent is black or absent, then always blackens root. Returns 0.
     */
    public final int fixInsert(IntTreeNode z)
    {
        while (true)
        {
            IntTreeNode parent = z.parent;
            if (parent == null || parent.color != -1)
            {
                break;
            }
            IntTreeNode grandparent = parent.parent;
            if (grandparent == null)
            {
                break;
            }
            // Here parent is the right child, so the uncle is grandparent.left. The else branch
            // mirrors every step.
            if (parent == grandparent.right)
            {
                IntTreeNode left = grandparent.left;
                // Red uncle: make parent and uncle black and grandparent (left.parent) red, then
                // repeat from grandparent, which may now have a red parent.
                if (left != null && left.color == -1)
                {
                    parent.color = 1;
                    left.color = 1;
                    IntTreeNode nextZ = left.parent;
                    nextZ.color = -1;
                    z = nextZ;
                }
                else
                {
                    // Black or absent uncle: if z is the inner child, a rotation at parent turns
                    // this into the outer case, with the old parent now as z.
                    if (z == parent.left)
                    {
                        rotateRight(parent);
                        z = parent;
                    }
                    // Outer case: after recoloring and rotating at grandparent, z's parent is
                    // black, so the loop ends on the next pass.
                    parent = z.parent;
                    parent.color = 1;
                    grandparent = parent.parent;
                    grandparent.color = -1;
                    rotateLeft(grandparent);
                }
            }
            else
            {
                IntTreeNode right = grandparent.right;
                if (right != null && right.color == -1)
                {
                    parent.color = 1;
                    right.color = 1;
                    IntTreeNode nextZ = right.parent;
                    nextZ.color = -1;
                    z = nextZ;
                }
                else
                {
                    if (z == parent.right)
                    {
                        rotateLeft(parent);
                        z = parent;
                    }
                    parent = z.parent;
                    parent.color = 1;
                    grandparent = parent.parent;
                    grandparent.color = -1;
                    rotateRight(grandparent);
                }
            }
        }
        // Needed because the red-uncle case may leave root red.
        root.color = 1;
        return 0;
    }

    /**
     * Removes y's entry and returns 0. intTreeNode holds the child that takes the unlinked node's
     * place, which may be null.
     */
    public final int deleteNode(IntTreeNode y)
    {
        IntTreeNode intTreeNode = y.right;
        if (intTreeNode == null)
        {
            intTreeNode = y.left;
        }
        else if (y.left != null)
        {
            // Two children: copy the leftmost node of the right subtree into y and unlink that node instead.
            while (true)
            {
                IntTreeNode left = intTreeNode.left;
                if (left == null)
                {
                    break;
                }
                intTreeNode = left;
            }
            // The leftmost node has no left child, so only its right child has to be relinked when
            // it is removed.
            IntTreeNode replacementChild = intTreeNode.right;
            y.key = intTreeNode.key;
            y.value = intTreeNode.value;
            // From here y names the node that is physically unlinked. The original y stays in
            // place holding the copied entry.
            y = intTreeNode;
            intTreeNode = replacementChild;
        }
        IntTreeNode x = y.parent;
        if (intTreeNode != null)
        {
            intTreeNode.parent = x;
        }
        // When the unlinked node was root, root simply becomes its child, and no rebalancing runs.
        if (x == null)
        {
            root = intTreeNode;
            return 0;
        }
        if (y == x.right)
        {
            x.right = intTreeNode;
        }
        else
        {
            x.left = intTreeNode;
        }
        // Only losing a black node (1) changes black heights. The parent is passed separately
        // because the replacing child may be null.
        if (y.color == 1)
        {
            fixDelete(intTreeNode, x);
        }
        return 0;
    }

    /**
     * Repairs the missing black on the path through x, where x may be null and parent is its
     * parent. Each pass either recolors the sibling and moves x up, or rotates and sets x to root
     * to stop.
     */
    public final int fixDelete(IntTreeNode x, IntTreeNode parent)
    {
        while (x != root && (x == null || x.color == 1))
        {
            if (x == parent.right)
            {
                IntTreeNode w = parent.left;
                // Red sibling: recolor and rotate at parent so that x gets a black sibling, which
                // the later cases require.
                if (w.color == -1)
                {
                    w.color = 1;
                    parent.color = -1;
                    rotateRight(parent);
                    w = parent.left;
                }
                IntTreeNode w3 = w.right;
                // Both of w's children are black: make w red and move the deficit up to parent.
                if ((w3 == null || w3.color == 1))
                {
                    IntTreeNode w4 = w.left;
                    if ((w4 == null || w4.color == 1))
                    {
                        w.color = -1;
                        x = parent;
                        parent = x.parent;
                        continue;
                    }
                }
                IntTreeNode w4 = w.left;
                // The far child (w.left here) is black, so the near child is red. A rotation at w
                // moves the red child to the far side.
                if ((w4 == null || w4.color == 1))
                {
                    w3.color = 1;
                    w.color = -1;
                    rotateLeft(w);
                    w = parent.left;
                }
                // Final case: w takes parent's color, parent and the far child turn black, and a
                // rotation at parent removes the deficit. Setting x to root ends the loop.
                w.color = parent.color;
                parent.color = 1;
                w.left.color = 1;
                rotateRight(parent);
                x = root;
            }
            else
            {
                IntTreeNode w = parent.right;
                if (w.color == -1)
                {
                    w.color = 1;
                    parent.color = -1;
                    rotateLeft(parent);
                    w = parent.right;
                }
                IntTreeNode w2 = w.left;
                if ((w2 == null || w2.color == 1))
                {
                    IntTreeNode w5 = w.right;
                    if ((w5 == null || w5.color == 1))
                    {
                        w.color = -1;
                        x = parent;
                        parent = x.parent;
                        continue;
                    }
                }
                IntTreeNode w5 = w.right;
                if ((w5 == null || w5.color == 1))
                {
                    w2.color = 1;
                    w.color = -1;
                    rotateRight(w);
                    w = parent.right;
                }
                w.color = parent.color;
                parent.color = 1;
                w.right.color = 1;
                rotateLeft(parent);
                x = root;
            }
        }
        // A red x absorbs the deficit by turning black. A null x has nothing to color.
        if (x != null)
        {
            x.color = 1;
        }
        return 0;
    }

    /**
     * Lifts p.left (q, which must be non-null) into p's place: q's right subtree moves to p.left
     * and p becomes q's right child. Parent links and root are updated, and the key order is kept.
     * Returns 0.
     */
    public final int rotateRight(IntTreeNode p)
    {
        IntTreeNode q = p.left;
        IntTreeNode right = q.right;
        p.left = right;
        if (right != null)
        {
            right.parent = p;
        }
        q.parent = p.parent;
        if (p.parent == null)
        {
            root = q;
        }
        else
        {
            if (p == p.parent.right)
            {
                p.parent.right = q;
            }
            else
            {
                p.parent.left = q;
            }
        }
        q.right = p;
        p.parent = q;
        return 0;
    }

    /**
     * Mirror of rotateRight: lifts p.right, whose left subtree becomes p.right.
     */
    public final int rotateLeft(IntTreeNode p)
    {
        IntTreeNode q = p.right;
        IntTreeNode left = q.left;
        p.right = left;
        if (left != null)
        {
            left.parent = p;
        }
        q.parent = p.parent;
        if (p.parent == null)
        {
            root = q;
        }
        else
        {
            if (p == p.parent.left)
            {
                p.parent.left = q;
            }
            else
            {
                p.parent.right = q;
            }
        }
        q.left = p;
        p.parent = q;
        return 0;
    }

    /**
     * Null while the map is empty. Rotations and deleteNode may replace it.
     */
    IntTreeNode root = null;

}
