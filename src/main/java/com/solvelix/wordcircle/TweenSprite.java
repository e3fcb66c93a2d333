/*
 * Pooled node action that moves its target node to the point startX, startY over duration, easing
 * by the remaining-time fraction. setup attaches the action and stores the point. onAttached
 * records the offset from that point to the current position and starts the countdown. onAdvance
 * places the node at start + delta * applyEasing(timer2 / duration) each tick. When time runs out,
 * the action either snaps to the point, sends an event and removes itself, or loops under flag
 * 65536.
 */
package com.solvelix.wordcircle;

class TweenSprite extends NodeAction {
    float duration = 0.0f;
    float startX = 0.0f;
    float startY = 0.0f;
    /**
     * Remaining time, counting down from duration.
     */
    float timer2 = 0.0f;
    /**
     * Offset from the point to the node's position at attach, scaled each tick by the eased
     * remaining fraction.
     */
    float deltaX = 0.0f;
    float deltaY = 0.0f;

    /**
     * Returns null for a null target. Otherwise it returns a pooled instance set up on that
     * target.
     */
    public static TweenSprite createFrom(NodeAction sceneNode2, float startX, float startY, float duration, int callbackType) {
        if (sceneNode2 == null) {
            return null;
        }
        TweenSprite tween2 = StringUtil.cast(TweenSprite.class, TweenSprite.createPooled());
        tween2.setup(sceneNode2, startX, startY, duration, callbackType);
        return tween2;
    }

    public static TweenSprite createForActor(SceneNode3 actor, float startX, float startY, float duration, int callbackType) {
        // A null actor, or one with no renderer, gets no tween. Otherwise the tween attaches to
        // the actor's getInput node.
        if (actor != null && !actor.hasNoRenderer()) {
            TweenSprite tween2 = StringUtil.cast(TweenSprite.class, TweenSprite.createPooled());
            tween2.setup(actor.getInput(), startX, startY, duration, callbackType);
            return tween2;
        }
        return null;
    }

    /**
     * Reuses an object from pool 102 when the pool is non-empty. Otherwise it makes a new instance
     * initialised with 102.
     */
    public static Object createPooled() {
        ObjectPool6 pool = PoolableObject.getPool(102);
        if (pool.getSize() > 0) {
            return pool.pop();
        }
        TweenSprite tween2 = new TweenSprite();
        tween2.init(102);
        return tween2;
    }

    @Override
    public final int onReset() {
        this.timer2 = 0.0f;
        this.deltaX = 0.0f;
        this.deltaY = 0.0f;
        return 0;
    }

    @Override
    public final int onAttached() {
        // A zero or negative duration snaps the node straight to the point and removes the action.
        if (this.duration <= 0.0f) {
            (getState()).setPositionXY(this.startX, this.startY);
            setRemoved(true);
        } else {
            // Flag 131072 makes the point relative to the current position. For example, current
            // 100 and start 20 give a point of 120.
            if (hasFlag(131072)) {
                this.startX += (getState()).getPosX();
                this.startY += (getState()).getPosY();
            }
            // For example, with current x 50 and point 80, deltaX is -30, so x = 80 - 30 * eased
            // fraction, which is 50 while the fraction eases to 1.
            this.deltaX = (getState()).getPosX() - this.startX;
            this.deltaY = (getState()).getPosY() - this.startY;
            this.timer2 = this.duration;
        }
        return 0;
    }

    @Override
    public final int onAdvance(float f) {
        this.timer2 -= f;
        if (this.timer2 <= 0.0f) {
            // With point 80 and delta -30: a plain loop moves the point to 110 for the next pass.
            // 262144 flips delta to 30 and the point to 50, running back. 524288 alone keeps both,
            // replaying 50 to 80. The timer is refilled by adding duration, so overshoot carries
            // over.
            if (hasFlag(65536)) {
                if (hasFlag(262144)) {
                    this.deltaX = -this.deltaX;
                    this.deltaY = -this.deltaY;
                }
                if (!hasFlag(524288) || hasFlag(262144)) {
                    this.startX -= this.deltaX;
                    this.startY -= this.deltaY;
                }
                this.timer2 += this.duration;
                float f2 = this.deltaX;
                float f3 = this.deltaY;
                float applyEasing = applyEasing(this.timer2 / this.duration);
                (getState()).setPositionXY(this.startX + (f2 * applyEasing), this.startY + (f3 * applyEasing));
            } else {
                (getState()).setPositionXY(this.startX, this.startY);
                // On the last tick the node lands exactly on the point, and event 200 packed with
                // its node id is sent before removal.
                NativeBridge2.sendObjects(IntPacking.pack(200, (getState()).getNodeId()), null, null, null);
                setRemoved(true);
            }
        } else {
            float _easing = applyEasing(this.timer2 / this.duration);
            float f4 = this.deltaX;
            float f5 = this.deltaY;
            (getState()).setPositionXY(this.startX + (f4 * _easing), this.startY + (f5 * _easing));
        }
        return 0;
    }

    public final TweenSprite init(int i) {
        super.setSize(i);
        return this;
    }

    /**
     * attachTo can mark the action removed, in which case duration and the point are left unset.
     */
    public final int setup(NodeAction targetNode, float startX, float startY, float duration, int relation) {
        attachTo(targetNode, 512, relation, 0);
        if (isRemoved()) {
            return 0;
        }
        this.duration = duration;
        this.startX = startX;
        this.startY = startY;
        return 0;
    }

    /**
     * Does nothing if already removed. Otherwise, after the base end, flag 1 snaps the node to the
     * point.
     */
    @Override
    public final int end() {
        if (isRemoved()) {
            return 0;
        }
        super.end();
        if (hasFlag(1)) {
            (getState()).setPositionXY(this.startX, this.startY);
        }
        return 0;
    }
}
