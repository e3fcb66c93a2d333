/*
 * Node of an int-keyed binary tree that holds a Widget, with left, right and parent links and an
 * int color.
 */
package com.solvelix.wordcircle;

class TreeNode25 {
    int key;
    TreeNode25 left;
    TreeNode25 right;
    Widget value;
    TreeNode25 parent;
    int color;

    TreeNode25() {
        key = 0;
        left = null;
        right = null;
        value = null;
        parent = null;
        color = 0;
    }

    public final TreeNode25 init(int key, Widget w, int color, TreeNode25 parent) {
        this.key = key;
        this.value = w;
        this.color = color;
        this.parent = parent;
        return this;
    }

    /**
     * Returns count plus the number of nodes in this subtree; for example a node whose only child
     * is a leaf, called with 5, gives 7.
     */
    public final int countNodes(int count) {
        int result = count;
        TreeNode25 t = right;
        if (t != null) {
            result = t.countNodes(count);
        }
        TreeNode25 u = left;
        if (u != null) {
            result = u.countNodes(result);
        }
        return result + 1;
    }

    public final TreeNode25 successor() {
        TreeNode25 result;
        TreeNode25 t = this;
        // Walks to the previous node in key order: the rightmost node of the left subtree, or else
        // the nearest ancestor whose right subtree holds this node; the result is null at the
        // smallest node.
        TreeNode25 u = t.left;
        if (u != null) {
            while (true) {
                TreeNode25 r = u.right;
                result = u;
                if (r == null) {
                    break;
                }
                u = r;
            }
        } else {
            result = t.parent;
            while (result != null && t == result.left) {
                t = result;
                result = result.parent;
            }
        }
        return result;
    }

    public final Widget getValue() {
        return value;
    }
}
