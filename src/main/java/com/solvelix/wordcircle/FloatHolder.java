package com.solvelix.wordcircle;

/**
 * Boxed float value of a JSON number token (type 11).
 */
class FloatHolder {
	float value = 0.0f;

	public final float floatValue() {
		return this.value;
	}
}
