/*
 * Growable last-in-first-out stack of NetworkTask.
 */
package com.solvelix.wordcircle;

class ObjectStack11
{
	NetworkTask[] items;
	int size;
	static NetworkTask emptySlot;
	
	ObjectStack11()
	{
		this.items = new NetworkTask[0];
		this.size = 0;
	}
	
	public final ObjectStack11 self()
	{
		return this;
	}
	
	public final boolean isEmpty()
	{
		return this.size == 0;
	}
	
	public final NetworkTask pop()
	{
		// An empty stack returns null rather than throwing.
		if (this.size <= 0)
		{
			return null;
		}
		
		this.size--;
		NetworkTask popped = this.items[this.size];
		// The vacated slot is reset to emptySlot so the stack holds no reference to the popped
		// task.
		this.items[this.size] = ObjectStack11.emptySlot;
		return popped;
	}
	
	public final void push(NetworkTask item)
	{
		if (this.size == StringUtil.getLength(this.items))
		{
			// Capacity grows to size*2+10: 0 to 10, then 30, then 70.
			this.items = (NetworkTask[]) StringUtil.resizeArray(this.items, this.size * 2 + 10, NetworkTask.class);
		}
		
		this.items[this.size] = item;
		this.size++;
	}
}
