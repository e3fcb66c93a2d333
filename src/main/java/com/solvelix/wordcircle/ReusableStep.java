package com.solvelix.wordcircle;

/**
 * initStep runs the inherited begin step and returns this, so creation and start can be chained.
 */
class ReusableStep extends WordCircleStage {
	public final ReusableStep initStep() {
		super.begin();return this;
	}
}
