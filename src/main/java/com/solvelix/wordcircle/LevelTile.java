/*
 * Pooled native tile that holds a level's name, subtitle, star counts and lock, completion and
 * highlight flags, and reports taps to native code. create takes a tile from pool 29 or makes one.
 * setup binds it to a scene, registers it with the MessageHub listener under a key packed from 100
 * and the node id, and then creates the native view. onDetach removes that registration and resets
 * the fields, so a reused tile carries nothing over.
 */
package com.solvelix.wordcircle;

class LevelTile extends NativeWidget
{
	String levelName;
	String subtitle;
	MessageHub listener;
	float ratio;
	float scaledSize;
	int starCount, maxStars, selectedIndex = -1;
	boolean locked, completed, highlighted, visible = true, pendingClick, skipNextUpdate;

	public static LevelTile create(SceneNode3 scene, int zIndex, Widget parent, String name, String subtitle, float ratio, int starCount, int maxStars, boolean locked, boolean completed, boolean highlighted, MessageHub listener)
	{
		LevelTile tile;
		tile = StringUtil.cast(LevelTile.class, acquirePooledNode());
		tile.setup(scene, zIndex, parent, name, subtitle, ratio, starCount, maxStars, locked, completed, highlighted, listener);
		return tile;
	}

	/**
	 * Pops a tile from pool 29 when one is available; otherwise it makes a new tile already tagged
	 * with that pool id.
	 */
	public static Object acquirePooledNode()
	{
		ObjectPool6 pool = PoolableObject.getPool(29);
		int available = pool.getSize();
		if (available > 0)
		{
			return pool.pop();
		}
		LevelTile tile = new LevelTile();
		tile.initFromPool(29);
		return tile;
	}

	@Override
	public final int onPreUpdate()
	{
		super.onPreUpdate();
		return 0;
	}

	public final LevelTile initFromPool(int poolId)
	{
		super.withId(poolId);
		return this;
	}

	/**
	 * The increment in this method is matched by the decrement in onDetach; both use the same
	 * packed key, so the two must stay in step.
	 */
	public final int setup(SceneNode3 scene, int zIndex, Widget parent, String name, String subtitle, float ratio, int starCount, int maxStars, boolean locked, boolean completed, boolean highlighted, MessageHub listener)
	{
		super.drawTo(scene, zIndex, parent);
		this.listener = listener;
		levelName = name;
		this.subtitle = subtitle;
		this.ratio = ratio;
		this.starCount = starCount;
		this.maxStars = maxStars;
		this.locked = locked;
		this.completed = completed;
		this.highlighted = highlighted;
		updateScale();
		if (listener != null)
		{
			listener.increment(IntPacking.pack(100, getNodeId()));
		}
		super.createNative();
		return 0;
	}

	/**
	 * Sends the tag value, the level name and the font state to native code under the key packed
	 * from 100 and the node id. onRelease sends the same key and tag, with 0 in place of the name.
	 */
	@Override
	public final int onTap()
	{
		if (isActive())
		{
			SceneNode3.clearActiveNode(false);
		}
		if (listener != null)
		{
			int nodeId = IntPacking.pack(100, getNodeId());
			NativeBridge2.sendObjects(nodeId, PooledValue.ofInt(getTagValue()), PooledValue.ofString(getLevelName()), super.buildFontState());
		}
		return 0;
	}

	@Override
	public final int onRelease()
	{
		if (listener != null)
		{
			int nodeId = IntPacking.pack(100, getNodeId());
			NativeBridge2.sendObjects(nodeId, PooledValue.ofInt(getTagValue()), PooledValue.ofInt(0), super.buildFontState());
		}
		return 0;
	}

	/**
	 * onDeactivate sets skipNextUpdate, so the first hover after it does not clear the active
	 * node.
	 */
	@Override
	public final int onHover()
	{
		if (this.skipNextUpdate)
		{
			skipNextUpdate = false;
		} else if (isActive())
		{
			SceneNode3.clearActiveNode(false);
		}
		return 0;
	}

	@Override
	public final int onActivate()
	{
		if (!isActive())
		{
			super.showNative();
		}
		return 0;
	}

	@Override
	public final int bindTemplate(Widget parent, SceneNode3 scene, Actor input)
	{
		super.bindTemplate(parent, scene, input);
		onPreLayout();
		return 0;
	}

	@Override
	public final int onPreLayout()
	{
		updateScale();
		return 0;
	}

	@Override
	public final int onText(String text)
	{
		levelName = text;
		return 0;
	}

	/**
	 * A positive float in template attribute 10 replaces the ratio. updateScale then runs even
	 * when the ratio is unchanged, because the new template's scale factors may differ.
	 */
	@Override
	public final int bindTemplate(Widget template, float centerX, float centerY)
	{
		super.bindTemplate(template, centerX, centerY);
		float scale = template.getFloatAttribute(10, 0.0f);
		if (scale > 0.0f)
		{
			setRatio(scale);
		}
		updateScale();
		return 0;
	}

	@Override
	public final int onDetach()
	{
		super.onDetach();
		if (listener != null)
		{
			listener.decrement(IntPacking.pack(100, getNodeId()));
			listener = null;
		}
		levelName = "";
		subtitle = "";
		ratio = 0.0f;
		starCount = 0;
		// maxStars goes back to -1 here, not to the 0 a freshly constructed tile starts with.
		maxStars = -1;
		locked = false;
		completed = false;
		highlighted = false;
		pendingClick = false;
		skipNextUpdate = false;
		return 0;
	}

	@Override
	public final int onDeactivate(boolean active)
	{
		skipNextUpdate = true;
		super.hideNative();
		return 0;
	}

	/**
	 * scaledSize is ratio times the smaller of the template's X and Y scale factors, or ratio
	 * alone with no template: ratio 0.5 with factors 2 and 1.5 gives 0.75.
	 */
	public final int updateScale()
	{
		float factor = 1.0f;
		Widget uiTemplate = super.getTemplateRef();
		if (uiTemplate != null)
		{
			if (uiTemplate.getScaleYFactor() <= uiTemplate.getScaleXFactor())
			{
				factor = uiTemplate.getScaleYFactor();
			} else
			{
				factor = uiTemplate.getScaleXFactor();
			}
		}
		scaledSize = ratio * factor;
		return 0;
	}

	/**
	 * Recomputes the scale and pushes to the native side only when the value actually changes.
	 */
	public final int setRatio(float r)
	{
		if (r != ratio)
		{
			ratio = r;
			updateScale();
			super.pushToNative(false);
		}
		return 0;
	}

	public final String getLevelName()
	{
		return levelName;
	}

	public final String getSubtitle()
	{
		return subtitle;
	}

	public final float getScaledSize()
	{
		return scaledSize;
	}

	public final int getStarCount()
	{
		return starCount;
	}

	public final int getMaxStars()
	{
		return maxStars;
	}

	public final boolean isLocked()
	{
		return locked;
	}

	public final boolean isCompleted()
	{
		return completed;
	}

	public final boolean isHighlighted()
	{
		return highlighted;
	}

	public final boolean isVisible()
	{
		return visible;
	}

	/**
	 * Reads pendingClick and clears it, so a second call returns false until the flag is set
	 * again.
	 */
	public final boolean consumeClick()
	{
		boolean click = pendingClick;
		pendingClick = false;
		return click;
	}

	public final int getSelectedIndex()
	{
		return selectedIndex;
	}
}
