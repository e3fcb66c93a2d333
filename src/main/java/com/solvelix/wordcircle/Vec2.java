package com.solvelix.wordcircle;

class Vec2 {
    float x = 0.0f;
    float y = 0.0f;

    Vec2() {
    }

    public final Vec2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public final boolean isEqualTo(Vec2 other) {
        // Exact float comparison, so a NaN component is never equal.
        return this.x == other.x && this.y == other.y;
    }

    public final Vec2 copyFrom(Vec2 other) {
        this.x = other.x;
        this.y = other.y;
        return this;
    }

    public final Vec2 setComponents(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }
}
