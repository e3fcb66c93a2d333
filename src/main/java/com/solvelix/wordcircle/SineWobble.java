/*
 * Pooled node action that makes a node's alpha or opacity oscillate along a sine wave. create
 * takes an instance from pool type 126, and setup attaches it and derives a step of 360/period
 * degrees per unit of delta and a phase offset in degrees. onAttached reads the node's current
 * value and centres the wave so that this value is its peak. Each onAdvance with a positive delta
 * advances an AngleAccumulator and writes the centre plus sin(angle) times the amplitude. end puts
 * the node back at the value read at attach time.
 */
package com.solvelix.wordcircle;

class SineWobble extends NodeAction {
    /**
     * Degrees per unit of delta; it is handed to the AngleAccumulator when that accumulator is
     * first created.
     */
    float step;
    float phaseOffset;
    /**
     * The target value passed to create until onAttached runs, after which it holds the centre of
     * the wave.
     */
    float baseX;

    float angle;
    float amplitude;

    AngleAccumulator easing;

    public SineWobble() {
        step = 0.0f;
        phaseOffset = 0.0f;
        baseX = 0.0f;

        angle = 0.0f;
        amplitude = 0.0f;
        easing = null;
    }

    public static SineWobble create(SceneNode3 node, float baseX, float period, float phase, int timingType) {
        // A null node, or one without a renderer, gets no action and the caller receives null.
        if (node == null || node.hasNoRenderer()) {
            return null;
        }
        SineWobble result = StringUtil.cast(SineWobble.class, createPooled());
        result.setup(node.getInput(), baseX, period, phase, timingType);
        return result;
    }

    /**
     * Reuses a pooled instance of type 126 when one is available; a new instance is tagged with
     * that type so it can go back to the same pool.
     */
    public static Object createPooled() {
        ObjectPool6 pool = PoolableObject.getPool(126);
        if (pool.getSize() > 0) {
            return pool.pop();
        }
        SineWobble newItem = new SineWobble();
        newItem.setType(126);
        return newItem;
    }

    /**
     * Clears every field, including the accumulator, so a pooled instance starts fresh on its next
     * setup.
     */
    @Override
    public final int onReset() {
        angle = 0.0f;
        step = 0.0f;
        baseX = 0.0f;
        amplitude = 0.0f;
        phaseOffset = 0.0f;
        easing = null;
        return 0;
    }

    @Override
    public final int onAttached() {
        SceneNode3 state = getState();
        // Flag 262144 selects the alpha channel, otherwise opacity is used; the same test is
        // repeated in onAdvance and end.
        float alpha = hasFlag(262144) ? state.getAlpha() : state.getOpacity();
        // Example: baseX 0 with current alpha 1 gives amplitude 0.5 and centre 0.5, so the wave
        // runs from 0 to 1 and starts at its peak of 1.
        amplitude = 0.5f * (alpha - baseX);
        baseX += amplitude;
        return 0;
    }

    @Override
    public final int onAdvance(float delta) {
        SceneNode3 state = getState();

        if (!state.isEnabled()) {
            return 0;
        }

        // A zero or negative delta leaves both the angle and the node unchanged.
        if (delta > 0.0f) {
            float a = nextAngle(delta);
            angle = a + phaseOffset;

            if (hasFlag(262144)) {
                // The angle is kept in degrees and converted with StringUtil.degToRad before
                // Math.sin.
                state.setAlpha(baseX + (float) Math.sin(angle * StringUtil.degToRad) * amplitude);
            } else {
                state.setOpacity(baseX + (float) Math.sin(angle * StringUtil.degToRad) * amplitude);
            }
        }
        return 0;
    }

    public final SineWobble setType(int type) {
        super.setSize(type);
        return this;
    }

    public final float nextAngle(float delta) {
        AngleAccumulator easingSimple = easing;

        // The accumulator is created on first use, from a pooled instance when obtain returns one
        // and otherwise new, in both cases with the current step.
        if (easingSimple == null) {
            easing = AngleAccumulator.obtain(step);

            if (easing == null) {
                AngleAccumulator created = new AngleAccumulator();
                created.setSpeed(step);
                easing = created;
            }
            easingSimple = easing;
        }
        easingSimple.advance(delta);

        return easing.angle;
    }

    public final int setup(NodeAction parent, float baseX, float period, float phase, int timingType) {
        attachTo(parent, 16, timingType, 0);

        // attachTo can leave the action removed, in which case the wave parameters are not set.
        if (isRemoved()) {
            return 0;
        }

        // Example: period 2 and phase 0.5 give a step of 180 degrees and a phase offset of 90
        // degrees.
        this.step = 360.0f / period;
        this.phaseOffset = phase / period * 360.0f;
        this.baseX = baseX;
        return 0;
    }

    @Override
    public final int end() {
        if (isRemoved()) {
            return 0;
        }
        super.end();

        // baseX plus amplitude equals the value read in onAttached, so ending the action restores
        // it.
        if (hasFlag(262144)) {
            getState().setAlpha(this.baseX + this.amplitude);
        } else {
            getState().setOpacity(this.baseX + this.amplitude);
        }

        return 0;
    }
}
