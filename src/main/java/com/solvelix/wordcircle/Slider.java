/*
 * A pooled scene node that draws a track with a draggable knob and maps the knob's place to a
 * number. The knob position is held in value as a fraction from 0 to 1. getValue and setValue
 * convert between that fraction and the minValue..maxValue range, passing through an inversion
 * (set when setRange gets a reversed pair) and an optional square-law curve around zero. The
 * node's shape decides orientation: wider than tall runs horizontally. Drag callbacks turn touch
 * coordinates into fractions, move the knob through setKnobPosition and, when a listener was
 * given, send the new value under a key packed from 100 and the node id. onDetach clears this
 * state so the pooled node can be reused.
 */
package com.solvelix.wordcircle;

class Slider extends SceneNode3
{
    /**
     * Track under the knob: a grey RectangleSprite when no background text is given, otherwise a
     * TextBlock.
     */
    SceneNode3 background = null;
    /**
     * Positioned by its center (anchor 0.5, 0.5). Most methods return early while it is null.
     */
    SceneNode3 knob = null;

    /**
     * Optional text created by setLabel and clipped to the filled part of the track.
     */
    TextBlock label = null;

    /**
     * Recomputed from the node's shape in buildGraphics and onPreLayout. A square node counts as
     * vertical.
     */
    boolean vertical = false;
    /**
     * Natural size of a TextFitLabel knob, kept so onPreLayout can rescale it. It stays 0 for the
     * other knob kinds, which are kept square.
     */
    int knobWidth = 0;
    int knobHeight = 0;
    /**
     * Knob position as a fraction of the free track, 0 to 1 once set. -1 marks a fresh node and is
     * clamped to 0 on first placement.
     */
    float value = -1.0F;

    boolean curved = false;
    float minValue = 0.0F;
    float maxValue = 1.0F;
    /**
     * True when setRange got min above max. The fraction is then read as 1 minus itself.
     */
    boolean inverted = false;
    boolean snapToInt = false;

    /**
     * Gets the drag messages. initialize registers it and onDetach unregisters it with the same
     * packed key.
     */
    MessageHub listener = null;
    float dragOffset = 0.0F;
    /**
     * While true, drags still update lastDragPos but never move the knob or notify.
     */
    boolean locked = false;

    /**
     * Fraction at the last drag event, so onDragMove can move by the difference. onDragEnd sets it
     * to -1.
     */
    float lastDragPos = 0;

    /**
     * Takes a node from pool 13 when one is free, otherwise makes a new one. initialize runs in
     * both cases, so a reused node gets fresh graphics and a fresh listener registration.
     */
    public static Slider create(SceneNode3 parent, int nodeId, Widget template, String bgText, String knobText, boolean useLabelBlock, MessageHub listener)
    {
        Slider slider = StringUtil.cast(Slider.class, acquirePooledNode());
        slider.initialize(parent, nodeId, template, bgText, knobText, useLabelBlock, listener);
        return slider;
    }

    public static Object acquirePooledNode()
    {
        ObjectPool6 pool = PoolableObject.getPool(13);
        if (pool.getSize() > 0)
            return pool.pop();
        Slider slider = new Slider();
        slider.setPoolType(13);
        return slider;
    }

    @Override
    public final int setHeight(float height)
    {
        super.setHeight(height);
        // Any size change reruns onPreLayout, which refits the track, label and knob.
        onPreLayout();
        return 0;
    }

    @Override
    public final float getHeight()
    {
        return super.getHeight();
    }

    @Override
    public final int setWidth(float width)
    {
        super.setWidth(width);
        onPreLayout();
        return 0;
    }

    @Override
    public final float getWidth()
    {
        return super.getWidth();
    }

    @Override
    public final boolean hitTestRect(float touchX, float touchY, float selfX, float selfY, float parentX, float parentY)
    {
        // dragOffset is scaled by the cross-axis size (width when vertical, height when
        // horizontal) and passed as this node's offset, with -99999 for both parent coordinates.
        // With dragOffset 0.5 on a 300 by 40 horizontal slider, the y offset is 20.
        return vertical ? super.hitTestRect(touchX, touchY, dragOffset * getScaledWidth(), 0, -99999, -99999) : super.hitTestRect(touchX, touchY, 0, dragOffset * getScaledHeight(), -99999, -99999);
    }

    @Override
    public final int onDetach()
    {
        // Resets the per-use fields to their declared defaults. vertical, minValue and maxValue
        // are not reset here; buildGraphics sets them again on reuse.
        inverted = false;
        dragOffset = 0.0F;
        knobWidth = 0;
        knobHeight = 0;

        knob = null;
        label = null;
        background = null;
        value = -1.0F;
        snapToInt = false;
        locked = false;
        curved = false;

        if (listener != null)
            listener.decrement(IntPacking.pack(100, getNodeId()));
        listener = null;
        return 0;
    }

    public final Slider setPoolType(int type)
    {
        super.initWithId(type);
        return this;
    }

    public final int initialize(SceneNode3 parent, int nodeId, Widget copyFrom, String bgText, String knobText, boolean useLabelBlock, MessageHub listener)
    {
        // buildGraphics reads getWidth and getHeight, so the node is set up from the template
        // before it runs.
        super.initWithTemplate(parent, nodeId, copyFrom, 0, 0, 1.0F, 1.0F, 0, 0, 1.0F, 0xFFFFFF);
        buildGraphics(bgText, knobText, useLabelBlock);
        if (listener != null)
        {
            listener.increment(IntPacking.pack(100, getNodeId()));
            this.listener = listener;
        }
        return 0;
    }

    /**
     * Sets the border colours of knob and background. Either may be null and is then skipped.
     */
    public final int setDepths(int knobColor, int backgroundColor)
    {
        if (knob != null) knob.setBorderColor(knobColor);
        if (background != null) background.setBorderColor(backgroundColor);
        return 0;
    }

    public final int setLabel(String text)
    {
        // The first call creates a TextBlock over the whole slider. Later calls only change its
        // text.
        if (label != null)
        {
            label.setText5(text);
            return 0;
        }

        label = TextBlock.create(this, 0, 0, 0, getWidth(), getHeight(), text, 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xFFFFFF);

        label.setRendererOption(1);
        knob.setRendererOption(2);
        // Clipped to 0.98 times the knob fraction, so at value 0.5 the label shows 49 percent of
        // its width. setKnobPosition keeps this clip in step.
        label.setRelativeClip(0, 0, 0.98F * value, 1.0F);
        return 0;
    }

    @Override
    public final int onDrag(float localX, float localY)
    {
        if (knob == null) return 0;

        float posInTrack;
        float posAdjusted;
        float trackSize;
        float knobSize;

        // on initial drag, compute value based on knob middle
        if (vertical)
        {
            posInTrack = localY - getWorldY();
            posAdjusted = posInTrack - knob.getHeight() / 2.0F;
            trackSize = getHeight();
            knobSize = knob.getHeight();
        }
        else
        {
            posInTrack = localX - getWorldX();
            posAdjusted = posInTrack - knob.getWidth() / 2.0F;
            trackSize = getWidth();
            knobSize = knob.getWidth();
        }

        // Maps the touch to the fraction that would center the knob under it. Width 300, knob 40,
        // touch 150 from the left edge gives (150 - 20) / 260 = 0.5.
        float position = posAdjusted / (trackSize - knobSize);
        // Recorded before the lock check, so onDragMove has a base even on a locked slider.
        lastDragPos = position;
        if (locked)
            return 0;

        // A press on the knob itself leaves it where it is, so grabbing the knob doesn't make it
        // jump. A press elsewhere on the track moves the knob there.
        if (hitsKnob(posInTrack) != 0)
            return 0;

        setKnobPosition(position);
        if (listener != null)
        {
            // The message carries the packed key, the node's tag value, the mapped value from
            // getValue and the result of buildFontState.
            NativeBridge2.sendObjects(IntPacking.pack(100, getNodeId()), PooledValue.ofInt(getTagValue()), PooledValue.ofFloat(getValue()), buildFontState());
        }
        return 0;
    }

    /**
     * Sizes the knob along the long axis as scale times that length, and full size across it.
     * scale is capped at 1 and, when uniform, raised to the short/long ratio so the knob is never
     * narrower than square. On a 300 by 40 slider, scale 0.05 becomes 40/300 ≈ 0.133 and the knob
     * is 40 by 40.
     */
    public final int setKnobScale(float scale, boolean uniform)
    {
        if (knob == null) return 0;
        if (scale > 1.0F) scale = 1.0F;

        if (getWidth() > getHeight())
        {
            float ratio = getHeight() / getWidth();
            if (uniform && scale < ratio)
                scale = ratio;
            knob.setSizeXY(scale * getWidth(), getHeight());
        }
        else
        {
            float ratio = getWidth() / getHeight();
            if (uniform && scale < ratio)
                scale = ratio;
            knob.setSizeXY(getWidth(), scale * getHeight());
        }
        return 0;
    }

    @Override
    public final int onDragMove(float localX, float localY)
    {
        if (knob == null) return 0;

        float posInTrack;
        float posAdjusted;
        float trackSize;
        float knobSize;

        // on initial drag, compute value based on knob middle
        if (vertical)
        {
            posInTrack = localY - getWorldY();
            posAdjusted = posInTrack - knob.getHeight() / 2.0F;
            trackSize = getHeight();
            knobSize = knob.getHeight();
        }
        else
        {
            posInTrack = localX - getWorldX();
            posAdjusted = posInTrack - knob.getWidth() / 2.0F;
            trackSize = getWidth();
            knobSize = knob.getWidth();
        }

        float position = posAdjusted / (trackSize - knobSize);
        // Moving the finger 26 units on a 260-unit free track gives a delta of 0.1.
        float delta = position - lastDragPos;

        lastDragPos = position;
        if (locked)
            return 0;
        // for subsequent drags, compute relative to previous drag point
        if (posInTrack >= 0.0F)
            setKnobPosition(value + delta);
        else
            setKnobPosition(position);

        if (listener != null)
        {
            NativeBridge2.sendObjects(IntPacking.pack(100, getNodeId()), PooledValue.ofInt(getTagValue()), PooledValue.ofFloat(getValue()), buildFontState());
        }
        return 0;
    }

    /**
     * Stores the endpoints in ascending order and sets inverted when they came reversed, so
     * setRange(10, 0) gives 0..10 inverted. Equal endpoints fall back to 0..1, so maxValue -
     * minValue is never zero in getValue or setValue.
     */
    public final int setRange(float min, float max, boolean curve)
    {
        setCurved(curve);

        if (max > min)
        {
            minValue = min;
            maxValue = max;
            inverted = false;
        }
        else if (min > max)
        {
            minValue = max;
            maxValue = min;
            inverted = true;
        }
        else
        {
            minValue = 0.0F;
            maxValue = 1.0F;
            inverted = false;
        }
        return 0;
    }

    public final int setCurved(boolean curved)
    {
        this.curved = curved;
        return 0;
    }

    public final int setDragOffset(float offset)
    {
        dragOffset = offset;
        return 0;
    }

    @Override
    public final int onDragEnd(float localX, float localY)
    {
        // -1 marks that no drag is active.
        lastDragPos = -1.0F;
        return 0;
    }

    /**
     * Turns the fraction back into a range value: undo the inversion, apply inverseCurve, then
     * interpolate. With 0..20 and value 0.25 it returns 5, or 15 when inverted.
     */
    public final float getValue()
    {
        float position = value;
        if (inverted)
            position = 1.0F - position;

        position = inverseCurve(position);
        return minValue + position * (maxValue - minValue);
    }

    // Returns 1 when the given track position lies on the knob.
    public final int hitsKnob(float position)
    {
        if (knob == null) return 0;

        if (vertical)
            return position > knob.getPosY() - knob.getHeight() / 2.0F && position < knob.getPosY() + knob.getHeight() / 2.0F ? 1 : 0;

        // Compares against the knob's center plus or minus half its size; both bounds are
        // exclusive.
        return position > knob.getPosX() - knob.getWidth() / 2.0F && position < knob.getPosX() + knob.getWidth() / 2.0F ? 1 : 0;
    }

    public final int setValue(float val)
    {
        // Clamps into the range first, so asking for 25 on 0..20 gives 20.
        if (val > maxValue) val = maxValue;
        if (val < minValue) val = minValue;
        // With snapping on, a value whose integer part matches the current one is ignored. At 4.0,
        // setValue(4.6) does nothing.
        if (snapToInt && ((int) getValue() == (int) val))
            return 0;

        // Reverse of getValue: normalize, apply applyCurve, then flip if inverted. On 0..20, a
        // value of 5 gives 0.25.
        float position = applyCurve((val - minValue) / (maxValue - minValue));
        if (inverted)
            position = 1.0F - position;

        setKnobPosition(position);
        return 0;
    }

    public final int setKnobPosition(float pos)
    {
        if (knob == null) return 0;

        value = pos;
        if (value < 0.0F) value = 0.0F;
        if (value > 1.0F) value = 1.0F;

        // The knob center runs from half the knob size to the track length minus half. On a
        // 300-wide track with a 40-wide knob, 0.5 puts the center at 20 + 260 × 0.5 = 150.
        if (vertical)
            knob.setPosY(knob.getHeight() / 2.0F + (getHeight() - knob.getHeight()) * value);
        else
            knob.setPosX(knob.getWidth() / 2.0F + (getWidth() - knob.getWidth()) * value);

        if (label != null)
            label.setRelativeClip(0, 0, 0.98F * value, 1.0F);

        return 0;
    }

    public final int setSnapToInt(boolean snap)
    {
        snapToInt = snap;
        return 0;
    }

    @Override
    public final int onPreLayout()
    {
        if (background == null) return 0;
        if (knob == null) return 0;

        // Returns early when the track already matches the node's size, so repeating a size change
        // costs nothing.
        if (background.getWidth() == getWidth() && background.getHeight() == getHeight())
            return 0;

        background.setSizeXY(getWidth(), getHeight());
        if (label != null)
            label.setSizeXY(getWidth(), getHeight());

        float sz;
        if (getWidth() > getHeight())
        {
            vertical = false;
            sz = getHeight();
        }
        else
        {
            vertical = true;
            sz = getWidth();
        }

        if (knob != null)
        {
            if (knobWidth > 0)
            {
                // A TextFitLabel knob keeps its aspect ratio and is scaled so its cross-axis side
                // equals the track's thickness. Other knobs become sz by sz squares.
                float knobScale = ConditionalValues.selectFloat(vertical, sz / knobWidth, sz / knobHeight);
                knob.setSizeXY(knobWidth * knobScale, knobHeight * knobScale);
            }
            else
                knob.setSizeXY(sz, sz);
            // The knob is centered first, then setKnobPosition restores its place along the track
            // from the stored fraction.
            knob.setPositionXY(getWidth() / 2.0F, getHeight() / 2.0F);
        }

        setKnobPosition(value);
        return 0;
    }

    public final int buildGraphics(String text1, String text2, boolean flag)
    {
        // An empty background text gives a plain grey rectangle instead of a TextBlock.
        if (text1.compareTo("") == 0)
            background = RectangleSprite.create(this, 0, 0, 0, getWidth(), getHeight(), 0xCCCCCC);
        else
            background = TextBlock.create(this, 0, 0, 0, getWidth(), getHeight(), text1, 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xFFFFFF);

        float sz;
        if (getWidth() > getHeight())
        {
            vertical = false;
            sz = getHeight();
        }
        else
        {
            vertical = true;
            sz = getWidth();
        }

        if (text2.compareTo("") == 0)
            knob = RectangleSprite.create(this, 0, getWidth() / 2.0F, getHeight() / 2.0F, sz, sz, 0x888888);
        else if (flag)
            knob = TextBlock.create(this, 0, getWidth() / 2.0F, getHeight() / 2.0F, sz, sz, text2, 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xFFFFFF);
        else
        {
            // Created at 0 by 0. Its resulting size is recorded in knobWidth and knobHeight, and
            // then it is scaled to the track thickness the same way onPreLayout does it.
            knob = TextFitLabel.create(this, 0, getWidth() / 2.0F, getHeight() / 2.0F, 0, 0, text2, 0xFFFFFF, 0, 0, 1.0F, 1.0F, false);

            knobWidth = (int) knob.getWidth();
            knobHeight = (int) knob.getHeight();
            float knobScale = ConditionalValues.selectFloat(vertical, sz / knobWidth, sz / knobHeight);
            knob.setSizeXY(knobScale * knobWidth, knobScale * knobHeight);
        }

        knob.setAnchor(0.5F, 0.5F);

        setInteractive(true);

        // Resets to the linear 0..1 range and puts the knob at the start, which also replaces the
        // -1 in value.
        setRange(0.0F, 1.0F, false);
        setValue(0.0F);
        return 0;
    }

    /**
     * Squares the distance from the pivot, measured as a share of that side of the pivot. The
     * pivot is where zero falls in the range: |min| / (max - min). With -10..10 the pivot is 0.5,
     * and 0.75 maps to 0.5 + 0.5² × 0.5 = 0.625, which getValue turns into 2.5.
     */
    public final float inverseCurve(float sample)
    {
        if (!curved) return sample;

        float pivot = MathUtils.absFloat(minValue) / (maxValue - minValue);
        float delta = sample - pivot;
        float scaled;
        if (delta < 0.0F)
            scaled = delta * -1.0F / pivot;
        else
            scaled = delta / (1.0F - pivot);
        float squared = scaled * scaled;
        return (delta < 0.0F ? squared * pivot * -1.0F : squared * (1.0F - pivot)) + pivot;
    }

    /**
     * Inverse of inverseCurve using a square root. With -10..10, 0.625 maps back to 0.75.
     */
    public final float applyCurve(float sample)
    {
        if (!curved) return sample;

        float pivot = MathUtils.absFloat(minValue) / (maxValue - minValue);
        float delta = sample - pivot;
        float root = (float) Math.sqrt(delta < 0.0F ? delta * -1.0F / pivot : delta / (1.0F - pivot));
        return (delta < 0.0F ? root * pivot * -1.0F : root * (1.0F - pivot)) + pivot;
    }

    public final int acceptVisitor(NodeVisitor visitor)
    {
        ProgressBarNode.create(this, visitor, 0);
        return 0;
    }
}
