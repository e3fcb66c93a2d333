/*
 * Stack of reusable Scene objects: push adds on top, and pop removes from the top or returns null.
 */
package com.solvelix.wordcircle;

class ScenePool
{
	Scene[] items = new Scene[0];

	int size = 0;

	public final ScenePool self() { return this; }

	public final boolean isEmpty()
	{
		return size == 0;
	}

	public final Scene pop()
	{
		if(size > 0)
		{
			size--;
			Scene item = items[size];
			items[size] = empty;
			return item;
		}
		return null;
	}

	public final void push(Scene item)
	{
		if(size == ArrayUtil.getLength(items))
			items = (Scene[])ArrayUtil.resizeArray(items, (size * 2) + 10, Scene.class);
		items[size] = item;
		size++;
	}

	static Scene empty;
}
