package com.solvelix.wordcircle;

/**
 * Entry of a RingList, the circular doubly linked load queue of AssetLoaders (its sentinel is a
 * ResettableHolder). An entry that is in no ring is unlinked.
 */
class ResettableBase2 {
	ResettableBase2 next = null;
	ResettableBase2 previous = null;
	AssetLoader value = null;
	// Queued loaders count towards RingList's size; the sentinel is never inserted.
	boolean countable = true;

	public final ResettableBase2 init() {
		return this;
	}

	/**
	 * Sets the loader this entry queues.
	 */
	public final ResettableBase2 setCallback(AssetLoader loader) {
		this.value = loader;
		return this;
	}

	public final boolean isUnlinked() {
		return this.next == null;
	}

	/**
	 * Moves the entry right after the given one; before, when not null, must be that entry's
	 * current neighbour and is used as the other side.
	 */
	public final int link(ResettableBase2 after, ResettableBase2 before) {
		unlink();
		if (before == null) {
			before = after.next;
		}
		this.previous = after;
		this.next = before;
		after.next = this;
		before.previous = this;
		return 0;
	}

	/**
	 * Takes the entry out of its ring; an unlinked entry is left alone.
	 */
	public final int unlink() {
		if (this.next != null) {
			this.previous.next = this.next;
			this.next.previous = this.previous;
			this.next = null;
			this.previous = null;
		}
		return 0;
	}
}
