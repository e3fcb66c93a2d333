/*
 * Growable array of NodeAction entries: add appends and enlarges the backing array when it is
 * full, removeAt shifts later entries left, clear drops the count, and iterator hands this list to
 * an ArrayCursor2. Slots at or past size hold the static filler, so they keep no removed items.
 */
package com.solvelix.wordcircle;

class ActionList
{
	static NodeAction filler;
	NodeAction[] elements;
	int size;
	
	ActionList()
	{
		this.elements = new NodeAction[0];
		this.size = 0;
	}
	
	// ActionList methods
	
	public final void clear()
	{
		for (int i = 0; i < this.size; i++) {
			this.elements[i] = ActionList.filler;
		}
		this.size = 0;
	}
	
	public final NodeAction get(int index)
	{
		return this.elements[index];
	}
	
	public final boolean isEmpty()
	{
		return this.size == 0;
	}
	
	public final int size()
	{
		return this.size;
	}
	
	public final ArrayCursor2 iterator()
	{
		ArrayCursor2 cursor = new ArrayCursor2();
		cursor.setArray(this);
		return cursor;
	}
	
	public final void add(NodeAction item)
	{
		if (this.size == StringUtil.getLength(this.elements)) {
			// Growing from an empty list gives capacities 10, 30, then 70 (size * 2 + 10).
			int newLen = this.size * 2 + 10;
			this.elements = (NodeAction[])StringUtil.resizeArray(this.elements, newLen, NodeAction.class);
		}
		this.elements[this.size] = item;
		this.size = this.size + 1;
	}
	
	public final void removeAt(int index)
	{
		for (int i = index; i < this.size - 1; i++) {
			this.elements[i] = this.elements[i + 1];
		}
		this.size = this.size - 1;
		this.elements[this.size] = ActionList.filler;
	}
	
	public final ActionList asList() { return this; }
}
