/*
 * Red-black tree node keyed by a string, holding a SkeletonLoader value. setAll fills a newly made
 * node whose children are still null, while resetAll also clears both children so a reused node
 * carries no old subtree.
 */
package com.solvelix.wordcircle;

class TreeNode15 {
    String key = "";
    TreeNode15 left = null;
    TreeNode15 right = null;
    SkeletonLoader value = null;
    int color = 0;
    TreeNode15 parent = null;
    public final TreeNode15 setAll(String string,SkeletonLoader sa,int num,TreeNode15 w) {
        this.key = string;
        this.value = sa;
        this.color = num;
        this.parent = w;
        return this;
    }
    public final int resetAll(String string,SkeletonLoader sa,int num,TreeNode15 w) {
        this.key = string;
        this.value = sa;
        this.color = num;
        this.parent = w;
        this.left = null;
        this.right = null;
        return 0;
    }
}
