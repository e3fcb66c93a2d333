/*
 * Red-black tree that maps String keys to UserProfile values, ordered by the subclass's compare.
 * put walks down from root and either replaces the value on an equal key or links a new red node
 * and lets fixAfterInsertion recolor and rotate back to balance. findNode and getValue walk the
 * same path. Keys that compare greater than a node go to its left, so keys descend from left to
 * right.
 */
package com.solvelix.wordcircle;

abstract class RedBlackTree7 
{
    /**
     * Drops the whole tree by forgetting root; no node is visited.
     */
    public final int clear()
    {
        root = null;
        return RESULT_OK;
    }
    /**
     * Returns the node whose key compares equal, or null, following the same left-on-greater rule
     * as put.
     */
    public final TreeNode10 findNode(String key)
    {
        TreeNode10 temp = root;
        while(temp != null)
        {
            int comp = compare(key, temp.key);
            if(comp > 0)
            {
                temp = temp.left;
            }
            else if(comp < 0)
            {
                temp = temp.right;
            }
            else
            {
                break;
            }
        }

        return temp;
    }
    /**
     * Null both for a missing key and for a key stored with a null value.
     */
    public final UserProfile getValue(String key)
    {
        TreeNode10 node = findNode(key);
        UserProfile ret = null;
        if(node != null)
        {
            ret = node.value;
        }
        return ret;
    }

    // Restores the red-black properties after a red node was inserted.
    public final int fixAfterInsertion(TreeNode10 d)
    {
        // Loops while d and its parent are both red; a red uncle means recolor and move d up two
        // levels, and otherwise one or two rotations finish the repair.
        while(d.parent != null && d.parent.color == TreeNode10.RED && d.parent.parent != null)
        {
            if(d.parent == d.parent.parent.right)
            {
                TreeNode10 uncle = d.parent.parent.left;
                if(uncle != null && uncle.color == TreeNode10.RED)
                {
                    d.parent.color = TreeNode10.BLACK;
                    uncle.color = TreeNode10.BLACK;
                    d.parent.parent.color = TreeNode10.RED;
                    d = d.parent.parent;
                }
                else
                {
                    // Inner case: lifting d above its parent and moving d to the old parent gives
                    // the straight-line case handled next.
                    if(d == d.parent.left)
                    {
                        d = d.parent;
                        rotateLeft(d);
                    }

                    // The grandparent turns red and its right child is lifted over it, leaving a
                    // black node on top.
                    d.parent.color = TreeNode10.BLACK;
                    d.parent.parent.color = TreeNode10.RED;
                    rotateRight(d.parent.parent);
                }
            }
            else
            {
                TreeNode10 uncle = d.parent.parent.right;
                if(uncle != null && uncle.color == TreeNode10.RED)
                {
                    d.parent.color = TreeNode10.BLACK;
                    uncle.color = TreeNode10.BLACK;
                    d.parent.parent.color = TreeNode10.RED;
                    d = d.parent.parent;
                }
                else
                {
                    if(d == d.parent.right)
                    {
                        d = d.parent;
                        rotateRight(d);
                    }

                    d.parent.color = TreeNode10.BLACK;
                    d.parent.parent.color = TreeNode10.RED;
                    rotateLeft(d.parent.parent);
                }
            }
        }
        // Red pushed up to the root by recoloring is turned back to black here.
        root.color = TreeNode10.BLACK;
        return RESULT_OK;
    }

    /**
     * Lifts x's left child y, which must be non-null, into x's place: y's right subtree becomes
     * x's left, x becomes y's right child, and root is updated when x had no parent.
     */
    public final int rotateLeft(TreeNode10 x)
    {
        TreeNode10 y = x.left;
        x.left = y.right;
        if(y.right != null)
        {
            y.right.parent = x;
        }

        y.parent = x.parent;
        if(x.parent != null)
        {
            if(x == x.parent.right)
            {
                x.parent.right = y;
            }
            else
            {
                x.parent.left = y;
            }
        }
        else
        {
            root = y;
        }

        y.right = x;
        x.parent = y;
        return RESULT_OK;
    }
    /**
     * Mirror of rotateLeft: lifts x's right child, which must be non-null.
     */
    public final int rotateRight(TreeNode10 x)
    {
        TreeNode10 y = x.right;
        x.right = y.left;
        if(y.left != null)
        {
            y.left.parent = x;
        }

        y.parent = x.parent;
        if(x.parent != null)
        {
            if(x == x.parent.left)
            {
                x.parent.left = y;
            }
            else
            {
                x.parent.right = y;
            }
        }
        else
        {
            root = y;
        }

        y.left = x;
        x.parent = y;
        return RESULT_OK;
    }

    /**
     * Returns false when the key already existed, with its value replaced and the shape unchanged,
     * and true when a node was added. The first node becomes root without going through
     * fixAfterInsertion.
     */
    public final boolean put(String key, UserProfile value)
    {
        TreeNode10 t = root;
        TreeNode10 parent = null;
        int comp = 0;

        while(t != null)
        {
            comp = compare(key, t.key);
            parent = t;
            if(comp > 0)
            {
                t = t.left;
            }
            else if(comp < 0)
            {
                t = t.right;
            }
            else
            {
                t.value = value;
                return false;
            }
        }

        TreeNode10 d = (new TreeNode10()).init(key, value, TreeNode10.RED, parent);
        // comp still holds the last comparison, which decides the side.
        if(parent != null)
        {
            if(comp > 0)
            {
                parent.left = d;
            }
            else
            {
                parent.right = d;
            }
            fixAfterInsertion(d);
        }
        else
        {
            root = d;
        }
        return true;
    }
    /**
     * Positive means keyA goes to the left of keyB, negative to the right, and zero means equal.
     */
    public abstract int compare(String keyA, String keyB);

    public final RedBlackTree7 self()
    {
        return this;
    }

    TreeNode10 root = null;
    private static final int RESULT_OK = 0;
}
