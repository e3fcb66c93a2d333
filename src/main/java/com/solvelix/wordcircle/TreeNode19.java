/*
 * Tree node that maps a String key to a ShopOffer and carries parent links, child links and an int
 * color. init fills key, value, color and parent but keeps any existing children. reset does the
 * same and also clears both children, so a recycled node starts as a leaf.
 */
package com.solvelix.wordcircle;

class TreeNode19 {
    String key = "";
    TreeNode19 left = null;
    TreeNode19 right = null;
    ShopOffer value = null;
    int color = 0;
    TreeNode19 parent = null;

    public final TreeNode19 init(String key, ShopOffer value, int color, TreeNode19 parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    public final int reset(String key, ShopOffer value, int color, TreeNode19 parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        this.right = null;
        this.left = null;
        return 0;
    }
}
