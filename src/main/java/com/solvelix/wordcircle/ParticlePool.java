/*
 * Last-in-first-out stack of reusable Particle objects; pop returns null when nothing is stored.
 */
package com.solvelix.wordcircle;

class ParticlePool
{
	Particle[] items = new Particle[0];

	int size = 0;

	// Returns true while the pool still holds items.
	public final boolean hasItems()
	{
		return size > 0;
	}

	public final Particle pop()
	{
		if(size > 0)
		{
			size--;
			Particle item = items[size];
			// The vacated slot gets the static empty value so the array no longer holds the popped
			// particle.
			items[size] = empty;
			return item;
		}
		return null;
	}

	public final void push(Particle item)
	{
		if(size == ArrayUtil.getLength(items))
			items = (Particle[])ArrayUtil.resizeArray(items, (size * 2) + 10, Particle.class);
		items[size] = item;
		size++;
	}

	public final ParticlePool self() { return this; }

	static Particle empty;
}
