/*
 * Holds Effect entries in an array plus a count; clear resets only the first _count slots to the
 * shared emptyEntry, and copy hands this stack to a new TargetIterator.
 */
package com.solvelix.wordcircle;

class EntryStack
{
	static Effect emptyEntry;

	EntryStack()
	{
		_entries = new Effect[0];
		_count = 0;
	}

	public final void clear()
	{
		for(int i = 0; i < _count; i++)
			_entries[i] = emptyEntry;

		_count = 0;
	}

	public final Effect get(int i)
	{
		return _entries[i];
	}

	public final int getCount()
	{
		return _count;
	}

	public final TargetIterator copy()
	{
		TargetIterator targetiterator = new TargetIterator();
		targetiterator.setSource(this);
		return targetiterator;
	}

	public final EntryStack self()
	{
		return this;
	}

	Effect _entries[];
	int _count;
}
