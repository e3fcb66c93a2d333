/*
 * Holds a name, count, scale and label with read accessors. Only the name can be changed, through
 * a setter that returns this for chaining.
 */
package com.solvelix.wordcircle;

class EventData {
    String name = "";
    int count = 0;
    float scale = 0.0F;
    String label = "";

    public final EventData setName(String newName) {
        name = newName;
        return this;
    }

    public final float getScale() {
        return scale;
    }

    public final int getCount() {
        return count;
    }

    public final String getLabel() {
        return label;
    }
}
