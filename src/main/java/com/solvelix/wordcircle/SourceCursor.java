/*
 * Forward cursor over a Bag: next returns items[index] and moves on until index reaches
 * source.size(); setSource leaves index unchanged.
 */
package com.solvelix.wordcircle;

class SourceCursor
{
	Bag source;
	int index;

	public final SourceCursor setSource(Bag value)
	{
		source = value;
		return this;
	}

	public final boolean hasNext()
	{
		if (index < source.size())
			return true;
		return false;
	}

	public final AnimationNode next()
	{
		index+=1;
		return source.items[index - 1];
	}

	SourceCursor()
	{
		source = null;
		index = 0;
	}
}
