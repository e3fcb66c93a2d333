/*
 * Pooled scene node (pool type 0x21) that turns touch input into gesture states and reports them
 * through NativeBridge2 under a key packed from 0x64 and the node id. A press sets state 1, and
 * its release moves to state 2 and arms a 0.2 cooldown. If that cooldown expires, gesture 1 is
 * sent; a second press and release before then sends gesture 2. Holding for 0.4 moves to state 3,
 * and drags past the threshold pick directional states 4 to 7. onDetach undoes the listener
 * registration made in init and clears the touch state.
 */
package com.solvelix.wordcircle;

class SwipeSelector extends SceneNode3
{
	MessageHub listener;
	float dragThreshold;
	int state;
	float holdTime;
	float downX;
	float downY;
	float cooldown;
	float lastX;
	float lastY;

	{
		listener = null;
		dragThreshold = 0.0f;
		state = 0;
		holdTime = 0.0f;
		downX = 0.0f;
		downY = 0.0f;
		cooldown = 0.0f;
		lastX = 0.0f;
		lastY = 0.0f;
	}

	public static SwipeSelector create(SceneNode3 parent, int effectIndex, Widget template,
																		 MessageHub listener) {
		SwipeSelector node = StringUtil.cast(SwipeSelector.class,
				acquirePooledNode());
		node.init(parent, effectIndex, template, listener);
		return node;
	}

	public static Object acquirePooledNode() {
		ObjectPool6 pool = PoolableObject.getPool(0x21);
		if (pool.getSize() > 0) {
			return pool.pop();
		}
		SwipeSelector fresh = new SwipeSelector();
		fresh.setType(0x21);
		return fresh;
	}

	public final SwipeSelector setType(int type) {
		super.initWithId(type);
		return this;
	}

	/**
	 * Any change except into state 3 zeroes holdTime, and entering state 2 arms a 0.2 cooldown.
	 * Setting the current state again does nothing.
	 */
	public final int setState(int next) {
		if (state == next) {
			return 0;
		}
		state = next;
		if (next != 3) {
			holdTime = 0.0f;
		}
		if (next == 2) {
			cooldown = 0.2f;
		}
		return 0;
	}

	/**
	 * Registers with the listener under pack(0x64, node id), and onDetach decrements the same key,
	 * so the two must stay paired. The drag threshold is density × 0.125, for example 20 for a
	 * density of 160.
	 */
	public final int init(SceneNode3 parent, int effectIndex, Widget template, MessageHub listener) {
		super.initWithTemplate(parent, effectIndex, template, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xFFFFFF);
		this.listener = listener;
		if (listener != null) {
			listener.increment(IntPacking.pack(0x64, getNodeId()));
		}
		setInteractive(true);
		dragThreshold = ClockSource.getCachedDensity() * 0.125f;
		return 0;
	}

	/**
	 * Kind 0 sends nothing. The payload carries the kind, holdTime and the last release position,
	 * and it is sent with the packed key, the tag value and the font state.
	 */
	public final int sendGesture(int kind) {
		if (listener != null && kind != 0) {
			PooledValue fontState = buildFontState();
			PooledValue payload = PooledValue.ofInt(kind);
			payload.assignFloat(holdTime);
			Vec2 position = new Vec2();
			position.set(lastX, lastY);
			payload.setFlagEnum(position);
			NativeBridge2.sendObjects(
					IntPacking.pack(0x64, getNodeId()), PooledValue.ofInt(getTagValue()),
					payload, fontState);
		}
		return 0;
	}

	@Override
	public final int onDetach() {
		if (listener != null) {
			listener.decrement(IntPacking.pack(0x64, getNodeId()));
		}
		listener = null;
		state = 0;
		holdTime = 0.0f;
		downX = 0.0f;
		downY = 0.0f;
		return 0;
	}

	/**
	 * After onDrag sets displayed, every point counts as a hit; otherwise the rect test decides.
	 */
	@Override
	public final boolean hitTest(float px, float py) {
		if (!isTouchEnabled()) {
			return false;
		}
		if (isDisplayed()) {
			return true;
		}
		return hitTestRect(px, py, 0.0f, 0.0f, -99999.0f, -99999.0f);
	}

	@Override
	public final int onDisplayChanged(boolean visible) {
		if (!visible) {
			endTouch();
		}
		return 0;
	}

	/**
	 * holdTime grows with every delta, and reaching 0.4 switches to state 3. The cooldown only
	 * counts down in state 2 and is zeroed in any other state.
	 */
	@Override
	public final int onAlphaChange(float delta) {
		holdTime += delta;
		if (state != 3 && holdTime >= 0.4f) {
			setState(3);
		}
		if (cooldown > 0.0f) {
			if (state == 2) {
				cooldown -= delta;
				// If the cooldown runs out while still in state 2, gesture 1 is sent and the state
				// returns to 0.
				if (cooldown <= 0.0f) {
					sendGesture(1);
					setState(0);
				}
			} else {
				cooldown = 0.0f;
			}
		}
		return 0;
	}

	/**
	 * Compares |dx| + |dy| against dragThreshold and rebases the down point each time a step
	 * passes it. For example, with threshold 20, dx = -25 and dy = 5, the sum is 30 and |dx| >
	 * |dy| with dx < 0, giving state 6. A mostly vertical move with dy < 0 gives 4, otherwise 5.
	 */
	@Override
	public final int onDragMove(float tx, float ty) {
		float dx = tx - downX;
		float dy = ty - downY;
		if (MathUtils.absFloat(dx) + MathUtils.absFloat(dy) >= dragThreshold) {
			downX = tx;
			downY = ty;
			if (MathUtils.absFloat(dx) > MathUtils.absFloat(dy)) {
				if (dx < 0.0f) {
					setState(6);
				} else {
					setState(7);
				}
			} else if (dy < 0.0f) {
				setState(4);
			} else {
				setState(5);
			}
		}
		return 0;
	}

	/**
	 * A second press keeps state 2, so the following release sends gesture 2 instead of restarting
	 * the tap.
	 */
	@Override
	public final int onDrag(float tx, float ty) {
		downX = tx;
		downY = ty;
		setDisplayed(true);
		if (state != 2) {
			setState(1);
		}
		return 0;
	}

	/**
	 * A first release from state 1 only arms the cooldown and returns 1 without sending anything.
	 * A hold released outside the node's rect is cancelled and returns 0. Any other state is sent
	 * as its own gesture kind and then reset.
	 */
	@Override
	public final int onDragEnd(float ax, float ay) {
		lastX = ax;
		lastY = ay;
		if (state == 1) {
			setState(2);
			return 1;
		}
		if (state == 3 && !hitTestRect(ax, ay, 0.0f, 0.0f, -99999.0f, -99999.0f)) {
			setState(0);
			return 0;
		}
		sendGesture(state);
		setState(0);
		return 1;
	}

	@Override
	public final int onTouchEnd() {
		super.onTouchEnd();
		setState(0);
		return 0;
	}

}
