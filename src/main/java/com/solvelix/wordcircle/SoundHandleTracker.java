/*
 * Tracks SoundPool sample ids whose owners have released them. releaseId, also called from
 * finalize, moves a non-zero id into the shared static list and zeroes the field so the id is
 * queued only once. unloadAll later unloads the queued ids through a SoundPool.
 */
package com.solvelix.wordcircle;

import android.media.SoundPool;

import java.util.Vector;

class SoundHandleTracker {
    static Vector loadedSounds = new Vector<>();
    int soundId;
    static void unloadAll(SoundPool pool) {
        int num1 = loadedSounds.size();
        if(num1==0) {
            return;
        }
        // ids the pool could not unload are kept for a later attempt
        Vector remaining = new Vector<>();
        for(int num2 = 0;num2<num1;num2++) {
            Integer id = (Integer) loadedSounds.elementAt(num2);
            if(!(pool.unload(id))) {
                remaining.add(id);
            }
        }
        // Only the first num1 entries are dropped, so ids added while the loop ran stay queued
        // along with those that failed to unload.
        loadedSounds.subList(0, num1).clear();
        loadedSounds.addAll(remaining);
    }
    int releaseId() {
        int id = this.soundId;
        if(id!=0) {
            SoundHandleTracker.loadedSounds.add(Integer.valueOf(id));
            this.soundId = 0;
        }
        return 0;
    }
    void setId(int i) {
        this.soundId = i;
    }
    @Override
    protected void finalize() {
        this.releaseId();
    }
}
