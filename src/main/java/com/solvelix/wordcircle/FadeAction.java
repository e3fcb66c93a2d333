/*
 * Animates a node state's alpha toward the value kept in startValue, or its opacity instead when
 * flag 262144 is set. Instances come from pool 105 through createPooled and are configured by
 * setup, which attaches them to a node. onAttached measures the distance from the current value,
 * onAdvance counts down and interpolates, and expiry or end writes the exact final value. On
 * completion the state may also be disabled, and marking the action removed enqueues command 3 for
 * the state when flag 524288 is set.
 */
package com.solvelix.wordcircle;

class FadeAction extends NodeAction
{
    float duration = 0.0f;
    float startValue = 0.0f;
    float timeLeft = 0.0f;
    float valueRange = 0.0f;

    /**
     * Returns null for a null target; otherwise a pooled instance set up against that target.
     */
    public static FadeAction createFor(NodeAction target, float startValue, float duration, int kind)
    {
        if (target == null)
        {
            return null;
        }
        else
        {
            FadeAction fade = StringUtil.cast(FadeAction.class, FadeAction.createPooled());
            fade.setup(target, startValue, duration, kind);
            return fade;
        }
    }

    /**
     * Same as createFor, but targets src.getInput() and refuses a null src or one whose
     * hasNoRenderer is true.
     */
    public static FadeAction createForSprite(SceneNode3 src, float startValue, float duration, int target)
    {
        if (src == null || src.hasNoRenderer())
        {
            return null;
        }
        else
        {
            FadeAction action = StringUtil.cast(FadeAction.class, FadeAction.createPooled());
            action.setup(src.getInput(), startValue, duration, target);
            return action;
        }
    }

    /**
     * Reuses an entry from pool 105 when one is available; a fresh instance is tagged through
     * setKind with the same number.
     */
    public static Object createPooled()
    {
        ObjectPool6 pool = PoolableObject.getPool(105);
        Object obj;
        if (pool.getSize() > 0)
        {
            obj = pool.pop();
        }
        else
        {
            FadeAction fade = new FadeAction();
            fade.setKind(105);
            obj = fade;
        }
        return obj;
    }

    @Override
    public final int onReset()
    {
        this.duration = 0.0f;
        this.timeLeft = 0.0f;
        this.startValue = 0.0f;
        this.valueRange = 0.0f;
        return 0;
    }

    @Override
    public final int onAttached()
    {
        // With flag 65536 set on a disabled state, the state is enabled and its channel starts at
        // 0, so the value rises from zero.
        if (this.hasFlag(65536) && !this.getState().isEnabled())
        {
            this.getState().setEnabled(true);
            if (this.hasFlag(262144))
            {
                this.getState().setOpacity(0.0f);
            }
            else
            {
                this.getState().setAlpha(0.0f);
            }
        }
        // A duration of zero or less applies the final value at once and marks the action removed,
        // so onAdvance never interpolates.
        if (this.duration <= 0.0f)
        {
            if (this.hasFlag(262144))
            {
                this.getState().setOpacity(this.startValue);
            }
            else
            {
                this.getState().setAlpha(this.startValue);
            }
            // Disabling at the end needs flag 131072 and is blocked by flag 1048576; onAdvance and
            // end use the same rule.
            if (this.hasFlag(131072) && !this.hasFlag(1048576))
            {
                this.getState().setEnabled(false);
            }
            this.setRemoved(true);
        }
        else
        {
            if (this.hasFlag(262144))
            {
                // valueRange is the current value minus the target. For example, alpha 1 with
                // target 0 gives a range of 1.
                this.valueRange = this.getState().getOpacity() - this.startValue;
            }
            else
            {
                this.valueRange = this.getState().getAlpha() - this.startValue;
            }
            this.timeLeft = this.duration;
        }
        return 0;
    }

    @Override
    public final int onAdvance(float param)
    {
        this.timeLeft -= param;
        // Once the countdown reaches zero, the exact target is written instead of an interpolated
        // value, so overshooting steps still land on it.
        if (this.timeLeft <= 0.0f)
        {
            if (this.hasFlag(262144))
            {
                this.getState().setOpacity(this.startValue);
            }
            else
            {
                this.getState().setAlpha(this.startValue);
            }
            if (this.hasFlag(131072) && !this.hasFlag(1048576))
            {
                this.getState().setEnabled(false);
            }
            NativeBridge2.sendObjects(IntPacking.pack(202, this.getState().getNodeId()), null, null, null);
            this.setRemoved(true);
        }
        else
        {
            // The ratio falls from 1 toward 0. With duration 2, after 0.5 the ratio is 1.5/2 =
            // 0.75, and alpha is 0 + 1 × applyEasing(0.75).
            float eased = this.applyEasing(this.timeLeft / this.duration);
            if (this.hasFlag(262144))
            {
                this.getState().setOpacity(this.startValue + this.valueRange * eased);
            }
            else
            {
                this.getState().setAlpha(this.startValue + this.valueRange * eased);
            }
        }
        return 0;
    }

    public final FadeAction setKind(int kind)
    {
        super.setSize(kind);
        return this;
    }

    public final int setup(NodeAction node, float param, float duration, int target)
    {
        // If attaching leaves the action removed, duration and startValue are left untouched.
        this.attachTo(node, 16, target, 0);
        if (this.isRemoved())
            return 0;
        this.duration = duration;
        this.startValue = param;
        return 0;
    }

    @Override
    public final int end()
    {
        // Does nothing once the action is removed. Otherwise, after the base end, flag 1 snaps the
        // channel to the target.
        if (this.isRemoved())
            return 0;
        super.end();
        if (this.hasFlag(1))
        {
            if (this.hasFlag(262144))
            {
                this.getState().setOpacity(this.startValue);
            }
            else
            {
                this.getState().setAlpha(this.startValue);
            }
            if (this.hasFlag(131072) && !this.hasFlag(1048576))
            {
                this.getState().setEnabled(false);
            }
        }
        return 0;
    }

    @Override
    public final boolean isRemoved()
    {
        return super.isRemoved();
    }

    @Override
    public final int setRemoved(boolean removed)
    {
        // Enqueueing happens whether the action is being marked removed or restored.
        super.setRemoved(removed);
        if (this.hasFlag(524288))
        {
            SceneNode3.enqueueCommand(3, this.getState(), null);
        }
        return 0;
    }
}
