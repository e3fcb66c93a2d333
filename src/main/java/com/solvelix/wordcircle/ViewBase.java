/*
 * isReady() and bind(CircularNode) here both throw NullPointerException via throw null.
 */
package com.solvelix.wordcircle;

class ViewBase
{

	public final boolean isReady() {
		throw null;
	}


	public final void bind(CircularNode data) {
		throw null;
	}

}
