/*
 * Keeps a scrolling strip of cells in which only the items that overlap the viewport have a cell.
 * create takes an instance from pool 7 and calls setupWith. setupWith binds the RenderLayer
 * adapter, turns on slot mode and calls relayout, which measures every item into itemOffsets and
 * itemSizes. On each tick, onAlphaChange drives scroll animation, snap motion and base physics,
 * then recomputeVisibleRange adds or removes cells as the visible index range changes. On release,
 * snapToNearest and updateSnapIndex choose a target item that onAlphaChange then scrolls to.
 */
package com.solvelix.wordcircle;

/**
 * VirtualList — A scrollable list container that extends NodeVisitor and only
 * keeps cells for the items currently in view.
 *
 * - Cells that scroll out of view are removed; pooled cells are reused by template key
 * - Item sizes and cells come from a RenderLayer adapter
 * - Supports both per-index items (RenderLayer.getSprite) and slot mode, where each
 *   entry is an IntPair of template key and slot number
 */
class VirtualList extends NodeVisitor {

    // ---- Data source (RenderLayer) ----
    RenderLayer adapter = null;

    // ---- Layout ----
    boolean horizontal = true;

    // ---- Visible range ----
    int firstVisible = -1;
    int lastVisible = -1;
    /**
     * Set when the scroll position moves or the layout is reset, so the next tick recomputes the
     * range instead of only redrawing the cells it has.
     */
    boolean layoutDirty = true;

    // ---- Cells tracking ----
    FloatList itemOffsets;   // offset of each item along scroll axis
    FloatList itemSizes;     // size (width for H, height for V) of each item
    SlotList visibleItems;  // currently visible cells
    SlotList recycledItems; // pooled cells available for reuse
    /**
     * Scroll position seen on the previous tick; onAlphaChange compares it with the current
     * position to detect movement.
     */
    float lastScrollPos;

    // ---- Focus ----
    SlotSprite focusedItem = null;

    // ---- Slot mode ----
    boolean usesSlots;
    /**
     * Each IntPair holds a band (template key) in first and a running number within that band in
     * second; insertSlots keeps those numbers ascending per band.
     */
    OrderedObjectList slotList;

    // ---- Snap ----
    boolean pendingSnap;
    boolean snapEnabled;
    /**
     * -1, 0 or +1. A nonzero value means onAlphaChange steers the velocity toward snapTarget, and
     * the snap code uses it to prefer the next or previous item.
     */
    int scrollDirection;
    /**
     * Scales the throw threshold in snapToNearest (viewport length × decelRate × 30).
     */
    float decelRate;
    int snapIndex;
    /**
     * 0 aligns the item start with the viewport start, 1 centres the item, and 2 aligns the item
     * end with the viewport end.
     */
    int snapAlign;
    /**
     * -1 means no target.
     */
    float snapTarget;

    // ---- Animation ----
    float animTargetPos;
    float animStartPos;
    float animDelta;
    float animDuration;
    float animElapsed;
    /**
     * When true, a release only sets pendingSnap and leaves the snap to the tick loop.
     */
    boolean deferSnap;

    /**
     * Starts in per-index mode with snapping off and no visible range; setupWith later switches it
     * to slot mode.
     */
    VirtualList() {
        this.itemOffsets = new FloatList().self();
        this.itemSizes = new FloatList().self();
        this.visibleItems = new SlotList().asSelf();
        this.recycledItems = new SlotList().asSelf();
        this.lastScrollPos = 0f;
        this.usesSlots = false;
        this.slotList = null;
        this.pendingSnap = false;
        this.snapEnabled = false;
        this.scrollDirection = 0;
        this.decelRate = 0.05f;
        this.snapIndex = -1;
        this.snapAlign = 0;
        this.snapTarget = -1f;
        this.animTargetPos = 0f;
        this.animStartPos = 0f;
        this.animDelta = 0f;
        this.animDuration = 0f;
        this.animElapsed = 0f;
        this.deferSnap = false;
    }

    // ---- Factory ----

    /**
     * Factory — acquires pooled instance and configures via setupWith().
     */
    public static VirtualList create(SceneNode3 parent, int childOffset,
            Widget templateWidget, boolean horizontal,
            int gutterSize, RenderLayer adapter) {
        // The instance may be a reused one; setupWith must fully reconfigure it, and onDetach is
        // where its state is reset.
        VirtualList instance = StringUtil.cast(VirtualList.class, obtainInstance());
        instance.setupWith(parent, childOffset, templateWidget, horizontal, gutterSize, adapter);
        return instance;
    }

    /**
     * Pops from pool 7 when that pool is not empty; otherwise builds a new list tagged with the
     * same type id 7 through setItemType.
     */
    public static Object obtainInstance() {
        ObjectPool6 pool = PoolableObject.getPool(7);
        if (pool.getSize() > 0) {
            return pool.pop();
        }
        VirtualList t = new VirtualList();
        t.setItemType(7);
        return t;
    }

    // ---- Configuration ----

    public VirtualList setItemType(int type) {
        super.initWithId(type);
        return this;
    }

    // ---- Setup ----

    /**
     * Full setup — attaches the list to its parent and template and binds the adapter.
     */
    public int setupWith(SceneNode3 parent, int childOffset, Widget templateWidget,
            boolean horizontal, int ownerKey, RenderLayer renderLayer) {
        // The base node gets the template's scaled width and the axis flags: horizontal enables
        // only x scrolling, otherwise only y.
        super.set(parent, childOffset, templateWidget, templateWidget.getScaledWidth(),
                0f, 0f, 0f, horizontal, !horizontal);

        this.adapter = renderLayer;
        this.horizontal = horizontal;

        // Increments a session counter keyed by the packed pair (100, node id); onDetach
        // decrements the same key, so each setup is balanced by one detach.
        if (renderLayer != null) {
            if (renderLayer.getSession() != null)
                renderLayer.getSession().increment(IntPacking.pack(100, getNodeId()));
        }

        // Switch to slot mode
        this.usesSlots = true;
        // The slot list starts empty, so the relayout below measures zero items and sets content
        // length 0 until insertSlots adds entries and relayout runs again.
        this.slotList = new OrderedObjectList().self();
        
        relayout(false);
        setInteractive(true);
        return 0;
    }

    /**
     * Applies the position, size and axis of a new template while keeping the relative scroll
     * position. Example: with a scroll of 300 over content 1200 the ratio is 0.25; if the new
     * content is 2000, the scroll becomes 500. With centre alignment, half the viewport is added
     * before the ratio is taken and subtracted afterwards, so the item at the centre keeps its
     * relative place.
     */
    @Override
    public final int bindTemplate(Widget widget, float posX, float posY) {
        if (widget == null || !hasTemplate()) return 0;
        
        float scrollPos;
        float maxScroll;
        if (isScrollHorizontal()) {
            scrollPos = getScrollX();
            if (snapEnabled) {
                if (snapAlign == 2) scrollPos += getWidth();
                else if (snapAlign == 1) scrollPos += getWidth() / 2f;
            }
            maxScroll = getContentWidth();
        } else {
            scrollPos = getScrollY();
            if (snapEnabled) {
                if (snapAlign == 2) scrollPos += getHeight();
                else if (snapAlign == 1) scrollPos += getHeight() / 2f;
            }
            maxScroll = getContentHeight();
        }
        
        // A position beyond the content, or content of length 0, gives -1, and then the scroll
        // stays where relayout leaves it, at 0.
        float ratio = (scrollPos > maxScroll || maxScroll == 0) ? -1f : scrollPos / maxScroll;
        
        this.setTemplate(widget);
        this.setPositionXY(widget.getPosX(), widget.getPosY());
        this.setSizeXY(widget.getScaledWidth(), widget.getScaledHeight());
        this.setHorizontal(widget.hasAttribute(19));
        
        // relayout(true) also releases pooled cells and scrolls to 0; the saved ratio is then
        // applied on top of that.
        this.relayout(true);
        
        if (ratio >= 0f) {
            float newPos = ratio * (isScrollHorizontal() ? getContentWidth() : getContentHeight());
            if (isScrollHorizontal()) {
                if (snapEnabled) {
                    if (snapAlign == 2) newPos -= getWidth();
                    else if (snapAlign == 1) newPos -= getWidth() / 2f;
                }
                setScrollX(newPos);
                setScrollY(0f);
            } else {
                if (snapEnabled) {
                    if (snapAlign == 2) newPos -= getHeight();
                    else if (snapAlign == 1) newPos -= getHeight() / 2f;
                }
                setScrollY(newPos);
                setScrollX(0f);
            }
        }
        return 0;
    }

    @Override
    public final SceneNode3 getContainer() {
        return this;
    }

    // Layout is driven by relayout(); the base refresh does nothing here.
    public final int refreshLayout(boolean changed) {
        return 0;
    }

    // ---- Core Update (adds recycling on top of NodeVisitor physics) ----

    @Override
    public final int onAlphaChange(float dt) {
        // A zero time step skips everything, including the recycling pass.
        if (dt == 0f) return 0;

        // --- Inject animation drive before physics ---
        if (animDuration > 0f) {
            // The animation only advances while isDisplayed() is false and there are items;
            // otherwise it is cancelled. Any snap motion is stopped so the two do not compete.
            if (!isDisplayed() && itemOffsets.count() != 0) {
                if (scrollDirection != 0) {
                    scrollDirection = 0;
                }
                animElapsed = animElapsed + dt;
                if (animElapsed >= animDuration) {
                    animDuration = 0f;
                    setScrollPos(animTargetPos);
                } else {
                    // Example: start 0, delta 400, duration 0.5, elapsed 0.25 gives a progress of
                    // 0.5 into the easing curve; at or past the duration, the position is set
                    // exactly to the target.
                    setScrollPos(animStartPos + animDelta *
                            MiscUtils.easeInOutQuad(animElapsed / animDuration));
                }
            } else {
                animDuration = 0f;
            }
        }

        // Stop scrolling if no items
        if (itemOffsets.isEmpty()) {
            scrollDirection = 0;
        }

        // --- Custom snap-to-target inertia (drives velocity before base update) ---
        if (snapEnabled && scrollDirection != 0) {

            float dist = Math.abs(getScrollPos() - snapTarget);
            if (dist > 0f) {
                if (isScrollHorizontal()) {
                    // Speed grows linearly with the distance up to half the viewport. Example with
                    // width 640: the minimum is 150 and the maximum 2000; a distance of 160 gives
                    // t = 0.5, so the speed is 150 + 1850 × 0.5 = 1075 in the snap direction.
                    float t = dist / (getWidth() * 0.5f);
                    float minSpeed = getWidth() / 640f * 150f;
                    setVelocityX((minSpeed + (getWidth() / 640f * 2000f - minSpeed) * (t > 1f ? 1f : t)) * scrollDirection);
                } else if (isScrollVertical()) {
                    float t = dist / (getHeight() * 0.5f);
                    float minSpeed = getHeight() / 960f * 150f;
                    setVelocityY((minSpeed + (getHeight() / 960f * 2000f - minSpeed) * (t > 1f ? 1f : t)) * scrollDirection);
                }
            }

            // Let base class apply physics
            super.onAlphaChange(dt);

            // Check if we've reached or passed the snap target
            if ((getScrollPos() - snapTarget) * scrollDirection >= 0f) {
                setScrollPos(snapTarget);
                snapTarget = -1f;
                setScrollVelocity(0f);
                scrollDirection = 0;
            }
        } else {
            // Normal physics update for non-snap scrolling
            super.onAlphaChange(dt);
        }

        // --- Deferred snap check (after release, when scroll settles) ---
        if (pendingSnap && Math.abs(getScrollVelocity()) <
                ConditionalValues.selectFloat(isScrollHorizontal(), getWidth() * 0.5f, getHeight() * 0.5f)) {
            pendingSnap = false;
            snapToNearest();
        }

        // --- Cancel snapping when moving past the bounds ---
        if (snapEnabled && !isDisplayed()) {
            float scrollPos = getScrollPos();
            float scrollMax = getScrollMax();
            if ((scrollPos <= 0f && getScrollVelocity() < 0f) ||
                (scrollPos >= scrollMax && getScrollVelocity() > 0f)) {
                snapTarget = -1f;
                setScrollVelocity(0f);
                scrollDirection = 0;
            }
        }

        // --- Scroll-triggered recycling ---
        float currentPos = getScrollPos();
        if (currentPos != lastScrollPos) {
            lastScrollPos = currentPos;
            layoutDirty = true;
        }
        if (layoutDirty) {
            recomputeVisibleRange();
        } else {
            notifyItemsBound(true);
        }
        return 0;
    }

    @Override
    public final int onDragEnd(float x, float y) {
        super.onDragEnd(x, y);
        if (getScrollPos() > 0f && getScrollPos() < getScrollMax()) {
            if (deferSnap) {
                pendingSnap = true;
            } else {
                snapToNearest();
            }
        }
        return 0;
    }

    @Override
    public final int onTouchEnd() {
        // Velocity is zeroed before snapping, so snapToNearest sees no throw and only picks the
        // nearest item.
        super.onTouchEnd();
        setVelocityX(0f);
        setVelocityY(0f);
        if (getScrollPos() > 0f && getScrollPos() < getScrollMax()) {
            if (deferSnap) {
                pendingSnap = true;
            } else {
                snapToNearest();
            }
        }
        return 0;
    }

    @Override
    public final int onDrag(float x, float y) {
        scrollDirection = 0;
        animDuration = 0f;
        snapTarget = -1f;
        pendingSnap = false;
        super.onDrag(x, y);
        return 0;
    }

    @Override
    public final int onDetach() {
        // Release pooled cells
        ArrayCursor4 c = recycledItems.copy();
        while (c.hasNext()) {
            c.next().release();
        }
        recycledItems.clear();
        SlotList vis = visibleItems;
        vis.clear();
        itemOffsets.clear();
        itemSizes.clear();

        // Balances the increment made in setupWith, using the same packed key.
        if (adapter != null) {
            RenderLayer pl = adapter;
            if (pl.getSession() != null)
                pl.getSession().decrement(IntPacking.pack(100, getNodeId()));
        }
        adapter = null;

        // Reset scroll position to avoid stale state on reuse
        lastScrollPos = 0f;
        firstVisible = -1;
        lastVisible = -1;
        layoutDirty = true;

        focusedItem = null;
        horizontal = true;
        snapEnabled = false;
        snapTarget = -1f;
        snapIndex = -1;
        scrollDirection = 0;
        animTargetPos = 0f;
        animStartPos = 0f;
        animDelta = 0f;
        animDuration = 0f;
        animElapsed = 0f;
        deferSnap = false;
        pendingSnap = false;
        usesSlots = false;
        slotList = null;
        // The base detach runs last, after this class has released its own state.
        super.onDetach();
        return 0;
    }

    /**
     * Redraws every visible cell through adapter.drawLayer. It only works in slot mode with an
     * adapter and a valid range. It relies on the cell at list position i − firstVisible belonging
     * to item i.
     */
    public final int notifyItemsBound(boolean updatePositions) {
        if (!usesSlots || adapter == null) return 0;
        if (firstVisible < 0 || lastVisible < 0) return 0;
        int maxRow = slotList.size();

        for (int i1 = firstVisible; i1 <= lastVisible; i1++) {
            // Indices beyond the current slot count are skipped, so the range may be longer than
            // slotList after entries are removed.
            if (i1 < maxRow) {
                RenderLayer pl = adapter;
                // Cell i - firstVisible is drawn for item i; each cell uses its own slots.
                SlotSprite cell = visibleItems.get(i1 - firstVisible);
                int dataSlot = cell.getSecondarySlot();
                int rowSlot = cell.getSlotIndex();
                pl.drawLayer(cell, dataSlot, rowSlot, updatePositions);
            }
        }
        return 0;
    }

    // ---- View manipulation ----

    public final int removeItem(SlotSprite cell) {
        if (cell == focusedItem) {
            focusedItem = null;
        }
        SceneNode3 ci = getScrollLayer();
        ci.removeChild(cell);
        visibleItems.removeAll(cell);
        cell.release();
        return 0;
    }

    public final int clearSlots() {
        slotList.clear();
        return 0;
    }

    /**
     * Throws away all cells and measurements, re-measures every item, rebuilds the visible range
     * and returns to position 0. recycleExisting also releases pooled cells.
     */
    public final int relayout(boolean recycleExisting) {
        firstVisible = -1;
        lastVisible = -1;
        layoutDirty = true;
        setDisplayed(false);
        stopScrolling();
        focusedItem = null;
        itemOffsets.clear();
        itemSizes.clear();

        // Remove all visible children
        for (int i = visibleItems.size() - 1; i >= 0; i--) {
            removeItem(visibleItems.get(i));
        }

        // Release pooled cells when requested
        if (recycleExisting) {
            ArrayCursor4 it = recycledItems.copy();
            while (it.hasNext()) it.next().release();
            recycledItems.clear();
        }

        // Compute item sizes and offsets from adapter
        RenderLayer pl = adapter;
        if (pl == null) {
            // Without an adapter, the list is zeroed and left empty.
            setScrollPos(0f);
            setContentLength(0f);
            lastScrollPos = 0f;
            return 0;
        }

        int count;
        if (usesSlots) {
            count = slotList.size();
        } else {
            count = pl.indexOfChannel(this);
        }

        float totalSize = 0f;
        // Offsets are running totals of the sizes. Example: sizes 100, 150 and 80 give offsets 0,
        // 100 and 250, and a content length of 330.
        for (int i = 0; i < count; i++) {
            float size;
            if (usesSlots) {
                // In slot mode, an item is measured with its index and the band stored in the
                // slot's first field.
                int rowIdx = slotList.get(i).first;
                RenderLayer pl2 = adapter;
                size = pl2.measureHeight(this, i, rowIdx);
            } else {
                size = pl.measureWidth(this, i);
            }
            itemSizes.add(size);
            itemOffsets.add(totalSize);
            totalSize += size;
        }

        // Set content length
        setContentLength(totalSize);

        // The visible range is built from the new offsets before scrolling back to 0.
        recomputeVisibleRange();

        if (isScrollHorizontal()) {
            scrollToX(0f, false);
        }
        if (isScrollVertical()) {
            scrollToY(0f, false);
        }
        // A snap only starts when the position lies strictly inside the scroll range.
        if (getScrollPos() > 0f && getScrollPos() < getScrollMax()) {
            snapToNearest();
        }
        return 0;
    }

    // ---- Scroll control ----

    public final int scrollToItem(int index, boolean instant, float offset, float duration) {
        if (index >= 0 && index < itemOffsets.count()) {
            float targetPos = itemOffsets.get(index);

            float i6 = horizontal ? getWidth() : getHeight();
            float lastOffset = itemOffsets.get(itemOffsets.count() - 1);
            float lastSize = itemSizes.get(itemSizes.count() - 1);
            float contentEnd = lastOffset + lastSize;
            float maxScroll = contentEnd - i6;

            // Shift toward the item's end by a fraction (capped at 1) of its overflow
            if (offset > 0f) {
                float fraction = offset > 1f ? 1f : offset;
                targetPos += (itemSizes.get(index) - i6) * fraction;
            }

            if (targetPos < 0f) targetPos = 0f;
            float finalPos;
            if (targetPos > maxScroll) {
                // Content shorter than the viewport makes the maximum negative; it is raised to 0
                // so the list stays at its start.
                if (maxScroll < 0f) maxScroll = 0f;
                finalPos = maxScroll;
            } else {
                finalPos = targetPos;
            }

            // Instant moves stop all motion. Animated moves record the start and delta that
            // onAlphaChange eases through, and zero the velocity so physics does not add to them.
            if (instant) {
                setScrollPos(finalPos);
                animDuration = 0f;
                scrollDirection = 0;
            } else {
                animTargetPos = finalPos;
                animStartPos = getScrollPos();
                animDelta = animTargetPos - animStartPos;
                animDuration = duration;
                animElapsed = 0f;
                setVelocityX(0f);
                setVelocityY(0f);
            }
            // Either way, a pending snap and the chosen snap index are cleared.
            pendingSnap = false;
            snapIndex = -1;
        }
        return 0;
    }

    /**
     * This group of helpers picks the axis from the horizontal field rather than from the base
     * class's axis flags.
     */
    public final int setScrollVelocity(float v) {
        if (horizontal) {
            setVelocityX(v);
        } else {
            setVelocityY(v);
        }
        return 0;
    }

    public final int resetVisibility() {
        notifyItemsBound(false);
        return 0;
    }

    public final int setScrollOffset(float offset) {
        if (horizontal) {
            setOffsetX(offset);
        } else {
            setOffsetY(offset);
        }
        return 0;
    }

    /** Where the content is scrolled to: its offset plus the scroll (it sits at minus this). */
    public final float getScrollOffset() {
        return horizontal ? offsetX + getScrollX() : offsetY + getScrollY();
    }

    public final float getViewportLength() {
        return horizontal ? getWidth() : getHeight();
    }

    public final boolean isHorizontal() { return horizontal; }

    /**
     * Does nothing if the orientation is unchanged; otherwise both scroll axes of the base class
     * are switched to match.
     */
    public final int setHorizontal(boolean h) {
        if (horizontal == h) return 0;
        horizontal = h;
        setScrollHorizontal(h);
        setScrollVertical(!horizontal);
        setScrollAxes(horizontal, !horizontal);
        return 0;
    }

    public final float getItemOffset(int index) {
        // Indices outside the measured items yield 0 rather than failing; getItemSize below
        // behaves the same way.
        if (index >= 0 && index < itemOffsets.count()) return itemOffsets.get(index);
        return 0f;
    }

    public final float getItemSize(int index) {
        if (index >= 0 && index < itemSizes.count()) return itemSizes.get(index);
        return 0f;
    }

    // ---- Scroll properties ----

    public final float getScrollPos() { 
        return horizontal ? getScrollX() : getScrollY(); 
    }

    public final float getScrollMax() { 
        return horizontal ? getMaxScrollX() : getMaxScrollY(); 
    }

    public final float getScrollVelocity() { 
        return horizontal ? getVelocityX() : getVelocityY(); 
    }

    public final float getContentLength() { 
        return horizontal ? getContentWidth() : getContentHeight(); 
    }

    public final int setScrollPos(float pos) {
        if (horizontal) {
            setScrollX(pos);
        } else {
            setScrollY(pos);
        }
        return 0;
    }

    public final int setContentLength(float len) {
        if (horizontal) {
            setContentWidth(len);
        } else {
            setContentHeight(len);
        }
        return 0;
    }

    /**
     * Sets snapIndex and snapTarget from the visible range, snapAlign and scrollDirection. Without
     * a visible range it falls back to item 0 at position 0 and stops snap motion.
     */
    public final int updateSnapIndex() {
        // totalItems holds firstVisible, the first visible index.
        int totalItems = firstVisible;
        if (totalItems >= 0 && lastVisible >= 0) {
            float scrollCursor;
            switch (snapAlign) {
                // Start alignment: the first visible item, or the next one when moving forward;
                // the target is its offset.
                case 0:
                    snapIndex = totalItems;
                    if (scrollDirection > 0 && totalItems < itemOffsets.count() - 1) {
                        snapIndex = totalItems + 1;
                    }
                    snapTarget = itemOffsets.get(snapIndex);
                    break;
                // End alignment: the last visible item, or the previous one when moving back.
                // Example: offset 600, size 300 and viewport 400 give a target of 500.
                case 2:
                    snapIndex = lastVisible;
                    if (scrollDirection < 0 && lastVisible > 0) {
                        snapIndex = lastVisible - 1;
                    }
                    snapTarget = itemOffsets.get(snapIndex) +
                        itemSizes.get(snapIndex) - getViewportLength();
                    break;
                // Centre alignment: find the visible item that contains the viewport centre. If
                // none contains it, snapIndex keeps the value snapToNearest left.
                default:
                    scrollCursor = getViewportLength() / 2f + getScrollPos();
                    for (int i = firstVisible; i <= lastVisible; i++) {
                        // The item edges are truncated to whole numbers before they are compared
                        // with the centre.
                        int rawStart = (int) itemOffsets.get(i);
                        int rawEnd = (int)(rawStart + itemSizes.get(i));
                        float start = rawStart;
                        float end = rawEnd;
                        if (start <= scrollCursor && end >= scrollCursor) {
                            snapIndex = i;
                            // Past the item midpoint while moving forward, the next item is
                            // chosen; before the midpoint while moving back, the previous one is
                            // chosen. Example: an item spanning 300 to 600 with the centre at 450
                            // is exactly at the midpoint, so only the backward case applies.
                            if (scrollCursor - start > end - scrollCursor) {
                                if (scrollDirection > 0 && i < itemOffsets.count() - 1) {
                                    snapIndex++;
                                }
                            } else if (scrollDirection < 0 && i > 0) {
                                snapIndex--;
                            }
                            break;
                        }
                    }
                    // The target centres the chosen item. Example: offset 300, size 300 and
                    // viewport 400 give 300 + 150 − 200 = 250.
                    snapTarget = itemOffsets.get(snapIndex) +
                        itemSizes.get(snapIndex) / 2f - getViewportLength() / 2f;
                    break;
            }
        } else {
            snapIndex = 0;
            snapTarget = 0f;
            scrollDirection = 0;
        }
        return 0;
    }

    /**
     * Recompute visible range from current scroll position.
     * Updates firstVisible/lastVisible and spawns/recycles child widgets as needed.
     */
    public final int recomputeVisibleRange() {
        layoutDirty = false;
        int oldFirst = firstVisible;
        int oldLast = lastVisible;
        firstVisible = -1;
        lastVisible = -1;

        if (adapter != null) {
            float scrollPos = getScrollPos();
            float scrollEnd = scrollPos + getViewportLength();
            float contentPos = 0f;
            float contentEnd = 0f;
            int count = itemSizes.count();

            // An item counts as visible when it overlaps [scrollPos, scrollPos + viewport],
            // including items that only touch an edge. Example: with items of 100 each and a
            // viewport of 250 at position 130, items 1 to 3 are visible.
            for (int i = 0; i < count; i++) {
                contentEnd = contentPos + itemSizes.get(i);
                boolean bIn1 = (contentPos <= scrollEnd && contentEnd >= scrollPos);
                if (bIn1 && i > 3) {
                    bIn1 = (contentPos <= scrollEnd && contentEnd >= scrollPos);
                } else if (!bIn1 && i == 0) {
                    bIn1 = (contentPos <= scrollEnd && contentEnd >= scrollPos);
                }
                // The first overlapping item sets both ends of the range; later overlapping items
                // extend the last index.
                if (firstVisible == -1) {
                    if (bIn1) {
                        firstVisible = i;
                        lastVisible = i;
                    }
                } else if (bIn1) {
                    lastVisible = i;
                }
                contentPos = contentEnd;
            }

        }

        // --- Recycling: diff-based on range change ---
        if (firstVisible == -1 || lastVisible == -1) {
            // Nothing visible — recycle all
            for (int i = visibleItems.size() - 1; i >= 0; i--) {
                removeItem(visibleItems.get(i));
            }
        } else if (firstVisible != oldFirst || lastVisible != oldLast) {
            // Range changed — do structural recycling

            // 1. Recycle items no longer visible
            for (int i = visibleItems.size() - 1; i >= 0; i--) {
                SlotSprite cell = visibleItems.get(i);
                int ds = cell.getPrimarySlot();
                if (ds < firstVisible || ds > lastVisible) {
                    removeItem(cell);
                }
            }

            // 2. Spawn/rebind items that became visible
            for (int i = firstVisible; i <= lastVisible; i++) {
                if (i < oldFirst || i > oldLast) {
                    if (usesSlots) {
                        // Slot mode
                        if (adapter != null) {
                            IntPair pair = slotList.get(i);
                            // The adapter receives the item index, then the slot's running number
                            // and band.
                            adapter.createSprite(this, i, pair.second, pair.first);
                        }
                    } else {
                        // Per-index mode
                        adapter.getSprite(this, i);
                    }
                }
            }

            // 3. Update positions for existing visible items
            if (usesSlots) {
                if (adapter != null) {
                    int count = slotList.size();
                    for (int i = firstVisible; i <= lastVisible; i++) {
                        if (i >= oldFirst && i <= oldLast && i < count) {
                            // New cells are appended to visibleItems, so each item's cell is
                            // found by its primary slot.
                            SlotSprite cell = findItemByType(i);
                            if (cell == null) continue;
                            int dataSlot = cell.getSecondarySlot();
                            int rowSlot = cell.getSlotIndex();
                            adapter.drawLayer(cell, dataSlot, rowSlot, true);
                        }
                    }
                }
            }

        } else {
            // Scroll moved but range same — just rebind all visible items
            notifyItemsBound(true);
        }

        // Records the position that this range was computed for.
        lastScrollPos = getScrollPos();
        return 0;
    }

    // ---- Item management — SlotSprite only ----

    public final SlotSprite addItem(Widget widgetTemplate, int secondaryIndex,
            int childDataSlot, Actor masterSlot) {
        SlotSprite item = null;
        Widget itemTpl = widgetTemplate.findByCode(IntPacking.pack(1006, secondaryIndex), false);
        if (itemTpl != null) {
            item = createItem(itemTpl, childDataSlot, masterSlot);
            item.suspendInteraction();
            item.setSlotIndex(secondaryIndex);
            item.setPrimarySlot(childDataSlot);
            item.setEnabled(true);
            visibleItems.add(item);
        }
        return item;
    }

    /**
     * Creates the cell inside the scroll layer and registers it under the packed key (1006,
     * dataSlot). Without a template, the cell takes the list's full size.
     */
    public final SlotSprite createItem(Widget widgetTemplate, int dataSlot, Actor masterSlot) {
        SlotSprite cell = SlotSprite.create(getScrollLayer(), dataSlot, widgetTemplate);           
        // Register the cell under its packed key
        int token = IntPacking.pack(1006, dataSlot);
        putNamedNode(token, cell);

        if (widgetTemplate != null) {
            widgetTemplate.renderChildren(cell, masterSlot);
        } else {
            cell.setSizeXY(getWidth(), getHeight());
        }
        return cell;
    }

    /**
     * Reuses a pooled cell for the template key or creates a new one,
     * then places it at the item's offset.
     */
    public final SlotSprite obtainItem(Widget itemTemplate, int slotIndexKey, int primaryIndex,
            int secondaryIndex, Actor masterSlot) {
        SlotSprite item = findRecycledItem(slotIndexKey, primaryIndex);
        if (item == null) item = addItem(itemTemplate, slotIndexKey, primaryIndex, masterSlot);
        if (item == null) return null;

        float offset = 0f;
        if (primaryIndex >= 0 && primaryIndex < itemOffsets.count()) {
            offset = itemOffsets.get(primaryIndex);
        }
        if (horizontal) {
            item.setPosX(offset);
        } else {
            item.setPosY(offset);
        }
        item.setSecondarySlot(secondaryIndex);
        return item;
    }

    /**
     * Linear search of the visible cells that returns the first whose primary slot equals the
     * given item index, or null.
     */
    public final SlotSprite findItemByType(int nodeType) {
        SlotList vis = visibleItems;
        for (ArrayCursor4 it = vis.copy(); it.hasNext(); ) {
            SlotSprite cell = it.next();
            if (cell.getPrimarySlot() == nodeType) return cell;
        }
        return null;
    }

    /**
     * Adds insertCount slot entries for band bandIndex. It does nothing when the count is 0, there
     * is no template, or the template has no layout node for the band. Offsets are not updated
     * here; relayout rebuilds them from slotList.
     */
    public final int insertSlots(int bandIndex, int insertCount, int insertPos) {
        if (insertCount == 0) return 0;
        Widget t = getTemplateRef();
        if (t == null) return 0;
        if (t.findLayoutNode(bandIndex, true) == null) return 0;

        int totalSlots = slotList.size();
        int totalNew = totalSlots + insertCount;
        int lastNewIndex;
        boolean insertMode;
        // A position outside the current entries, negative included, appends at the end.
        if (insertPos >= 0 && insertPos < totalSlots) {
            insertMode = true;
            lastNewIndex = insertPos + insertCount - 1;
            totalSlots = insertPos;
        } else {
            insertMode = false;
            lastNewIndex = totalNew - 1;
        }

        // Numbering continues from the last entry of the same band before the insertion point, or
        // from 0 if there is none.
        int patchNum = 0;
        for (int i9 = totalSlots - 1; i9 >= 0; i9--) {
            IntPair s1 = slotList.get(i9);
            if (s1.first == bandIndex) {
                patchNum = s1.second + 1;
                break;
            }
        }

        for (int i10 = 0; i10 < insertCount; i10++) {
            IntPair s2 = new IntPair();
            s2.self();
            s2.first = bandIndex;
            s2.second = patchNum;
            patchNum++;
            if (insertMode) {
                // Each entry goes in right after the entry added just before it, so numbers stay
                // ascending.
                slotList.insert(insertPos + i10, s2);
            } else {
                slotList.add(s2);
            }
        }

        // Later entries of the same band are renumbered to follow the new ones. Example:
        // [(A,0),(B,0),(A,1)] with two A entries inserted at 2 becomes
        // [(A,0),(B,0),(A,1),(A,2),(A,3)].
        if (insertMode) {
            for (int i11 = lastNewIndex + 1; i11 < totalNew; i11++) {
                IntPair s3 = slotList.get(i11);
                if (s3.first == bandIndex) {
                    s3.second = patchNum;
                    patchNum++;
                }
            }
        }
        return 0;
    }

    // ---- Recycling pool ----

    public final SlotSprite findRecycledItem(int templateKey, int childDataSlot) {
        SlotList pool = recycledItems;
        int idx = 0;
        // The loop walks a copy and returns right after removing by position, so the removal does
        // not disturb the iteration.
        for (ArrayCursor4 it = pool.copy(); it.hasNext(); ) {
            SlotSprite recycled = it.next();
            if (recycled.getSlotIndex() == templateKey) {
                pool.removeAt(idx);
                recycled.setPrimarySlot(childDataSlot);
                recycled.setInteractive(true);
                SceneNode3 ci = getScrollLayer();
                ci.addChild(recycled);
                visibleItems.add(recycled);
                float itemSize = 0f;
                RenderLayer pl = adapter;
                if (pl != null) {
                    if (usesSlots) {
                        itemSize = pl.measureHeight(this, childDataSlot, templateKey);
                    } else {
                        itemSize = pl.measureWidth(this, childDataSlot);
                    }
                }
                float offset = 0f;
                if (childDataSlot >= 0 && childDataSlot < itemOffsets.count()) {
                    offset = itemOffsets.get(childDataSlot);
                }
                // The cross axis always takes the list's full height or width.
                if (horizontal) {
                    recycled.setPositionXY(offset, 0f);
                    recycled.setSizeXY(itemSize, getHeight());
                } else {
                    recycled.setPositionXY(0f, offset);
                    recycled.setSizeXY(getWidth(), itemSize);
                }
                recycled.setEnabled(true);
                return recycled;
            }
            idx++;
        }
        return null;
    }

    // ---- Snap ----

    public final int snapToNearest() {
        pendingSnap = false;
        if (!snapEnabled || itemOffsets.count() <= 0 || isDragging()) {
            return 0;
        }

        // --- Throw threshold ---
        scrollDirection = 0;
        // Throw check, skipped when paging is on. Example: width 640 with decelRate 0.05 gives a
        // threshold of 960, and any faster fling is replaced by a velocity of ±640.
        if (!isPagingEnabled()) {
            float threshold;
            if (isScrollHorizontal()) {
                threshold = getWidth() * decelRate * 30f;
            } else {
                threshold = getHeight() * decelRate * 30f;
            }
            if (getVelocityX() < -threshold || getVelocityY() < -threshold) {
                scrollDirection = -1;
            }
            // This check runs after the negative one, so a forward throw on either axis wins.
            if (getVelocityX() > threshold || getVelocityY() > threshold) {
                scrollDirection = 1;
            }
            if (scrollDirection != 0) {
                if (isScrollHorizontal()) {
                    setVelocityX((float)scrollDirection * getWidth());
                }
                if (isScrollVertical()) {
                    setVelocityY((float)scrollDirection * getHeight());
                }
            }
        }

        // --- Find nearest snap target ---
        snapIndex = 0;
        int count = itemOffsets.count();
        float centerPos = getScrollPos();

        if (snapAlign == 1) {
            float halfSize = (isScrollHorizontal() ? getWidth() : getHeight()) * 0.5f;
            centerPos += halfSize;
        } else if (snapAlign == 2) {
            float fullSize = isScrollHorizontal() ? getWidth() : getHeight();
            centerPos += fullSize;
        }

        int direction = 0;
        for (int i = 0; i < count; i++) {
            float offset = itemOffsets.get(i);
            if (snapAlign == 1) {
                offset += itemSizes.get(i) * 0.5f;
            } else if (snapAlign == 2) {
                offset += itemSizes.get(i);
            }
            if (offset >= centerPos) {
                if (offset - centerPos != 0f) {
                    if (offset - centerPos > itemSizes.get(snapIndex) / 2f) {
                        snapIndex--;
                        direction = -1;
                    } else {
                        direction = 1;
                    }
                }
                break;
            }
            snapIndex++;
        }

        // --- Apply direction bias ---
        if (direction > -1 && scrollDirection < 0 && snapIndex > 0) {
            snapIndex--;
            direction = -1;
        }
        if (direction < 1 && scrollDirection > 0 && snapIndex < itemOffsets.count() - 1) {
            snapIndex++;
            direction = 1;
        }
        scrollDirection = direction;

        // --- Set snap target ---
        updateSnapIndex();
        return 0;
    }

    /**
     * Only sets the flag; it takes effect at the next release, tick or relayout.
     */
    public final int setSnapEnabled(boolean enabled) {
        snapEnabled = enabled;
        return 0;
    }
}
