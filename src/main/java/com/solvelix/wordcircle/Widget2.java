/*
 * Forms a tree of widgets, each bound to a scene node (its view) found by layer tag, and decides
 * for each widget whether it is shown. refreshEnabled derives selected from enabled, the hold
 * count, a stack of queued visibility states and the active flag. A change of selected animates
 * the view in or out according to mode and marks the parent dirty. On the next advance the parent
 * re-runs layoutGroup, which gives each selected child a slot and moves its view there through
 * applyStep. Tweens from spawnTweens hold their widget and its ancestors selected until
 * clearAnimations removes them.
 */
package com.solvelix.wordcircle;

class Widget2 implements Scorer {

    boolean active;
    boolean enabled;
    /**
     * Number of outstanding holds from acquireHold; while it is above zero a visible widget stays
     * selected, and releaseHold never lets it fall below zero.
     */
    int holdCount;
    boolean selected;
    SceneNode3 view;
    SceneNode3 pendingView;
    /**
     * Picks the transition used by animateIn and animateOut, 1 to 6; other values leave the view
     * untouched.
     */
    int mode;
    Widget2 parent;
    /**
     * Set when a child's selection changes; advance then calls layoutGroup, which clears it.
     */
    boolean dirty;
    /**
     * Stack of queued visibility states: updateVisibility pushes when animating, resetGroup pops,
     * and refreshEnabled reads the top.
     */
    BooleanList layout;
    DrawList children;
    /**
     * When false, updateVisibility, release and resetGroup stop at this widget instead of
     * recursing into children.
     */
    boolean propagate;
    /**
     * Bit mask tested in updateVisibility and matched exactly in findByTag.
     */
    int tag;
    /**
     * Tag searched for among the parent view's descendants in attachView.
     */
    int layer;
    MessageHub animator;
    /**
     * When set, applyRegion uses this region instead of the one passed in.
     */
    Widget region;
    float scale;
    ObjectPool timers;
    IntStack transform;
    /**
     * layoutGroup does nothing while this is 0; it is also passed as the direction code to each
     * child's applyStep.
     */
    int childCount;
    /**
     * Last slot and slot count given to setPosition, kept so that repeating the same position is
     * skipped.
     */
    int gridX;
    int gridY;
    /**
     * Bit 1 makes hidden slots move to (0, 0) and forces a slide even when the view is disabled;
     * see applyStep.
     */
    int flags;
    Placeholder3 filter;

    Widget2() {
        this.active = false;
        this.enabled = true;
        this.holdCount = 0;
        this.selected = false;
        this.view = null;
        this.pendingView = null;
        this.mode = 1;
        this.parent = null;
        this.dirty = false;
        {
            BooleanList tmp = new BooleanList();
            tmp.asSelf();
            this.layout = tmp;
        }
        this.children = null;
        this.propagate = true;
        this.tag = 0;
        this.layer = 0;
        this.animator = null;
        this.region = null;
        this.scale = 1.0f;
        this.timers = null;
        this.transform = new IntStack();
        this.transform.init();
        this.childCount = 0;
        this.gridX = 0;
        this.gridY = 0;
        this.flags = 0;
    }

    /**
     * Hooks for subclasses; the base versions do nothing and return 0.
     */
    public int onDraw(int renderPhase, PooledValue matrixData, PooledValue vectorData) {
        return 0;
    }

    public int onLayout() {
        return 0;
    }

    public int onStateChanged(int frame) {
        return 0;
    }

    public int onProgress(float deltaSeconds) {
        return 0;
    }

    public Widget transformRegion(Widget value, boolean reversed) {
        return value;
    }

    public int onEnabledChanged(boolean selected) {
        return 0;
    }

    public int onUpdate() {
        return 0;
    }

    public int onViewAttached(SceneNode3 node) {
        return 0;
    }

    public int onIndexChanged(int index) {
        return 0;
    }

    /**
     * Calls onUpdate on this widget before its children, depth first.
     */
    public final int updateTree() {
        onUpdate();
        if (this.children != null) {
            ArrayCursor iterator = this.children.toDrawList();
            while (iterator.hasNext()) {
                Widget2 child = iterator.next();
                child.updateTree();
            }
        }
        return 0;
    }

    /**
     * Called from layoutGroup with the child count, the slot and the number of selected siblings,
     * or with (0, 0, 0) for a hidden child; a widget still at its initial (0, 0) therefore ignores
     * (0, 0, 0).
     */
    public final int setPosition(int count, int x, int y) {
        if (this.gridX == x && this.gridY == y) {
            return 0;
        }
        this.gridX = x;
        this.gridY = y;
        applyStep(count, x, y);
        return 0;
    }

    // Places the selected children one after another; the others are reset.
    public final int layoutGroup() {
        int enabledCount = 0;

        // No children or a zero childCount clears dirty and lays out nothing.
        if (this.children == null || this.childCount == 0) {
            this.dirty = false;
            return 0;
        }

        // The first pass counts selected children so each one knows the total. Example: with three
        // children where only the first and third are selected, the first gets slot 0 of 2, the
        // third slot 1 of 2, and the second gets (0, 0, 0).
        ArrayCursor e = this.children.toDrawList();
        while (e.hasNext()) {
            Widget2 child = e.next();
            if (child.selected) {
                ++enabledCount;
            }
        }

        int slot = 0;
        e = this.children.toDrawList();
        while (e.hasNext()) {
            Widget2 child = e.next();
            if (child.selected) {
                child.setPosition(this.childCount, slot, enabledCount);
                ++slot;
            }
            else {
                child.setPosition(0, 0, 0);
            }
        }
        this.setCount(enabledCount);
        this.dirty = false;
        return 0;
    }

    public final int setCount(int count) {
        return 0;
    }

    /**
     * Children are bound against the given node, not against this widget's own view.
     */
    public final int propagateView(SceneNode3 node) {
        if (this.children == null) {
            return 0;
        }
        ArrayCursor iterator = this.children.toDrawList();
        while (iterator.hasNext()) {
            Widget2 child = iterator.next();
            child.attachView(node);
        }
        return 0;
    }

    public final int updateVisibility(int groupId, boolean animate) {
        boolean visible;
        // Visible only when tag is nonzero and every tag bit is set in groupId: tag 6 with groupId
        // 14 gives 6 & 14 = 6, so visible; with groupId 4 it gives 4, so not visible.
        if (this.tag != 0 && this.tag == (this.tag & groupId)) {
            visible = true;
        }
        else {
            visible = false;
        }
        // An animated update only queues the state on the layout stack; an immediate one can set
        // active but never clears it.
        if (animate) {
            this.layout.add(visible);
        }
        else if (visible) {
            this.setActive(true);
        }
        this.refreshEnabled();
        if (this.children != null && this.propagate) {
            ArrayCursor iterator = this.children.toDrawList();
            while (iterator.hasNext()) {
                Widget2 child = iterator.next();
                child.updateVisibility(groupId, animate);
            }
        }
        return 0;
    }

    /**
     * Activation spreads up to every ancestor; deactivation does not.
     */
    public final int setActive(boolean active) {
        this.active = active;
        this.refreshEnabled();
        if (this.parent != null && active) {
            this.parent.setActive(active);
        }
        return 0;
    }

    public final int setLayer(int layer) {
        this.layer = layer;
        return 0;
    }

    public final int advance(float deltaSeconds) {
        // Order for each widget: drop finished tweens, re-run layoutGroup if a child changed
        // selection, advance the children, then call onProgress only when a view is bound.
        this.clearAnimations(false);
        if (this.dirty) {
            this.layoutGroup();
        }
        if (this.children != null) {
            ArrayCursor e = this.children.toDrawList();
            while (e.hasNext()) {
                Widget2 child = e.next();
                child.advance(deltaSeconds);
            }
        }
        if (this.view != null) {
            this.onProgress(deltaSeconds);
        }
        return 0;
    }

    /**
     * Priority order: not visible, then a hold, then the top of the layout stack, then active.
     * Reading the layout stack keeps its top in place; resetGroup removes queued states.
     */
    public final int refreshEnabled() {
        // isVisible can be overridden; the base version returns enabled, so a disabled widget is
        // never selected whatever its holds.
        if (this.isVisible()) {
            if (this.holdCount > 0) {
                this.setSelected(true);
                return 0;
            }
            if (this.layout.isNotEmpty()) {
                // BooleanList.removeLast only reads the top; resetGroup pops it.
                boolean top = this.layout.peekLast();
                this.setSelected(top);
                return 0;
            }
            if (this.active) {
                this.setSelected(true);
                return 0;
            }
        }
        this.setSelected(false);
        return 0;
    }

    public final int clearAnimations(boolean immediate) {
        if (this.timers != null) {
            // Walks backwards so removeAt(i) does not shift entries not yet visited.
            for (int i = this.timers.size() - 1; i >= 0; --i) {
                ScoreBadge timer = this.timers.get(i);
                // ScoreBadge.isFinished is false while the badge runs.
                boolean remove = timer.isFinished();
                // With immediate set, running badges have their sprite actions cleared and are
                // removed too.
                if (immediate && !remove) {
                    if (timer.badgeSprite != null) {
                        timer.badgeSprite.clearActions();
                    }
                    remove = true;
                }
                if (remove) {
                    // Each removal releases one hold up the parent chain, matching the cascading
                    // acquireHold made for each badge in spawnTweens.
                    this.onStateChanged(timer.count);
                    this.releaseHold(true);
                    this.timers.removeAt(i);
                }
            }
            // The empty list is dropped so addTween creates a new one next time.
            if (this.timers.isEmpty()) {
                this.timers = null;
            }
        }
        return 0;
    }

    // Moves the view to slot x of y along the direction selected by count.
    public final int applyStep(int count, int x, int y) {
        if (this.view != null) {
            float sizeX = 0.0f;
            // A slot count of 0 means the widget is hidden: with flag bit 1 its view slides to (0,
            // 0) if enabled, or is sized to zero otherwise; without the flag nothing happens.
            if (y == 0) {
                if ((this.flags & 1) != 0) {
                    if (this.view.isEnabled()) {
                        SlideEffect.createFromScreen(this.view, 0.0f, 0.0f, 0.3f, 0);
                    }
                    else {
                        this.view.setSizeXY(0.0f, 0.0f);
                    }
                }
            }
            else {
                // Centring offset for y slots: y = 3 gives 1.0, so the slots sit evenly around
                // zero.
                float sizeY = (float)y / 2.0f - 0.5f;
                float posX = -1.0f;
                float posY = 1.0f;

                // Target per count: 2 gives (0, offset - x), 5 gives (offset - x, 0), 4 gives (0,
                // x), 3 gives (0, -x), 6 gives (-x, 0), 7 gives (x, 0), and any other value gives
                // (0, 0). Example: count 2 with y = 3 puts slots 0, 1 and 2 at vertical 1, 0 and
                // -1.
                switch (count) {
                    case 2: {
                        posX = 0.0f;
                        posY = -1.0f;
                        break;
                    }
                    case 4: {
                        posX = 0.0f;
                        sizeY = 0.0f;
                        break;
                    }
                    case 3: {
                        posX = 0.0f;
                        sizeY = 0.0f;
                        posY = -1.0f;
                        break;
                    }
                    case 5: {
                        posY = 0.0f;
                        sizeX = sizeY;
                        sizeY = 0.0f;
                        break;
                    }
                    case 6: {
                        sizeY = 0.0f;
                        posY = 0.0f;
                        break;
                    }
                    case 7: {
                        posX = 1.0f;
                        sizeY = 0.0f;
                        posY = 0.0f;
                        break;
                    }
                    default: {
                        posX = 0.0f;
                        sizeY = 0.0f;
                        posY = 0.0f;
                    }
                }

                // A disabled view without flag bit 1 jumps straight to the target; otherwise it
                // slides there over 0.3.
                if (!this.view.isEnabled() && (this.flags & 1) == 0) {
                    this.view.setSizeXY(posX * (float)x + sizeX, sizeY + posY * (float)x);
                }
                else {
                    SlideEffect.createFromScreen(this.view, posX * (float)x + sizeX, sizeY + posY * (float)x, 0.3f, 0);
                }
            }
        }
        return 0;
    }

    public final int playAnimation(int frame) {
        // The animator is obtained once and reused for later frames until dispose releases it.
        if (this.animator == null) {
            this.animator = MessageHub.obtain(this);
        }
        this.animator.increment(frame);
        return 0;
    }

    /**
     * The widget joins the page's icon scene only when the page has one; the tag is set either
     * way.
     */
    public final Widget2 attachTo(IconScreen page, int tag, String name) {
        this.tag = tag;
        Widget2 iconScene = page.getIconScene();
        if (iconScene != null) {
            iconScene.addChild(this);
        }
        return this;
    }

    public final boolean getSelected() {
        return this.selected;
    }

    public final int setSelected(boolean selected) {
        // Returns early when nothing changes, so the view is not animated again and the parent is
        // not marked dirty.
        if (this.selected == selected) {
            return 0;
        }
        this.selected = selected;
        if (this.filter != null) {
            this.filter.length();
            // unsupported path, always throws
            throw null;
        }
        // Either direction animates the view and marks the parent dirty, so the parent re-runs
        // layoutGroup on its next advance; onEnabledChanged then receives the new value.
        if (selected) {
            this.animateIn();
            if (this.parent != null) {
                this.parent.markDirty();
            }
        }
        else {
            this.animateOut();
            if (this.parent != null) {
                this.parent.markDirty();
            }
        }
        this.onEnabledChanged(this.selected);
        return 0;
    }

    public final int addTween(ScoreBadge timer) {
        if (this.timers == null) {
            this.timers = new ObjectPool();
            this.timers.self();
        }
        this.timers.add(timer);
        return 0;
    }

    public final int addChild(Widget2 child) {
        // Adding a widget to itself is ignored; the child's parent link is set before it joins the
        // list.
        if (child == this) {
            return 0;
        }
        child.parent = this;
        if (this.children == null) {
            this.children = new DrawList();
            this.children.getSelf();
        }
        this.children.add(child);
        return 0;
    }

    @Override
    public int score(int layer, PooledValue matrixData, PooledValue bufferData, PooledValue vectorData) {
        return 0;
    }

    public final int applyRegion(Widget region, boolean flag) {
        // The widget's own region overrides the passed one, and each child receives the result of
        // this level's transformRegion, so transforms build on each other down the tree.
        Widget local = this.region;
        if (local != null) {
            region = local;
        }
        if (region == null) {
            return 0;
        }
        Widget adjusted = this.transformRegion(region, flag);
        if (this.children != null) {
            ArrayCursor e = this.children.toDrawList();
            while (e.hasNext()) {
                Widget2 child = e.next();
                child.applyRegion(adjusted, flag);
            }
        }
        return 0;
    }

    public int spawnTweens(int mode, String rename, float fromX, float fromY, float toX, float toY, int count, boolean powerBadge) {
        SceneNode3 target = this.getView();
        float stagger = 0.0f;
        if (count > 1) {
            // Delay step between badges: count 5 gives sqrt(5 / 2) with integer division, so
            // sqrt(2) times 0.25 divided by 4, about 0.088, and the delays run from 0 to about
            // 0.354. A single badge gets no stagger.
            stagger = (float)Math.sqrt((float)(count / 2)) * 0.25f / (count - 1);
        }
        if (target == null) {
            return 0;
        }
        float delay = 0.0f;
        for (int i = 0; i < count; delay += stagger, ++i) {
            ScoreBadge timer = new ScoreBadge();
            timer.setupBadge(target, mode, rename, fromX, fromY, toX, toY, this.scale, delay, powerBadge);
            this.addTween(timer);
            this.onIndexChanged(mode);
            // Each badge takes one hold up the whole parent chain, keeping this widget and its
            // ancestors selected until clearAnimations drops the badge.
            boolean persistent = true;
            this.acquireHold(persistent);
        }
        return 0;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int setEnabled(boolean enabled) {
        // Only a real change triggers refreshEnabled.
        if (this.enabled == enabled) {
            return 0;
        }
        this.enabled = enabled;
        this.refreshEnabled();
        return 0;
    }

    public final int markDirty() {
        this.dirty = true;
        return 0;
    }

    public final int release() {
        // Clears active down the tree, within propagate, which setActive(false) alone does not do.
        this.active = false;
        this.refreshEnabled();
        if (this.children != null && this.propagate) {
            ArrayCursor e = this.children.toDrawList();
            while (e.hasNext()) {
                Widget2 child = e.next();
                child.release();
            }
        }
        return 0;
    }

    public final int dispose() {
        this.view = null;
        // Children are disposed depth first before the list is emptied; tweens are cleared without
        // releasing their holds.
        if (this.children != null) {
            ArrayCursor e = this.children.toDrawList();
            while (e.hasNext()) {
                Widget2 item = e.next();
                item.dispose();
            }
            this.children.clear();
            this.children = null;
        }
        if (this.timers != null) {
            this.timers.clear();
        }
        this.timers = null;
        if (this.transform != null) {
            this.transform.clear();
        }
        this.parent = null;
        if (this.animator != null) {
            this.animator.release();
            this.animator = null;
        }
        return 0;
    }

    public int animateIn() {
        if (this.view != null) {
            // Modes 1 to 5 animate over 0.3; mode 6 only enables the view.
            if (this.mode == 1) {
                this.view.fadeTo(0.3f, false);
            }
            else if (this.mode == 2) {
                this.view.enterFromTop(0.3f, 0);
            }
            else if (this.mode == 3) {
                this.view.enterFromBottom(0.3f, 0);
            }
            else if (this.mode == 4) {
                this.view.enterFromLeft(0.3f, 0);
            }
            else if (this.mode == 5) {
                this.view.enterFromRight(0.3f, 0);
            }
            else if (this.mode == 6) {
                this.view.setEnabled(true);
            }
        }
        return 0;
    }

    public int animateOut() {
        if (this.view != null) {
            if (this.mode == 1) {
                this.view.fadeToWith(0.3f, false, false, 0);
            }
            else if (this.mode == 2) {
                this.view.exitToTop(0.3f, 0);
            }
            else if (this.mode == 3) {
                this.view.exitToBottom(0.3f, 0);
            }
            else if (this.mode == 4) {
                this.view.exitToLeft(0.3f, 0);
            }
            else if (this.mode == 5) {
                this.view.exitToRight(0.3f, 0);
            }
            else if (this.mode == 6) {
                this.view.setEnabled(false);
            }
        }
        return 0;
    }

    /**
     * Calls onDraw on this widget before its children, depth first.
     */
    public final int renderTree(int renderPhase, PooledValue matrixData, PooledValue vectorData) {
        this.onDraw(renderPhase, matrixData, vectorData);
        if (this.children != null) {
            ArrayCursor e = this.children.toDrawList();
            while (e.hasNext()) {
                Widget2 child = e.next();
                child.renderTree(renderPhase, matrixData, vectorData);
            }
        }
        return 0;
    }

    public final int layoutTree() {
        // Same parent-first, depth-first order as renderTree.
        this.onLayout();
        if (this.children != null) {
            ArrayCursor e = this.children.toDrawList();
            while (e.hasNext()) {
                Widget2 child = e.next();
                child.layoutTree();
            }
        }
        return 0;
    }

    public boolean isVisible() {
        return this.enabled;
    }

    /**
     * Changes only whether the view takes input, not enabled or selected; with no view bound it
     * does nothing.
     */
    public final int setVisible(boolean flag) {
        SceneNode3 host = getView();
        if (host != null && flag) {
            host.resumeInteraction();
        } else if (host != null) {
            host.suspendInteraction();
        }
        return 0;
    }

    public final int resetGroup(int limit) {
        // Pops one queued state for each widget, then re-evaluates selection from what is left on
        // the stack.
        this.layout.pop();
        this.refreshEnabled();
        if (this.children != null && this.propagate) {
            ArrayCursor e = this.children.toDrawList();
            while (e.hasNext()) {
                Widget2 item = e.next();
                item.resetGroup(limit);
            }
        }
        return 0;
    }

    public final Widget2 findByTag(int tag) {
        // Searches depth first, parent before children, and returns the first match; because
        // untagged widgets have tag 0, findByTag(0) returns the first untagged widget it reaches.
        if (this.tag == tag) {
            return this;
        }
        if (this.children == null) {
            return null;
        }
        ArrayCursor iterator = this.children.toDrawList();
        while (iterator.hasNext()) {
            Widget2 candidate = iterator.next();
            Widget2 match = candidate.findByTag(tag);
            if (match != null) {
                return match;
            }
        }
        return null;
    }

    public final int releaseHold(boolean cascade) {
        // At zero the call does nothing, so the cascade stops at the first ancestor with no holds
        // left.
        if (this.holdCount > 0) {
            --this.holdCount;
            this.refreshEnabled();
            if (this.parent != null && cascade) {
                this.parent.releaseHold(cascade);
            }
        }
        return 0;
    }

    public final int acquireHold(boolean cascade) {
        // The count rises before refreshEnabled, so a visible widget is selected at once.
        ++this.holdCount;
        this.refreshEnabled();
        if (this.parent != null && cascade) {
            this.parent.acquireHold(cascade);
        }
        return 0;
    }

    public final int attachView(SceneNode3 parent) {
        SceneNode3 target;
        if (this.filter != null) {
            this.filter.snapshot();
            // unsupported path, always throws
            throw null;
        }
        // The previous view is replaced even when no descendant has the layer tag, which leaves
        // view null.
        this.view = target = parent.findDescendantByTag(this.layer);
        if (target != null) {
            this.onViewAttached(this.view);
        }
        if (this.view == null) {
            return 0;
        }
        if (this.children == null) {
            return 0;
        }
        // Children search within this widget's new view, so view bindings nest the same way the
        // widgets do.
        ArrayCursor iterator = this.children.toDrawList();
        while (iterator.hasNext()) {
            Widget2 child = iterator.next();
            child.attachView(this.view);
        }
        return 0;
    }

    public final int setMode(int mode) {
        this.mode = mode;
        return 0;
    }

    public final SceneNode3 getView() {
        return this.view;
    }
}
