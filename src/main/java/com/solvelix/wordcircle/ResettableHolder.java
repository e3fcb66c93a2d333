/*
 * reset re-initializes the base and turns this node into a one-element ring whose next and
 * previous point to itself, holding no value.
 */
package com.solvelix.wordcircle;

class ResettableHolder extends ResettableBase2 {

	public final ResettableHolder reset() {
		super.init();
		next = this;
		previous = this;
		value = null;
		return this;
	}

}
