/*
 * Holds a value stored as the negation of what setNegatedValue receives, along with a new
 * SortableItemList and an elapsed time starting at zero.
 */
package com.solvelix.wordcircle;

class ReverseOffset {
	float negatedValue = 0.0F;
	SortableItemList transform;
	float elapsed;

	ReverseOffset() {
		SortableItemList newTransform = new SortableItemList();
		newTransform.self();
		this.transform = newTransform;
		this.elapsed = 0.0F;
	}

	public final ReverseOffset setNegatedValue(float value) {
		this.negatedValue = -value;
		return this;
	}
}
