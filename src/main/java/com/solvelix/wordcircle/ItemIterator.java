/*
 * Pooled iterator that follows a chain of Node objects through Node.next until null. obtain reuses
 * one from the static StackPool or builds it, and run clears the item and pushes the iterator
 * back.
 */
package com.solvelix.wordcircle;

class ItemIterator extends Task2 {
    static StackPool pool;

    Node item = null;

    public static ItemIterator obtain(Node item) {
        ItemIterator res = obtainPooled();
        res.item = item;
        res.release();
        return res;
    }

    public static ItemIterator obtainPooled() {
        if (pool.isEmpty())
        {
            ItemIterator res = new ItemIterator();
            res.init();
            return res;
        }
        else
        {
            return pool.pop();
        }
    }


    @Override
    public final int run() {
        item = null;
        pool.push(this);
        return 0;
    }

    public final ItemIterator init() {
        super.getThis();
        return this;
    }

    public final boolean hasNext() {
        return this.item != null;
    }

    public final Node next() {
        Node item = this.item;
        // The cursor advances before the old node is returned, so hasNext reflects the following
        // node.
        this.item = this.item.next();
        return item;
    }
}
