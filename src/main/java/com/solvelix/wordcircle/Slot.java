/*
 * Holds an index, a target node and an amount. set and assign store all three; clear resets index
 * and target but leaves amount as it was.
 */
package com.solvelix.wordcircle;

class Slot {
	int index;
	SceneNode4 target;
	int amount;

	public Slot() {
		index = 0;
		target = null;
		amount = 0;
	}

	public final Slot set(int index, SceneNode4 target, int amount) {
		assign(index, target, amount);
		return this;
	}

	public final int clear() {
		index = 0;
		target = null;
		return 0;
	}

	public final int assign(int index, SceneNode4 target, int amount) {
		this.index = index;
		this.target = target;
		this.amount = amount;
		return 0;
	}
}
