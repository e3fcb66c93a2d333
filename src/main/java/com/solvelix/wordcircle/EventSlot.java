/*
 * Pooled wrapper around a RedBlackTree4. obtain reuses an instance from the static pool, or builds
 * and inits a new one, stores the tree and calls the inherited release. run clears the tree and
 * pushes the instance back onto the pool.
 */
package com.solvelix.wordcircle;

class EventSlot extends Task2 {
	RedBlackTree4 target = null;
	public static EventSlot obtain(RedBlackTree4 tree) {
		EventSlot slot = EventSlot.acquire();
		slot.target = tree;
		slot.release();
		return slot;
	}
	public static EventSlot acquire() {
		EventSlot result;
		if(EventSlot.pool.isEmpty()){
			result = new EventSlot();
			result.init();
		} else {
			EventSlot slotFromPool = EventSlot.pool.pop();
			result = slotFromPool;
		}
		return result;
	}
	@Override
	public final int run() {
		this.target = null;
		EventSlot.pool.push(this);
		return 0;
	}
	public final EventSlot init() {
		super.getThis();
		return this;
	}
	/**
	 * Wraps the tree's first() node in a NodeHolder; target must still be set, so call this before
	 * run recycles the slot.
	 */
	public final NodeHolder toResult() {
		return NodeHolder.obtain(this.target.first());
	}
	static RecycledStack pool = null;
}
