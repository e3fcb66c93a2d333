/*
 * Holds an int array; set stores the given array reference, then marks and flushes the target, and
 * reset shrinks it to length zero.
 */
package com.solvelix.wordcircle;

class IntArrayBuffer
{
	int[] indices;

	public final int reset()
	{
		int[] values = indices;
		values = (int[]) StringUtil.resizeArray(values, 0, int.class);
		indices = values;

		return 0;
	}

	public final IntArrayBuffer set(Drawable target, int[] values)
	{
		this.indices = values;
		target.markDirty();
		target.flush();
		return this;
	}

	public IntArrayBuffer()
	{
		this.indices = StringUtil.emptyInts;
	}
}
