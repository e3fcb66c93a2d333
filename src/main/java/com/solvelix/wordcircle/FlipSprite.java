/*
 * Draws a rectangle spanned by two arbitrary corner points, as a pooled scene node. obtain takes a
 * node from pool 8 or builds one, then init sets up the node with zero geometry and hands the
 * corners to layoutAt. layoutAt turns them into a top-left position, a positive size and a flipped
 * flag. onPreUpdate reads that flag every frame to choose which diagonal the fill spans, and
 * onDetach clears it so a reused node starts unflipped.
 */
package com.solvelix.wordcircle;

class FlipSprite extends SceneNode3 {
    boolean flipped = false;

    public static FlipSprite obtain(SceneNode3 parent, int tag, float locationX, float locationY, float scaleX,
                                    float scaleY, int tintColor) {
        FlipSprite entity = StringUtil.cast(FlipSprite.class, FlipSprite.acquirePooledNode());
        entity.init(parent, tag, locationX, locationY, scaleX, scaleY, tintColor);

        return (entity);
    }

    public final int init(SceneNode3 parent, int tag, float x1, float y1, float x2, float y2, int color) {
        super.initNode(parent, tag, 0f, 0f, 0f, 0f, 0f, 0f, 1f, 1f, 0f,
                0, 1f, 16777215);

        this.layoutAt(x1, y1, x2, y2);
        this.setBorderColor(color);

        return 0;
    }

    /**
     * Each coordinate becomes the smaller of its pair, truncated to int, and each axis where the
     * first corner is not smaller counts once. Example: corners (10, 50) and (30, 20) give
     * position (10, 20), size 20 by 30 and one reversed axis, so the node is flipped.
     */
    public final int layoutAt(float locationX, float locationY, float scaleX, float scaleY) {
        int flags = 0;

        int px = (locationX < scaleX) ? (int) locationX : (int) scaleX;
        if (!(locationX < scaleX)) {
            flags++;
        }

        int py = (locationY < scaleY) ? (int) locationY : (int) scaleY;
        if (!(locationY < scaleY)) {
            flags++;
        }

        this.setPositionXY(px, py);
        this.setSizeXY(MathUtils.absFloat(locationX - scaleX),
                MathUtils.absFloat(locationY - scaleY));
        // exactly one reversed axis means the diagonal runs the other way
        if ((flags) == (1)) {
            this.flipped = true;
        } else {
            this.flipped = false;
        }

        return 0;
    }

    @Override
    public final int onDetach() {
        this.flipped = false;

        return 0;
    }

    @Override
    public final int onPreUpdate() {
        if (this.flipped) {
            Graphics.fillRect(0f, this.getHeight(), this.getWidth(),
                    0f);

        } else {
            Graphics.fillRect(0f, 0f, this.getWidth(),
                    this.getHeight());

        }

        return 0;
    }

    public final FlipSprite setPoolId(int id) {
        super.initWithId(id);

        return this;
    }

    public static Object acquirePooledNode() {
        ObjectPool6 pool = PoolableObject.getPool(8);
        return (pool.getSize() > 0)
                ? pool.pop()
                : (new FlipSprite().setPoolId(8));
    }
}
