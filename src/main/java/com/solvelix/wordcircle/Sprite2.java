/*
 * Makes pooled native sprite nodes. create takes a node from pool 25, or makes a new one tagged
 * with id 25, then init sets it up on a unit-size template with rotation 0 and creates its native
 * object.
 */
package com.solvelix.wordcircle;

class Sprite2 extends NativeWidget {
	public Sprite2() {
	}

	public static Sprite2 create(SceneNode3 owner, int kind, Widget parent) {
		Sprite2 result;
		result = ArrayUtil.cast(Sprite2.class, acquirePooledNode());
		result.init(owner, kind, parent);
		return result;
	}

	public static Object acquirePooledNode() {
		ObjectPool6 pool;
		Sprite2 result;
		pool = PoolableObject.getPool(25);
		if (pool.getSize() > 0) {
			return pool.pop();
		}
		result = new Sprite2();
		result.setLayer(25);
		return result;
	}

	public final Sprite2 setLayer(int kind) {
		super.withId(kind);
		return this;
	}

	public final int init(SceneNode3 owner, int kind, Widget parent) {
		super.initWithTemplate(owner, kind, parent, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
		super.createNative();
		return 0;
	}
}
