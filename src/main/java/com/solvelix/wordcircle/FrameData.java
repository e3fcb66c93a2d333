/*
 * Holds one keyframe record of time, kind, duration, position, velocity and a flag bit set, filled
 * from a JSON object or copied from another record.
 */
package com.solvelix.wordcircle;

class FrameData {
    float duration = 0.0F;
    int flags = 0;
    float time = 0.0F;
    float x = 0.0F;
    float y = 0.0F;
    float velocity = 0.0F;
    int kind = 0;

    public final FrameData copyFrom(FrameData other) {
        this.time = other.time;
        this.kind = other.kind;
        this.duration = other.duration;
        this.x = other.x;
        this.y = other.y;
        this.velocity = other.velocity;
        this.flags = other.flags;
        return this;
    }

    /**
     * Each missing key falls back to 0, so an empty object yields an all-zero frame; returns this
     * for chaining.
     */
    public final FrameData readFrom(JsonObject2 attributes) {
        this.time = attributes.optFloat("t", 0.0F);
        this.kind = attributes.optInt("a", 0);
        this.duration = attributes.optFloat("d", 0.0F);
        this.x = attributes.optFloat("x", 0.0F);
        this.y = attributes.optFloat("y", 0.0F);
        this.velocity = attributes.optFloat("v", 0.0F);
        this.flags = attributes.optInt("f", 0);
        return this;
    }

    /**
     * True when any bit of flag is set in flags: with flags 5, hasFlag(4) is true, hasFlag(2)
     * false, and hasFlag(0) is always false.
     */
    public final boolean hasFlag(int flag) {
        int currentFlags = this.flags;
        boolean result;
        if((flag & currentFlags) == 0) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }
}
