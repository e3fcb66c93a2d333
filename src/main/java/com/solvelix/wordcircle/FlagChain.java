/*
 * Refreshes the inherited timestamp through touch only when enabled is true.
 */
package com.solvelix.wordcircle;

class FlagChain extends Timestamp {
	
	public final FlagChain setFlag(boolean enabled) {
		if (enabled) {
			touch();
		}
		return this;
	}
}
