/*
 * Pooled wrapper around a RedBlackTreeMap. obtain reuses or creates an instance, sets the map and
 * calls the inherited release. run clears the map and pushes the instance back onto the static
 * pool.
 */
package com.solvelix.wordcircle;

class ResultSlot extends Task2 {
	RedBlackTreeMap target = null;
	public static ResultSlot obtain(RedBlackTreeMap map) {
		ResultSlot slot = ResultSlot.acquire();
		slot.target = map;
		slot.release();
		return slot;
	}
	public static ResultSlot acquire() {
		ResultSlot result;
		if(ResultSlot.pool.isEmpty()){
			result = new ResultSlot();
			result.init();
		} else {
			ResultSlot itemFromPool = ResultSlot.pool.pop();
			result = itemFromPool;
		}
		return result;
	}
	@Override
	public final int run() {
		this.target = null;
		ResultSlot.pool.push(this);
		return 0;
	}
	public final ResultSlot init() {
		super.getThis();
		return this;
	}
	/**
	 * Starts a PooledNodeList at the map's minNode(); target must still be set, so call this
	 * before run.
	 */
	public final PooledNodeList toResult() {
		return PooledNodeList.obtain(this.target.minNode());
	}
	static ObjectStack9 pool = null;
}
