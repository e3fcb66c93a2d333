/*
 * Static facade over one shared SoundManager. Each method resolves paths or unwraps handles, then
 * forwards to core, and most return 0 whatever core did. setCore must run before any other call,
 * because every other method dereferences core.
 */
package com.solvelix.wordcircle;

class AudioBridge {
    static SoundManager core;

    public static int getCount(int i) {
        // Returns whatever findFreeChannel reports for i.
        return core.findFreeChannel(i);
    }

    public static SoundManager getCore() {
        return core;
    }

    public static SettingsHolder loadTexture(String txId) {
        // Loads a sound from the resolved path and wraps it in a new SettingsHolder; a failed load
        // gives null.
        SoundHandleTracker sound = core.loadSound(PathResolver.resolvePath(txId));
        if (sound != null) {
            SettingsHolder holder = new SettingsHolder();
            holder.setSettings(sound);
            return holder;
        }
        return null;
    }

    public static int getState() {
        return core.getState();
    }

    public static int pauseChannel(int i) {
        core.pauseChannel(i);
        return 0;
    }

    public static int pauseMusic() {
        core.pauseMusic();
        return 0;
    }

    public static int playMusic(String songPath, int i) {
        return core.playMusic(PathResolver.resolvePath(songPath), i);
    }

    public static int playSound(SettingsHolder holder, int i, int i2) {
        // A null holder, or a holder without a sound, plays nothing and returns 0.
        if (holder != null) {
            SoundHandleTracker sound = holder.settings;
            if (sound != null) {
                return core.playSound(sound, i, i2);
            }
        }
        return 0;
    }

    public static int resumeChannel(int i) {
        core.resumeChannel(i);
        return 0;
    }

    public static int resumeMusic() {
        core.resumeMusic();
        return 0;
    }

    public static int setCore(SoundManager manager) {
        core = manager;
        return 0;
    }

    public static int setChannelPan(int i, float f) {
        core.setChannelPan(i, f);
        return 0;
    }

    public static int setChannelVolume(int i, float f) {
        core.setChannelVolume(i, f);
        return 0;
    }

    public static int setMusicVolume(float f) {
        core.setMusicVolume(f);
        return 0;
    }

    public static int stopChannel(int i) {
        core.stopChannel(i);
        return 0;
    }

    public static int stopMusic() {
        core.stopMusic();
        return 0;
    }
}
