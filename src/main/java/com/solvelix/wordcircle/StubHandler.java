/*
 * Single logging entry point; every call throws NullPointerException, since throw null does.
 */
package com.solvelix.wordcircle;

class StubHandler {
    public void logEvent(String str, String str2) {
        throw null;
    }
}
