package com.solvelix.wordcircle;

/**
 * Pooled iterator over a WordTileList from the last tile to the first; PooledWordTileIterator is
 * the first-to-last variant. run() returns it to its own pool.
 */
class EmptyIterator extends PooledWordTileIterator
{
	static EmptyIteratorStack pool2 = new EmptyIteratorStack();

	public static EmptyIterator create(WordTileList source) {
		EmptyIterator iter;
		if (pool2.isEmpty()) {
			iter = new EmptyIterator();
			iter.init();
		} else {
			iter = pool2.pop();
		}
		iter.source = source;
		// index starts at size and next pre-decrements it.
		iter.index = source.size();
		iter.release();
		return iter;
	}

	@Override
	public final int run() {
		source = null;
		pool2.push(this);
		return 0;
	}

	@Override
	public final boolean hasNext() {
		return index > 0;
	}

	@Override
	public final LetterTile next() {
		return source.items[--index];
	}
}
