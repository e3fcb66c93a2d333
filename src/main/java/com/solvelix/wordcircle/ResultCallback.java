/*
 * Single-method callback receiving a ChainBuilder and a request string.
 */
package com.solvelix.wordcircle;

interface ResultCallback
{
	void onResult(ChainBuilder module, String request);
}
