package com.solvelix.wordcircle;

/**
 * Growable list of PairTreeNode commands, used in push order (get) and as a stack (pop).
 * Capacity grows 0, 10, 30, 70 as count*2+10.
 */
class CommandList {
	static PairTreeNode nullItem;
	PairTreeNode[] items = new PairTreeNode[0];
	int count = 0;

	public final CommandList init() {
		return this;
	}

	public final int size() {
		return this.count;
	}

	public final boolean isEmpty() {
		return this.count == 0;
	}

	/**
	 * Only indices below size() hold pushed commands.
	 */
	public final PairTreeNode get(int index) {
		return this.items[index];
	}

	public final void push(PairTreeNode command) {
		if (this.count == StringUtil.getLength(this.items)) {
			this.items = (PairTreeNode[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, PairTreeNode.class);
		}
		this.items[this.count] = command;
		this.count++;
	}

	/**
	 * Removes and returns the last command, or null when empty.
	 */
	public final PairTreeNode pop() {
		if (this.count > 0) {
			this.count--;
			PairTreeNode top = this.items[this.count];
			this.items[this.count] = nullItem;
			return top;
		}
		return null;
	}

	/**
	 * Empties the list; the array is kept for reuse, its used slots are cleared.
	 */
	public final void clear() {
		for (int i = 0; i < this.count; i++) {
			this.items[i] = nullItem;
		}
		this.count = 0;
	}
}
