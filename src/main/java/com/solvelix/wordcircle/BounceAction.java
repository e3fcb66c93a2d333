/*
 * A pooled node action that steps its target through four TimedMoves per cycle. create attaches it
 * to the parent's input action. onAttached saves the state's rotation and starts the first move.
 * onAdvance starts the next move each time hasChildOfCategory(0,true) finds none, counting cycles
 * until the limit removes the action. end puts the saved rotation back.
 */
package com.solvelix.wordcircle;

class BounceAction extends NodeAction
{
	BounceAction(){
	}

	/**
	 * Returns null when parent is null or hasNoRenderer reports true. Otherwise it returns a
	 * pooled instance initialised against parent.getInput().
	 */
	static public BounceAction create( final SceneNode3 parent, int cycles, float speed, float distance, int initX ){
		
		BounceAction action = null;
		
		if( parent!=null && !parent.hasNoRenderer() ){
			
			action = StringUtil.cast( BounceAction.class, createPooled() );
			
			action.init( parent.getInput(), cycles, speed, distance, initX );
		}
		
		return action;
	}
	
	/**
	 * Reuses an instance from pool 131 when one is available; otherwise creates one and tags it
	 * with kind 131.
	 */
	public static Object createPooled(){
		
		ObjectPool6 pool = PoolableObject.getPool(131);

		if( pool.getSize() > 0 ){
			
			return pool.pop();
		}
		
		BounceAction action = new BounceAction();
		action.setKind(131);
		
		return action;
	}
	
	int	cycles = 0;
	int	cycleCount = 0;
	float speed = 0;
	float step = 0;
	int	phase = 0;
	float savedX = 0;
	
	/**
	 * Zeroes every field so a reused instance carries nothing over from its previous run.
	 */
	@Override
	public final int onReset()
	{
		phase = 0;
		cycles = 0;
		cycleCount = 0;
		step = 0;
		speed = 0;
		savedX = 0;
		return 0;
	}

	@Override
	public final int onAttached()
	{
		phase = 0+ 1;
		
		savedX = getState().getRotation();
		
		TimedMove.create( this, speed, step, 8 );
		
		return 0;
	}

	@Override
	public final int onAdvance( float dt )
	{
		if( !hasChildOfCategory(0,true) ){
			
			phase++;
			
			// Phase runs from 1 to 4, and reaching 5 completes a cycle and wraps back to 1. With
			// cycles -1 (flag 65536) no cycles are counted, so the action is never removed here.
			// Flag 131072 multiplies speed by 0.66 each cycle, for example 10, then 6.6, then
			// about 4.36.
			if( phase==4+ 1 ){
				
				if( cycles > 0 ){
					
					cycleCount++;
					
					if( cycleCount >= cycles ){
						setRemoved( true );
						return 0;
					}
					
					final boolean dampen = hasFlag(131072);
					
					if( dampen ){
						speed *= 0.66f;
					}
				}
				
				phase = 0+ 1;
			}
			
			// The four moves of a cycle are speed with flag 16, -speed with 8, -speed with 16 and
			// speed with 8, all using the same step.
			switch( phase ){
			
				case 0+ 1:
					TimedMove.create( this, speed, step, 16 );
					break;
				case 0+ 2:
					TimedMove.create( this, -speed, step, 8 );
					break;
				case 2+ 1:
					TimedMove.create( this, -speed, step, 16 );
					break;
				case 2+ 2:
					TimedMove.create( this, speed, step, 8 );
					break;
			}
		}

		return 0;
	}

	public final BounceAction setKind(int kind){
		super.setSize(kind);
		return this;
	}

	/**
	 * step uses the cycles argument, not this.cycles: a distance of 40 over 2 cycles gives 40 / 8
	 * = 5. A cycles value of 0 without flag 65536 removes the action at once.
	 */
	public final int init( NodeAction wrapped, int cycles, float speed, float distance, int initX )
	{
		attachTo(wrapped, 64, initX, 0);

		if( isRemoved() )
			return 0;
		
		this.cycles = cycles;
		cycleCount = 0;

		if( hasFlag(65536) ){
			this.cycles = -1;
		}
		
		if( this.cycles == 0 ){
			setRemoved(true);
			return 0;
		}
		
		this.speed = speed;
		step = distance / (cycles * 4.0f);
		
		return 0;
	}

	/**
	 * Does nothing if the action was already removed. Otherwise it runs the base end, then
	 * restores the rotation saved in onAttached.
	 */
	@Override
	public final int end()
	{
		if( isRemoved() )
			return 0;

		super.end();
		
		getState().setRotation( savedX );
		
		return 0;
	}
}
