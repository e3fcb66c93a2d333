/*
 * Keeps a static table of object pools indexed by an integer, and the table grows on demand. Each
 * pooled object remembers the index of its pool, and release pushes the object back into that pool
 * so that acquire code can pop it instead of allocating. An index of -1 means the object belongs
 * to no pool and release does nothing.
 */
package com.solvelix.wordcircle;

class PoolableObject {
    int poolIndex = -1;

    static ObjectPool6[] pools;

    public static int clearAll() {
        ObjectPool6[] pools = PoolableObject.pools;
        int i = 0;
        while (i < ArrayUtil.getLength(pools)) {
            ObjectPool6 pool = pools[i];
            i++;
            if (pool != null) {
                pool.clear();
            }
        }
        return 0;
    }

    public static ObjectPool6 getPool(int index) {
        if (index < 0) {
            ArrayUtil.fail("1");
            throw null;
        }
        if (index >= ArrayUtil.getLength(pools)) {
            // The table grows to 400 slots past the requested index, so asking for index 24 from a
            // shorter table gives a length of 424, and later nearby indexes need no resize.
            pools = (ObjectPool6[]) ArrayUtil.resizeArray(pools, index + 0x190, ObjectPool6.class);
        }
        if (pools[index] == null) {
            ObjectPool6 pool = new ObjectPool6();
            pool.self();
            pools[index] = pool;
        }
        return pools[index];
    }

    public final PoolableObject setPoolIndex(int poolIndex) {
        this.poolIndex = poolIndex;
        return this;
    }

    public int release() {
        if (poolIndex == -1) {
            return 0;
        }
        ObjectPool6 pool = getPool(poolIndex);
        if (pool != null) {
            pool.push(this);
        }
        return 0;
    }

    public final int getPoolIndex() {
        return poolIndex;
    }
}
