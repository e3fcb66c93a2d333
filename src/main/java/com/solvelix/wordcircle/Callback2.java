package com.solvelix.wordcircle;

/**
 * Single-method interface, so a lambda can implement it.
 */
interface Callback2
{
    void onLoaded(ResourceLoader r, String src);
}
