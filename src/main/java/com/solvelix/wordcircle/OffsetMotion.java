package com.solvelix.wordcircle;

class OffsetMotion extends Interpolator 
{
    /**
     * Read from the "x" attribute; added to targetZ on each update.
     */
    float velX = 0.0f;

    /**
     * Read from the "y" attribute; added to currentX on each update.
     */
    float velY = 0.0f;

    @Override
    public final void update(float delta, float scale, float accum)
    {
        // X velocity is scaled by scale and Y velocity by accum; delta applies to both.
        this.targetZ += this.velX * delta * scale;
        this.currentX += this.velY * delta * accum;
    }

    public final OffsetMotion load(JsonObject2 attrs)
    {
        super.self();
        // A missing attribute defaults to 0, which leaves that axis unmoved.
        this.velX = attrs.optFloat("x", 0.0f);
        this.velY = attrs.optFloat("y", 0.0f);
        return this;
    }
}
