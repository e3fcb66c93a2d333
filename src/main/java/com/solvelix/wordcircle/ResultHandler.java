/*
 * Callback receiving a session pair, a success flag, a display name and an auth token.
 */
package com.solvelix.wordcircle;

interface ResultHandler {
	public abstract int handle(SessionPair sessionPair, boolean result, String displayName,
			String authToken);
};
