/*
 * Holds a handler, label, count and weight; setHandler returns this so calls chain.
 */
package com.solvelix.wordcircle;

class ButtonConfig {
	EventData handler = null;
	String label = "";
	int count = 0;
	float weight = 0.0f;
	public final ButtonConfig setHandler(EventData handlerIn) {
	this.handler = handlerIn;
	return this;
}
	
}
