package com.solvelix.wordcircle;

class TreeNode20 {

    String name = "";
    TreeNode20 firstChild;
    TreeNode20 nextSibling;
    Attachment data;
    int index;
    TreeNode20 parent;

/**
 * Only the upward link is set here; firstChild and nextSibling are left untouched, so a reused
 * node keeps whatever child links it had.
 */
public final TreeNode20 init(String name, Attachment data, int index, TreeNode20 prnt) {
    this.name = name;
    this.data = data;
    this.index = index;
    this.parent = prnt;
    return this;
}

// With a first child: the last node along that child's nextSibling chain.
// Otherwise: climbs while the node is its parent's first child and returns
// the parent reached from another position, or null at the root.
public final TreeNode20 successor() {
    TreeNode20 result = null;

    if (this.firstChild != null) {
        TreeNode20 child = this.firstChild;
        while (child.nextSibling != null) {
            child = child.nextSibling;
        }
        result = child;
    } else {
        TreeNode20 node = this;
        TreeNode20 par = this.parent;

        boolean found = false;
        // The walk stops at the first step taken from a non-first child. Reaching the root leaves
        // par null, so the result is null.
        while (!found && par != null) {
            if (node == par.firstChild) {
                node = par;
                par = par.parent;
            } else {
                found = true;
            }
        }

        result = par;
    }

    return result;
}
}
