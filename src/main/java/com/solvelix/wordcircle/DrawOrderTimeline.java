/*
 * Stores thresholds with one cell index list per entry; drawAt picks an entry for a value and
 * rewrites the skeleton's active cells from it. allocate sizes both arrays and setEntry fills one
 * slot, so both must run before drawAt.
 */
package com.solvelix.wordcircle;

class DrawOrderTimeline implements Timeline {
	float[] thresholds = StringUtil.emptyFloats;
	int[][] indexTable = new int[0][];
	@Override
	public final void onStart(KvList params) {
	}
	@Override
	public final void drawAt(Skeleton ctx, float cellX, float value, float weight, KvList params, boolean flag) {
		// Empty arrays would make thresholds[0] throw; values before the first threshold, or a set
		// flag, leave the order untouched.
		if (value < thresholds[0] || flag) return;
		int idx;
		// At or past the last threshold the last entry is used: with thresholds {0, 1, 2} and
		// value 2.5, idx becomes 3 and then 2 after the decrement.
		if (value >= thresholds[StringUtil.getLength(thresholds) - 1]) idx = StringUtil.getLength(thresholds);
		else idx = Animation.searchFrame(thresholds, value, 1);
		// Fill the active cells from the index list of the matched threshold
		idx--;
		for (int i = 0; i < StringUtil.getLength(indexTable[idx]); i++) {
			ctx._activeCells[i] = ctx._allCells[indexTable[idx][i]];
		}
	}
	@Override
	public final void drawCell(Skeleton ctx, float value, KvList params) {
	}
	public final DrawOrderTimeline allocate(int count) {
		thresholds = new float[count];
		indexTable = new int[count][];
		return this;
	}
	public final int size() {
		return StringUtil.getLength(thresholds);
	}
	public final float[] getThresholds() {
		return thresholds;
	}
	public final void setEntry(int index, float threshold, int[] indices) {
		thresholds[index] = threshold;
		indexTable[index] = indices;
	}
}
