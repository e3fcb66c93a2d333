/*
 * Pooled node action that attaches to a target and runs a TimedMove of spin * 360 with scale,
 * restarting it when a boolean message arrives true and dismissing it when false. Instances come
 * from pool 113; onAttached registers an effect keyed by node id and onReset removes the same key.
 */
package com.solvelix.wordcircle;

class SpinEffect extends NodeAction {
	float scale = 1.0f;
	int spin = -1;
	public static SpinEffect create(SceneNode3 template, float speed, int direction) {
		// Returns null for a missing template or one with no renderer.
		if (template == null || template.hasNoRenderer()) return null;
		Object result = createPooled();
		SpinEffect effect = StringUtil.cast(SpinEffect.class, result);
		effect.init(template.getInput(), speed, direction);
		return effect;
	}
	public static Object createPooled() {
		ObjectPool6 pool = PoolableObject.getPool(113);
		if (pool.getSize() > 0) return pool.pop();
		SpinEffect n = new SpinEffect();
		return n.withLayer(113);
	}
	@Override
	public final int onReset() {
		if (getState() != null) removeEffect(IntPacking.pack(303, getState().getNodeId()));
		scale = 1.0f;
		return 0;
	}
	@Override
	public final int onAttached() {
		getState().setListening(true);
		addEffect(IntPacking.pack(303, getState().getNodeId()));
		// With the default direction -1 the move gets -360.
		if (getState().isEnabled()) TimedMove.create(this, spin * 360, scale, 65536);
		return 0;
	}
	public final SpinEffect withLayer(int layer) {
		super.setSize(layer);
		return this;
	}
	public final int init(NodeAction target, float speed, int direction) {
		attachTo(target, 64, 0, 0);
		// If attaching removed this action, speed and direction keep their current values.
		if (isRemoved()) return 0;
		scale = speed;
		spin = direction;
		return 0;
	}
	@Override
	public final int score(int msg, PooledValue a, PooledValue b, PooledValue c) {
		if (getState() == null) return 0;
		if (a == null || !a.hasBoolean()) return 0;
		if (a.getBoolean()) {
			TimedMove.create(this, spin * 360, scale, 65536);
		} else {
			dismissMatching(64, 100, true);
		}
		return 0;
	}
}
