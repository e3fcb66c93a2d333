/*
 * Growable list of float arrays: push appends, and clear sets each used slot to blank and resets
 * size to 0. create returns an iterator over this pool.
 */
package com.solvelix.wordcircle;

class FloatArrayPool
{
	float[][] items;
	int size;
	static int ready;
	static float[] blank;

	public final FloatArrayPool instance()
	{
		return this;
	}

	public final void clear()
	{
		for (int i = 0; i < size; ++i)
			items[i] = blank;
		size = 0;
	}

	public final int size()
	{
		return size;
	}

	public final FloatRowIterator create()
	{
		FloatRowIterator result = ready != 0 ? FloatRowIterator.obtain(this) : FloatArrayPoolItem.obtain7(this);
		// ready is static, so the first create on any instance uses FloatArrayPoolItem.obtain7 and
		// all later calls use FloatRowIterator.obtain.
		ready = 1;
		return result;
	}

	public final void push(float[] r)
	{
		if (size == StringUtil.getLength(items))
		{
			items = (float[][]) StringUtil.resizeArray(items, size * 2 + 10, float[].class);
		}
		items[size] = r;
		size+=1;
	}

	FloatArrayPool()
	{
		size = 0;
		items = new float[0][];
	}

	static
	{
		FloatArrayPool.ready = 0;
		FloatArrayPool.blank = null;
	}
}
