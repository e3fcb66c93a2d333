/*
 * Walks a TimelineList's items array front to back; reset swaps the list but keeps index, so a
 * reused iterator continues mid-array.
 */
package com.solvelix.wordcircle;

class BySequenceIterator {
	TimelineList source = null;
	int index = 0;

	public final BySequenceIterator reset(TimelineList source) {
		this.source = source;
		return this;
	}

	public final boolean hasNext() {
		return this.index < this.source.getSize();
	}

	public final ParticleEmitter next() {
		++this.index;
		return this.source.items[this.index - 1];
	}
}
