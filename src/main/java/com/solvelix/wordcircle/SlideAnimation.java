/*
 * Slides a node from its current position to a target over a set duration, with an optional
 * sideways bulge. create takes an instance from the type-117 pool and init attaches it and stores
 * the target, rate and duration. onAttached computes the delta and the perpendicular offset, and
 * onAdvance eases the position each frame until it either ends at the target or, with flag
 * 0x10000, starts another pass.
 */
package com.solvelix.wordcircle;

class SlideAnimation extends NodeAction
{
	float duration;
	float timeLeft;
 	float startX;
 	float startY;
	float rate;
	float deltaX;
 	float deltaY;
 	float offsetX;
 	float offsetY;
	
	public SlideAnimation()
	{
		duration=0;
		startX=0;
		startY=0;
		rate=0;
		timeLeft=0;
		deltaX=0;
		deltaY=0;
		offsetX=0;
		offsetY=0;
	}

	public final int init(NodeAction other,float targetX, float targetY, float slideRate, float slideDuration, int attachType)
	{
		attachTo( other, 0x200, attachType, 0 );
		if (isRemoved())
		{
			return 0;
		}
		duration = slideDuration;
		startX = targetX;
		startY = targetY;
		rate = slideRate;
		return 0;
	}

	@Override
	public final int onReset()
	{
		duration=0;
		timeLeft=0;
		startX=0;
		startY=0;
		deltaX=0;
		deltaY=0;
		offsetX=0;
		offsetY=0;
		return 0;
	}


	@Override
	public final int onAttached()
	{
		// A zero or negative duration jumps straight to the target and removes the action.
		if (duration<=0)
		{
			getState().setPositionXY( startX, startY );
			setRemoved(true);
			return 0;
		}
		// With flag 0x20000, the stored target is treated as relative to the current position.
		if( hasFlag(0x20000) )
		{
			startX += getState().getPosX();
			startY += getState().getPosY();
		}
		// Delta points from the target back to the start because ease runs from 1 down to 0;
		// starting at (10,0) with target (0,0), delta is (10,0).
		deltaX = getState().getPosX()-startX;
		deltaY = getState().getPosY()-startY;
		if( rate!=0 && !(deltaX==0 && deltaY==0) )
		{
			// The offset is delta turned a quarter turn and scaled by rate: delta (10,0) with rate
			// 0.5 gives (0,5), which peaks halfway through the slide.
			offsetX = -deltaY*rate;
			offsetY = deltaX*rate;
		}
		timeLeft = duration;
		return 0;
	}

	/**
	 * Reuses a pooled type-117 instance when one is available; otherwise it builds a new one
	 * tagged with that type.
	 */
	public static Object createPooled()
	{
		ObjectPool6 p = PoolableObject.getPool( 117 );
		if( p.getSize()>0 )
		{
			return p.pop();
		}
		SlideAnimation pi = new SlideAnimation();
		pi.setType( 117 );
		return pi;
	}

	public static SlideAnimation create(SceneNode3 parentNode,float targetX, float targetY, float slideRate, float slideDuration , int attachType)
	{
		if (parentNode==null || parentNode.hasNoRenderer())
		{
			return null;
		}
		SlideAnimation tc = StringUtil.cast( SlideAnimation.class, createPooled() );
		tc.init( parentNode.getInput(), targetX, targetY, slideRate, slideDuration, attachType );
		return tc;
	}

	@Override
	public final int onAdvance( float elapsed )
	{
		float ease;
		if( (timeLeft-=elapsed)<=0 )
		{
			// Without flag 0x10000 the slide ends: the node snaps to the target, its id packed
			// with 200 goes to NativeBridge2, and the action is removed.
			if (!hasFlag(0x10000))
			{
				getState().setPositionXY( startX, startY );
				NativeBridge2.sendObjects( IntPacking.pack( 200, getState().getNodeId() ), null, null, null );
				setRemoved( true );
				return 0;
			}
			// Flag 0x40000 reverses the direction for the next pass.
			if (hasFlag(0x40000))
			{
				deltaX = -deltaX;
				deltaY = -deltaY;
			}
			// Shifting the start by delta makes the next pass begin where this one ended; with
			// 0x40000 this sends the node back and forth. With 0x80000 alone, the start is kept,
			// so each pass jumps back to the beginning.
			if (!hasFlag(0x80000)||hasFlag(0x40000))
			{
				startX -= deltaX;
				startY -= deltaY;
			}
			// Adding the duration, rather than resetting to it, carries any time spent past zero
			// into the next pass.
			timeLeft += duration;
			ease = (timeLeft/duration);
			ease = applyEasing(ease);
			float easeAlt = easeSine(ease);
			getState().setPositionXY(startX+deltaX*ease+offsetX*easeAlt, startY+deltaY*ease+offsetY*easeAlt);
			return 0;
		}
		ease = (timeLeft/duration);
		ease = applyEasing(ease);
		float easeAlt = easeSine(ease);
		getState().setPositionXY( startX+deltaX*ease+offsetX*easeAlt, startY+deltaY*ease+offsetY*easeAlt );
		return 0;
	}

	public final SlideAnimation setType(int type)
	{
		super.setSize(type);
		return this;
	}

	@Override
	public final int end()
	{
		if( isRemoved() )
		{
			return 0;
		}
		super.end();
		// Flag 1 snaps the node onto the target when the action is ended.
		if (hasFlag(1)==true)
		{
			getState().setPositionXY( startX, startY );
		}
		return 0;
	}


	public final float easeSine(float value)
	{
		// sin(ease·180°) is 0 at both ends and 1 at ease 0.5, so the bulge vanishes at the start
		// and at the target.
		value=(float)Math.sin(value*180f*StringUtil.degToRad);
		return value;
	}

}
