/*
 * Dismisses native widget highWater only when excite is true, and always returns 0.
 */
package com.solvelix.wordcircle;

class DelayedFlusher {
	public static int flushIfSet(int highWater, boolean excite) {
		if (excite) {
			NativeWidget.dismissWidget(highWater, excite);
		}
		return 0;
	}
}
