/*
 * Drives a sprite's x and y scale from the sine and cosine of a growing angle. obtain takes a
 * pooled instance (pool 119) and calls setOrbit, which attaches it to the node's input and derives
 * a step and start angle from a slot count; onAdvance advances an AngleAccumulator and sets both
 * scales, and end puts them back to 1 unless the action was already removed.
 */
package com.solvelix.wordcircle;

class RotatingSprite2 extends NodeAction {
    /**
     * Returns null for a null node or one with no renderer, so callers must check the result.
     */
    public static RotatingSprite2 obtain(SceneNode3 node, float radius, float slots, float slotIndex) {
        if (node == null) {
            return null;
        }
        if (node.hasNoRenderer()) {
            return null;
        }
        RotatingSprite2 effect = StringUtil.cast(RotatingSprite2.class, createPooled());
        effect.setOrbit(node.getInput(), radius, slots, slotIndex);
        return effect;
    }

    public static Object createPooled() {
        ObjectPool6 pool = PoolableObject.getPool(119);
        if (pool.getSize() > 0) {
            return pool.pop();
        }
        RotatingSprite2 rs = new RotatingSprite2();
        rs.setFrame(119);
        return rs;
    }

    float angleStep = 0.0F;
    float startAngle = 0.0F;
    float radius = 0.0F;
    float angle = 0.0F;
    AngleAccumulator easing = null;

    @Override
    public final int onReset() {
        this.angle = 0.0F;
        this.angleStep = 0.0F;
        this.radius = 0.0F;
        this.startAngle = 0.0F;
        return 0;
    }

    @Override
    public final int onAdvance(float dt) {
        if (!getState().isEnabled()) {
            return 0;
        }
        if (dt > 0.0F) {
            this.angle = advanceAngle(dt) + this.startAngle;
            // Example with radius 0.1, slots 4 and slot index 1: startAngle is 90, so at
            // accumulator angle 0 the angle is 90, giving scaleX 1 + sin 90° × 0.1 = 1.1 and
            // scaleY 1 + cos 180° × 0.1 = 0.9.
            getState().setScaleXY(1.0F + (float) Math.sin((this.angle * StringUtil.degToRad)) * this.radius, 1.0F + (float) Math.cos(((this.angle + this.startAngle) * StringUtil.degToRad)) * this.radius);
        }
        return 0;
    }

    public final RotatingSprite2 setFrame(int value) {
        super.setSize(value);
        return this;
    }

    /**
     * Creates the accumulator on first use, from AngleAccumulator.obtain with angleStep or, if
     * that returns null, a new one given angleStep as its speed; later calls only advance it and
     * read its angle.
     */
    public final float advanceAngle(float dt) {
        if (this.easing != null) {
            this.easing.advance(dt);
            return this.easing.angle;
        }
        this.easing = AngleAccumulator.obtain(this.angleStep);
        if (this.easing == null) {
            this.easing = new AngleAccumulator();
            this.easing.setSpeed(this.angleStep);
        }
        this.easing.advance(dt);
        return this.easing.angle;
    }

    public final int setOrbit(NodeAction renderer, float radius, float slots, float slotIndex) {
        attachTo(renderer, 65544, 0, 0);
        if (isRemoved()) {
            return 0;
        }
        // For 6 slots and slot index 2, angleStep is 60 and startAngle 120; slots must be
        // non-zero, as float division by zero yields infinite or NaN angles rather than an
        // exception.
        this.angleStep = 360.0F / slots;
        this.startAngle = slotIndex / slots * 360.0F;
        this.radius = radius;
        return 0;
    }

    @Override
    public final int end() {
        if (isRemoved()) {
            return 0;
        }
        super.end();
        getState().setScaleX(1.0F);
        getState().setScaleY(1.0F);
        return 0;
    }

    @Override
    public final int onAttached() {
        return 0;
    }

}
