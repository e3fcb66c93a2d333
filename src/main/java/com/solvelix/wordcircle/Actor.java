package com.solvelix.wordcircle;

/**
 * Screen-level actor. SpriteNode rendering tree, child actor list,
 * scaling orchestrator.
 */
class Actor extends Widget implements RenderLayer, Scorer, IntTransform {

    /** Global registry of actors, keyed by CircularNode. */
    static NodePool nodePool;

    /** Currently active screen actor. */
    static Actor active;

    /** Actor that last requested activation. */
    static Actor previous;

    // -- Fields --
    /** Current layer mode constant (998 or 999). */
    int layerMode;
    /** Layout widget currently in use. */
    Widget rootWidget;
    /** Rendering root node. */
    SpriteNode host;
    /** Child actors. */
    HandleList children;
    /** Suspend nesting counter (unsuspended while &lt;= 0). */
    int suspendCount;
    /** Boolean flag. */
    boolean stateFlag;
    /** Screen/actor name. */
    String name;
    /** Actor removed from the screen by clearPendingRemoval. */
    Actor pendingRemoval;
    /** Back-reference to owning actor. */
    Actor owner;
    /** CircularNode linking this actor in global registry. */
    CircularNode listNode;
    /** Session object returned by getSession. */
    MessageHub counter;
    /** Task run by runPendingTask. */
    Runnable pendingTask;

    /** Constructor. */
    Actor() {
        this.layerMode = 0;
        this.rootWidget = null;
        this.host = null;
        HandleList hl = new HandleList();
        hl.self();
        this.children = hl;
        this.suspendCount = 0;
        this.stateFlag = false;
        this.name = "";
        this.pendingRemoval = null;
        this.owner = null;
        this.listNode = null;
        this.counter = null;
    }

    /** Getter. */
    public static Actor getActive() { return active; }

    /** Getter. */
    public static String getActiveName() {
        Actor current = active;
        // With no active actor the name is the empty string.
        return (current != null) ? current.getName() : "";
    }

    /** Removes every registered actor whose name is not in the given buffer. */
    public static int dismissExcept(StringList3 buf) {
        // This walks a snapshot because removeSelf changes the registry during iteration. A null
        // buffer removes every registered actor.
        RingIterator iter = nodePool.createSnapshot();
        while (iter.hasNext()) {
            Actor actor = iter.next();
            // Each actor is matched by its exact name through buf.contains.
            if (buf != null && buf.contains(actor.getName()))
                continue;
            actor.removeSelf();
        }
        return 0;
    }

    /** Getter. */
    public static NodePool getNodePool() { return nodePool; }

    /** Whether the host node exists and is enabled. */
    public final boolean isHostEnabled() {
        return host != null && host.isEnabled();
    }

    /** Checks this actor and its direct children with matchesName while unsuspended and enabled. */
    public final boolean containsName(String name) {
        // Suspended or disabled actors never match. The search covers this actor and its direct
        // children only, not deeper descendants.
        if (!isUnsuspended() || !isHostEnabled())
            return false;
        if (matchesName(name))
            return true;
        BaseIterator iter = children.createIterator();
        while (iter.hasNext()) {
            Actor child = iter.next();
            if (child.matchesName(name))
                return true;
        }
        return false;
    }

    /** Refreshes the host node and all descendants. */
    public final int refreshTree() {
        // Depth-first: the host, then each child's whole subtree, and the hook last.
        if (host != null) host.refresh();
        BaseIterator iter = children.createIterator();
        while (iter.hasNext())
            iter.next().refreshTree();
        onAfterRefresh();
        return 0;
    }

    /** Returns true if this actor is the active actor. */
    public boolean isActive() {
        return active == this;
    }

    /** Activates or deactivates this actor. */
    public int setActive(boolean activate) {
        if (activate) {
            // previous is recorded before the old actor is dismissed. The old actor gets
            // computeFade(-1) as its duration, and only then does this become active.
            if (!isActive()) {
                previous = this;
                float fade = computeFade(-1.0f);
                Actor current = active;
                if (current != null) current.dismissWithFade(fade);
                active = this;
            }
        } else {
            if (isActive()) {
                // previous is cleared only if it still refers to this actor, so a later requester
                // is kept.
                if (previous == this) previous = null;
                dismissWithFade(-1.0f);
                active = null;
            }
        }
        return 0;
    }

    /** Detaches from the owner and queues this actor for removal. */
    public final int removeSelf() {
        // Detaching first re-registers the actor as owner-less before it is queued for removal.
        if (owner != null) detachFromOwner();
        ClockSource.queueRemoval(this);
        return 0;
    }

    /** Layout node 997/999. */
    public final Widget findAltNode() {
        return findByCode(IntPacking.pack(997, 999), false);
    }

    /** Getter. */
    public final String getName() { return name; }

    /** Queues this actor for removal; subclasses may override. */
    public int dismissWithFade(float duration) {
        ClockSource.queueRemoval(this);
        return 0;
    }

    /** Scaled width from the Actor's renderer. */
    @Override
    public final float getScaledWidth() {
        return host.getWidth();
    }

    /** Initializes the actor hierarchy for this screen. */
    public final Actor setup(String name) {
        super.setBaseSize(ClockSource.getBaseWidth(), ClockSource.getBaseHeight());
        Stubs.noOpFlagged(name, true);
        // The session counter is obtained here and released in destroy.
        counter = MessageHub.obtain(this);
        this.name = name;
        int bw = (int) ClockSource.getBaseWidth();
        int bh = (int) ClockSource.getBaseHeight();
        // host must exist before initLayers, setLayerSizes and syncListNode, which all go through
        // it or the layer groups.
        host = SpriteNode.obtain(this);
        initLayers();
        // The main group (998) always gets the shorter side as its width and the alt group (999)
        // the longer. With a base of 1080x1920 or of 1920x1080, main becomes 1080x1920 and alt
        // becomes 1920x1080.
        if (bw > bh) {
            setLayerSizes(bh, bw, bw, bh);
        } else {
            setLayerSizes(bw, bh, bh, bw);
        }
        host.getRenderer().detachIfRoot();
        syncListNode();
        return this;
    }

    /** Creates the host-side node for a layout widget according to its type code. */
    public int buildNode(Widget obj, SceneNode3 parent) {
        // The packed type code carries the node kind in its low half and the id handed to the add
        // call in its high half. An unknown kind creates no node and still returns 0.
        int type = IntPacking.getLow(obj.getTypeCode());
        int highId = IntPacking.getHigh(obj.getTypeCode());
        if (type == 1011) {
            OutlinedTextSprite ots = parent.createSpriteSheet(obj, highId, this,
                    obj.getStringAttribute(4, ""),
                    obj.getIntAttribute(6, 0xFFFFFF),
                    obj.getFloatAttribute(73, 1.0f),
                    obj.hasAttribute(46));
            if (obj.hasAttribute(35)) ots.refreshText(true);
            if (obj.hasAttribute(34)) ots.refreshLayout(true);
            if (obj.hasAttribute(63)) ots.setCurved(true);
        } else if (type == 1012) {
            TextFitLabel tfl = parent.createImageSprite(obj, highId, this,
                    obj.getStringAttribute(4, ""),
                    obj.getIntAttribute(6, 0xFFFFFF),
                    obj.hasAttribute(46));
            if (obj.hasAttribute(35)) tfl.setMirrorY(true);
            if (obj.hasAttribute(34)) tfl.setMirrorX(true);
            if (obj.hasAttribute(63)) tfl.setAutoFit(true);
        } else if (type == 1014) {
            TextButton tb = parent.createTextButton(obj, highId, this,
                    obj.getStringAttribute(4, ""),
                    obj.getStringAttribute(18, ""),
                    obj.hasAttribute(45),
                    obj.hasAttribute(62));
            if (obj.hasAttribute(35)) tb.setUnderlined(true);
            if (obj.hasAttribute(34)) tb.setCentered(true);
            // The 0.5 defaults never apply here, because these setters only run when the attribute
            // is present.
            if (obj.hasAttribute(31)) tb.setScaleX2(obj.getFloatAttribute(31, 0.5f));
            if (obj.hasAttribute(32)) tb.setScaleY2(obj.getFloatAttribute(32, 0.5f));
            float pad = obj.getFloatAttribute(56, 0.0f);
            // A zero padding leaves the button's margins as they are.
            if (pad != 0.0f) tb.setMargins(pad);
        } else if (type == 1013) {
            parent.createNode(obj, highId, this);
        } else if (type == 1000) {
            parent.createSprite(obj, highId, this);
        } else if (type == 1001) {
            // Most kinds default their colour attribute 6 to 0xFFFFFF, while the text label kinds
            // 1015, 1016, 1026 and 1027 default it to 0.
            parent.createRectangle(obj, highId, this, obj.getIntAttribute(6, 0xFFFFFF));
        } else if (type == 1010) {
            parent.createTiledImage(obj, highId, this,
                    obj.getStringAttribute(4, ""),
                    obj.getIntAttribute(61, 0),
                    obj.getIntAttribute(6, 0xFFFFFF),
                    obj.hasAttribute(46));
        } else if (type == 1008) {
            parent.createSectionText(obj, highId, this,
                    obj.getStringAttribute(4, ""),
                    obj.getIntAttribute(61, 0),
                    obj.getFloatAttribute(31, 0.5f),
                    obj.getFloatAttribute(32, 0.5f),
                    obj.getScaleXFactor(), obj.getScaleYFactor(),
                    obj.getIntAttribute(6, 0xFFFFFF));
        } else if (type == 1009) {
            parent.createAnimatedImage(obj, highId, this,
                    obj.getStringAttribute(4, ""),
                    obj.getIntAttribute(61, 0),
                    obj.getFloatAttribute(57, 0.3333f),
                    obj.getFloatAttribute(59, 0.6667f),
                    obj.getFloatAttribute(58, 0.3333f),
                    obj.getFloatAttribute(60, 0.6667f),
                    obj.getScaleXFactor(), obj.getScaleYFactor(),
                    obj.getIntAttribute(6, 0xFFFFFF),
                    obj.hasAttribute(77));
        } else if (type == 1015) {
            parent.createParagraph(obj, highId, this,
                    obj.getStringAttribute(8, ""),
                    obj.getStringAttribute(9, ""),
                    obj.getFloatAttribute(10, 0.0f),
                    obj.getIntAttribute(6, 0),
                    obj.getIntAttribute(7, -1),
                    obj.getIntAttribute(11, 0),
                    obj.hasAttribute(12),
                    obj.hasAttribute(72));
        } else if (type == 1016) {
            // This mirrors the 1015 call, except that attribute 11 defaults to 1 and the last
            // argument is always false.
            parent.createLabelText(obj, highId, this,
                    obj.getStringAttribute(8, ""),
                    obj.getStringAttribute(9, ""),
                    obj.getFloatAttribute(10, 0.0f),
                    obj.getIntAttribute(6, 0),
                    obj.getIntAttribute(7, -1),
                    obj.getIntAttribute(11, 1),
                    false);
        } else if (type == 1005) {
            parent.createList(obj, highId, this, obj.hasAttribute(19), 0);
        } else if (type == 1004) {
            parent.createShape(obj, highId, this,
                    obj.getFloatAttribute(23, 0.0f),
                    obj.getFloatAttribute(24, 0.0f),
                    0.0f, 0.0f,
                    obj.hasAttribute(25), obj.hasAttribute(26));
        } else if (type == 1017) {
            parent.createToggle(obj, highId, this,
                    obj.getStringAttribute(4, ""),
                    obj.getStringAttribute(27, ""),
                    obj.getStringAttribute(36, ""),
                    obj.hasAttribute(28),
                    obj.hasAttribute(37),
                    obj.getIntAttribute(6, 0xFFFFFF));
        } else if (type == 1019) {
            parent.createImage(obj, highId, this, obj.getStringAttribute(4, ""));
        } else if (type == 1007) {
            parent.createSlider(obj, highId, this,
                    obj.getStringAttribute(4, ""),
                    obj.getStringAttribute(5, ""),
                    obj.hasAttribute(62));
        } else if (type == 1018) {
            parent.createButton(obj, highId, this,
                    obj.getStringAttribute(33, ""),
                    obj.getStringAttribute(4, ""),
                    obj.getStringAttribute(27, ""),
                    obj.getStringAttribute(40, ""),
                    obj.getIntAttribute(6, 0xFFFFFF));
        } else if (type == 1002) {
            parent.createColorRect(obj, highId, this, obj.getIntAttribute(6, 0xFFFFFF));
        } else if (type == 1020) {
            parent.createBitmapText(obj, highId, this,
                    obj.getStringAttribute(41, ""),
                    obj.getIntAttribute(42, 0),
                    obj.getFloatAttribute(43, 1.0f),
                    obj.getFloatAttribute(44, 0.0f));
        } else if (type == 1021) {
            parent.createGrid(obj, highId, this,
                    obj.getStringAttribute(4, ""),
                    obj.getIntAttribute(47, 0),
                    obj.getIntAttribute(48, 0),
                    obj.getIntAttribute(49, 0),
                    obj.getIntAttribute(50, 0),
                    obj.hasAttribute(53),
                    obj.hasAttribute(54),
                    obj.getFloatAttribute(51, 0.0f),
                    obj.getFloatAttribute(52, 0.0f),
                    obj.hasAttribute(55),
                    obj.hasAttribute(46));
        } else if (type == 1022) {
            parent.createTouchableSprite(obj, highId, this);
        } else if (type == 1023) {
            parent.createScroll(obj, highId, this);
        } else if (type == 1024) {
            parent.createWordTile(obj, highId, this,
                    obj.getStringAttribute(4, ""),
                    obj.getStringAttribute(8, ""),
                    obj.getIntAttribute(23, 0));
        } else if (type == 1025) {
            parent.createLabel(obj, highId, this,
                    obj.getStringAttribute(4, ""));
        } else if (type == 1026) {
            parent.createInputText(obj, highId, this,
                    obj.getStringAttribute(8, ""),
                    obj.getStringAttribute(9, ""),
                    obj.getFloatAttribute(10, 0.0f),
                    obj.getIntAttribute(6, 0),
                    obj.getIntAttribute(7, -1),
                    obj.getIntAttribute(11, 0),
                    obj.hasAttribute(12),
                    obj.getStringAttribute(74, ""));
        } else if (type == 1027) {
            parent.createTextNode(obj, highId, this,
                    obj.getStringAttribute(8, ""),
                    obj.getStringAttribute(9, ""),
                    obj.getFloatAttribute(10, 0.0f),
                    obj.getIntAttribute(6, 0),
                    obj.getIntAttribute(7, -1),
                    obj.hasAttribute(66),
                    obj.hasAttribute(68),
                    obj.hasAttribute(67));
        } else if (type == 1003) {
            parent.createAtlas(obj, highId, this,
                    obj.getStringAttribute(27, ""),
                    obj.getStringAttribute(36, ""));
        } else if (type == 1028) {
            parent.createContainer(obj, highId, this);
        } else if (type == 1029) {
            parent.createProgress(obj, highId, this,
                    0.0f, 0.0f, 0.015625f);
        }
        return 0;
    }

    /** Selects the current layout and passes it the host node. */
    public int render() {
        selectLayer();
        rootWidget.renderChildren(host, this);
        return 0;
    }

    /** Whether input should reach this actor. */
    public final boolean canReceiveInput() {
        // Input needs an unsuspended actor, an enabled host and an overriding hasInputHandler,
        // which is false by default.
        if (!isUnsuspended() || !isHostEnabled())
            return false;
        return hasInputHandler();
    }

    /** Layout node 997/998. */
    public final Widget findMainNode() {
        return findByCode(IntPacking.pack(997, 998), false);
    }

    /** Runs the pending task if a host exists. */
    public final int runPendingTask() {
        if (host == null) return 0;
        if (pendingTask != null) {
            pendingTask.run();
        }
        return 0;
    }

    /** Removes a child actor by reference. */
    public final int detachChild(Actor actor) {
        // This does nothing for null or non-children. removeAll drops every occurrence, and
        // clearing owner before syncListNode puts the actor back into the registry.
        if (actor == null || !children.contains(actor)) return 0;
        children.removeAll(actor);
        actor.owner = null;
        actor.syncListNode();
        return 0;
    }

    /** Removes the pending actor from the screen and clears the reference. */
    public final int clearPendingRemoval() {
        if (pendingRemoval != null) {
            // The reference is cleared only after the removal call, so a second call does nothing.
            pendingRemoval.removeFromScreen();
            pendingRemoval = null;
        }
        return 0;
    }

    /** Detaches this actor from its owner's child list. */
    public final int detachFromOwner() {
        if (owner != null) owner.detachChild(this);
        return 0;
    }

    @Override
    public final MessageHub getSession() { return counter; }

    /** Creates a TileSprite (static factory). */
    public final TileSprite createTile(SceneNode3 parent, Widget w, int typeIndex) {
        return TileSprite.create(parent, typeIndex, w, this);
    }

    /** Getter. */
    public final SceneNode3 getHostNode() { return host; }

    /** Destructor. */
    public int destroy() {
        Stubs.noOpFlagged(name, false);
        onFinish();
        // Static references are cleared so active and previous never point at a destroyed actor.
        if (active == this) active = null;
        if (previous == this) previous = null;
        clearPendingRemoval();
        // Children are removed from the tail. Each removeSelf runs detachFromOwner, and that
        // shrinks this list, which is what ends the loop.
        while (children.size() != 0) {
            children.get(children.size() - 1).removeSelf();
        }
        if (counter != null) {
            counter.release();
            counter = null;
        }
        // This must run before host is released, because runPendingTask does nothing once host is
        // null.
        runPendingTask();
        if (host != null) {
            host.release();
            host = null;
        }
        // The registry link is dropped last, after children and host are gone.
        listNode.unlink();
        return 0;
    }

    /** Getter. */
    public final Widget getRootWidget() { return rootWidget; }

    /** Scorer: event dispatch. Type 100 = node event (unwrap int + attachment), rest pass through. */
    @Override
    public int score(int type, PooledValue val1, PooledValue val2, PooledValue val3) {
        // Only the low half of the type is compared with 100. A node event whose first value holds
        // no int is dropped silently. Every other type reaches onEvent with its full packed value.
        if (IntPacking.getLow(type) == 100) {
            if (val1.hasInt()) {
                int eventCode = val1.getInt();
                Stubs.noOp(" Node event(" + eventCode + ")");
                onNodeEvent(eventCode, val2, val3);
            }
        } else {
            onEvent(type, val1, val2, val3);
        }
        return 0;
    }

    /** Removes this actor from the screen. */
    public int removeFromScreen() {
        ClockSource.removeActorChecked(this, true);
        return 0;
    }

    /** Sets the size on both layer groups. */
    public final int setLayerSizes(float w1, float h1, float w2, float h2) {
        findMainNode().setSize(w1, h1);
        findAltNode().setSize(w2, h2);
        return 0;
    }

    /** Setter. */
    public final int setStateFlag(boolean val) { this.stateFlag = val; return 0; }

    /** Moves the host and the children sharing its drawable index to a new index. */
    public final int setDrawable(int index) {
        int oldIndex = host.getDrawableIndexAlt();
        if (host != null) host.setDrawableIndex(index);
        BaseIterator iter = children.createIterator();
        while (iter.hasNext()) {
            Actor child = iter.next();
            // A child follows the move only if it shared the host's old index, and the move
            // recurses into that child's own children.
            if (child.getHostDrawableIndex() == oldIndex)
                child.setDrawable(index);
        }
        // The drawable index changed, so the registry order is rebuilt.
        syncListNode();
        return 0;
    }

    /** Hook for scale changes. No-op by default. */
    public int applyScaleFactor(float factor) { return 0; }

    /** Hook called by syncState when the tree is empty. No-op by default. */
    public int onEmptyState() { return 0; }

    /** Called for each item created by createSprite. No-op by default. */
    @Override
    public int drawLayer(SlotSprite item, int itemIndex, int type, boolean recycled) { return 0; }

    /** Creates a list item from the list's template widget. */
    @Override
    public final SlotSprite createSprite(VirtualList source,
                                         int slot, int childCode, int itemIndex) {
        // -1 marks no item, so no sprite is obtained.
        if (itemIndex == -1) return null;
        Widget template = source.getTemplateRef();
        if (template == null) return null;
        SlotSprite item = source.obtainItem(template, itemIndex, slot, childCode, this);
        if (item != null) drawLayer(item, childCode, itemIndex, false);
        return item;
    }

    /** Finds a selectable widget matching the given type. */
    @Override
    public final Widget findSelectable(int typeId, boolean createFlag) {
        return rootWidget.findByCode(IntPacking.pack(1012, typeId), createFlag);
    }

    /** Getter. */
    public final boolean isStateFlag() { return stateFlag; }

    /** Adjusts the suspend nesting counter and broadcasts to children. */
    public final int setInputEnabled(boolean revive) {
        if (revive)
            suspendCount--;
        else
            suspendCount++;
        // Callbacks fire only when the counter crosses the boundary. Suspending twice and reviving
        // once leaves the count at 1, so the actor stays suspended and nothing fires. Reviving
        // from 0 takes the count to -1, which isUnsuspended still treats as unsuspended. A later
        // suspend from -1 then lands on 0 and fires nothing.
        if (suspendCount == 0 && revive) {
            if (host != null) host.resumeInteraction();
            onSuspendChanged(true);
        }
        if (suspendCount == 1 && !revive) {
            if (host != null) host.suspendInteraction();
            onSuspendChanged(false);
        }
        // Every child gets the same call whatever happened here, so each child keeps its own
        // count.
        BaseIterator iter = children.createIterator();
        while (iter.hasNext())
            iter.next().setInputEnabled(revive);
        return 0;
    }

    /** Called by adjustSuspend on a suspend state change. No-op. */
    public final int onSuspendChanged(boolean suspended) { return 0; }

    /** Finds a layout widget matching the given type. */
    @Override
    public final Widget findLayoutNode(int typeId, boolean createFlag) {
        return rootWidget.findByCode(IntPacking.pack(1006, typeId), createFlag);
    }

    /** Finds a text button node by type id. */
    public final TextButton getTextButton(int typeId, boolean mode) {
        return StringUtil.cast(TextButton.class, host.findNodeById(IntPacking.pack(1014, typeId), mode, 0));
    }

    /** Finds a spacer widget matching the given type. */
    @Override
    public final Widget findSpacer(int typeId, boolean createFlag) {
        return rootWidget.findByCode(IntPacking.pack(1000, typeId), createFlag);
    }

    /** Finds a rect sprite node by type code. */
    public final PooledRectSprite getRectSprite(int typeId, boolean mode) {
        return StringUtil.cast(PooledRectSprite.class, host.findNodeById(IntPacking.pack(1002, typeId), mode, 0));
    }

    /** Recreates the two layout groups and picks one for the current orientation. */
    public final int initLayers() {
        // Existing groups are unregistered first, so repeated calls do not stack duplicate 997/998
        // and 997/999 children.
        unregister(IntPacking.pack(997, 998));
        unregister(IntPacking.pack(997, 999));
        Widget group = createChild(
                0.0f, 0.0f,
                ClockSource.getViewWidth(), ClockSource.getViewHeight(),
                131072, IntPacking.pack(997, 998), null);
        // The alt group uses the view size with width and height swapped.
        createChild(
                0.0f, 0.0f,
                ClockSource.getViewHeight(), ClockSource.getViewWidth(),
                131072, IntPacking.pack(997, 999), null
        );
        if (ClockSource.isLandscape()) {
            layerMode = 999;
            rootWidget = findAltNode();
        } else {
            layerMode = 998;
            rootWidget = findMainNode();
        }
        return 0;
    }

    /** Finds a pie timer node by type id. */
    public final PieTimer getPieTimer(int typeId, boolean mode) {
        return StringUtil.cast(PieTimer.class, host.findNodeById(IntPacking.pack(1010, typeId), mode, 0));
    }

    /** Setter. */
    public final int setRenderFlags(int flags) {
        // Zero flags do nothing at all; they are neither applied nor passed down.
        if (flags == 0) return 0;
        if (host != null) host.setRenderPass(flags);
        BaseIterator iter = children.createIterator();
        while (iter.hasNext())
            iter.next().setRenderFlags(flags);
        syncListNode();
        return 0;
    }

    /** Finds a text fit label node by type id. */
    public final TextFitLabel getTextFitLabel(int typeId, boolean mode) {
        return StringUtil.cast(TextFitLabel.class, host.findNodeById(IntPacking.pack(1012, typeId), mode, 0));
    }

    /** Lays out this actor and its children for the current view size. */
    public final int layoutAll(float scaleFactor) {
        selectLayer();
        // The chosen layout is resized to the view and bound at the host origin before the
        // children are laid out with the same factor.
        rootWidget.resize(ClockSource.getViewWidth(), ClockSource.getViewHeight(), false);
        host.bindTemplate(rootWidget, 0.0f, 0.0f);
        TweenSprite.createForActor(host, ClockSource.offsetX, ClockSource.offsetY, 0.0f, 0x01);
        host.refreshInput(false);
        if (children != null) {
            BaseIterator iter = children.createIterator();
            while (iter.hasNext())
                iter.next().layoutAll(scaleFactor);
        }
        return 0;
    }

    /** Measures an item's size along the list's axis for virtual list layout. */
    @Override
    public final float measureHeight(VirtualList source,
                                     int slot, int curr) {
        // -1 marks no item, and it and any missing widget measure as 0. Horizontal lists get the
        // item's width, others its height.
        if (curr == -1) return 0.0f;
        Widget parent = source.getTemplateRef();
        if (parent == null) return 0.0f;
        Widget childWidget = parent.findByCode(IntPacking.pack(1006, curr), false);
        if (childWidget == null) return 0.0f;
        if (source.isHorizontal())
            return childWidget.getScaledWidth();
        else
            return childWidget.getScaledHeight();
    }

    /** Finds a text input node by type id in the parent-child tree. */
    public final TextInputField getTextInput(int typeId, boolean mode) {
        return StringUtil.cast(TextInputField.class, host.findNodeById(IntPacking.pack(1016, typeId), mode, 0));
    }

    /** Applies a scale factor to this actor, its host and its children. */
    public int setScaleFactor(float scaleFactor) {
        // The subclass hook runs before the host is scaled, and the factor then recurses into
        // every child.
        applyScaleFactor(scaleFactor);
        if (host != null) host.setScaleFactor(scaleFactor, scaleFactor);
        BaseIterator iter = children.createIterator();
        while (iter.hasNext())
            iter.next().setScaleFactor(scaleFactor);
        return 0;
    }

    /** Finds a rich text label node by type id in the parent-child tree. */
    public final RichTextLabel getRichTextLabel(int typeId, boolean mode) {
        return StringUtil.cast(RichTextLabel.class, host.findNodeById(IntPacking.pack(1015, typeId), mode, 0));
    }

    /** Synchronizes the layer order with the global registry using the linked-list node. */
    public final int syncListNode() {
        // Only actors without an owner stay in the global registry. An owned child is unlinked and
        // reaches the registry again only through detachChild, which clears owner and re-syncs.
        if (owner != null) {
            if (listNode != null) listNode.unlink();
            return 0;
        }
        // The first sync acquires a node for this actor; a detached node is passed to
        // nodePool.release before ordering.
        if (listNode == null) {
            listNode = nodePool.acquire(this);
        } else if (listNode.isDetached()) {
            nodePool.release(listNode);
        }
        // The target index is read once from host, so host must already exist here; setup only
        // calls this after SpriteNode.obtain.
        int targetIndex = host.getDrawableIndexAlt();
        int next_idx;
        while (true) {
            // Each pass checks the two neighbours. If the previous node has a higher drawable
            // index, or the next node has a lower one, the node is relinked and the loop repeats.
            // It ends only when prev <= target <= next. For example, with neighbours 1, 5 and this
            // node at 3 after 5, the first pass relinks past 5, and the next pass sees 1 and
            // stops.
            next_idx = 1;
            CircularNode prevLink = listNode.getPrevNode();
            CircularNode nextLink = listNode.getNextNode();
            if (prevLink != null && prevLink.getValue().getHostDrawableIndex() > targetIndex) {
                listNode.relink(prevLink, null);
                next_idx = 0;
            } else if (nextLink != null && nextLink.getValue().getHostDrawableIndex() < targetIndex) {
                listNode.relink(nextLink.getNextLink(), null);
                next_idx = 0;
            }
            if (next_idx == 1)
                break;
        }
        return 0;
    }

    /** Finds a virtual list node by type id. */
    public final VirtualList getVirtualList(int typeId, boolean mode) {
        return StringUtil.cast(VirtualList.class, host.findNodeById(IntPacking.pack(1005, typeId), mode, 0));
    }

    /** Selects the active layer based on screen orientation. */
    public final int selectLayer() {
        Widget al = findAltNode();
        Widget ml = findMainNode();
        if (ClockSource.isLandscape()) {
            layerMode = 999;
        } else {
            layerMode = 998;
        }
        // The alt group is used in landscape only when it has registered content. It is also used
        // in any orientation when the main group is empty. Otherwise the main group is used.
        if ((layerMode == 999) && (!al.isRegistryEmpty())) {
            rootWidget = al;
        } else if (ml.isRegistryEmpty()) {
            rootWidget = al;
        } else {
            rootWidget = findMainNode();
        }
        return 0;
    }

    /** Finds a touchable sprite node by type id. */
    public final TouchableSprite getTouchableSprite(int typeId, boolean mode) {
        return StringUtil.cast(TouchableSprite.class, host.findNodeById(IntPacking.pack(1022, typeId), mode, 0));
    }

    /**
     * Copies the tree into the registry and lays out again, or, when the tree's
     * root value is 0, fills the tree from the registry.
     */
    public final int syncState() {
        RedBlackTree16 tree = getTree();
        // A missing tree is logged and ignored.
        if (tree == null) { DebugLog.log("0"); return 0; }
        RedBlackTree16 registry = getRegistry();
        // A nonzero root value makes the tree the source. The registry is cleared first so that
        // stale keys disappear, and layout is then redone. Otherwise the registry is copied into
        // the tree without clearing the tree, so keys already in the tree that are absent from the
        // registry remain.
        if (tree.getRootValue() != 0) {
            registry.clear();
            NodeCursor iter = tree.toIntSet().build();
            while (iter.hasNext()) {
                int key = iter.next();
                registry.put(key, tree.get(key));
            }
            layoutAll(0.0f);
        } else {
            onEmptyState();
            NodeCursor iter = registry.toIntSet().build();
            while (iter.hasNext()) {
                int key = iter.next();
                tree.put(key, registry.get(key));
            }
        }
        return 0;
    }

    public final SceneNode3 findNode(int idCode, boolean dup) {
        return getHostNode().findNodeById(IntPacking.pack(1000, idCode), dup, 0);
    }

    @Override public final int indexOfChannel(VirtualList source) { return 0; }
    @Override public final SlotSprite getSprite(VirtualList source, int itemId) { return null; }

    /** Finds a word board node by type id. */
    public final WordBoard getWordBoard(int typeId, boolean mode) {
        return StringUtil.cast(WordBoard.class, host.findNodeById(IntPacking.pack(1019, typeId), mode, 0));
    }

    /** Finds a rectangle sprite node by type id. */
    public final RectangleSprite getRectangle(int typeId, boolean mode) {
        return StringUtil.cast(RectangleSprite.class, host.findNodeById(IntPacking.pack(1001, typeId), mode, 0));
    }

    /** Scaled height from the Actor's renderer. */
    @Override public final float getScaledHeight() {
        return host.getHeight();
    }

    @Override public final float measureWidth(VirtualList source, int item) { return 0.0f; }

    @Override public final int transform(int value) { return 0; }

    /** Finds a node visitor by type code. */
    public final NodeVisitor getNodeVisitor(int typeId, boolean mode) {
        return StringUtil.cast(NodeVisitor.class, host.findNodeById(IntPacking.pack(1004, typeId), mode, 0));
    }

    public final TextBlock getTextBlock(int typeId, boolean mode) {
        return StringUtil.cast(TextBlock.class, host.findNodeById(IntPacking.pack(1008, typeId), mode, 0));
    }

    /** Finds a slider node by type id. */
    public final Slider getSlider(int typeId, boolean mode) {
        return StringUtil.cast(Slider.class, host.findNodeById(IntPacking.pack(1007, typeId), mode, 0));
    }

    public final AnimatedScene getAnimatedScene(int typeId, boolean mode) {
        return StringUtil.cast(AnimatedScene.class, host.findNodeById(IntPacking.pack(1018, typeId), mode, 0));
    }

    /** Hook for node events. No-op by default. */
    public int onNodeEvent(int eventType, PooledValue intPayload, PooledValue attachment) { return 0; }

    /** Event dispatch for named screen events. No-op. */
    public int onEvent(int eventType, PooledValue intPayload, PooledValue strPayload, PooledValue objPayload) { return 0; }

    public final int noop() {
        return 0;
    }

    /** Returns the host's drawable index, or 0 without a host. */
    public final int getHostDrawableIndex() {
        return (host != null) ? host.getDrawableIndexAlt() : 0;
    }

    /** Tree synchronized by syncState; null by default. */
    public RedBlackTree16 getTree() { return null; }

    /** Getter. */
    public final boolean isUnsuspended() { return suspendCount <= 0; }

    /** Whether this actor handles tap/click events. */
    public boolean hasInputHandler() { return false; }

    /** Value passed to the previously active actor's dismissWithFade; 0 by default. */
    public float computeFade(float duration) { return 0.0f; }

    /** Hook called when the actor is destroyed. No-op default. */
    public int onFinish() { return 0; }

    /** Hook called at the end of refreshTree. No-op default. */
    public int onAfterRefresh() { return 0; }

    /** Name-based actor lookup. No-op default. */
    public boolean matchesName(String name) { return false; }

    /** Overridable hook; no-op by default. */
    public int onPrimaryHook() { return 0; }

    /** Overridable hook; no-op by default. */
    public int onSecondaryHook() { return 0; }

    public final int onPointerDown(float x, float y) { return 0; }

    public final int onPointerCancel() { return 0; }

    public final int onPointerMove(float x, float y) { return 0; }

    public final int onPointerUp(float x, float y) { return 0; }

    public final int onPointerTap(float x, float y) { return 0; }

    /**
     * Per-frame driver called by ClockSource: advances the host node tree (its actions and
     * children), then runs the update hook.
     */
    public int updateStage(float delta) {
        if (host != null) host.update(delta);
        update(delta);
        return 0;
    }

    /** Per-frame hook for subclasses, run by updateStage. No-op by default. */
    public int update(float delta) { return 0; }

    /** Back key, offered to each registered actor in turn; true when handled. None by default. */
    public boolean onBackPressed() { return false; }

    /** A named key ("enter", "left", a character...); true when handled. None by default. */
    public boolean onKey(String key) { return false; }

    /** Hook called by ClockSource when it takes this actor off the screen, before destroy. No-op by default. */
    public int onRemoved() { return 0; }

    /** Hook called when the app resumes. No-op by default. */
    public int onResume() { return 0; }

    /** Hook called when the app is suspended. No-op by default. */
    public int onPause() { return 0; }
}
