/*
 * Growable LIFO stack of TreeNode11; when push finds the array full, it grows to twice the size
 * plus 10.
 */
package com.solvelix.wordcircle;

class ItemStack7 {
    static TreeNode11 blankItem;
    TreeNode11[] items = new TreeNode11[0];
    int size = 0;

    public final int getSize() {
        return size;
    }

    public final TreeNode11 pop() {
        // Expects size > 0, since size is decremented before the read; the slot read is then set
        // to blankItem.
        size--;
        TreeNode11 item = items[size];
        items[size] = blankItem;
        return item;
    }

    public final void push(TreeNode11 item) {
        if (size == StringUtil.getLength(items)) {
            items = (TreeNode11[]) StringUtil.resizeArray(items, (size * 2) + 10, TreeNode11.class);
        }
        TreeNode11[] treeNode11Arr = items;
        int i = size;
        treeNode11Arr[i] = item;
        size = i + 1;
    }

    public final ItemStack7 self() {
        return this;
    }
}
