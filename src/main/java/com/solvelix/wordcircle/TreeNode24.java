/*
 * Node for an int-keyed tree that holds a Placeholder2 value; init sets the key, value, color and
 * parent link in one call and returns the node.
 */
package com.solvelix.wordcircle;

class TreeNode24
{
    Placeholder2 value;

    int key = 0;
    TreeNode24 left = null;
    TreeNode24 right = null;

    int color = 0;
    TreeNode24 parent = null;

    public final TreeNode24 init(int key, Placeholder2 value, int color, TreeNode24 parent_node)
    {
        this.key = key;
        this.value = value;

        this.color = color;
        this.parent = parent_node;

        return this;
    }

}
