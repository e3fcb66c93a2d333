/*
 * One StringTreeMap2 node: a String key, an ItemBatch value, parent and child links, and a color,
 * -1 for red and 1 for black.
 */
package com.solvelix.wordcircle;

class TreeNode13 {
    String key = "";
    TreeNode13 left = null;
    TreeNode13 right = null;
    ItemBatch value = null;
    int color = 0;
    TreeNode13 parent = null;

	public final TreeNode13 init(String key, ItemBatch value, int color, TreeNode13 parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
		return this;
	}
}
