/*
 * Holds a list of Scorer items that draw calls in order, passing each one the batch's zOrder and
 * three values; batches and spare lists are kept in static pools for reuse. While draw runs, add
 * and detach only queue their items. After the loop the queued removals are applied first and the
 * queued additions second. Removing the last pending item reports the batch's zOrder to
 * NativeBridge2.release.
 */
package com.solvelix.wordcircle;

class SpriteBatch {
    static SpriteBatchStack batchPool;
    static ListPool listPool;

    ObjectList pending;
    // items to remove once the current draw pass has finished
    ObjectList deferred;
    int zOrder;
    // items to add once the current draw pass has finished
    ObjectList deferredList;
    /**
     * Count of draw passes in progress; nonzero means pending must not change.
     */
    int depth;

    SpriteBatch() {
        ObjectList list = new ObjectList();
        list.self();
        pending = list;
        depth = 0;
        deferred = null;
        zOrder = 0;
        deferredList = null;
    }

    /**
     * The layer is assigned on every obtain, since recycle resets zOrder to 0.
     */
    public static SpriteBatch obtain(int layer) {
        SpriteBatch batch;
        if (batchPool.isEmpty()) {
            batch = new SpriteBatch().init();
        }
        else {
            batch = batchPool.pop();
        }
        batch.zOrder = layer;
        return batch;
    }

    public final int add(Scorer scorer) {
        if (depth > 0) {
            if (deferredList == null) {
                deferredList = obtainList();
            }
            deferredList.add(scorer);
        }
        else {
            pending.add(scorer);
        }
        return 0;
    }

    // Changes requested while drawing are queued and applied after the pass.
    public final int draw(PooledValue a, PooledValue b, PooledValue c) {
        // depth stays above zero for the whole loop, so add and detach queue their changes instead
        // of changing pending while it is being walked.
        depth++;
        // The count is taken once; items queued during the loop are not visited in this pass.
        int count = pending.size();

        for (int i = 0; i < count; ++i) {
            Scorer scorer = pending.get(i);
            scorer.score(zOrder, a, b, c);
        }

        depth--;

        // Removals run before additions, so a scorer that was in pending once and is detached and
        // then added during one pass ends up in pending exactly once, at the end.
        if (deferred != null) {
            int deferredCount = deferred.size();
            for (int i = 0; i < deferredCount; ++i) {
                Scorer scorer = deferred.get(i);
                detach(scorer);
            }
            releaseList(deferred);
            deferred = null;
        }

        if (deferredList != null) {
            int deferredCount = deferredList.size();
            for (int i = 0; i < deferredCount; ++i) {
                Scorer scorer = deferredList.get(i);
                add(scorer);
            }
            releaseList(deferredList);
            deferredList = null;
        }

        return 0;
    }

    /**
     * Returns the queued lists to listPool and the batch itself to batchPool.
     */
    public final int recycle() {
        if (deferred != null) {
            releaseList(deferred);
            deferred = null;
        }
        if (deferredList != null) {
            releaseList(deferredList);
            deferredList = null;
        }
        zOrder = 0;
        batchPool.push(this);
        return 0;
    }

    public final ObjectList obtainList() {
        ObjectList list;
        if (listPool.isEmpty()) {
            list = new ObjectList();
            list.self();
        }
        else {
            list = listPool.obtain();
        }
        return list;
    }

    public final int detach(Scorer scorer) {
        // An empty pending list returns at once, even during a draw, so nothing is queued in that
        // case.
        if (pending.isEmpty()) {
            return 0;
        }
        if (depth > 0) {
            if (deferred == null) {
                deferred = obtainList();
            }
            deferred.add(scorer);
        }
        else {
            // Removes every occurrence of the scorer, not only the first.
            pending.removeAll(scorer);
            if (pending.isEmpty()) {
                NativeBridge2.release(zOrder);
            }
        }
        return 0;
    }

    public final SpriteBatch init() {
        return this;
    }

    public final void releaseList(ObjectList list) {
        if (list == null) {
            return;
        }
        // Lists are emptied before pooling so a list reused through obtainList starts empty.
        list.clear();
        listPool.release(list);
    }
}
