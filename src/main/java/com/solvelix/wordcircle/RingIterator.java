/*
 * Walks a NodePool's circular list backwards through prev links, from root.prev until it reaches
 * root, and yields each node's Actor.
 */
package com.solvelix.wordcircle;

class RingIterator
{
	NodePool source;
	CircularNode cursor;

	{
		source = null;
		cursor = null;
	}

	public final RingIterator start(NodePool pool) {
		source = pool;
		cursor = pool.root.prev;
		return this;
	}

	/**
	 * Skips nodes whose predecessor no longer links forward to them, so call it before every next.
	 */
	public final boolean hasNext() {
		while (true) {
			if (cursor.prev.next != cursor) {
				cursor = cursor.prev;
				continue;
			}
			return cursor != source.root;
		}
	}

	public final Actor next() {
		Actor value = cursor.value;
		cursor = cursor.prev;
		return value;
	}

}
