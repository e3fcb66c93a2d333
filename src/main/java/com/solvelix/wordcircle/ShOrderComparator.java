/*
 * Orders SpriteBatch values by ascending zOrder using subtraction; initComparator runs the parent
 * init and returns this.
 */
package com.solvelix.wordcircle;

class ShOrderComparator extends SpriteComparator {
	public final ShOrderComparator initComparator() {
		super.init();
		return this;
	}

	@Override
	public final int compare(SpriteBatch a, SpriteBatch b) {
		return a.zOrder - b.zOrder;
	}
}
