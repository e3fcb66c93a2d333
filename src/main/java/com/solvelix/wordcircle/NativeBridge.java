package com.solvelix.wordcircle;

class NativeBridge {
    public static int forwardPair(String key, String value) {
        CrashReporter.setCrashKey(key, value);
        return 0;
    }

    public static int forwardSingle(String userId) {
        CrashReporter.setCrashUserId(userId);
        return 0;
    }

    public static int forwardEmpty() {
        // If forceTestCrash returns, throw null raises a NullPointerException, so this never
        // returns normally.
        CrashReporter.forceTestCrash();
        throw null;
    }
}
