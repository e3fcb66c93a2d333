/*
 * Gives TextTreeMap int keys ordered by the difference a minus b.
 */
package com.solvelix.wordcircle;

class DiffComparator extends TextTreeMap {
	public final DiffComparator init() {
        super.self();
		return this;
	}

	@Override
	public final int compareKeys(int a, int b) {
		return a - b;
	}
}
