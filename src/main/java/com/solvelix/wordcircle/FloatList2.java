package com.solvelix.wordcircle;

/**
 * Growable list of float values.
 */
class FloatList2
{
	/** Array backing the list of float values. */
	float[] items;
	
	/** Number of elements currently stored in the list. */
	int size;
	
	/** Default value used to leave slots in a known state after clearing. */
	static float fillValue;
	
	/** Initializes the list with an empty array so it can grow as needed. */
	FloatList2()
	{
		this.items = StringUtil.emptyFloats;
		this.size = 0;
	}
	
	/** Returns the float list so the caller can chain additional setup steps. */
	public final FloatList2 self()
	{
		return this;
	}
	
	/** Clears all floats by resetting them to fillValue so the list can be reused. */
	public final void clear()
	{
		for(int index = 0; index < this.size; index++)
		{
			// Slots are overwritten with fillValue (0 unless assigned) instead of being
			// reallocated, so the capacity is kept.
			items[index] = fillValue;
		}
		this.size = 0;
	}
	
	/** Returns the float at the requested index, or 0 when the index is out of bounds. */
	public final float getAt(int index)
	{
		float value = 0;
		// An out-of-range read returns 0, which cannot be told apart from a stored 0.
		if(index >= 0 && index < this.size)
		{
			value = items[index];
		}
		
		return value;
	}
	
	/** Returns the number of floats stored in the list. */
	public final int getSize()
	{
		return this.size;
	}
	
	/** Adds a float and grows the backing array when needed so the list can hold it. */
	public final void add(float value)
	{
		if(size == StringUtil.getLength(items))
		{
			// Float.TYPE makes the new array a float[]. From an empty array the capacity goes to
			// 10, then 30, 70.
			items = (float[])StringUtil.resizeArray(items, size * 2 + 10, Float.TYPE);
		}

		items[size] = value;
		size++;
	}
	
	/** Copies up to length floats into a new array; all floats when length is not positive. */
	public final float[] toArray(int length)
	{
		int size = getSize();
		// A length of 0 or less, or past the size, copies everything; e.g. length 3 on 5 values
		// copies the first 3.
		if(length <= 0 || size <= length)
		{
			length = size;
		}

		float[] result = new float[length];

		int index;
		for(index = 0; index < length; index++)
		{
			result[index] = items[index];
		}
		
		return result;
	}
}
