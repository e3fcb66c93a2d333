/*
 * Callback receiving a ResourceLoader and a source string.
 */
package com.solvelix.wordcircle;

interface ResourceLoadCallback
{
    void onLoaded(ResourceLoader r, String src);
}
