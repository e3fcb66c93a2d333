/*
 * Committable listener that runs Analytics.update only when commitWith gets true for both flags;
 * every other call just returns 0.
 */
package com.solvelix.wordcircle;

class EmptyListener2 implements Committable {
    @Override
    public final int commitWith(boolean z,boolean z1) {
        if(z&&z1) {
            Analytics.update();
        }
        return 0;
    }
    @Override
    public final int commit(boolean z) {
        return 0;
    }
    public final EmptyListener2 getSelf() {
        return this;
    }
}
