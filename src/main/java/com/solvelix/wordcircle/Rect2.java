/*
 * An axis-aligned rectangle stored as origin plus size. contains uses strict comparisons, so edge
 * points count as outside: with x 0 and width 10, both px 0 and px 10 fail.
 */
package com.solvelix.wordcircle;

class Rect2 {
    float x = 0.0f;
    float y = 0.0f;
    float width = 0.0f;
    float height = 0.0f;

    public final Rect2 set(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        return this;
    }

    public final boolean contains(float px, float py) {
        return this.x < px && px < right() && this.y < py && py < bottom();
    }

    public final float right() {
        return this.x + this.width;
    }

    public final float bottom() {
        return this.y + this.height;
    }
}
