/*
 * Builds and lays out a tree of UI description nodes. Each Widget keeps its direct children in a
 * registry keyed by a packed kind-and-id code, keeps a string attribute map that the kind-specific
 * static factories fill, and tracks both base (design) and scaled geometry. The factories call
 * createChild on a parent, store only non-default values, and add flag 0 when nothing else was
 * stored, so renderChildren does not skip the node. Layout runs top down: resize or layout
 * computes a scale, then applyScale, setPosition and updateAnchors place the node, and
 * layoutChildren visits children in the order getUpdateSet returns. markDirty bubbles up so that
 * the next resize does real work, and createView turns the stored attributes into scene objects
 * chosen by kind.
 */
package com.solvelix.wordcircle;

class Widget
{
    /**
     * Direct children keyed by their packed type code; createChild reuses the existing entry for a
     * repeated code instead of adding a second one.
     */
    DifferenceOperator registry;
    /**
     * Current size after scaling, while baseWidth and baseHeight keep the design size; scaled over
     * base is the factor that getScaleXFactor reports and that layout passes to the children.
     */
    float scaledWidth;
    float scaledHeight;
    /**
     * Set by markDirty and cleared by resize and layout; resize uses it to run even when the
     * requested size equals the current scaled size.
     */
    boolean dirty;
    float baseWidth;
    float baseHeight;
    /**
     * Marker for the depth-first walk in collectInto; getUpdateSet clears it on the registry
     * children before each walk.
     */
    boolean visited;
    /**
     * Anchor and reference data used by layout and collectInto; ensureChildList creates it only
     * when the layout flags include an anchor bit, so null means the widget is placed by offsets
     * only.
     */
    LayoutBounds children;
    float posX;
    float posY;
    /**
     * Upper bound for the ratio between the two scale factors in layout; the constructor's -1
     * turns the clamp off because layout only clamps when the value is zero or more.
     */
    float maxAspect;
    /**
     * Layout bits read through hasFlag: bits 0x18 and 6 choose alignment in computeX and computeY,
     * other bits choose size rules in applyScale, and three bit groups select anchors in
     * updateAnchors.
     */
    int flags;
    /**
     * When true, applyScale multiplies the size by a factor interpolated between (screenMin,
     * scaleAtMin) and (screenMax, scaleAtMax) using the smaller screen side.
     */
    boolean scalable;
    float screenMin;
    float scaleAtMin;
    float screenMax;
    float scaleAtMax;
    float offsetX;
    float offsetY;
    /**
     * stretchX and stretchY are fractions of the scaled size that updatePosition adds to the
     * position; stretchX -0.5 with a width of 200 moves posX by -100.
     */
    float stretchY;
    Widget parent;
    float stretchX;
    /**
     * Integer keys to strings: flags are stored as "1", ints as decimal text and floats as
     * truncated hundredths, and an absent key means the reader's default.
     */
    DiffComparator attributes;
    int groupId;
    /**
     * Copied unchanged by copyTo; getChildIndex returns positive values one lower than stored, and
     * hasTag tests it against 0.
     */
    int childIndex;
    int typeCode;

    Widget()
    {
        // The registry and attribute map start empty, and typeCode holds kind 0 with id -1 until
        // initialize replaces it.
        DifferenceOperator map = new DifferenceOperator();
        map.init();
        this.registry = map;
        this.scaledWidth = 0.0F;
        this.scaledHeight = 0.0F;
        this.dirty = false;
        this.baseWidth = 0.0F;
        this.baseHeight = 0.0F;
        this.visited = false;
        this.children = null;
        this.posX = 0.0F;
        this.posY = 0.0F;
        this.maxAspect = -1.0F;
        this.flags = 0;
        this.scalable = false;
        this.screenMin = -1.0F;
        this.scaleAtMin = -1.0F;
        this.screenMax = -1.0F;
        this.scaleAtMax = -1.0F;
        this.offsetX = 0.0F;
        this.offsetY = 0.0F;
        this.stretchY = 0.0F;
        this.parent = null;
        this.stretchX = 0.0F;
        DiffComparator attrs = new DiffComparator();
        attrs.init();
        this.attributes = attrs;
        this.groupId = 0;
        this.childIndex = 0;
        this.typeCode = IntPacking.pack(0, -1);
    }

    public static Widget createLabel(Widget parent, float offsetX, float offsetY, float width, float height, int layoutFlags, int id, String text, String font, boolean multiline)
    {
        // The registry key combines the kind code with the caller's id; createView splits a type
        // code back with IntPacking.getLow for the kind and getHigh for the id, and the find
        // methods rebuild the same key.
        int code = IntPacking.pack(1007, id);
        // If the parent already holds a widget under this code, createChild returns it with its
        // geometry untouched, and the attributes below are written onto it, overwriting matching
        // keys and keeping the rest.
        Widget widget = parent.createChild(offsetX, offsetY, width, height, layoutFlags, code, (Widget)null);
        // Only non-empty strings are stored; an absent key makes createView use its own default.
        if (font.length() != 0)
        {
            widget.setAttribute(5, font);
        }
        if (multiline)
        {
            widget.setFlagOn(62);
        }
        if (text.length() != 0)
        {
            widget.setAttribute(4, text);
        }
        // Flag 0 keeps the attribute map non-empty when every argument was a default, because
        // renderChildren builds only children with at least one attribute.
        if (widget.getAttributeCount() == 0)
        {
            widget.setFlagOn(0);
        }
        return widget;
    }

    public static Widget createBoxedText(Widget parent, float offsetX, float offsetY, float width, float height, int layoutFlags, int id, String title, String text, String background, String icon)
    {
        // Kind 1018: createView passes keys 33, 4, 27 and 40 as separate string arguments in that
        // order, plus colour key 6, which this factory does not set.
        int code = IntPacking.pack(1018, id);
        Widget widget = parent.createChild(offsetX, offsetY, width, height, layoutFlags, code, (Widget)null);
        if (background.length() != 0)
        {
            widget.setAttribute(27, background);
        }
        if (title.length() != 0)
        {
            widget.setAttribute(33, title);
        }
        if (text.length() != 0)
        {
            widget.setAttribute(4, text);
        }
        if (icon.length() != 0)
        {
            widget.setAttribute(40, icon);
        }
        if (widget.getAttributeCount() == 0)
        {
            widget.setFlagOn(0);
        }
        return widget;
    }

    public static Widget createSpriteButton(Widget parent, float offsetX, float offsetY, float width, float height, int layoutFlags, int id, String image, String label, boolean toggle, float margin, boolean multiline)
    {
        int code = IntPacking.pack(1014, id);
        Widget widget = parent.createChild(offsetX, offsetY, width, height, layoutFlags, code, (Widget)null);
        if (image.length() != 0)
        {
            widget.setAttribute(4, image);
        }
        if (multiline)
        {
            widget.setFlagOn(62);
        }
        if (label.length() != 0)
        {
            widget.setAttribute(18, label);
        }
        if (toggle)
        {
            widget.setFlagOn(45);
        }
        // The margin is stored only when non-zero, as hundredths: 12.5 is stored as 1250 and read
        // back as 12.5 by createView for kind 1014, which calls setMargins only for a non-zero
        // value.
        if (margin != 0.0F)
        {
            widget.setFloatAttribute(56, margin);
        }
        if (widget.getAttributeCount() == 0)
        {
            widget.setFlagOn(0);
        }
        return widget;
    }

    public static Widget createImage(Widget parent, float offsetX, float offsetY, float width, float height, int layoutFlags, int id, int color)
    {
        int code = IntPacking.pack(1002, id);
        Widget widget = parent.createChild(offsetX, offsetY, width, height, layoutFlags, code, (Widget)null);
        // Both -1 and 16777215 leave key 6 unset; createView reads key 6 with 16777215 as its
        // default, so either value produces that default.
        if (color != -1)
        {
            if (color != 16777215)
            {
                widget.setIntAttribute(6, color);
            }
        }
        if (widget.getAttributeCount() == 0)
        {
            widget.setFlagOn(0);
        }
        return widget;
    }

    public static Widget createTintedText(Widget parent, float offsetX, float offsetY, float width, float height, int layoutFlags, int id, String text, int mode, int color, boolean shadowed)
    {
        int code = IntPacking.pack(1010, id);
        Widget widget = parent.createChild(offsetX, offsetY, width, height, layoutFlags, code, (Widget)null);
        // Mode 0 is skipped because createView reads key 61 with a default of 0.
        if (mode != 0)
        {
            widget.setIntAttribute(61, mode);
        }
        if (text.length() != 0)
        {
            widget.setAttribute(4, text);
        }
        if (shadowed)
        {
            widget.setFlagOn(46);
        }
        if (color != -1)
        {
            if (color != 16777215)
            {
                widget.setIntAttribute(6, color);
            }
        }
        if (widget.getAttributeCount() == 0)
        {
            widget.setFlagOn(0);
        }
        return widget;
    }

    public static Widget createScaledImage(Widget parent, float offsetX, float offsetY, float width, float height, int layoutFlags, int id, String text, int color, float stretchX, float stretchY, float pivotX, float pivotY)
    {
        int code = IntPacking.pack(1012, id);
        Widget widget = parent.createChild(offsetX, offsetY, width, height, layoutFlags, code, (Widget)null);
        // setStretch also marks the new widget and its ancestors dirty, so the next resize lays it
        // out even if no size changed.
        widget.setStretch(stretchX, stretchY);
        if (text.length() != 0)
        {
            widget.setAttribute(4, text);
        }
        if (color != -1)
        {
            if (color != 16777215)
            {
                widget.setIntAttribute(6, color);
            }
        }
        // Pivot values of 1.0 are left out; any other value is kept as hundredths, so 0.255 is
        // stored as 25 and read back as 0.25.
        if (pivotX != 1.0F)
        {
            widget.setFloatAttribute(29, pivotX);
        }
        if (pivotY != 1.0F)
        {
            widget.setFloatAttribute(30, pivotY);
        }
        if (widget.getAttributeCount() == 0)
        {
            widget.setFlagOn(0);
        }
        return widget;
    }

    public static Widget createLinkedText(Widget parent, float offsetX, float offsetY, float width, float height, int layoutFlags, int id, String text, String font, float fontSize, int color, int outlineColor, int lineCount, boolean autoSize)
    {
        int code = IntPacking.pack(1016, id);
        Widget widget = parent.createChild(offsetX, offsetY, width, height, layoutFlags, code, (Widget)null);
        if (text.length() != 0)
        {
            widget.setAttribute(8, text);
        }
        if (font.length() != 0)
        {
            widget.setAttribute(9, font);
        }
        if (fontSize != 0.0F)
        {
            widget.setFloatAttribute(10, fontSize);
        }
        // For this kind the colour default is 0, not 16777215, matching getIntAttribute(6, 0) in
        // createView for kind 1016, so 0 and -1 both leave key 6 unset.
        if (color != -1)
        {
            if (color != 0)
            {
                widget.setIntAttribute(6, color);
            }
        }
        if (outlineColor != -1)
        {
            widget.setIntAttribute(7, outlineColor);
        }
        // A line count of 1 is the default createView uses for kind 1016, so only other counts are
        // stored.
        if (lineCount != 1)
        {
            widget.setIntAttribute(11, lineCount);
        }
        if (autoSize)
        {
            widget.setFlagOn(72);
        }
        if (widget.getAttributeCount() == 0)
        {
            widget.setFlagOn(0);
        }
        return widget;
    }

    public static Widget createEmptyNode(Widget parent, float offsetX, float offsetY, float width, float height, int layoutFlags, int id)
    {
        int code = IntPacking.pack(1006, id);
        Widget widget = parent.createChild(offsetX, offsetY, width, height, layoutFlags, code, (Widget)null);
        if (widget.getAttributeCount() == 0)
        {
            widget.setFlagOn(0);
        }
        return widget;
    }

    public static Widget createLabelWithImage(Widget parent, float offsetX, float offsetY, float width, float height, int layoutFlags, int id, String text, String font, float fontSize, int color, int outlineColor, int lineCount, boolean wrap, boolean autoSize)
    {
        int code = IntPacking.pack(1015, id);
        Widget widget = parent.createChild(offsetX, offsetY, width, height, layoutFlags, code, (Widget)null);
        if (text.length() != 0)
        {
            widget.setAttribute(8, text);
        }
        if (font.length() != 0)
        {
            widget.setAttribute(9, font);
        }
        if (fontSize != 0.0F)
        {
            widget.setFloatAttribute(10, fontSize);
        }
        if (color != -1)
        {
            if (color != 0)
            {
                widget.setIntAttribute(6, color);
            }
        }
        if (outlineColor != -1)
        {
            widget.setIntAttribute(7, outlineColor);
        }
        // Here the skipped count is 0, which matches the default createView uses for kind 1015.
        if (lineCount != 0)
        {
            widget.setIntAttribute(11, lineCount);
        }
        if (wrap)
        {
            widget.setFlagOn(12);
        }
        if (autoSize)
        {
            widget.setFlagOn(72);
        }
        if (widget.getAttributeCount() == 0)
        {
            widget.setFlagOn(0);
        }
        return widget;
    }

    public static Widget createToggle(Widget parent, float offsetX, float offsetY, float width, float height, int layoutFlags, int id, boolean checked)
    {
        int code = IntPacking.pack(1005, id);
        Widget widget = parent.createChild(offsetX, offsetY, width, height, layoutFlags, code, (Widget)null);
        if (checked)
        {
            // The attribute is written only when checked, so its value is always 1; createView for
            // kind 1005 tests whether key 19 is present, not its value.
            widget.setIntAttribute(19, checked ? 1 : 0);
        }
        if (widget.getAttributeCount() == 0)
        {
            widget.setFlagOn(0);
        }
        return widget;
    }

    public static Widget createSpacer(Widget parent, float offsetX, float offsetY, float width, float height, int layoutFlags, int id)
    {
        int code = IntPacking.pack(1000, id);
        Widget widget = parent.createChild(offsetX, offsetY, width, height, layoutFlags, code, (Widget)null);
        // This factory stores nothing else, so flag 0 is set unconditionally.
        widget.setFlagOn(0);
        return widget;
    }

    public static Widget createNamedNode(Widget parent, float offsetX, float offsetY, float width, float height, int layoutFlags, int id, String name)
    {
        int code = IntPacking.pack(1019, id);
        Widget widget = parent.createChild(offsetX, offsetY, width, height, layoutFlags, code, (Widget)null);
        if (name.length() != 0)
        {
            widget.setAttribute(4, name);
        }
        if (widget.getAttributeCount() == 0)
        {
            widget.setFlagOn(0);
        }
        return widget;
    }

    public static Widget createPicture(Widget parent, float offsetX, float offsetY, float width, float height, int layoutFlags, int id, int color)
    {
        int code = IntPacking.pack(1001, id);
        Widget widget = parent.createChild(offsetX, offsetY, width, height, layoutFlags, code, (Widget)null);
        if (color != -1)
        {
            if (color != 16777215)
            {
                widget.setIntAttribute(6, color);
            }
        }
        if (widget.getAttributeCount() == 0)
        {
            widget.setFlagOn(0);
        }
        return widget;
    }

    public static Widget createAnimation(Widget parent, float offsetX, float offsetY, float width, float height, int layoutFlags, int id, float from, float to, float fromOffset, float toOffset, boolean loop, boolean reverse)
    {
        int code = IntPacking.pack(1004, id);
        Widget widget = parent.createChild(offsetX, offsetY, width, height, layoutFlags, code, (Widget)null);
        // The from and to values go to keys 23 and 24, and the loop and reverse flags to keys 25
        // and 26, which createView for kind 1004 reads with defaults of 0 and absent.
        if (from != 0.0F)
        {
            widget.setFloatAttribute(23, from);
        }
        if (to != 0.0F)
        {
            widget.setFloatAttribute(24, to);
        }
        if (loop)
        {
            widget.setFlagOn(25);
        }
        if (reverse)
        {
            widget.setFlagOn(26);
        }
        if (widget.getAttributeCount() == 0)
        {
            widget.setFlagOn(0);
        }
        return widget;
    }

    public static Widget createFrame(Widget parent, float offsetX, float offsetY, float width, float height, int layoutFlags, int id, String image, int mode, float anchorX, float anchorY, float pivotX, float pivotY, int color)
    {
        int code = IntPacking.pack(1008, id);
        Widget widget = parent.createChild(offsetX, offsetY, width, height, layoutFlags, code, (Widget)null);
        if (image.length() != 0)
        {
            widget.setAttribute(4, image);
        }
        if (mode != 0)
        {
            widget.setIntAttribute(61, mode);
        }
        // Unlike the other factories, this one filters only 16777215, so a colour of -1 is stored
        // and reaches createView as -1.
        if (color != 16777215)
        {
            widget.setIntAttribute(6, color);
        }
        if (pivotX != 1.0F)
        {
            widget.setFloatAttribute(29, pivotX);
        }
        if (pivotY != 1.0F)
        {
            widget.setFloatAttribute(30, pivotY);
        }
        // Anchor values of 0.5 are left out because createView reads keys 31 and 32 with 0.5 as
        // the default.
        if (anchorX != 0.5F)
        {
            widget.setFloatAttribute(31, anchorX);
        }
        if (anchorY != 0.5F)
        {
            widget.setFloatAttribute(32, anchorY);
        }
        if (widget.getAttributeCount() == 0)
        {
            widget.setFlagOn(0);
        }
        return widget;
    }

    public final Widget setAlpha(float alpha)
    {
        // An alpha of 1 or more is represented by removing key 3, so an opaque widget carries no
        // alpha attribute; 0.5 is stored as 50.
        if (alpha < 1.0F)
        {
            this.setFloatAttribute(3, alpha);
        }
        else
        {
            this.removeAttribute(3);
        }
        return this;
    }

    public final int getTypeCode()
    {
        return this.typeCode;
    }

    /**
     * Replacing flags with 1 clears every alignment, size and anchor bit, so computeX and computeY
     * fall back to offset times scale; dirty is set directly, so the parent is not marked.
     */
    public final Widget setBaseSize(float width, float height)
    {
        this.baseWidth = width;
        this.baseHeight = height;
        this.flags = 1;
        this.dirty = true;
        return this;
    }

    public final Widget getParent()
    {
        return this.parent;
    }

    /**
     * The scaled size starts equal to the base size; markDirty flags this widget and its ancestors
     * before setPosition places it at scale 1 inside the given parent size.
     */
    public final Widget initialize(Widget parent, float offsetX, float offsetY, float width, float height, int flags, float parentWidth, float parentHeight, int typeCode, Widget source)
    {
        this.typeCode = typeCode;
        this.flags = flags;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.baseWidth = width;
        this.baseHeight = height;
        this.scaledWidth = width;
        this.scaledHeight = height;
        this.parent = parent;
        // 0x3c1e780 is the union of the three anchor groups 0x780, 0x1e000 and 0x3c00000 that
        // updateAnchors tests, so LayoutBounds is created only for anchored widgets.
        if ((0x3c1e780 & flags) != 0)
        {
            this.ensureChildList();
        }
        this.markDirty();
        this.setPosition(parentWidth, parentHeight, 1.0F, 1.0F);
        // With a source, addChildNode copies each of the source's children into this widget,
        // scaled by this widget's base size over the source's base size.
        if (source != null)
        {
            source.addChildNode(this, true);
        }
        return this;
    }

    public final int removeAttribute(int key)
    {
        this.attributes.remove(key);
        return 0;
    }

    /**
     * Flags carry meaning only by their presence; the stored text is "1", so reading one with
     * getIntAttribute gives 1 and with getFloatAttribute gives 0.01.
     */
    public final Widget setFlagOn(int key)
    {
        this.attributes.put(key, "1");
        return this;
    }

    /**
     * Removes a child from the registry by its packed code; the removed child's parent field is
     * left pointing here.
     */
    public final int unregister(int code)
    {
        this.registry.remove(code);
        return 0;
    }

    public final Widget setAttribute(int key, String value)
    {
        this.attributes.put(key, value);
        return this;
    }

    /**
     * Does nothing when the size is unchanged and no markDirty has happened since the last layout.
     * Otherwise the scale is the new size over the base size: base 720 resized to width 1080 gives
     * scaleX 1.5, which layoutChildren passes to every child.
     */
    public final int resize(float width, float height, boolean rebase)
    {
        if (this.scaledWidth == width && this.scaledHeight == height && !this.dirty)
        {
            return 0;
        }
        this.dirty = false;
        float scaleX = width / this.baseWidth;
        float scaleY = height / this.baseHeight;
        this.scaledWidth = width;
        this.scaledHeight = height;
        this.layoutChildren(scaleX, scaleY, rebase);
        return 0;
    }

    public final Widget setIntAttribute(int key, int value)
    {
        this.attributes.put(key, String.valueOf(value));
        return this;
    }

    /**
     * Places this widget inside a parent of the given scaled size. The steps are: clamp the scale
     * ratio, derive min and max scale, record unscaled anchor data, scale, position, apply
     * anchors, add the parent offset, apply the stretch shift, then recurse into the children with
     * this widget's own scale.
     */
    public final int layout(float parentWidth, float parentHeight, float scaleX, float scaleY, float parentX, float parentY, boolean rebase)
    {
        this.dirty = false;
        float limit = this.maxAspect;
        // A non-negative limit caps the ratio: with a limit of 1.5, scaleX 2 and scaleY 1, the
        // first test lowers scaleX to 1.5 and the second test then does not fire.
        if (limit >= 0.0F)
        {
            if (scaleX / scaleY > limit)
            {
                scaleX = scaleY * limit;
            }
            if (scaleY / scaleX > limit)
            {
                scaleY = limit * scaleX;
            }
        }
        // The base size is captured before scaling, so the children's scale at the end is the new
        // scaled size over this base size.
        float oldWidth = this.baseWidth;
        float oldHeight = this.baseHeight;
        float minScale;
        float maxScale;
        if (scaleX < scaleY)
        {
            minScale = scaleX;
            maxScale = scaleY;
        }
        else
        {
            maxScale = scaleX;
            minScale = scaleY;
        }
        // hasFlag needs both bits 2048 and 4096 here. Such widgets grow by maxScale, so maxScale
        // is lowered to keep them inside the parent unless bit 67108864 (width) or 134217728
        // (height) is set; base width 300, maxScale 4 and parent width 1000 give maxScale
        // 1000/300.
        if (this.hasFlag(6144) != 0)
        {
            if (this.baseWidth * maxScale > parentWidth && this.hasFlag(67108864) == 0)
            {
                maxScale = parentWidth / this.baseWidth;
            }
            if (this.baseHeight * maxScale > parentHeight && this.hasFlag(134217728) == 0)
            {
                maxScale = parentHeight / this.baseHeight;
            }
        }
        LayoutBounds bounds = this.children;
        // For valid bounds the widget is first sized and placed at scale 1 in the parent size
        // divided by the scale, and that unscaled rectangle is stored in the bounds; the zero
        // checks keep the division from using a zero scale.
        if (bounds != null && bounds.isValid() && scaleX != 0.0F && scaleY != 0.0F)
        {
            float unscaledWidth = parentWidth / scaleX;
            float unscaledHeight = parentHeight / scaleY;
            this.applyScale(1.0F, 1.0F, 1.0F, 1.0F);
            float x = this.computeX(unscaledWidth, 1.0F, 1.0F);
            int y = this.computeY(unscaledHeight, 1.0F, 1.0F);
            this.children.set(x, y, this.baseWidth, this.baseHeight, unscaledWidth, unscaledHeight);
        }
        // The real scale now overwrites the size computed at scale 1 above.
        this.applyScale(scaleX, scaleY, minScale, maxScale);
        this.setPosition(parentWidth, parentHeight, scaleX, scaleY);
        LayoutBounds anchorBounds = this.children;
        // Anchors run after setPosition so that anchored edges override the offset-based position;
        // updateGaps refreshes the gaps first because updateAnchors reads them.
        if (anchorBounds != null && (this.flags & 0x3c1e780) != 0)
        {
            anchorBounds.updateGaps(this, scaleX, scaleY);
            this.updateAnchors(parentWidth, parentHeight, scaleX, scaleY, minScale, maxScale);
        }
        // Bit 0x20000 adds the parent's position, so this widget's position is measured from the
        // parent's origin rather than from zero.
        if ((this.flags & 0x20000) != 0)
        {
            this.posX = this.posX + parentX;
            this.posY = this.posY + parentY;
        }
        this.updatePosition();
        // Children scale by this widget's new scaled size over its base size captured above.
        this.layoutChildren(this.scaledWidth / oldWidth, this.scaledHeight / oldHeight, rebase);
        return 0;
    }

    /**
     * The cast truncates toward zero, so 0.3333 becomes 33 and reads back as 0.33, and -0.567
     * becomes -56.
     */
    public final Widget setFloatAttribute(int key, float value)
    {
        // Floats are stored as hundredths
        this.attributes.put(key, String.valueOf((int)(value * 100.0F)));
        return this;
    }

    /**
     * Children are visited in getUpdateSet order, so widgets referenced by another widget's bounds
     * are laid out before it; each child gets this widget's current scaled size and position as
     * its parent frame.
     */
    public final int layoutChildren(float scaleX, float scaleY, boolean rebase)
    {
        PooledIterator3 iterator = this.getUpdateSet().iterator();
        while (iterator.hasNext())
        {
            Widget child = iterator.next();
            if (child != null)
            {
                child.layout(this.scaledWidth, this.scaledHeight, scaleX, scaleY, this.posX, this.posY, rebase);
            }
        }
        // rebase folds the current scale into the base values so the scale factors become 1
        // afterwards. With base 100 by 100 scaled to 150 by 120, the ratios are 1.5 and 1.2;
        // offsets scale by those, and the font size on key 10 scales by the ratio
        // ConditionalValues.selectFloat picks on the test ratioX < ratioY.
        if (rebase)
        {
            float ratioX = this.scaledWidth / this.baseWidth;
            float ratioY = this.scaledHeight / this.baseHeight;
            float ratio = ConditionalValues.selectFloat(ratioX < ratioY, ratioX, ratioY);
            float fontSize = this.getFloatAttribute(10, 0.0F) * ratio;
            // A missing or zero font size stays absent instead of being stored as 0.
            if (fontSize > 0.0F)
            {
                this.setFloatAttribute(10, fontSize);
            }
            this.offsetX = this.offsetX * ratioX;
            this.offsetY = this.offsetY * ratioY;
            this.baseWidth = this.scaledWidth;
            this.baseHeight = this.scaledHeight;
        }
        return 0;
    }

    /**
     * An existing child under the same code is returned as is. A new child is initialized against
     * this widget's base size and, if this widget is currently scaled, laid out once to the
     * current scale so it matches siblings that were already laid out.
     */
    public final Widget createChild(float offsetX, float offsetY, float width, float height, int layoutFlags, int code, Widget source)
    {
        if (this.registry.containsKey(code))
        {
            return this.findByCode(code, false);
        }
        Widget child = new Widget();
        child.initialize(this, offsetX, offsetY, width, height, layoutFlags, this.baseWidth, this.baseHeight, code, source);
        float baseWidth = this.baseWidth;
        float scaledWidth = this.scaledWidth;
        if (baseWidth != scaledWidth || this.baseHeight != this.scaledHeight)
        {
            float scaledHeight = this.scaledHeight;
            child.layout(scaledWidth, scaledHeight, scaledWidth / baseWidth, scaledHeight / this.baseHeight, this.posX, this.posY, false);
        }
        // The child is registered only after initialize, so a source passed to initialize copies
        // into the child before the child appears in this registry.
        this.registry.put(code, child);
        return child;
    }

    public final Widget setPadding(float padding)
    {
        if (padding != 0.0F)
        {
            this.setFloatAttribute(20, padding);
        }
        else
        {
            this.removeAttribute(20);
        }
        return this;
    }

    /**
     * Leaves the parent field unchanged: it copies the source's children into this widget through
     * addChildNode, scaled when relative is true; a null source does nothing.
     */
    public final Widget setParent(Widget source, boolean relative)
    {
        if (source != null)
        {
            source.addChildNode(this, relative);
        }
        return this;
    }

    /**
     * Only the pair (0, 0) removes both keys; any other pair stores both values, including a
     * single zero coordinate.
     */
    public final Widget setPivot(float pivotX, float pivotY)
    {
        if (pivotX == 0.0F && pivotY == 0.0F)
        {
            this.removeAttribute(29);
            this.removeAttribute(30);
        }
        else
        {
            this.setFloatAttribute(29, pivotX);
            this.setFloatAttribute(30, pivotY);
        }
        return this;
    }

    /**
     * Depth-first post-order walk: up to four widgets that the bounds refer to are collected
     * before this one, and the visited flag makes each widget appear once and stops a reference
     * cycle from recursing forever.
     */
    public final int collectInto(DrList list)
    {
        if (!this.visited)
        {
            this.visited = true;
            LayoutBounds bounds = this.children;
            if (bounds != null && bounds.hasFrame())
            {
                Widget first = this.children.getChild(0);
                Widget second = this.children.getChild(1);
                Widget third = this.children.getChild(2);
                Widget fourth = this.children.getChild(3);
                if (first != null)
                {
                    first.collectInto(list);
                }
                if (second != null)
                {
                    second.collectInto(list);
                }
                if (third != null)
                {
                    third.collectInto(list);
                }
                if (fourth != null)
                {
                    fourth.collectInto(list);
                }
            }
            list.add(this);
        }
        return 0;
    }

    /**
     * Multiplies the base size and offset of this widget and of every descendant by the factors
     * and marks each one dirty; scaled sizes are left for the next layout to recompute.
     */
    public final int scale(float scaleX, float scaleY)
    {
        this.baseWidth = this.baseWidth * scaleX;
        this.baseHeight = this.baseHeight * scaleY;
        this.offsetX = this.offsetX * scaleX;
        this.offsetY = this.offsetY * scaleY;
        this.markDirty();
        LinkedNodeStack entries = this.registry.entries();
        while (entries.hasItems())
        {
            entries.pop().getValue().scale(scaleX, scaleY);
        }
        return 0;
    }

    public final Widget setHidden(boolean hidden)
    {
        if (hidden)
        {
            this.setFlagOn(71);
        }
        else
        {
            this.removeAttribute(71);
        }
        return this;
    }

    /**
     * Unlike scale, this widget's own offset is kept and only its descendants are scaled, by new
     * over old base size; 200 by 100 changed to 300 by 100 scales the children by 1.5 and 1. The
     * guard skips scaling only when both old dimensions are zero.
     */
    public final int setSize(float width, float height)
    {
        float oldWidth = this.baseWidth;
        float oldHeight = this.baseHeight;
        this.baseWidth = width;
        this.baseHeight = height;
        if (oldWidth != 0.0F || oldHeight != 0.0F)
        {
            float scaleX = width / oldWidth;
            float scaleY = height / oldHeight;
            LinkedNodeStack entries = this.registry.entries();
            while (entries.hasItems())
            {
                entries.pop().getValue().scale(scaleX, scaleY);
            }
        }
        return 0;
    }

    /**
     * Precondition: children is non-null, since the bounds fields are read without a check; layout
     * calls this only when children exists and an anchor bit is set.
     */
    public final int updateAnchors(float parentWidth, float parentHeight, float scaleX, float scaleY, float minScale, float maxScale)
    {
        LayoutBounds bounds = this.children;
        float top = bounds.topGap;
        float right = bounds.rightGap;
        float left = bounds.leftGap;
        float bottom = bounds.bottomGap;
        int minAnchors = this.flags & 0x780;
        // -9999 marks an edge that is not anchored
        float startX = -9999.0F;
        float startY;
        float endX;
        float endY;
        // First group, bits 128 to 1024, scales the gaps by minScale: 512 anchors the start X
        // edge, 1024 the end X edge, 128 start Y and 256 end Y, and an end edge is measured back
        // from the parent's far side.
        if (minAnchors != 0)
        {
            // Each edge adds a gap to one of the bounds' space values, paired as written: top with
            // getSpaceLeft for start Y, right with getSpaceAbove for end Y, left with
            // getSpaceRight for start X and bottom with getSpaceBelow for end X.
            startY = top * minScale + bounds.getSpaceLeft();
            float farY = right * minScale + this.children.getSpaceAbove();
            startX = left * minScale + this.children.getSpaceRight();
            float farX = minScale * bottom + this.children.getSpaceBelow();
            if (this.hasFlag(512) == 0)
            {
                startX = -9999.0F;
            }
            if (this.hasFlag(1024) != 0)
            {
                endX = parentWidth - farX;
            }
            else
            {
                endX = -9999.0F;
            }
            if (this.hasFlag(128) == 0)
            {
                startY = -9999.0F;
            }
            if (this.hasFlag(256) != 0)
            {
                endY = parentHeight - farY;
            }
            else
            {
                endY = -9999.0F;
            }
        }
        else
        {
            endY = -9999.0F;
            endX = -9999.0F;
            startY = -9999.0F;
        }
        // Second group scales the gaps by maxScale and overrides the first group on every edge it
        // sets: 32768 start X, 65536 end X, 8192 start Y, 16384 end Y.
        if ((this.flags & 0x1e000) != 0)
        {
            float nearY = top * maxScale + this.children.getSpaceLeft();
            float farY = right * maxScale + this.children.getSpaceAbove();
            float nearX = left * maxScale + this.children.getSpaceRight();
            float farX = maxScale * bottom + this.children.getSpaceBelow();
            if (this.hasFlag(32768) != 0)
            {
                startX = nearX;
            }
            if (this.hasFlag(65536) != 0)
            {
                endX = parentWidth - farX;
            }
            if (this.hasFlag(8192) != 0)
            {
                startY = nearY;
            }
            if (this.hasFlag(16384) != 0)
            {
                endY = parentHeight - farY;
            }
        }
        // Third group uses unscaled gaps and overrides both earlier groups: 4194304 start X,
        // 8388608 end X, 16777216 start Y, 33554432 end Y.
        if ((this.flags & 0x3c00000) != 0)
        {
            float nearY = top + this.children.getSpaceLeft();
            float farY = right + this.children.getSpaceAbove();
            float nearX = left + this.children.getSpaceRight();
            float farX = bottom + this.children.getSpaceBelow();
            if (this.hasFlag(4194304) != 0)
            {
                startX = nearX;
            }
            if (this.hasFlag(8388608) != 0)
            {
                endX = parentWidth - farX;
            }
            if (this.hasFlag(16777216) != 0)
            {
                startY = nearY;
            }
            if (this.hasFlag(33554432) != 0)
            {
                endY = parentHeight - farY;
            }
        }
        // Any value at or below -9998 counts as unset. With both edges set the widget stretches
        // between them, so start 20 and end 980 give posX 20 and width 960; with one edge the
        // current width is kept and the near or far side is placed on that edge.
        if (startX > -9998.0F && endX > -9998.0F)
        {
            this.posX = startX;
            this.scaledWidth = endX - startX;
        }
        else if (startX > -9998.0F)
        {
            this.posX = startX;
        }
        else if (endX > -9998.0F)
        {
            this.posX = endX - this.scaledWidth;
        }
        if (startY > -9998.0F && endY > -9998.0F)
        {
            this.posY = startY;
            this.scaledHeight = endY - startY;
        }
        else if (startY > -9998.0F)
        {
            this.posY = startY;
        }
        else if (endY > -9998.0F)
        {
            this.posY = endY - this.scaledHeight;
        }
        return 0;
    }

    /**
     * Propagation stops at the first widget already dirty, on the assumption that its ancestors
     * were marked when it was; the bounds are invalidated on every call, even when the widget was
     * already dirty.
     */
    public final int markDirty()
    {
        if (!this.dirty)
        {
            this.dirty = true;
            Widget parent = this.parent;
            if (parent != null)
            {
                parent.markDirty();
            }
        }
        LayoutBounds bounds = this.children;
        if (bounds != null)
        {
            bounds.invalidate();
        }
        return 0;
    }

    /**
     * Same scheme as setAlpha, but on key 2: values of 1 or more remove the key.
     */
    public final Widget setAlternateAlpha(float alpha)
    {
        if (alpha < 1.0F)
        {
            this.setFloatAttribute(2, alpha);
        }
        else
        {
            this.removeAttribute(2);
        }
        return this;
    }

    /**
     * Creates the bounds only once; later calls keep the existing instance and its data.
     */
    public final int ensureChildList()
    {
        if (this.children == null)
        {
            LayoutBounds bounds = new LayoutBounds();
            bounds.self();
            this.children = bounds;
        }
        return 0;
    }

    /**
     * Marking dirty makes the next resize run layout, where updatePosition applies the new
     * fractions.
     */
    public final Widget setStretch(float stretchX, float stretchY)
    {
        this.stretchX = stretchX;
        this.stretchY = stretchY;
        this.markDirty();
        return this;
    }

    public final DifferenceOperator getRegistry()
    {
        return this.registry;
    }

    public final float getStretchX()
    {
        return this.stretchX;
    }

    /**
     * The flag is inverted: key 1 is present when the widget is not touchable and removed when it
     * is.
     */
    public final Widget setTouchable(boolean touchable)
    {
        if (!touchable)
        {
            this.setFlagOn(1);
        }
        else
        {
            this.removeAttribute(1);
        }
        return this;
    }

    public final float getStretchY()
    {
        return this.stretchY;
    }

    public float getScaledWidth()
    {
        return this.scaledWidth;
    }

    /**
     * Dispatches on the kind half of typeCode to one scene factory per kind, passing the id half,
     * the actor and the stored attributes with defaults that match what the static factories leave
     * out; a kind with no branch creates nothing.
     */
    public final int createView(SceneNode3 scene, Actor actor)
    {
        int kind = IntPacking.getLow(this.typeCode);
        int id = IntPacking.getHigh(this.typeCode);
        if (kind == 1011)
        {
            // Keys 35, 34 and 63 are applied to the created object only when present, and the same
            // keys map to different setters in the branches for kinds 1011, 1012 and 1014.
            OutlinedTextSprite sprite = scene.createSpriteSheet(this, id, actor, this.getStringAttribute(4, ""), this.getIntAttribute(6, 16777215), this.getFloatAttribute(73, 1.0F), this.hasAttribute(46));
            if (this.hasAttribute(35))
            {
                sprite.refreshText(true);
            }
            if (this.hasAttribute(34))
            {
                sprite.refreshLayout(true);
            }
            if (this.hasAttribute(63))
            {
                sprite.setCurved(true);
            }
        }
        else if (kind == 1012)
        {
            TextFitLabel label = scene.createImageSprite(this, id, actor, this.getStringAttribute(4, ""), this.getIntAttribute(6, 16777215), this.hasAttribute(46));
            if (this.hasAttribute(35))
            {
                label.setMirrorY(true);
            }
            if (this.hasAttribute(34))
            {
                label.setMirrorX(true);
            }
            if (this.hasAttribute(63))
            {
                label.setAutoFit(true);
            }
        }
        else if (kind == 1014)
        {
            TextButton button = scene.createTextButton(this, id, actor, this.getStringAttribute(4, ""), this.getStringAttribute(18, ""), this.hasAttribute(45), this.hasAttribute(62));
            if (this.hasAttribute(35))
            {
                button.setUnderlined(true);
            }
            if (this.hasAttribute(34))
            {
                button.setCentered(true);
            }
            // Keys 31 and 32 are applied only when present, so the 0.5 defaults in these reads do
            // not take effect.
            if (this.hasAttribute(31))
            {
                button.setScaleX2(this.getFloatAttribute(31, 0.5F));
            }
            if (this.hasAttribute(32))
            {
                button.setScaleY2(this.getFloatAttribute(32, 0.5F));
            }
            float margin = this.getFloatAttribute(56, 0.0F);
            if (margin != 0.0F)
            {
                button.setMargins(margin);
            }
        }
        else if (kind == 1013)
        {
            scene.createNode(this, id, actor);
        }
        else if (kind == 1000)
        {
            scene.createSprite(this, id, actor);
        }
        else if (kind == 1001)
        {
            scene.createRectangle(this, id, actor, this.getIntAttribute(6, 16777215));
        }
        else if (kind == 1008)
        {
            scene.createSectionText(this, id, actor, this.getStringAttribute(4, ""), this.getIntAttribute(61, 0), this.getFloatAttribute(31, 0.5F), this.getFloatAttribute(32, 0.5F), this.getScaleXFactor(), this.getScaleYFactor(), this.getIntAttribute(6, 16777215));
        }
        else if (kind == 1009)
        {
            scene.createAnimatedImage(this, id, actor, this.getStringAttribute(4, ""), this.getIntAttribute(61, 0), this.getFloatAttribute(57, 0.3333F), this.getFloatAttribute(59, 0.6667F), this.getFloatAttribute(58, 0.3333F), this.getFloatAttribute(60, 0.6667F),
                    this.getScaleXFactor(), this.getScaleYFactor(), this.getIntAttribute(6, 16777215), this.hasAttribute(77));
        }
        else if (kind == 1010)
        {
            scene.createTiledImage(this, id, actor, this.getStringAttribute(4, ""), this.getIntAttribute(61, 0), this.getIntAttribute(6, 16777215), this.hasAttribute(46));
        }
        else if (kind == 1015)
        {
            scene.createParagraph(this, id, actor, this.getStringAttribute(8, ""), this.getStringAttribute(9, ""), this.getFloatAttribute(10, 0.0F), this.getIntAttribute(6, 0), this.getIntAttribute(7, -1), this.getIntAttribute(11, 0), this.hasAttribute(12), this.hasAttribute(72));
        }
        else if (kind == 1016)
        {
            scene.createLabelText(this, id, actor, this.getStringAttribute(8, ""), this.getStringAttribute(9, ""), this.getFloatAttribute(10, 0.0F), this.getIntAttribute(6, 0), this.getIntAttribute(7, -1), this.getIntAttribute(11, 1), this.hasAttribute(72));
        }
        else if (kind == 1005)
        {
            // Kind 1005 receives only the presence of key 19 as a boolean.
            scene.createList(this, id, actor, this.hasAttribute(19), 0);
        }
        else if (kind == 1004)
        {
            scene.createShape(this, id, actor, this.getFloatAttribute(23, 0.0F), this.getFloatAttribute(24, 0.0F), 0.0F, 0.0F, this.hasAttribute(25), this.hasAttribute(26));
        }
        else if (kind == 1017)
        {
            scene.createToggle(this, id, actor, this.getStringAttribute(4, ""), this.getStringAttribute(27, ""), this.getStringAttribute(36, ""), this.hasAttribute(28), this.hasAttribute(37), this.getIntAttribute(6, 16777215));
        }
        else if (kind == 1019)
        {
            scene.createImage(this, id, actor, this.getStringAttribute(4, ""));
        }
        else if (kind == 1007)
        {
            scene.createSlider(this, id, actor, this.getStringAttribute(4, ""), this.getStringAttribute(5, ""), this.hasAttribute(62));
        }
        else if (kind == 1018)
        {
            scene.createButton(this, id, actor, this.getStringAttribute(33, ""), this.getStringAttribute(4, ""), this.getStringAttribute(27, ""), this.getStringAttribute(40, ""), this.getIntAttribute(6, 16777215));
        }
        else if (kind == 1002)
        {
            scene.createColorRect(this, id, actor, this.getIntAttribute(6, 16777215));
        }
        else if (kind == 1020)
        {
            scene.createBitmapText(this, id, actor, this.getStringAttribute(41, ""), this.getIntAttribute(42, 0), this.getFloatAttribute(43, 1.0F), this.getFloatAttribute(44, 0.0F));
        }
        else if (kind == 1021)
        {
            scene.createGrid(this, id, actor, this.getStringAttribute(4, ""), this.getIntAttribute(47, 0), this.getIntAttribute(48, 0), this.getIntAttribute(49, 0), this.getIntAttribute(50, 0), this.hasAttribute(53), this.hasAttribute(54), this.getFloatAttribute(51, 0.0F),
                    this.getFloatAttribute(52, 0.0F), this.hasAttribute(55), this.hasAttribute(46));
        }
        else if (kind == 1022)
        {
            scene.createTouchableSprite(this, id, actor);
        }
        else if (kind == 1023)
        {
            scene.createScroll(this, id, actor);
        }
        else if (kind == 1024)
        {
            scene.createWordTile(this, id, actor, this.getStringAttribute(4, ""), this.getStringAttribute(8, ""), this.getIntAttribute(23, 0));
        }
        else if (kind == 1025)
        {
            scene.createLabel(this, id, actor, this.getStringAttribute(4, ""));
        }
        else if (kind == 1026)
        {
            scene.createInputText(this, id, actor, this.getStringAttribute(8, ""), this.getStringAttribute(9, ""), this.getFloatAttribute(10, 0.0F), this.getIntAttribute(6, 0), this.getIntAttribute(7, -1), this.getIntAttribute(11, 0), this.hasAttribute(12), this.getStringAttribute(74, ""));
        }
        else if (kind == 1027)
        {
            scene.createTextNode(this, id, actor, this.getStringAttribute(8, ""), this.getStringAttribute(9, ""), this.getFloatAttribute(10, 0.0F), this.getIntAttribute(6, 0), this.getIntAttribute(7, -1), this.hasAttribute(66), this.hasAttribute(68), this.hasAttribute(67));
        }
        else if (kind == 1003)
        {
            scene.createAtlas(this, id, actor, this.getStringAttribute(27, ""), this.getStringAttribute(36, ""));
        }
        else if (kind == 1028)
        {
            scene.createContainer(this, id, actor);
        }
        else if (kind == 1029)
        {
            scene.createProgress(this, id, actor, 0.0F, 0.0F, 0.015625F);
        }
        return 0;
    }

    public final float getPosX()
    {
        return this.posX;
    }

    /**
     * Builds only direct registry children that have at least one attribute; with an actor, the
     * actor's buildNode does the work, otherwise createView is called with a null actor. Deeper
     * levels are not visited here.
     */
    public final int renderChildren(SceneNode3 scene, Actor actor)
    {
        LinkedNodeStack entries = this.registry.entries();
        while (entries.hasItems())
        {
            Widget child = entries.pop().getValue();
            if (child.getAttributeCount() != 0)
            {
                if (actor != null)
                {
                    actor.buildNode(child, scene);
                    continue;
                }
                child.createView(scene, null);
            }
        }
        return 0;
    }

    public final float getPosY()
    {
        return this.posY;
    }

    /**
     * Only the height changes; markDirty makes the next resize recompute the scale from the new
     * base.
     */
    public final int setBaseHeight(float height)
    {
        this.baseHeight = height;
        this.markDirty();
        return 0;
    }

    /**
     * Bit 0x10000000 turns the stretch shift off; otherwise posX moves by scaledWidth times
     * stretchX. It runs after the anchors, so anchored widgets shift too.
     */
    public final int updatePosition()
    {
        if ((this.flags & 0x10000000) == 0)
        {
            this.posX = this.posX + this.scaledWidth * this.stretchX;
            this.posY = this.posY + this.scaledHeight * this.stretchY;
        }
        return 0;
    }

    public final int setPosition(float parentWidth, float parentHeight, float scaleX, float scaleY)
    {
        this.posX = this.computeX(parentWidth, scaleX, scaleY);
        this.posY = this.computeY(parentHeight, scaleX, scaleY);
        return 0;
    }

    /**
     * Bits 0x18 choose horizontal placement: 16 measures the offset from the right edge, 24
     * centres and then adds the offset, 8 uses the plain scaled offset, and 0 adds a shift under
     * bit 32. With parent 1000, width 200 and offset 50, value 16 gives 750 and value 24 gives
     * 450.
     */
    public final float computeX(float parentWidth, float scaleX, float scaleY)
    {
        float x = this.offsetX * scaleX;
        int flags = this.flags;
        if ((flags & 0x18) == 16)
        {
            x = parentWidth - this.scaledWidth - x;
        }
        else if ((flags & 0x18) == 24)
        {
            x += (parentWidth - this.scaledWidth) / 2.0F;
        }
        else if ((flags & 0x18) != 8)
        {
            // With bit 32 and scaleY < scaleX, for example scales 2 and 1, the shift is 0.5, so a
            // widget 100 wide moves 50 to the right.
            float shift = this.hasFlag(32) != 0 && scaleY < scaleX ? (scaleX - scaleY) / 2.0F : 0.0F;
            x += this.scaledWidth * shift;
        }
        return x;
    }

    /**
     * Same rules on bits 6, with bit 64 for the shift; the float result is truncated to an int, so
     * posY gets whole units while posX keeps fractions, for example 12.7 becomes 12.
     */
    public final int computeY(float parentHeight, float scaleX, float scaleY)
    {
        float y = this.offsetY * scaleY;
        int flags = this.flags;
        if ((flags & 6) == 4)
        {
            y = parentHeight - this.scaledHeight - y;
        }
        else if ((flags & 6) == 6)
        {
            y += (parentHeight - this.scaledHeight) / 2.0F;
        }
        else if ((flags & 6) != 2)
        {
            float shift = this.hasFlag(64) != 0 && scaleX < scaleY ? (scaleY - scaleX) / 2.0F : 0.0F;
            y += this.scaledHeight * shift;
        }
        return (int)y;
    }

    /**
     * Width: bit 1048576 keeps the base width, otherwise bit 32 uses minScale, bits 2048 and 4096
     * together use maxScale, and anything else uses scaleX. Height: bit 2097152 keeps the base
     * height, otherwise 64 uses minScale, 2048 uses maxScale, and anything else uses scaleY.
     */
    public final int applyScale(float scaleX, float scaleY, float minScale, float maxScale)
    {
        if (this.hasFlag(1048576) == 0)
        {
            if (this.hasFlag(32) != 0)
            {
                this.scaledWidth = this.baseWidth * minScale;
            }
            else if (this.hasFlag(6144) != 0)
            {
                this.scaledWidth = this.baseWidth * maxScale;
            }
            else
            {
                this.scaledWidth = this.baseWidth * scaleX;
            }
        }
        else
        {
            this.scaledWidth = this.baseWidth;
        }
        if (this.hasFlag(2097152) == 0)
        {
            if (this.hasFlag(64) != 0)
            {
                this.scaledHeight = this.baseHeight * minScale;
            }
            else if (this.hasFlag(2048) != 0)
            {
                this.scaledHeight = this.baseHeight * maxScale;
            }
            else
            {
                this.scaledHeight = this.baseHeight * scaleY;
            }
        }
        else
        {
            this.scaledHeight = this.baseHeight;
        }
        if (this.scalable)
        {
            // Interpolate the scale factor from the smaller screen side
            float screenSize = ClockSource.getWidth();
            float screenHeight = ClockSource.getHeight();
            if (!(screenSize < screenHeight))
            {
                screenSize = screenHeight;
            }
            // Below screenMin the factor is scaleAtMin, above screenMax it is scaleAtMax, and
            // between them it is linear: min 480 at 0.8, max 1080 at 1.2 and side 720 give 0.8 +
            // 0.4 * 240 / 600 = 0.96.
            float minSize = this.screenMin;
            float factor;
            if (screenSize < minSize)
            {
                factor = this.scaleAtMin;
            }
            else
            {
                float maxSize = this.screenMax;
                if (screenSize > maxSize)
                {
                    factor = this.scaleAtMax;
                }
                else
                {
                    float atMax = this.scaleAtMax;
                    float atMin = this.scaleAtMin;
                    factor = atMin + (atMax - atMin) * ((screenSize - minSize) / (maxSize - minSize));
                }
            }
            // Axes fixed at their base size are not multiplied by the factor.
            if (this.hasFlag(1048576) == 0)
            {
                this.scaledWidth = this.scaledWidth * factor;
            }
            if (this.hasFlag(2097152) == 0)
            {
                this.scaledHeight = this.scaledHeight * factor;
            }
        }
        return 0;
    }

    /**
     * Clamps into 0 to 16777215; the top value removes key 6 instead of being stored, because
     * several createView branches read key 6 with 16777215 as their default.
     */
    public final Widget setColor(int color)
    {
        if (color > 16777215)
        {
            color = 16777215;
        }
        if (color < 0)
        {
            color = 0;
        }
        if (color == 16777215)
        {
            this.attributes.remove(6);
        }
        else
        {
            this.attributes.put(6, String.valueOf(color));
        }
        return this;
    }

    /**
     * Adds or overwrites every key from the source; keys that only this widget has are kept.
     */
    public final int copyAttributes(DiffComparator source)
    {
        AqStack entries = source.entries();
        while (entries.isNotEmpty())
        {
            TreeNode2 entry = entries.pop();
            this.attributes.put(entry.getKey(), entry.getName());
        }
        return 0;
    }

    /**
     * Re-creates this widget under target. Offsets use the raw factors, and sizes use widthScale
     * and heightScale, which drop to the smaller factor under bits 32 or 64. Because createChild
     * reuses codes, a target that already holds this code gets its existing widget's attributes
     * updated instead of a new child.
     */
    public final int copyTo(Widget target, float scaleX, float scaleY)
    {
        float widthScale;
        if (this.hasFlag(32) != 0 && scaleY < scaleX)
        {
            widthScale = scaleY;
        }
        else
        {
            widthScale = scaleX;
        }
        float heightScale;
        if (this.hasFlag(64) != 0 && scaleX < scaleY)
        {
            heightScale = scaleX;
        }
        else
        {
            heightScale = scaleY;
        }
        Widget copy = target.createChild(this.offsetX * scaleX, this.offsetY * scaleY, this.baseWidth * widthScale, this.baseHeight * heightScale, this.flags, this.typeCode, null);
        copy.stretchX = this.stretchX;
        copy.stretchY = this.stretchY;
        copy.copyAttributes(this.attributes);
        copy.childIndex = this.childIndex;
        copy.groupId = this.groupId;
        float fontSize = copy.getFloatAttribute(10, 0.0F);
        if (fontSize > 0.0F)
        {
            // The font scales by the smaller size factor: font 20 with widthScale 1.5 and
            // heightScale 2 becomes 30.
            copy.setFloatAttribute(10, fontSize * (heightScale < widthScale ? heightScale : widthScale));
        }
        // Grandchildren are copied into the new copy, scaled by the copy's base size over this
        // widget's base size.
        if (!this.registry.isEmpty())
        {
            this.addChildNode(copy, true);
        }
        return 0;
    }

    /**
     * Copies every direct child of this widget into target through copyTo, which recurses further.
     * When relative is true, the scale is target base over this base, so 400 by 100 against 200 by
     * 100 gives 2 and 1; otherwise sizes copy unchanged.
     */
    public final int addChildNode(Widget target, boolean relative)
    {
        float scaleX = 1.0F;
        float scaleY;
        if (relative)
        {
            scaleX = target.baseWidth / this.baseWidth;
            scaleY = target.baseHeight / this.baseHeight;
        }
        else
        {
            scaleY = 1.0F;
        }
        LinkedNodeStack entries = this.registry.entries();
        while (entries.hasItems())
        {
            entries.pop().getValue().copyTo(target, scaleX, scaleY);
        }
        return 0;
    }

    /**
     * Builds a new list on each call. It first clears visited on every registry child, then
     * collects each one in registry order through collectInto, so widgets that the bounds refer to
     * come before the widgets referring to them and each appears once. Widgets reached only
     * through bounds, and not held in this registry, are not reset here.
     */
    public final DrList getUpdateSet()
    {
        DrList list = new DrList();
        list.init();
        WidgetIterator resetIterator = this.registry.values().iterator();
        while (resetIterator.hasNext())
        {
            resetIterator.pop().visited = false;
        }
        WidgetIterator collectIterator = this.registry.values().iterator();
        while (collectIterator.hasNext())
        {
            collectIterator.pop().collectInto(list);
        }
        return list;
    }

    /**
     * Both keys hold 1 when set, and createView tests only their presence.
     */
    public final Widget setWrapFlags(boolean mirrorX, boolean mirrorY)
    {
        if (mirrorX)
        {
            this.setIntAttribute(34, 1);
        }
        else
        {
            this.removeAttribute(34);
        }
        if (mirrorY)
        {
            this.setIntAttribute(35, 1);
        }
        else
        {
            this.removeAttribute(35);
        }
        return this;
    }

    /**
     * Returns 1 only when every bit of the mask is set, so a multi-bit mask such as 6144 needs
     * both 2048 and 4096; otherwise it returns 0.
     */
    public final int hasFlag(int mask)
    {
        return (this.flags & mask) == mask ? 1 : 0;
    }

    public final int getGroupId()
    {
        return this.groupId;
    }

    /**
     * Rebuilds the registry key from the kind and id the same way the factories do.
     */
    public Widget findSelectable(int id, boolean recursive)
    {
        return this.findByCode(IntPacking.pack(1012, id), recursive);
    }

    public Widget findLayoutNode(int id, boolean recursive)
    {
        return this.findByCode(IntPacking.pack(1006, id), recursive);
    }

    public Widget findSpacer(int id, boolean recursive)
    {
        return this.findByCode(IntPacking.pack(1000, id), recursive);
    }

    public final String getStringAttribute(int key, String defaultValue)
    {
        if (this.attributes.containsKey(key))
        {
            return this.attributes.get(key);
        }
        return defaultValue;
    }

    /**
     * The stored text is trimmed and parsed; a stored hundredths value such as "33" parses as 33,
     * while non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    public final int getIntAttribute(int key, int defaultValue)
    {
        if (this.attributes.containsKey(key))
        {
            return Integer.parseInt(this.attributes.get(key).trim());
        }
        return defaultValue;
    }

    /**
     * Reverses the hundredths encoding used by setFloatAttribute.
     */
    public final float getFloatAttribute(int key, float defaultValue)
    {
        if (this.attributes.containsKey(key))
        {
            return Float.parseFloat(this.attributes.get(key).trim()) * 0.01F;
        }
        return defaultValue;
    }

    public final int getAttributeCount()
    {
        return this.attributes.size();
    }

    /**
     * Checks direct children first, then searches depth-first in registry order; the first match
     * is returned, and null means no match at any depth.
     */
    public final Widget findByCode(int code, boolean recursive)
    {
        Widget found = this.registry.get(code);
        if (found != null)
        {
            return found;
        }
        if (recursive)
        {
            LinkedNodeStack entries = this.registry.entries();
            while (entries.hasItems())
            {
                Widget result = entries.pop().getValue().findByCode(code, true);
                if (result != null)
                {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * A zero base size yields 1 instead of dividing by zero; getScaleYFactor does the same for the
     * height.
     */
    public final float getScaleXFactor()
    {
        float baseWidth = this.baseWidth;
        if (baseWidth == 0.0F)
        {
            return 1.0F;
        }
        return this.scaledWidth / baseWidth;
    }

    public final float getScaleYFactor()
    {
        float baseHeight = this.baseHeight;
        if (baseHeight == 0.0F)
        {
            return 1.0F;
        }
        return this.scaledHeight / baseHeight;
    }

    /**
     * Layout flags of the nodes built from this widget, stored as attribute 13: the low two bits
     * select the child layout (0 none, 1 one per row, 2 one row, 3 wrapping rows) and bit 0x1000
     * places disabled children too.
     */
    public final Widget setAlignment(int layoutFlags)
    {
        this.setIntAttribute(13, layoutFlags);
        return this;
    }

    /**
     * Returns 0 when key 13 is absent, which isInLayout treats as no child layout.
     */
    public final int getLayoutFlags()
    {
        return this.getIntAttribute(13, 0);
    }

    /**
     * A widget takes part in layout when its parent lays out its children.
     */
    public final boolean isInLayout()
    {
        return this.parent != null && this.parent.getLayoutFlags() != 0;
    }

    public final float getPadding()
    {
        return this.getFloatAttribute(20, 0.0F);
    }

    /**
     * Gap between laid-out children, attribute 14.
     */
    public final float getSpacing()
    {
        return this.getFloatAttribute(14, 0.0F);
    }

    public final int getLayoutOrder()
    {
        return this.getIntAttribute(39, 0);
    }

    /**
     * Writes key 39, the same key getLayoutOrder reads.
     */
    public final Widget setZOrder(int order)
    {
        this.setIntAttribute(39, order);
        return this;
    }

    public final boolean hasAttribute(int key)
    {
        return this.attributes.containsKey(key);
    }

    public float getScaledHeight()
    {
        return this.scaledHeight;
    }

    public final boolean isRegistryEmpty()
    {
        return this.registry.isEmpty();
    }

    public final boolean hasTag()
    {
        return this.childIndex != 0;
    }

    /**
     * Positive stored values are shifted down by one, so a stored 3 returns 2; 0 and negative
     * values come back unchanged.
     */
    public final int getChildIndex()
    {
        int index = this.childIndex;
        return index > 0 ? index - 1 : index;
    }

    /**
     * Key 76 scaled by the smaller of the two scale factors, so radius 10 with factors 2 and 1.5
     * gives 15; getMaxRadiusY does the same with key 75.
     */
    public final float getMaxRadiusX()
    {
        float radius = this.getFloatAttribute(76, 0.0F);
        float scaleX = this.getScaleXFactor();
        float scaleY = this.getScaleYFactor();
        if (scaleX < scaleY)
        {
            return radius * scaleX;
        }
        return radius * scaleY;
    }

    public final float getMaxRadiusY()
    {
        float radius = this.getFloatAttribute(75, 0.0F);
        float scaleX = this.getScaleXFactor();
        float scaleY = this.getScaleYFactor();
        if (scaleX < scaleY)
        {
            return radius * scaleX;
        }
        return radius * scaleY;
    }

    /**
     * A zero inset removes key 38 instead of storing 0.
     */
    public final Widget setLeftInset(int inset)
    {
        if (inset != 0)
        {
            this.setIntAttribute(38, inset);
        }
        else
        {
            this.removeAttribute(38);
        }
        return this;
    }

}
