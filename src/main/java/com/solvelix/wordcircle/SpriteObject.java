/*
 * Scene node type pooled under id 14. acquirePooledNode reuses an instance or builds one, and
 * create then calls setup, which initialises the node through initWithTemplate with owner, sortKey
 * and frame. onDetach and onPreUpdate do nothing and return 0, and onAlphaChange defers to the
 * base class.
 */
package com.solvelix.wordcircle;

class SpriteObject extends SceneNode3
{

	public static Object acquirePooledNode()
	{
		ObjectPool6 pool = PoolableObject.getPool(14);
		if (pool.getSize() > 0)
		{
			return pool.pop();
		}
		SpriteObject s = new SpriteObject();
		s.init(14);
		return (Object) s;
	}

	public static SpriteObject create(SceneNode3 owner, int sortKey, Widget frame, float x, float y, float scale)
	{
		// The cast relies on pool 14 holding only SpriteObject instances.
		SpriteObject s = StringUtil.cast(SpriteObject.class, acquirePooledNode());
		s.setup(owner, sortKey, frame, x, y, scale);
		return s;
	}

	@Override
	public final int onAlphaChange(float alpha)
	{
		super.onAlphaChange(alpha);
		return 0;
	}

	public final SpriteObject init(int typeId)
	{
		super.initWithId(typeId);
		return this;
	}

	@Override
	public final int onDetach()
	{
		return 0;
	}

	public final int setup(SceneNode3 owner, int sortKey, Widget frame, float x, float y, float scale)
	{
		super.initWithTemplate(owner, sortKey, frame, 0, 0, 1, 1, 0, 0, 1, 0xFFFFFF);
		return 0;
	}

	@Override
	public final int onPreUpdate()
	{
		return 0;
	}
}
