/*
 * Single-method callback whose onResult is handed an HttpRequestClient.
 */
package com.solvelix.wordcircle;

interface ResultCallback2 {
	void onResult(HttpRequestClient request);
}
