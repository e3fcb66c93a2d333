/*
 * Hands out a cached network-connected flag, refreshing it from NetworkUtils only after
 * MiscUtils.getSeed has moved more than 3 past the last query.
 */
package com.solvelix.wordcircle;

class AdThrottle
{
    static boolean initialized = false;
    static int lastCheckTime = 0;
    /**
     * Stays false until the seed first exceeds lastCheckTime by more than 3.
     */
    static boolean cachedResult = false;

    public static int init() {
        if(!initialized) {
            initialized = true;
            NetworkUtils.doNothing();
        }

        return 0;
    }

    public static boolean isAllowed() {
        int now = MiscUtils.getSeed();
        // Re-query at most every few ticks.
        if(now - lastCheckTime > 3) {
            cachedResult = NetworkUtils.isNetworkConnected();
            lastCheckTime = now;
        }

        return cachedResult;
    }
}
