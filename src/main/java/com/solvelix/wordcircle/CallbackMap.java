package com.solvelix.wordcircle;

/**
 * Int-keyed map of pending ResourceCallbacks (by request id), ordered by the difference of the
 * keys.
 */
class CallbackMap extends RedBlackTree12 {
    public final CallbackMap init() {
        super.self();
        return this;
    }

    @Override
    public final int compare(final int key, final int nodeKey) {
        return key - nodeKey;
    }
}
