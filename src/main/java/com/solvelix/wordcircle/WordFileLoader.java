/*
 * buildLayout loads fileBase plus ".txt" into a new TextLayout placed in the box fields, then adds
 * every int-string pair from FontCache.effectStore as an entry.
 */
package com.solvelix.wordcircle;

class WordFileLoader {
	TextLayout layout = null;
	float spacing = 0.0F;
	String fileBase = "";
	float boxX = 0.0F;
	float boxY = 0.0F;
	float boxWidth = 0.0F;
	float boxHeight = 0.0F;

	public final int buildLayout() {
		TextLayout layout = new TextLayout();
		layout.load(this.fileBase + ".txt", this.boxX, this.boxY, this.boxWidth, this.boxHeight);
		this.layout = layout;
		for (ArrayCursor3 keys = FontCache.effectStore.toList(); keys.hasNext(); ) {
			IntStringPair chunk = keys.next();
			this.layout.addEntry(chunk.first, chunk.second);
		}
		return 0;
	}

	public final WordFileLoader chain() {
		return this;
	}
}
