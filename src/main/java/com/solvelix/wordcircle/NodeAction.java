/*
 * Pooled tree of timed actions that share a SceneNode3 state. Each frame a parent's advanceTree
 * runs two passes. The first calls advance on every child, so delayed children count down and call
 * begin, where a starting child may dismiss attached siblings with overlapping category bits, or
 * be marked removed itself. The second pass recurses into live children and removes and releases
 * removed ones, and then onAdvance runs. Flags pick an easing curve and mark activation, pointer
 * events go to the child chosen by hitTestChildren, and release resets the node's state before
 * handing it to super.release.
 */
package com.solvelix.wordcircle;

class NodeAction extends PoolableObject implements Scorer
{
	/**
	 * Always scores 0, whatever the arguments.
	 */
	@Override
	public int score(int value, PooledValue first, PooledValue second, PooledValue third)
	{
		return 0;
	}
	
    /**
     * Priority is compared in dismissMatching: a starting sibling cannot dismiss a child whose
     * priority is higher than its own.
     */
    public final NodeAction setPriority(int priority)
    {
        this.priority = priority;
        return this;
    }
    /**
     * Besides storing the state, marks the node attached and clears parent, so advance will not
     * call begin on it.
     */
    public final int setState(SceneNode3 state)
    {
        this.state = state;
        parent = null;
        attached = true;
        return RESULT_OK;
    }
    public final SceneNode3 getState()
    {
        return state;
    }

    /**
     * Zero or negative delays are ignored, leaving any earlier timer in place; a positive one arms
     * the countdown that advance runs before begin.
     */
    public final NodeAction delay(float delay)
    {
        if(delay <= 0)
        {
            return this;
        }
        hasTimer = true;
        timer = delay;

        return this;
    }

    /**
     * True when any bit of the argument is set, not all of them: with flags 12, hasFlag(8 | 1) is
     * true.
     */
    public final boolean hasFlag(int flags)
    {
        return ((this.flags & flags) != 0);
    }
    public final int getFlags()
    {
        return flags;
    }
    public final int getCategory()
    {
        return category;
    }

    /**
     * Links this node under container: parent becomes container and the node shares container's
     * state. FLAG_AFTER_DELAY arms the timer even when no delay was set, so advance goes straight
     * to the wait-for-siblings check.
     */
    public final int attachTo(NodeAction container, int category, int flags, int priority)
    {
        parent = container;
        state = container.getState();
        this.category = category;
        this.flags = flags;
        this.priority = priority;
        if(hasFlag(FLAG_AFTER_DELAY))
        {
            hasTimer = true;
        }
        container.addChild(this, priority);

        return RESULT_OK;
    }
    /**
     * Only the first matching flag in this chain applies, in the order OUT, IN, BOTH, BACK_OUT,
     * BACK_IN, BACK_BOTH, ELASTIC_OUT, ELASTIC_IN, ELASTIC_BOTH; with flags 8 | 16, easeOutQuad
     * wins. With none of them set, f comes back unchanged.
     */
    public final float applyEasing(float f)
    {
        float ret = f;
        if(hasFlag(FLAG_OUT))
        {
            ret = MiscUtils.easeOutQuad(f);
        }
        else if(hasFlag(FLAG_IN))
        {
            ret = MiscUtils.easeInQuad(f);
        }
        else if(hasFlag(FLAG_BOTH))
        {
            ret = MiscUtils.easeInOutQuad(f);
        }
        else if(hasFlag(FLAG_BACK_OUT))
        {
            ret = MiscUtils.easeOutBack(f);
        }
        else if(hasFlag(FLAG_BACK_IN))
        {
            ret = MiscUtils.easeOutOvershoot(f);
        }
        else if(hasFlag(FLAG_BACK_BOTH))
        {
            ret = MiscUtils.easeOutSpring(f);
        }
        else if(hasFlag(FLAG_ELASTIC_OUT))
        {
            ret = MiscUtils.bounceCurve(f);
        }
        else if(hasFlag(FLAG_ELASTIC_IN))
        {
            ret = MiscUtils.glowCurve(f);
        }
        else if(hasFlag(FLAG_ELASTIC_BOTH))
        {
            ret = MiscUtils.easeInOutSoft(f);
        }

        return ret;
    }

    /**
     * Sets FLAG_ACTIVE on this node and, recursively, on every descendant.
     */
    public final int activate()
    {
        flags |= FLAG_ACTIVE;
        if(children != null)
        {
            ArrayCursor2 cursor = children.iterator();
            while(cursor.hasNext())
            {
                cursor.next().activate();
            }
        }
        return RESULT_OK;
    }
    /**
     * Hooks that do nothing here: onReset runs first in release, onAttached runs from begin when
     * the node was not removed, and onAdvance runs from advanceTree when dt is positive.
     */
    public int onReset()
    {
        return RESULT_OK;
    }
    public int onAttached()
    {
        return RESULT_OK;
    }
    public int onAdvance(float dt)
    {
        return RESULT_OK;
    }
    /**
     * Creates the list on first use and appends, so children keep insertion order, which is the
     * order advanceTree and dismissMatching visit them in.
     */
    public final int addChild(NodeAction child, int priority)
    {
        if(children == null)
        {
            ActionList list = new ActionList();
            list.asList();
            children = list;
        }
        children.add(child);
        return RESULT_OK;
    }
    /**
     * Acts only when the child's container field points at this node: notifies the listener, if
     * any, and clears that field. The child stays in the children list.
     */
    public final int detachChild(NodeAction child)
    {
        if(child != null)
        {
            if(child.container == this)
            {
                if(listener != null)
                {
                    listener.onDetached(child);
                }
                child.container = null;
            }
        }
        return RESULT_OK;
    }
    public boolean isRemoved()
    {
        return removed;
    }
    /**
     * The listener hears of the change before the flag is written. A removed node is skipped by
     * advance and is taken out of its parent's list and released by the next advanceTree or
     * cullRemoved pass.
     */
    public int setRemoved(boolean removed)
    {
        notifyChanged(true);
        this.removed = removed;
        return RESULT_OK;
    }

    /**
     * Order matters: onReset sees the node intact, children are released depth-first before the
     * list is cleared, and the fields go back to their declared defaults before super.release. The
     * emptied children list object is kept.
     */
    @Override
    public final int release()
    {
        onReset();
        notifyChanged(false);
        if(container != null)
        {
            container.detachChild(this);
        }
        if(children != null)
        {
            int n = children.size();
            for(int i = 0; i < n; i++)
            {
                children.get(i).release();
            }
            children.clear();
        }
        if(effects != null)
        {
            effects.release();
            effects = null;
        }
        parent = null;
        category = 0;
        removed = false;
        state = null;
        flags = 0;
        hitTestEnabled = false;
        activeChild = null;
        ticking = true;
        hasTimer = false;
        timer = 0;
        attached = false;
        super.release();

        return RESULT_OK;
    }

    public final NodeAction setSize(int size)
    {
        super.setPoolIndex(size);
        return this;
    }
    /**
     * Reuses a pooled node when getPool(100) has one; otherwise builds a node whose pool index is
     * set to the same 100.
     */
    public static Object createPooled()
    {
        ObjectPool6 pool = getPool(100);
        if(pool.getSize() > 0)
        {
            return pool.pop();
        }
        NodeAction newNode = new NodeAction();
        newNode.setSize(100);
        return newNode;
    }
    /**
     * Because setState marks the node attached, a node from here counts as already begun: advance
     * will not begin it, and advanceTree can tick it at once.
     */
    public static NodeAction obtain(SceneNode3 state)
    {
        NodeAction node = StringUtil.cast(NodeAction.class, createPooled());
        node.setState(state);
        return node;
    }

    /**
     * Told about changes and detachments; when null, notifications are skipped.
     */
    NodeListener listener;
    SceneNode3 state = null;
    /**
     * Set by attachTo to the node whose children list holds this one; begin and advance consult
     * it.
     */
    NodeAction parent = null;
    /**
     * True once begun or after setState; advance acts only while it is false, advanceTree only
     * while it is true.
     */
    boolean attached = false;
    int category = 0;
    int flags = 0;
    int priority = 0;
    /**
     * The timer is honoured only while this is set; advanceTree clears it on the first tick after
     * begin.
     */
    boolean hasTimer = false;
    MessageHub effects = null;
    ActionList children = null;
    boolean removed = false;
    /**
     * A non-null container stops both advance and advanceTree for this node; detachChild clears
     * it.
     */
    NodeAction container = null;
    float timer = 0f;
    boolean hitTestEnabled = false;
    /**
     * When false, advanceTree only culls removed descendants instead of ticking.
     */
    boolean ticking = true;
    /**
     * Receives pointer events; hitTestChildren chooses it, and it is cleared on pointer up, on
     * cancel, or when that child is removed.
     */
    NodeAction activeChild = null;

    /**
     * Bits combined in flags: FLAG_ACTIVE and FLAG_AFTER_DELAY mark state, and the rest choose the
     * curve in applyEasing.
     */
    public static final int FLAG_ACTIVE             = 1;
    public static final int FLAG_BACK_OUT           = 2;
    public static final int FLAG_BOTH               = 4;
    public static final int FLAG_OUT                = 8;
    public static final int FLAG_IN                 = 16;
    public static final int FLAG_BACK_IN            = 32;
    public static final int FLAG_AFTER_DELAY        = 64;
    public static final int FLAG_BACK_BOTH          = 128;
    public static final int FLAG_ELASTIC_OUT        = 256;
    public static final int FLAG_ELASTIC_IN         = 512;
    public static final int FLAG_ELASTIC_BOTH       = 1024;

    private static final int RESULT_OK = 0;


	/**
	 * Marks this node and its whole subtree removed; the parent's next cleanup pass drops them.
	 */
	public int end() 
	{
		setRemoved(true);
        if(children != null)
        {
            ArrayCursor2 cursor = children.iterator();
            while(cursor.hasNext())
            {
                cursor.next().end();
            }
        }
        return RESULT_OK;
	}
	/**
	 * Category 1 never competes. Otherwise the parent's attached children that overlap this
	 * category are dismissed, unless one has higher priority, in which case this node is removed
	 * instead. Example: a node starting with category 4 and priority 2 ends an attached sibling of
	 * category 6 and priority 1, but a sibling of priority 3 makes this node removed. This node is
	 * not attached yet, so it never dismisses itself. attached is set either way.
	 */
	public final int begin() 
	{
        if(category != 1 && parent != null && !parent.dismissMatching(category, priority, false))
        {
            notifyChanged(false);
            setRemoved(true);
        }
        if(!removed)
        {
            onAttached();
        }
        attached = true;
		return RESULT_OK;
	}




	/**
	 * Only an enabled node can report a hit, and only through a child that reports one itself;
	 * with no children the result is false.
	 */
	public final boolean hitTest(float x, float y)
	{
		if(!hitTestEnabled)
		{
			return false;
		}
        if(children != null)
        {
            int n = children.size();
            for(int i = 0; i < n; i++)
            {
                if(children.get(i).hitTest(x, y))
                {
                    return true;
                }
            }
        }
        return false;
	}
	
	/**
	 * Starts a pending node, only while it is not attached, not removed and has no container.
	 * Example: timer 0.5 and dt 0.2 leave 0.3, so it waits; a later step from 0.1 leaves -0.1 and
	 * falls through, and advanceTree then uses 0.1 as this node's first dt.
	 */
	public final int advance(float dt)
	{
		if(!attached && !removed && container == null)
		{
			if(hasTimer)
			{
				if(timer > 0)
				{
					timer -= dt;
					if(timer >= 0)
					{
						return RESULT_OK;
					}
				}
				// With FLAG_AFTER_DELAY the node also waits while the parent has an attached child
				// that shares a category bit; this node is not attached, so it does not count. The
				// timer is zeroed so later frames skip the countdown and only recheck.
				if(hasFlag(FLAG_AFTER_DELAY) && parent != null && parent.hasChildOfCategory(category, false))
				{
					timer = 0;
					return RESULT_OK;
				}
			}
			begin();
		}
		return RESULT_OK;
	}
    /**
     * With active true, any child with an overlapping category bit counts, and category 0 means
     * any child at all; with active false the child must also be attached. Category 0 with active
     * false always finds nothing, since x & 0 is 0.
     */
    public final boolean hasChildOfCategory(int category, boolean active)
    {
        if(children != null && !children.isEmpty())
        {
            if(category == 0 && active)
            {
                return true;
            }
            int n = children.size();
            for(int i = 0; i < n; i++)
            {
            	NodeAction child = children.get(i);
                if((child.getCategory() & category) != 0)
                {
                    if(active || child.attached)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Visits children that have an overlapping category bit, are not removed and, unless now is
     * true, are attached. Stops and returns false at the first whose priority exceeds the given
     * one, leaving earlier matches dismissed. Otherwise it ends attached matches, marks the rest
     * removed and returns true; equal priority is dismissed.
     */
    public final boolean dismissMatching(int category, int priority, boolean now)
    {
        if(children != null)
        {
            int n = children.size();
            for(int i = 0; i < n; i++)
            {
                NodeAction child = children.get(i);
                if((child.getCategory() & category) != 0 && !child.isRemoved() && (now || child.attached))
                {
                    if(child.priority > priority)
                    {
                        return false;
                    }
                    child.notifyChanged(false);
                    if(child.attached)
                    {
                        child.end();
                    }
                    else
                    {
                        child.setRemoved(true);
                    }
                }
            }
        }
        return true;
    }
    /**
     * The MessageHub is obtained on first use and kept until release; removeEffect does nothing
     * before then.
     */
    public final int addEffect(int key)
    {
        if(effects == null)
        {
            effects = MessageHub.obtain(this);
        }
        effects.increment(key);
        return RESULT_OK;
    }
    public final int removeEffect(int key)
    {
        if(effects != null)
        {
            effects.decrement(key);
        }
        return RESULT_OK;
    }
    /**
     * Pointer events go only to activeChild; pointerUp and pointerCancel forward first and then
     * clear it, ending the gesture.
     */
    public final int pointerDown(float x, float y)
    {
        if(activeChild != null) {
            activeChild.pointerDown(x, y);
        }
        return RESULT_OK;
    }
    public final int pointerUp(float x, float y)
    {
        if(activeChild != null){
            activeChild.pointerUp(x, y);
            activeChild = null;
        }
        return RESULT_OK;
    }
    public final int pointerCancel()
    {
        if(activeChild != null){
            activeChild.pointerCancel();
            activeChild = null;
        }
        return RESULT_OK;
    }
    public final int pointerMove(float x, float y)
    {
        if(activeChild != null)
        {
            activeChild.pointerMove(x, y);
        }
        return RESULT_OK;
    }
    /**
     * Depth-first search: the first child whose own hitTestChildren returns nonzero becomes
     * activeChild and 1 is returned; otherwise the result is 0 and activeChild stays as it was.
     */
    public final int hitTestChildren(float x, float y)
    {
        if(children != null)
        {
            int n = children.size();
            for(int i = 0; i < n; i++)
            {
                NodeAction child = children.get(i);
                if(child.hitTestChildren(x, y) != 0)
                {
                    activeChild = child;
                    return 1;
                }
            }
        }
        return 0;
    }
    /**
     * Per-frame step, only for a begun, live node without a container.
     */
    public final int advanceTree(float dt) {
        if (attached && !removed && container == null) {
            if (!ticking) {
                cullRemoved(dt);
            } else {
                if (hasTimer) {
                    // A negative timer holds the time left over after the delay ran out.
                    if (timer < 0f) {
                        dt = -timer;
                    }
                    // Cleared so the leftover time applies only to the first tick.
                    hasTimer = false;
                }
                if (children != null) {
                    int childCount = children.size();
                    // First pass: every child counts down and may begin, so a child begun here is
                    // ticked in the second pass of this same frame.
                    for (int i = 0; i < childCount; i += 1) {
                        children.get(i).advance(dt);
                    }
                    // Second pass: removed children, including siblings dismissed by a begin in
                    // the first pass, are dropped and released; stepping i back visits the element
                    // that shifted into slot i.
                    for (int i = 0; i < childCount; i += 1) {
                        NodeAction child = children.get(i);
                        if (!child.isRemoved()) {
                            child.advanceTree(dt);
                        } else {
                            if (child == activeChild) {
                                activeChild = null;
                            }
                            children.removeAt(i);
                            child.release();
                            i -= 1;
                            childCount -= 1;
                        }
                    }
                }
                // onAdvance is skipped for zero or negative steps.
                if (dt > 0f) {
                    onAdvance(dt);
                }
            }
        }
        return RESULT_OK;
    }
    /**
     * Used while ticking is false: drops and releases removed children at every depth without
     * running timers or onAdvance; the index steps back after each removal.
     */
    public final int cullRemoved(float dt)
    {
        if(children != null)
        {
            int n = children.size();
            for(int i = 0; i < n; i++)
            {
                NodeAction child = children.get(i);
                if(child.isRemoved())
                {
                    if(child == activeChild)
                    {
                        activeChild = null;
                    }
                    child.notifyChanged(false);
                    children.removeAt(i);
                    child.release();
                    i--;
                    n--;
                }
                else
                {
                    child.cullRemoved(dt);
                }
            }
        }
        return 0;
    }

    /**
     * Calls onChanged on the listener, if there is one.
     */
    public final int notifyChanged(boolean removing)
    {
        if(listener != null)
        {
            listener.onChanged();
        }
        return RESULT_OK;
    }
    /**
     * Ends every live direct child, attached ones through end, which also covers their subtrees,
     * and the rest by marking them removed. This node's listener, not each child's, is notified
     * once per child. Children leave the list on the next cleanup pass.
     */
    public final int finishChildren()
    {
        if(children != null)
        {
            int n = children.size();
            for(int i = 0; i < n; i++)
            {
                NodeAction child = children.get(i);
                if(!child.isRemoved())
                {
                    notifyChanged(false);
                    if(child.attached)
                    {
                        child.end();
                    }
                    else
                    {
                        child.setRemoved(true);
                    }
                }
            }
        }
        return RESULT_OK;
    }
    /**
     * Unlike dismissMatching, a child must carry all bits of category: with 6, a child of 4 is
     * skipped and one of 7 ends. Category 0 matches every live child. Priority is not checked, and
     * end runs whether or not the child is attached.
     */
    public final int finishMatching(int category)
    {
        if(children != null)
        {
            int n = children.size();
            for(int i = 0; i < n; i++)
            {
                NodeAction child = children.get(i);
                if((child.getCategory() & category) == category && !child.isRemoved())
                {
                    child.notifyChanged(false);
                    child.end();
                }
            }
        }
        return RESULT_OK;
    }
    /**
     * Marks the whole subtree active, then ends the direct children.
     */
    public final int restart()
    {
        activate();
        finishChildren();
        return RESULT_OK;
    }
}
