/*
 * Last-in, first-out stack of TreeNode items in a growable array; pop blanks the vacated slot with
 * the shared emptyItem.
 */
package com.solvelix.wordcircle;

class ObjectStack12
{
	static TreeNode emptyItem;

	ObjectStack12()
	{
		_items = new TreeNode[0];
		_count = 0;
	}

	public final int getSize()
	{
		return _count;
	}

	public final TreeNode pop()
	{
		_count--;
		TreeNode item = _items[_count];
		_items[_count] = emptyItem;
		return item;
	}

	public final void push(TreeNode item)
	{
		// Capacity grows as count*2+10, so from 0 it goes to 10, then 30, then 70 slots.
		if(_count == StringUtil.getLength(_items))
			_items = (TreeNode[])StringUtil.resizeArray(_items, _count * 2 + 10, TreeNode.class);
		_items[_count] = item;
		_count++;
	}

	public final ObjectStack12 self()
	{
		return this;
	}

	TreeNode _items[];
	int _count;
}
