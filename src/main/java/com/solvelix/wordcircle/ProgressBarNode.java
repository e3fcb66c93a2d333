/*
 * Keeps a slider in step with a scrolling node. On each advance it computes the visible fraction
 * as height over content height. It hides the slider when everything fits, otherwise scales the
 * knob, and it copies the source's scroll position into the slider value. Instances come from pool
 * 127, and onReset clears them for reuse.
 */
package com.solvelix.wordcircle;

class ProgressBarNode extends NodeAction
{
	ProgressBarNode()
	{
		progressBar = null;
		progressSource = null;
		lastProgress = 0;
	}
	Slider progressBar;
	NodeVisitor progressSource;
	float lastProgress;
	public final int initProgress(NodeAction parent, Slider progBar, NodeVisitor source, int zOrder)
	{
		// Setup stops if attaching left the node removed, and a null source marks it removed.
		attachTo(parent, 2, zOrder, 1);
		if (isRemoved())
			return 0;

		progressBar = progBar;
		progressSource = source;
		if (source == null)
			setRemoved(true);
		
		return 0;
	}
	@Override
	public final int onAdvance(float deltaTime)
	{
		this.updateProgress(false);
		return 0;
	}
	public final int updateProgress(boolean force)
	{
		if (progressSource != null)
		{
			// For example, a height of 880 over content of 1760 gives 0.5, used as the knob scale.
			float progress = progressSource.getHeight() / progressSource.getContentHeight();
			//if the progress has changed, update the bar
			if ((progress != lastProgress) || force)
			{
				lastProgress = progress;
				if (lastProgress >= 1.0f)
					progressBar.fadeToWith(0.25f, false, false, 0);
				else
				{
					progressBar.fadeTo(0.25f, false);
					progressBar.setKnobScale(lastProgress, true);
				}
			}
			// The value is copied on every call, even when the fraction has not changed.
			progressBar.setValue(progressSource.getScrollPosition());
		}
		return 0;
	}
	@Override
	public final int onAttached()
	{
		// Draws once, then registers code 103 and a code packed with this node's id.
		updateProgress(false);
		
		//listen for changes in source, scroll events
		addEffect(IntPacking.pack(100, getState().getNodeId()));
		addEffect(103);
		return 0;
	}
	/**
	 * Code 103 forces a redraw; any other code moves the source to the float in arg2.
	 */
	@Override
	public final int score(int code, PooledValue arg1, PooledValue arg2, PooledValue arg3)
	{
		//check for resize updates
		if (code == 103)
			updateProgress(true);
		//update on source scroll
		else
			progressSource.setScrollPosition(arg2.getFloat());
		return 0;
	}
	public final ProgressBarNode setPoolId(int poolId)
	{
		super.setSize(poolId);
		return this;
	}
	public static ProgressBarNode create(Slider progBarArg, NodeVisitor source, int zOrder)
	{
		ProgressBarNode progressBar = null;
		// Returns null unless the slider and source both exist and both have renderers.
		if ((progBarArg != null) && (!progBarArg.hasNoRenderer()) && (source != null) && (!source.hasNoRenderer()))
		{
			progressBar = StringUtil.cast(ProgressBarNode.class, ProgressBarNode.createPooled());
			progressBar.initProgress(progBarArg.getInput(), progBarArg, source, zOrder);
		}
		return progressBar;
	}
	public static Object createPooled()
	{
		int poolId = 127;
		ObjectPool6 pool = PoolableObject.getPool(poolId);
		// Reuses a pooled instance when one is free.
		if (pool.getSize() > 0)
			return pool.pop();

		return new ProgressBarNode().setPoolId(poolId);
	}
	@Override
	public final int onReset()
	{
		// Drops all references so a pooled instance keeps nothing from its last use.
		progressSource = null;
		lastProgress = 0;
		progressBar = null;
		return 0;
	}
}
