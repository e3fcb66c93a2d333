/*
 * Holds named timelines and a duration, and applies them to a skeleton at a time or between two
 * times. configure throws TextBuilder for an empty name or zero timelines, and the apply methods
 * throw it for a null skeleton. Each apply method calls every timeline in array order. searchFrame
 * is a shared binary search over flat frame arrays.
 */
package com.solvelix.wordcircle;

class Animation
{
    String name = "";
    Timeline[] timelines = new Timeline[0];
    float duration = 0;


    public final Animation configure(String name, Timeline[] timelines, float duration)
    {
        if (name.length() == 0)
        {
            TextBuilder exception = new TextBuilder();
            exception.setMessage("name cannot be empty.");
            throw exception;
        }

        if (StringUtil.getLength(timelines)  == 0)
        {
            TextBuilder exception = new TextBuilder();
            exception.setMessage("timelines cannot be null.");
            throw exception;
        }

        this.name = name;
        this.timelines = timelines;
        this.duration = duration;

        return this;
    }

    /**
     * Each timeline adds its entries to target through onStart; target is returned for chaining.
     */
    public final KvList collectKeys(KvList target)
    {
        for (int i = 0; i < StringUtil.getLength(this.timelines); ++i)
        {
            this.timelines[i].onStart(target);
        }

        return target;
    }

    public final void applyAnimation(Skeleton skeleton, float from, float to, boolean loop, KvList events)
    {
        if (skeleton == null)
        {
            TextBuilder exception = new TextBuilder();
            exception.setMessage("skeleton cannot be null.");
            throw exception;
        }

        // Wraps both times into one cycle with Java's remainder, which keeps the sign. With
        // duration 2, times 1.8 and 2.3 become 1.8 and 0.3, so to can end up below from.
        if (loop && this.duration != 0)
        {
            to %= this.duration;
            from %= this.duration;
        }

        for (int i = 0; i < StringUtil.getLength(this.timelines); ++i)
        {
            // Uses full weight (alpha 1) with setupPoses false; applyWithAlpha takes the same path
            // with both values from the caller.
            this.timelines[i].drawAt(skeleton, from, to, 1.0f, events, false);
        }
    }

    public final void applyToPose(Skeleton skeleton, float time, KvList events)
    {
        if (skeleton == null)
        {
            TextBuilder exception = new TextBuilder();
            exception.setMessage("skeleton cannot be null.");
            throw exception;
        }

        for (int i = 0; i < StringUtil.getLength(this.timelines); ++i)
        {
            this.timelines[i].drawCell(skeleton, time,events);
        }
    }

    public final void applyWithAlpha(Skeleton skeleton, float from, float to, boolean loop, KvList events, float alpha, boolean setupPoses)
    {
        if (skeleton == null)
        {
            TextBuilder exception = new TextBuilder();
            exception.setMessage("skeleton cannot be null.");
            throw exception;
        }

        if (loop && this.duration != 0)
        {
            to %= this.duration;
            from %= this.duration;
        }

        for (int i = 0; i < StringUtil.getLength(this.timelines); ++i)
        {
            this.timelines[i].drawAt(skeleton, from, to, alpha, events, setupPoses);
        }
    }

    // Binary search over frames laid out with the given stride
    public static int searchFrame(float[] frames, float time, int stride)
    {
        // Frame count minus two. The search covers frames 1 through the last and returns the index
        // of the first frame whose time exceeds time, capped at the last frame. With stride 2 and
        // times 0, 1, 2, 3, time 1.5 gives 4 and time 5 gives 6; with exactly two frames the
        // result is stride.
        int n = StringUtil.getLength(frames);
        n = (n / stride) - 2;

        if ( n == 0 ) return stride;

        int low = 0;
        int high = n;
        int current = high >> 1;

        while (true)
        {
            if (frames[(current + 1) * stride] <= time)
            {
                low = current + 1;
            }
            else
            {
                high = current;
            }

            if (low == high) return (low + 1) * stride;

            current = (low + high) >> 1;
        }
    }
}
