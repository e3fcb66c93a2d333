/*
 * Builder that holds a text string; setText replaces it and returns this for chaining.
 */
package com.solvelix.wordcircle;

class Label extends BuilderBase {
	String text = "";
	public final Label setText(String value) {
		this.text = value;
		return this;
	}
}
