/*
 * Array-backed stack of TreeNode9 that grows to count*2+10 when full.
 */
package com.solvelix.wordcircle;

class ItemStack6
{
    TreeNode9[] items = new TreeNode9[0];
    int count = 0;
    static TreeNode9 clearValue;


    public final ItemStack6 self() { return this; }

    public final int size() { return this.count; }

    public final void push(TreeNode9 item)
    {
        if (this.count == StringUtil.getLength(this.items))
        {
            this.items = (TreeNode9[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, TreeNode9.class);
        }

        this.items[this.count] = item;
        this.count = this.count + 1;
    }

    public final TreeNode9 pop()
    {
        // There is no empty check: on an empty stack count becomes -1 and the index throws. The
        // vacated slot is reset to clearValue so the stack drops its reference.
        this.count = this.count - 1;
        TreeNode9 value = this.items[this.count];
        this.items[this.count] = clearValue;

        return value;
    }
}
