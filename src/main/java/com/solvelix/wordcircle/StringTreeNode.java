/*
 * Holds one String-keyed entry with a TextSource value, linked to its children and parent. init
 * sets the entry, color and parent and returns this.
 */
package com.solvelix.wordcircle;

class StringTreeNode
{
    public final StringTreeNode init(String key, TextSource value, int color, StringTreeNode parent)
    {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    public final String getKey()
    {
        return key;
    }

    public final TextSource getValue()
    {
        return value;
    }

    /**
     * Same walk as IntTreeNode.successor: the rightmost node under the left child, else the
     * nearest ancestor entered from its right side. Returns null when no such node exists.
     */
    public final StringTreeNode successor()
    {
        StringTreeNode node = this;
        if (node.left != null)
        {
            StringTreeNode s;
            for (node = node.left; node != null; node = s)
            {
                s = node.right;
                if (s == null)
                {
                    return node;
                }
            }
            return node;
        }
        for (StringTreeNode p = node.parent; p != null && node == p.left; p = p.parent)
        {
            node = p;
        }
        return node.parent;
    }

    // Adds the number of nodes in this subtree to the given counter.
    public final int count(int counter)
    {
        // Visits the right subtree, then the left, then adds one for this node. Called with 0 on a
        // node with two leaf children, the count goes 1, 2, then 3. Recursion depth equals the
        // subtree's height.
        int count = counter;
        if (right != null)
        {
            count = right.count(count);
        }
        if (left != null)
        {
            count = left.count(count);
        }
        count++;
        return count;
    }

    String key = "";

    StringTreeNode left = null;

    StringTreeNode right = null;

    TextSource value = null;

    int color = 0;

    StringTreeNode parent = null;

}
