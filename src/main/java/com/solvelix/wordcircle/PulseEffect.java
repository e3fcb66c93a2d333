/*
 * Pulses its target's scale, and optionally its border color, between a start value and the values
 * saved on attachment. onAttached saves the state and starts the outgoing tween. Each time
 * onAdvance finds no child of category 0, it starts the opposite tween and flips expandPhase.
 * maxFrames counts completed out-and-back cycles, and -1 means the pulse never stops on its own.
 * end restores the saved scale and color. Instances are pooled under type 111.
 */
package com.solvelix.wordcircle;

class PulseEffect extends NodeAction {

    boolean expandPhase;
    int maxFrames;
    int frameCount;
    float startX;
    float startY;
    float halfSize;
    int tint;
    float savedX;
    float savedY;
    int savedColor;

/**
 * Returns null when par is missing or has no renderer. size is passed as both the x and y start
 * scale.
 */
public static PulseEffect create(SceneNode3 par, int duration, float size, float endSize, int clr, int vrt) {
    if (par == null || par.hasNoRenderer()) {
        return null;
    }
    PulseEffect sel = StringUtil.cast(PulseEffect.class, PulseEffect.createPooled());
    sel.init(par.getInput(), duration, size, size, endSize, clr, vrt);
    return sel;
}

public static Object createPooled() {
    ObjectPool6 pool = PoolableObject.getPool(111);
    if (pool.getSize() > 0) {
        return pool.pop();
    }
    PulseEffect node = new PulseEffect();
    node.setType(111);
    return node;
}

public PulseEffect() {
    this.expandPhase = false;
    this.maxFrames = 0;
    this.frameCount = 0;
    this.startX = 0.0f;
    this.startY = 0.0f;
    this.halfSize = 0.0f;
    this.tint = 0;
    this.savedX = 0.0f;
    this.savedY = 0.0f;
    this.savedColor = 0;
}

public final PulseEffect setType(int type) {
    super.setSize(type);
    return this;
}

@Override
public final int onReset() {
    this.expandPhase = false;
    this.maxFrames = 0;
    this.frameCount = 0;
    this.halfSize = 0.0f;
    this.startX = 0.0f;
    this.startY = 0.0f;
    this.tint = 0;
    this.savedX = 0.0f;
    this.savedY = 0.0f;
    this.savedColor = 0;
    return 0;
}

/**
 * A duration of 0 marks the action removed at once. Flag 262144 replaces the duration with -1,
 * which the maxFrames > 0 test in onAdvance never counts down. halfSize is half of endSize and is
 * the third argument to every MoveAction and TweenAnimation.
 */
public final int init(NodeAction par, int duration, float x, float y, float endSize, int clr, int vrt) {
    this.attachTo(par, 8, vrt, 0);
    if (!this.isRemoved()) {
        this.expandPhase = true;
        this.maxFrames = duration;
        this.frameCount = 0;
        if (this.hasFlag(262144)) {
            this.maxFrames = -1;
        }

        if (this.maxFrames == 0) {
            this.setRemoved(true);
            return 0;
        }

        this.startX = x;
        this.startY = y;
        this.halfSize = endSize / 2.0f;
        this.tint = clr;
    }
    return 0;
}

@Override
public final int onAttached() {
    this.savedX = this.getState().getScaleX();
    this.savedY = this.getState().getScaleY();
    this.savedColor = this.getState().getBorderColor();

    // The three variants, chosen by flag 65536, flag 131072 or neither, differ in the mode value
    // passed to the tweens. Under 65536 the outgoing leg uses halfSize * 0.5 and the return leg
    // halfSize * 1.5; for endSize 1.0 that is 0.25 out and 0.75 back. A tint of 16777215 skips the
    // color tween.
    if (this.hasFlag(65536)) {
        MoveAction.obtainFromActor(this, this.startX, this.startY, this.halfSize * 0.5f, 16);
        if (this.tint != 16777215) {
            TweenAnimation.obtain(this, this.tint, this.halfSize * 0.5f, 65552);
        }
    } else if (this.hasFlag(131072)) {
        MoveAction.obtainFromActor(this, this.startX, this.startY, this.halfSize, 8);
        if (this.tint != 16777215) {
            TweenAnimation.obtain(this, this.tint, this.halfSize, 65544);
        }
    } else {

        MoveAction.obtainFromActor(this, this.startX, this.startY, this.halfSize, 2);
        if (this.tint != 16777215) {
            TweenAnimation.obtain(this, this.tint, this.halfSize, 65538);
        }
    }

    return 0;
}

@Override
public final int onAdvance(float dt) {
    if (!this.hasChildOfCategory(0, true)) {
        // A true expandPhase means the outgoing leg has just finished, so the return leg toward
        // the saved values starts.
        if (this.expandPhase) {
            if (this.hasFlag(65536)) {
                MoveAction.obtainFromActor(this, this.savedX, this.savedY, this.halfSize * 1.5f, 4);
                if (this.tint != 16777215) {
                    TweenAnimation.obtain(this, this.savedColor, this.halfSize * 1.5f, 65540);
                }
            } else if (this.hasFlag(131072)) {
                MoveAction.obtainFromActor(this, this.savedX, this.savedY, this.halfSize, 16);
                if (this.tint != 16777215) {
                    TweenAnimation.obtain(this, this.savedColor, this.halfSize, 65552);
                }
            } else {

                MoveAction.obtainFromActor(this, this.savedX, this.savedY, this.halfSize, 2);
                if (this.tint != 16777215) {
                    TweenAnimation.obtain(this, this.savedColor, this.halfSize, 65538);
                }
            }

            this.expandPhase = false;
        } else {

            // The cycle count is checked before each new outgoing leg. Example: duration 1 runs
            // out, then back, then frameCount reaches 1, and the action is removed without another
            // leg.
            if (this.maxFrames > 0) {
                this.frameCount++;
                if (this.frameCount >= this.maxFrames) {
                    this.setRemoved(true);
                    return 0;
                }
            }

            if (this.hasFlag(65536)) {
                MoveAction.obtainFromActor(this, this.startX, this.startY, this.halfSize * 0.5f, 16);
                if (this.tint != 16777215) {
                    TweenAnimation.obtain(this, this.tint, this.halfSize * 0.5f, 65552);
                }
            } else if (this.hasFlag(131072)) {
                MoveAction.obtainFromActor(this, this.startX, this.startY, this.halfSize, 8);
                if (this.tint != 16777215) {
                    TweenAnimation.obtain(this, this.tint, this.halfSize, 65544);
                }
            } else {

                MoveAction.obtainFromActor(this, this.startX, this.startY, this.halfSize, 2);
                if (this.tint != 16777215) {
                    TweenAnimation.obtain(this, this.tint, this.halfSize, 65538);
                }
            }

            this.expandPhase = true;
        }
    }

    return 0;
}

@Override
public final int end() {
    // An action already marked removed returns without touching the node's state. The border color
    // is restored only when a tint other than 16777215 made a color tween run.
    if (this.isRemoved()) {
        return 0;
    }
    super.end();
    // Restore the state saved in onAttached
    this.getState().setScaleX(this.savedX);
    this.getState().setScaleY(this.savedY);
    if (this.tint != 16777215) {
        this.getState().setBorderColor(this.savedColor);
    }
    return 0;
}
}
