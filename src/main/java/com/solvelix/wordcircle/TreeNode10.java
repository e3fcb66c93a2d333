/*
 * Node of RedBlackTree7: key, UserProfile value, color, and parent and child links; init sets all
 * but the child links.
 */
package com.solvelix.wordcircle;

class TreeNode10 
{
    public final TreeNode10 init(String key, UserProfile value, int color, TreeNode10 parent)
    {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    String key = "";
    TreeNode10 left = null;
    TreeNode10 right = null;
    UserProfile value = null;
    int color = 0;
    TreeNode10 parent = null;

    public static final int RED = -1;
    public static final int BLACK = 1;
}
