/*
 * Pooled record of an owner, an index, a speed and an active flag, plus a second pool of
 * ElementStack4 objects. obtain reuses an instance from the static wrapperPool when one is
 * available and otherwise constructs one. It then overwrites all four fields, so values from an
 * earlier use never carry over. recycle pushes the instance back for reuse. acquireWrapper and
 * releaseWrapper take and return ElementStack4 objects through itemPool in the same way.
 */
package com.solvelix.wordcircle;

class MuEffect {
    PoolItem owner;
    float speed;
    int index;
    boolean active;

    public MuEffect() {
        owner = null;
        speed = 0.0f;
        index = 0;
        active = false;
    }

    public static MuEffect obtain(PoolItem owner, int index, float speed, boolean active) {
        MuEffect result;

        if (wrapperPool.isEmpty()) {
            result = new MuEffect();
            result.self();
        } else {
            result = wrapperPool.pop();
        }
        result.setValues(owner, index, speed, active);
        return result;
    }

    public static ElementStack4 acquireWrapper() {
        ElementStack4 result;

        if (itemPool.isEmpty()) {
            result = new ElementStack4();
            result.self();
        } else {
            result = itemPool.pop();
        }

        return result;
    }

    public static int releaseWrapper(ElementStack4 capsule) {
        itemPool.push(capsule);
        return 0;
    }

    public final int recycle() {
        wrapperPool.push(this);
        return 0;
    }

    public final int setValues(PoolItem owner, int index, float speed, boolean active) {
        this.owner = owner;
        this.speed = speed;
        this.active = active;
        this.index = index;
        return 0;
    }

    public final MuEffect self() {
        return this;
    }

    static ItemStack9 itemPool;
    static ElementStack4 wrapperPool;
}
