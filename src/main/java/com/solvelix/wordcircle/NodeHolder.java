package com.solvelix.wordcircle;

/**
 * Pooled cursor over TreeNode3 successors. run() clears node and pushes the holder back to the
 * shared pool, so it must not be used after that.
 */
class NodeHolder extends Task2
{
    static D6Pool pool;
    TreeNode3 node = null;

    public static NodeHolder obtain(TreeNode3 tree)
    {
        NodeHolder holder = acquire();
        holder.node = tree;
        holder.release();
        return holder;
    }

    /**
     * Acquires a NodeHolder from the pool, or creates a new one if the pool is empty.
     * The node reference is cleared on return to the pool.
     *
     * @return a NodeHolder ready for use
     */
    public static NodeHolder acquire()
    {
        if (NodeHolder.pool.isEmpty())
        {
            NodeHolder holder = new NodeHolder();
            holder.reset();
            return holder;
        }
        else
        {
            return NodeHolder.pool.pop();
        }
    }

    @Override
    public final int run()
    {
        this.node = null;
        NodeHolder.pool.push(this);
        return 0;
    }

    public final NodeHolder reset()
    {
        super.getThis();
        return this;
    }

    /**
     * Returns {@code true} if the holder contains a tree node.
     *
     * @return {@code true} if a node is held
     */
    public final boolean hasNode()
    {
        return this.node != null;
    }

    /**
     * Returns the held node's key and advances the holder to that node's successor.
     *
     * @return the key of the node that was held
     */
    public final int popNode()
    {
        // Call only while hasNode() is true; the walk ends once successor() gives null.
        TreeNode3 node = this.node;
        this.node = node.successor();
        return node.start;
    }
}
