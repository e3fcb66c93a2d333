/*
 * Tweens a PieTimer's progress. create takes an instance from pool 130, and start attaches it to
 * the timer's input and stores the destination value and duration. onAttached records the gap
 * between the current progress and the destination. onAdvance then sets progress to the
 * destination plus that gap times the eased remaining-time fraction, so progress slides from its
 * current value to the destination.
 */
package com.solvelix.wordcircle;

class TimedMove2 extends NodeAction
{
	PieTimer target = null;
	float startPos = 0.0f;
	float duration = 0.0f;
	float timeLeft = 0.0f;
	float delta = 0.0f;
	public static TimedMove2 create(PieTimer target, float value, float duration, int direction)
	{
		TimedMove2 z;
		if (target == null || target.hasNoRenderer())
		{
			return null;
		}
		z = StringUtil.cast(TimedMove2.class, createPooled());
		z.start(target, value, duration, direction);
		return z;
	}
	public static Object createPooled()
	{
		ObjectPool6 pool;
		pool = PoolableObject.getPool(130);
		if (pool.getSize() > 0)
		{
			return pool.pop();
		}
		TimedMove2 move;
		move=new TimedMove2();
		move.initPool(130);
		return move;
	}
	@Override
	public final int onReset()
	{
		duration = 0.0f;
		timeLeft = 0.0f;
		startPos = 0.0f;
		delta = 0.0f;
		target = null;
		return 0;
	}
	@Override
	public final int onAttached()
	{
		// Without flag 131072, the value is an offset from the current progress: progress 0.3 with
		// value 0.5 targets 0.8.
		if (!hasFlag(131072))
		{
			startPos += target.getProgress();
		}
		// A zero or negative duration jumps straight to the destination and removes the action.
		if (duration <= 0)
		{
			target.setProgress(startPos);
			setRemoved(true);
		}
		else
		{
			delta = target.getProgress() - startPos;
			timeLeft = duration;
		}
		return 0;
	}
	@Override
	public final int onAdvance(float delta_time)
	{
		float f;
		timeLeft -= delta_time;
		f = (timeLeft) / (duration);
		if (timeLeft <= 0)
		{
			if (!hasFlag(65536))
			{
				target.setProgress(startPos);
				setRemoved(true);
				return 0;
			}
			// With flag 65536 the move loops. Flag 262144 flips delta so each cycle reverses
			// direction; without it, the destination shifts by delta so the move keeps stepping in
			// the same direction.
			if (hasFlag(262144))
			{
				delta = -delta;
			}
			startPos -= delta;
			// Adding the duration keeps the overshoot, so the next cycle starts where the time
			// actually is.
			timeLeft += duration;
			f = (timeLeft) / (duration);
		}
		target.setProgress(startPos + (delta) * (applyEasing(f)));
		return 0;
	}
	public final TimedMove2 initPool(int depth_bit)
	{
		super.setSize(depth_bit);
		return this;
	}
	public final int start(PieTimer track, float value, float duration, int direction)
	{
		target = track;
		attachTo(track.getInput(), 512, direction, 0);
		// If attachTo removed the action, the value and duration are not stored.
		if (isRemoved())
		{
			return 0;
		}
		startPos = value;
		this.duration = duration;
		return 0;
	}
	@Override
	public final int end()
	{
		if (isRemoved())
		{
			return 0;
		}
		super.end();
		// With flag 1 set, ending snaps progress to the destination.
		if (hasFlag(1))
		{
			target.setProgress(startPos);
		}
		return 0;
	}
}
