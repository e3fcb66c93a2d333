/*
 * Each body runs throw null, which Java turns into a NullPointerException, so no call here ever
 * returns.
 */
package com.solvelix.wordcircle;

// Stub: every method throws.
class Placeholder3 {
	public final Widget attach(Widget node, boolean forceApply) {
		throw null;
	}

	public final int measure(SceneNode3 parentNode) {
		throw null;
	}

	public final SceneNode3 snapshot() {
		throw null;
	}

	public final int length() {
		throw null;
	}
}
