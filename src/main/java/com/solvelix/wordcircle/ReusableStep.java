package com.solvelix.wordcircle;

/**
 * init runs the inherited begin step and returns this, so creation and start can be chained.
 */
class ReusableStep extends BooleanList {
	public final ReusableStep init() {
		super.asSelf();return this;
	}
}
