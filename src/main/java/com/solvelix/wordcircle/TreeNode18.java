/*
 * Binary tree node holding a path, a start/end pair and a parent link.
 */
package com.solvelix.wordcircle;

class TreeNode18
{
    String path = "";
    int start = 0;
    int end = 0;
    TreeNode18 left = null;
    TreeNode18 right = null;
    TreeNode18 parent = null;

    /**
     * Leaves the left and right children as they are.
     */
    public final TreeNode18 reset(String path,int start,int end,TreeNode18 parent)
    {
        this.path = path;
        this.start = start;
        this.end = end;
        this.parent = parent;

        return this;
    }

    /**
     * Returns total plus this subtree's size, counting the right side first. A root with one left
     * child gives countNodes(0) = 2; recursion depth equals the tree height.
     */
    public final int countNodes(int total)
    {
        if (this.right != null)
        {
            total = this.right.countNodes(total);
        }
        if (this.left != null)
        {
            total = this.left.countNodes(total);
        }
        return total + 1;
    }
}
