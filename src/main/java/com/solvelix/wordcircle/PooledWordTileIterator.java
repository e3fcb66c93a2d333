/*
 * Pooled index cursor over a WordTileList. of() reuses a pooled or new iterator and resets index
 * to 0; run() drops the source and returns the iterator to the pool.
 */
package com.solvelix.wordcircle;

class PooledWordTileIterator extends Task2
{
	static WordTileIteratorPool pool;
	WordTileList source;
	int index;

	{
		source = null;
		index = 0;
	}

	public static PooledWordTileIterator of(WordTileList source) {
		PooledWordTileIterator iter = acquire();
		iter.source = source;
		iter.index = 0;
		iter.release();
		return iter;
	}

	public static PooledWordTileIterator acquire() {
		PooledWordTileIterator iter;
		if (pool.isEmpty()) {
			iter = new PooledWordTileIterator();
			iter.init();
		} else {
			iter = pool.pop();
		}
		return iter;
	}

	@Override
	public int run() {
		source = null;
		pool.push(this);
		return 0;
	}

	public final PooledWordTileIterator init() {
		getThis();
		return this;
	}

	public boolean hasNext() {
		return index < source.size();
	}

	/**
	 * Advances first, then reads the previous slot: from index 0 it returns items[0] and leaves
	 * index at 1.
	 */
	public LetterTile next() {
		return source.items[++index - 1];
	}

}
