/*
 * Walks a LinkedNodeList backwards from the sentinel; start must be called before hasNext or next.
 */
package com.solvelix.wordcircle;

class LinkIterator
{
	LinkedNodeList owner;
	ListNode cursor;
	
	LinkIterator()
	{
		this.owner = null;
		this.cursor = null;
	}
	
	public final LinkIterator start(LinkedNodeList list)
	{
		this.owner = list;
		this.cursor = list.sentinel.prev;
		return this;
	}
	
	public final boolean hasNext()
	{
		while (true)
		{
			// A node whose prev.next no longer points back to it has been unlinked, so it is
			// skipped; reaching the sentinel ends iteration.
			if (this.cursor.prev.next == this.cursor)
			{
				return this.cursor != this.owner.sentinel;
			}

			this.cursor = this.cursor.prev;
		}
	}
	
	public final ScriptValue next()
	{
		// Does no skipping itself, so call hasNext first to land on a linked node.
		ScriptValue value = this.cursor.value;
		this.cursor = this.cursor.prev;
		return value;
	}
}
