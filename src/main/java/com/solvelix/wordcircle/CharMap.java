package com.solvelix.wordcircle;

/**
 * Char code -> alphabet index map of the word trie (LetterScores). indexOf gives -1 for a char
 * that is not in the alphabet.
 */
class CharMap {
	int[] keys = new int[0];
	int[] values = new int[0];
	int count = 0;

	public final CharMap init() {
		this.count = 0;
		return this;
	}

	public final void put(int key, int value) {
		for (int i = 0; i < this.count; i++) {
			if (this.keys[i] == key) {
				this.values[i] = value;
				return;
			}
		}
		if (this.count == this.keys.length) {
			this.keys = java.util.Arrays.copyOf(this.keys, this.count * 2 + 10);
			this.values = java.util.Arrays.copyOf(this.values, this.count * 2 + 10);
		}
		this.keys[this.count] = key;
		this.values[this.count] = value;
		this.count++;
	}

	public final int indexOf(int key) {
		for (int i = 0; i < this.count; i++) {
			if (this.keys[i] == key) {
				return this.values[i];
			}
		}
		return -1;
	}
}
