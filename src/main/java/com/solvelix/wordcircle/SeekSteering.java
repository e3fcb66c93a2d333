/*
 * Interpolator step whose speed comes from key "a" of its JSON; each update shifts two coordinates
 * along the offset between target and current point.
 */
package com.solvelix.wordcircle;

class SeekSteering extends Interpolator
{
    float maxSpeed = 0;

    @Override
    public final void update(float delta, float width, float height)
    {
        // Returning when the points coincide also avoids dividing by a zero distance below.
        if (this.targetX == this.currentY && this.targetY == this.currentZ) return;

        float deltaX = this.targetX - this.currentY;
        float deltaY = this.targetY - this.currentZ;

        float vOldX, vOldY;
        float distance = (float)Math.sqrt((double)(deltaX * deltaX + deltaY * deltaY));
        vOldX = deltaX;
        vOldY = deltaY;

        // Scales the offset to length maxSpeed, then subtracts it times width or height and delta.
        // For offset (3,4) and maxSpeed 10 the factor is 2, so targetZ changes by -6*width*delta
        // and currentX by -8*height*delta.
        deltaX = this.maxSpeed / distance;
        deltaY = this.maxSpeed / distance;
        this.targetZ += (-vOldX) * deltaX * width * delta;
        this.currentX += (-vOldY) * deltaY * height * delta;
    }

    public final SeekSteering load(JsonObject2 data)
    {
        super.self();
        this.maxSpeed = data.optFloat("a", 0);
        return this;
    }
}
