/*
 * Single-method interface for handlers that are passed a DownloadRequest through onEvent.
 */
package com.solvelix.wordcircle;

interface Callback
{
	void onEvent(DownloadRequest event);
}
