/*
 * Holds keys with parallel ButtonConfig values. onStart adds every value to the result list,
 * drawAt adds values whose keys fall in a time window, and drawCell adds values whose keys are at
 * or after a time. allocate must come before setEntry fills each slot, and drawAt's early exits
 * and break assume ascending keys.
 */
package com.solvelix.wordcircle;

class EventTimeline implements Timeline {
    float[] keys = ArrayUtil.emptyFloats;
    ButtonConfig[] values = new ButtonConfig[0];

    @Override
    public final void onStart(KvList result) {
        for (int i=0; i< ArrayUtil.getLength(values); i++) {
            result.add(values[i]);
        }
    }

    @Override
    public final void drawAt(Skeleton board, float start, float end, float offset, KvList result, boolean includeStart) {
        if (result == null || ArrayUtil.getLength(keys) == 0 || end == 0.0f) {
            return;
        }

        if (end < keys[0]) {
            return;
        }

        if (start > keys[ArrayUtil.getLength(keys) - 1]) {
            return;
        }

        for (int i = 0; i< ArrayUtil.getLength(keys); i++) {
            // A nonzero start skips keys at or before it, so the window is (start, end]. For
            // example, keys 0, 0.5 and 1 with start 0.5 and end 1 add only the third value, while
            // a start of 0 also admits a key at 0.
            if (start != 0.0f && keys[i] <= start) {
                continue;
            }
            if (keys[i] > end) {
                break;
            }
            result.add(values[i]);
        }
    }

    @Override
    public final void drawCell(Skeleton board, float time, KvList result) {
        if (result == null || ArrayUtil.getLength(keys) == 0) {
            return;
        }

        for (int i=0;i< ArrayUtil.getLength(keys); i++) {
            // Unlike drawAt, this scans every key with no early break.
            if (keys[i] >= time) {
                result.add(values[i]);
            }
        }
    }

    public final EventTimeline allocate(int count) {
        keys = new float[count];
        values = new ButtonConfig[count];
        return this;
    }

    public final int size() {
        return ArrayUtil.getLength(keys);
    }

    public final float[] getKeys() {
        return keys;
    }

    public final void setEntry(int index, float key, ButtonConfig value) {
        keys[index] = key;
        values[index] = value;
    }
}
