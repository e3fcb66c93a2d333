/*
 * Forward iterator over an ElementList2's items array; setList does not reset index, so a reused
 * instance continues from its old position.
 */
package com.solvelix.wordcircle;

class ElementIterator
{
	ElementList2 list;
	int index;

	ElementIterator()
	{
		super();
		this.list = null;
		this.index = 0;
		return;
	}

	public final ElementIterator setList(ElementList2 list)
	{
		this.list = list;
		return this;
	}

	public final boolean hasNext()
	{
		return this.index < list.size();
	}

	public final SceneNode next()
	{
		SceneNode node;
		node = list.items[this.index++];
		return node;
	}
}
