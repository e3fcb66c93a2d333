/*
 * Pooled records of a type, a target and an amount. obtain pops a spare item from the shared
 * MuStack or makes a new one, and recycle pushes an item back onto that stack.
 */
package com.solvelix.wordcircle;

class PoolItem {
    static MuStack pool;

    int type = 0;
    AssetLoader target = null;
    int amount = 0;
    BoardCell link = null;

    public static PoolItem obtain(int type, AssetLoader target, int amount) {
        PoolItem item;
        if (pool.isEmpty()) {
            // init returns the same instance, so a new item starts with link null.
            item = new PoolItem().init();
        } else {
            item = pool.pop();
        }

        item.type = type;
        item.target = target;
        item.amount = amount;
        return item;
    }

    public final int copyFrom(PoolItem other) {
        type = other.type;
        target = other.target;
        amount = other.amount;

        // Detaches from the linked BoardCell, and clears the cell's parent only while that parent
        // still points at this item.
        if (link != null) {
            if (link.parent == this) {
                link.parent = null;
            }

            link = null;
        }

        return 0;
    }

    public final int recycle() {
        if (link != null) {
            if (link.parent == this) {
                link.parent = null;
            }

            link = null;
        }

        pool.push(this);

        return 0;
    }

    public final PoolItem init() {
        return this;
    }
}
