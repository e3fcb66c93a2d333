/*
 * Growable float array with a separate size; only slots below size hold live values.
 */
package com.solvelix.wordcircle;

class FloatList
{
    float[] data = StringUtil.emptyFloats;
    int size = 0;
    static float fillValue;

    public final void clear()
    {
        // Overwrites the live slots with fillValue before resetting size; the capacity is kept.
        for (int index = 0; index < this.size; index++)
            this.data[index] = fillValue;

        size = 0;
    }

    public final float get(int index)
    {
        return this.data[index];
    }

    public final FloatList self() { return this; }

    public final boolean isEmpty() { return size == 0; }

    public final void removeAt(int index)
    {
        throw null;
    }

    public final int count() {  return size; }

    public final FloatIterator copy()
    {
        FloatIterator instance = new FloatIterator();
        instance.init(this);
        return instance;
    }

    public final void add(float element)
    {
        // Grows to size*2+10, so capacities run 0, 10, 30, 70.
        if (this.size == StringUtil.getLength(this.data))
        {
            this.data = (float[]) StringUtil.resizeArray(this.data, this.size * 2 + 10, float.class);
        }

        this.data[this.size++] = element;
    }
}
