/*
 * Wraps ByteBufferReader creation and single-byte writes; a size of -1 yields null, and setValue
 * ignores a null array.
 */
package com.solvelix.wordcircle;

class ArrayUtil extends StringUtil
{

	public static ByteBufferReader newArray(int size)
	{
		if (size != -1)
		{
			ByteBufferReader m = new ByteBufferReader();
			m.allocate2(size);
			return m;
		}
		return null;
	}

	public static int setValue(ByteBufferReader array, int index, int value)
	{
		if (array != null)
		{
			array.putByte(index, value);
		}
		return 0;
	}
}
