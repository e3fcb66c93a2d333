/*
 * reset runs Chainable.self and returns this typed for chaining.
 */
package com.solvelix.wordcircle;

class ResettableBase extends Chainable {
	public final ResettableBase reset() {
	super.self();
	return this;
}
	
}
