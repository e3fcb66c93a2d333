/*
 * Binary-tree node with a name, CharacterRig data, a depth and links to left, right and parent
 * nodes. setup fills everything except left and right, which keep their current values until they
 * are assigned directly.
 */
package com.solvelix.wordcircle;

class TreeNode17 {
    String name;
    TreeNode17 left;
    TreeNode17 right;
    CharacterRig data;
    int depth;
    TreeNode17 parent;

    public TreeNode17() {
        name = "";
        left = null;
        right = null;
        data = null;
        depth = 0;
        parent = null;
    }

    public final TreeNode17 setup(String name, CharacterRig data, int depth, TreeNode17 parent) {
        this.name = name;
        this.data = data;
        this.depth = depth;
        this.parent = parent;
        return this;
    }
}
