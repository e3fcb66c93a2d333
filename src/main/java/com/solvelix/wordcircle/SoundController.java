/*
 * Committable that reacts to boolean commits. commit(true) calls MiscUtils.getSeed and discards
 * the result. commitWith always forwards the first flag to NativeBridge2 under code 10002, and
 * when that flag is true it also reports an ad impression with the second flag.
 */
package com.solvelix.wordcircle;

class SoundController implements Committable {
    @Override
    public final int commit(boolean z) {
        if (z) {
            MiscUtils.getSeed();
        }
        return 0;
    }

    @Override
    public final int commitWith(boolean z, boolean z2) {
        if (z) {
            Analytics.sendAdImpression(z2);
        }
        NativeBridge2.sendBoolean(10002, z);
        return 0;
    }

    public final SoundController self() {
        return this;
    }
}
