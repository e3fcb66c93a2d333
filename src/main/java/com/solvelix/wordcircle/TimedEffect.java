/*
 * A pooled node action that changes its target in two fades with a move between them. onAttached
 * saves the target's alpha and starts a FadeAction toward 0. Once no child of category 0 remains,
 * onAdvance checks alpha: at 0 it moves the target to the stored center and starts a FadeAction
 * back to the saved alpha; at any other alpha it removes itself. A non-positive half size skips
 * the fades, jumps straight to the center and removes the effect.
 */
package com.solvelix.wordcircle;

class TimedEffect extends NodeAction {

	float m_halfSize = 0.0f;
	float m_centerX = 0.0f;
	float m_centerY = 0.0f;
	float m_progressFactor = 0.0f;

	public static TimedEffect create(SceneNode3 parentNode, float posX, float posY, float sizeFactor, int flags) {

		// With no parent, or a parent without a renderer, nothing is created and callers get null.
		if (parentNode == null || parentNode.hasNoRenderer()) {
			return null;
		}

		TimedEffect effect = ArrayUtil.cast(TimedEffect.class,TimedEffect.createPooled());
		effect.setup(parentNode.getInput(), posX, posY, sizeFactor, flags);
		return effect;
	}

	public static Object createPooled()
	{
		Object result = null;

		// Pool 121 holds spare effects of this type.
		ObjectPool6 objectPool = PoolableObject.getPool(121);

		if (objectPool.getSize() > 0) {

			result = objectPool.pop();

		} else {

			result = new TimedEffect();
			((TimedEffect)result).setType(121);
		}

		return result;
	}

	@Override
	public final int onReset() {
		m_halfSize = 0.0f;
		m_centerX = 0.0f;
		m_centerY = 0.0f;
		m_progressFactor = 1.0f;
		return 0;
	}

	@Override
	public final int onAttached() {

		// E.g. a size factor of 0 gives half size 0 and an immediate jump.
		if (m_halfSize <= 0.0f) {
			( getState() ).setPositionXY(m_centerX, m_centerY);
			setRemoved(true);
		} else {
			// This alpha is the value the second fade restores.
			m_progressFactor = ( getState() ).getAlpha();
			FadeAction.createFor(this, 0.0f, m_halfSize, ( getFlags() ));
		}

		return 0;
	}

	@Override
	public final int onAdvance(float deltaTime) {

		// Waits while a fade child is still running.
		if (!hasChildOfCategory(0, true)) {

			float alpha = ( getState() ).getAlpha();

			if (alpha == 0.0f) {
				( getState() ).setPositionXY(m_centerX, m_centerY);
				FadeAction.createFor(this, m_progressFactor, m_halfSize, ( getFlags() ));
			} else {
				setRemoved(true);
			}
		}

		return 0;
	}

	public final TimedEffect setType(int type2) {
		super.setSize(type2);
		return this;
	}

	public final int setup(NodeAction parentNode, float posX, float posY, float sizeFactor, int flags) {
		// attachTo may already mark the effect removed; the fields then keep their reset values.
		attachTo(parentNode, 528, flags, 0);

		if (isRemoved()) {
			return 0;
		}

		// Each fade uses half the size factor; e.g. 0.6 gives 0.3.
		m_halfSize = (sizeFactor / 2.0f);
		m_centerX = posX;
		m_centerY = posY;

		return 0;
	}

	@Override
	public final int end() {

		if (isRemoved()) {
			return 0;
		}

		super.end();

		// With flag 1 set, ending the effect still leaves the target at the center.
		if (hasFlag(1)) {
			( getState() ).setPositionXY(m_centerX, m_centerY);
		}

		return 0;
	}
};
