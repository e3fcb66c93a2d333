/*
 * FloatList2 whose reset() calls the inherited self() and returns this for chaining.
 */
package com.solvelix.wordcircle;

class ResettableFloatList extends FloatList2
{

	public final ResettableFloatList reset() {
		self();
		return this;
	}

}
