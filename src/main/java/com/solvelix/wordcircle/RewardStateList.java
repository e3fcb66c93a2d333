package com.solvelix.wordcircle;

/**
 * List of RewardState: the first count slots of values are in use.
 */
class RewardStateList {
    RewardState[] values = new RewardState[0];
    int count = 0;

    public final int size() {
        return this.count;
    }
}
