/*
 * Pooled node action attached to a scene node's input. obtain takes an instance from pool 128 and
 * attaches it. onAttached derives a value from the node's current scale and starts a MoveAction
 * with it. onAdvance removes the action once it has no child of category 0 left.
 */
package com.solvelix.wordcircle;

class FadingSprite extends NodeAction {
    /**
     * Set from the fade argument; onAttached may scale it down before handing it to MoveAction.
     */
    float alpha;

    public static FadingSprite obtain(SceneNode3 item, float fade, int slot) {
        if (item == null || item.hasNoRenderer()) {
            return null;
        }
        FadingSprite fadingSprite = StringUtil.cast(FadingSprite.class, createPooled());
        fadingSprite.setTarget(item.getInput(), fade, slot);
        return fadingSprite;
    }

    public static Object createPooled() {
        ObjectPool6 objectPoolBit = PoolableObject.getPool(128);
        // Reuses a pooled instance when one is available; otherwise it builds one and passes the
        // same 128 to initPool.
        if (objectPoolBit.getSize() > 0) {
            return objectPoolBit.pop();
        }
        FadingSprite fadingSprite = new FadingSprite();
        fadingSprite.initPool(128);
        return fadingSprite;
    }

    @Override
    public final int onAttached() {
        SceneNode3 input = getState();
        // A disabled node is shrunk to zero scale and enabled. Otherwise alpha is multiplied by
        // the absolute distance of the selected scale from 1; for example, alpha 0.4 with a
        // selected scale of 0.5 gives 0.2.
        if (!input.isEnabled()) {
            input.setScaleXY(0.0f, 0.0f);
            input.setEnabled(true);
        } else {
            float scaleX = input.getScaleX();
            float scaleY = input.getScaleY();
            float floatSelect = ConditionalValues.selectFloat(scaleX < scaleY, scaleX, scaleY);
            float f2 = this.alpha;
            float factor = MathUtils.absFloat(1.0f - floatSelect);
            this.alpha = f2 * factor;
        }
        MoveAction.obtainFromActor(this, 1.0f, 1.0f, this.alpha, getFlags());
        return 0;
    }

    @Override
    public final int onAdvance(float f) {
        // Removes itself once no category-0 child remains.
        if (!hasChildOfCategory(0, true)) {
            setRemoved(true);
        }
        return 0;
    }

    public final FadingSprite initPool(int i) {
        super.setSize(i);
        return this;
    }

    public final int setTarget(NodeAction target, float fade, int slot) {
        attachTo(target, 8, slot, 1);
        // If attaching marked the action removed, alpha keeps its previous value.
        if (isRemoved()) {
            return 0;
        }
        this.alpha = fade;
        return 0;
    }

    FadingSprite() {
        this.alpha = 0.0f;
    }
}
