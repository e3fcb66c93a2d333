/*
 * Declares the callbacks for network activity: plain text messages, a finished request with its
 * JSON response, and progress reports for one segment of a request.
 */
package com.solvelix.wordcircle;

interface NetworkCallback
{

    public void onMessage(String text);

    public void onRequestDone(SkeletonPlayer request, String jsonResponse);

    public void onProgress(SkeletonPlayer request, String text, int segmentId, float progress, String extra);

}
