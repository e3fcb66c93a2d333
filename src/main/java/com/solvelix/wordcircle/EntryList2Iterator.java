/*
 * Walks an EntryList2's items forward from index; setSource must come first, and it does not reset
 * index.
 */
package com.solvelix.wordcircle;

class EntryList2Iterator
{
	EntryList2 source = null;

	int index = 0;

	public final EntryList2Iterator setSource(EntryList2 item)
	{
		source = item;
		return this;
	}

	public final boolean hasNext()
	{
		return index < source.size();
	}

	public final FrameData next()
	{
		return source.items[(index++)];
	}
}
