/*
 * A pooled NodeAction that moves a node's tint, or its border colour when flag 65536 is set, to a
 * target colour over duration seconds. obtain or obtainFrom takes an instance from pool 106 (or
 * creates one), and init attaches it and stores the target colour in frameIndex. onAttached
 * applies the colour at once when duration is not positive; otherwise it records the per-channel
 * start and delta. onAdvance interpolates each step and, when time runs out, sets the final
 * colour, sends a 203-packed message with the node id and marks itself removed.
 */
package com.solvelix.wordcircle;

class TweenAnimation extends NodeAction {
	int frameIndex = 0;
	float duration = 0.0F;
	float timeLeft = 0.0F;
	float startRed = 0.0F;
	float startGreen = 0.0F;
	float startBlue = 0.0F;
	float deltaRed = 0.0F;
	float deltaGreen = 0.0F;
	float deltaBlue = 0.0F;

	public static TweenAnimation obtain(NodeAction sceneNode, int colorValue, float timeValue, int typeId) {
		if (sceneNode == null)
			return null;
		TweenAnimation obj = StringUtil.cast(TweenAnimation.class, createPooled());
		obj.init(sceneNode, colorValue, timeValue, typeId);
		return obj;
	}

	public static TweenAnimation obtainFrom(SceneNode3 node, int color, float time, int typeId) {
		// Returns null for a missing node or one without a renderer; otherwise the action attaches
		// to the node's input.
		if (node == null || node.hasNoRenderer()) {
			return null;
		}
		TweenAnimation obj = StringUtil.cast(TweenAnimation.class, createPooled());
		obj.init(node.getInput(), color, time, typeId);
		return obj;
	}

	public static Object createPooled() {
		ObjectPool6 pool = PoolableObject.getPool(106);
		// A pooled instance is reused when one is available; new ones are tagged with 106 through
		// setType.
		if (pool.getSize() > 0) {
			return pool.pop();
		}
		TweenAnimation obj = new TweenAnimation();
		obj.setType(106);
		return obj;
	}

	@Override
	public final int onReset() {
		duration = 0.0F;
		timeLeft = 0.0F;
		frameIndex = 0;
		startRed = 0.0F;
		startGreen = 0.0F;
		startBlue = 0.0F;
		deltaRed = 0.0F;
		deltaGreen = 0.0F;
		deltaBlue = 0.0F;
		return 0;
	}

	@Override
	public final int onAttached() {
		// A zero or negative duration skips the fade and applies the target colour at once.
		if (duration <= 0.0F) {
			if (hasFlag(65536)) {
				getState().setBorderColor(frameIndex);
			} else {
				getState().setTintColor(frameIndex);
			}
			setRemoved(true);
		} else {
			float[] src = ColorUtil.toFloats(frameIndex);
			startRed = src[0];
			startGreen = src[1];
			startBlue = src[2];
			float[] t = StringUtil.emptyFloats;
			float[] end;
			if (hasFlag(65536)) {
				end = ColorUtil.toFloats(getState().getBorderColor());
			} else {
				end = getState().getTintRgb();
			}
			// deltas run from the target colour back to the current one
			deltaRed = end[0] - startRed;
			deltaGreen = end[1] - startGreen;
			deltaBlue = end[2] - startBlue;
			// timeLeft/duration runs from 1 down to 0, so the colour starts at the current value
			// and ends at the target. For example, duration 2 with timeLeft 0.5 feeds 0.25 to
			// applyEasing.
			timeLeft = duration;
		}
		return 0;
	}

	@Override
	public final int onAdvance(float dt) {
		float timeTmp = timeLeft;
		timeTmp -= dt;
		timeLeft = timeTmp;
		if (timeTmp <= 0.0F) {
			if (hasFlag(65536)) {
				getState().setBorderColor(frameIndex);
			} else {
				getState().setTintColor(frameIndex);
			}
			NativeBridge2.sendObjects(IntPacking.pack(203, getState().getNodeId()), null, null, null);
			setRemoved(true);
		} else {
			float t2 = applyEasing(timeTmp / duration);
			if (hasFlag(65536)) {
				getState().setBorderColor(ColorUtil.fromFloats(startRed + deltaRed * t2, startGreen + deltaGreen * t2, startBlue + deltaBlue * t2));
			} else {
				getState().setTintColor(ColorUtil.fromFloats(startRed + deltaRed * t2, startGreen + deltaGreen * t2, startBlue + deltaBlue * t2));
			}
		}
		return 0;
	}

	public final TweenAnimation setType(int typeId) {
		super.setSize(typeId);
		return this;
	}

	public final int init(NodeAction target, int endColor, float transitionTime, int typeId) {
		attachTo(target, 32, typeId, 0);
		// If attaching marked the action removed, the target colour and time are not stored.
		if (isRemoved()) {
			return 0;
		}
		frameIndex = endColor;
		duration = transitionTime;
		return 0;
	}

	@Override
	public final int end() {
		// Skipped once removed. Otherwise, after the base end, the final colour is applied only
		// when flag 1 is set.
		if (isRemoved()) {
			return 0;
		}
		super.end();
		if (hasFlag(1)) {
			if (hasFlag(65536)) {
				getState().setBorderColor(frameIndex);
			} else {
				getState().setTintColor(frameIndex);
			}
		}
		return 0;
	}
}
