/*
 * Builds a short-lived score badge. setupBadge places a text label over a button, can overlay the
 * count, and then starts move, slide and fade actions on it. isFinished keeps the sprite while
 * hasTouchAt(512, true) is true, and drops it once that check fails.
 */
package com.solvelix.wordcircle;

class ScoreBadge
{
	 int count;
	SceneNode3 badgeSprite;
	
	public ScoreBadge()
	{
		count=0;
		badgeSprite=null;
	}
	
	public final boolean isFinished()
	{
		if( badgeSprite!=null )
		{
			if( badgeSprite.hasTouchAt( 512, true ) )
			{
				return false;
			}
			badgeSprite=null;
		}
		return true;
	}

	/**
	 * Creates an animated badge showing the label, with the count overlaid when it is above one.
	 */
	public final ScoreBadge setupBadge( SceneNode3 button, int cnt, String label, float startX, float startY, float bdWidth, float bdHeight, float distance, float delay, boolean hasEndDelay )
	{
		float bx, by, bw, bh;
		float startDX, dX;
		
		count = cnt;
	
		bx = button.getWorldX();
		by = button.getWorldY();
		bw = button.getWidth();
		bh = button.getHeight();
		// These factors map the button size to the requested badge size; a 100-wide button with a
		// bdWidth of 50 gives a scale of 0.5.
		float badgeScaleWidth = bdWidth/button.getWidth();
		float badgeScaleHeight = bdHeight/button.getHeight();
	
		// The offsets startX-bx and startY-by make startX and startY world coordinates relative to
		// the button.
		SceneNode3 newBadge = TextFitLabel.create( button, 0, startX-bx, startY-by, bw, bh, label, 16777215, 0f, 0f, 1f, 1f, false );
		badgeSprite = newBadge;
		newBadge.setSizeXY( 0.5f, 0.5f );
		newBadge.setScaleXY( badgeScaleWidth, badgeScaleHeight );
		
		// The count overlay needs both hasEndDelay and a count above one.
		if( hasEndDelay && count>1 )
		{
			RichTextLabel.createLabel( badgeSprite, 0, 0f, 0f, bw, bh, String.valueOf(count), "hdr", 28f, 16777215, 9, 0, false, false, null );
		}
		
		if( delay>0 )
		{
			// If randomUpTo(x) yields values from 0 up to x, then startDX lies in 0.2 to 0.4, and
			// dX lies in 0.5 to 0.6 here but in 0.9 to 1.1 in the undelayed branch.
			startDX = 0.3f + ((RandomUtil.randomUpTo(0.2f))-0.1f);
			dX = 1 + ((RandomUtil.randomUpTo(0.1f))-0.5f);
			newBadge.setEnabled(false);
			FadeAction.createForSprite(badgeSprite, 1.0f, 0.1f, 65538).delay(delay+0.1f);
		} else
		{
			startDX = 0.3f + ((RandomUtil.randomUpTo(0.2f))-0.1f);
			dX = 1 + ((RandomUtil.randomUpTo(0.2f))-0.1f);
		}
		MoveAction.obtainFromNode( newBadge, distance, distance, dX, 2 ).delay( delay );
		SlideAnimation.create( newBadge, bw/2f, bh/2f, startDX, dX, 2 ).delay( delay );
	
		// The fade-out begins 0.1 before the dX-long slide ends, shifted by the same start delay.
		FadeAction.createForSprite( newBadge, 0, 0.1f, 655362 ).delay( dX+delay-0.1f );
		return this;
	}

	public final ScoreBadge getThis()
	{
		return this;
	}
}
