/*
 * Keeps one SkeletonLoader per name. The first request creates it and loads its spritesheet; later
 * requests reuse it and ignore premultipliedAlpha.
 */
package com.solvelix.wordcircle;

class ObjectCache
{
	static StringComparator16 cache;

	public static SkeletonLoader get(String name, boolean premultipliedAlpha)
	{
		SkeletonLoader prototype = cache.get(name);

		if (prototype == null)
		{
			prototype = new SkeletonLoader();

			prototype.loadSpritesheet(name, premultipliedAlpha);

			cache.put(name, prototype);
		}

		return prototype;
	}
}
