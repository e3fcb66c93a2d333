/*
 * List sentinel whose reset points prev and next at itself, forming an empty circle.
 */
package com.solvelix.wordcircle;

class CircularListHead extends ListNode {
	public final CircularListHead resetSentinel() {
		super.self();
		this.prev = this;
		this.next = this;
		return this;
	}
}
