/*
 * Holds one int-keyed entry of IntTreeMap with child and parent links and a color. init fills the
 * fields and returns this for chaining.
 */
package com.solvelix.wordcircle;

class IntTreeNode
{
    public final IntTreeNode init(int key, DisplayChangeQueue value, int color, IntTreeNode parent)
    {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    public final int getKey()
    {
        return key;
    }

    public final DisplayChangeQueue getValue()
    {
        return value;
    }

    /**
     * Finds the next node in IntTreeMap's ascending compare order, where greater keys sit on the
     * left. It returns the rightmost node under the left child, or else the first ancestor reached
     * from a right child. Returns null at the greatest key.
     */
    public final IntTreeNode successor()
    {
        IntTreeNode node = this;
        if (node.left != null)
        {
            IntTreeNode s;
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
        for (IntTreeNode p = node.parent; p != null && node == p.left; p = p.parent)
        {
            node = p;
        }
        return node.parent;
    }

    int key = 0;

    IntTreeNode left = null;

    IntTreeNode right = null;

    DisplayChangeQueue value = null;

    /**
     * Stays 0 until init; the tree uses -1 for red and 1 for black.
     */
    int color = 0;

    IntTreeNode parent = null;

}
