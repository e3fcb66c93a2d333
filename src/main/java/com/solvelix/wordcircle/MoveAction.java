/*
 * Pooled action that eases the attached node state's scale, not its position, from its value at
 * attach time to a target. The factories take an instance from pool 104 and call initMove, which
 * attaches with code 8 and stores the target and duration. onAttached records the start offset,
 * and each onAdvance shrinks the remaining time and rescales until it snaps to the target, sends
 * IntPacking.pack(205, node id) through NativeBridge2 and removes itself.
 */
package com.solvelix.wordcircle;

class MoveAction extends NodeAction
{
	float _duration;
	float _targetX;
	float _targetY;
	float _timeLeft;
	float _deltaX;
	float _deltaY;
	
	MoveAction()
	{
		this._duration = 0.0f;
		this._targetX = 0.0f;
		this._targetY = 0.0f;
		this._timeLeft = 0.0f;
		this._deltaX = 0.0f;
		this._deltaY = 0.0f;
	}
	
	// Static factories
	
	public static MoveAction obtainFromActor(NodeAction actor, float targetX, float targetY, float duration, int flags)
	{
		if (actor == null)
			return (MoveAction)null;
		MoveAction result = StringUtil.<MoveAction>cast(MoveAction.class, MoveAction.createPooled());
		result.initMove(actor, targetX, targetY, duration, flags);
		return result;
	}
	
	public static MoveAction obtainFromNode(SceneNode3 node, float targetX, float targetY, float duration, int flags)
	{
		if (node == null || node.hasNoRenderer())
			return (MoveAction)null;
		MoveAction result = StringUtil.<MoveAction>cast(MoveAction.class, MoveAction.createPooled());
		result.initMove(node.getInput(), targetX, targetY, duration, flags);
		return result;
	}
	
	/**
	 * Reuses a pooled instance when pool 104 has one; only fresh objects get their type id set
	 * here.
	 */
	public static Object createPooled()
	{
		ObjectPool6 pool = PoolableObject.getPool(104);
		if (pool.getSize() > 0)
			return pool.pop();
		MoveAction newObj = new MoveAction();
		newObj.setTypeId(104);
		return newObj;
	}
	
	// NodeAction overrides
	
	@Override
	public final int onReset()
	{
		this._timeLeft = 0.0f;
		this._deltaX = 0.0f;
		this._deltaY = 0.0f;
		return 0;
	}
	
	@Override
	public final int onAttached()
	{
		// A zero or negative duration snaps straight to the target instead of dividing by it
		// later.
		if (this._duration <= 0.0f) {
			this.getState().setScaleXY(this._targetX, this._targetY);
			this.setRemoved(true);
		} else {
			this._deltaX = this.getState().getScaleX() - this._targetX;
			this._deltaY = this.getState().getScaleY() - this._targetY;
			this._timeLeft = this._duration;
		}
		return 0;
	}
	
	@Override
	public final int onAdvance(float deltaTime)
	{
		float timeLeft = this._timeLeft - deltaTime;
		this._timeLeft = timeLeft;
		if (timeLeft <= 0.0f) {
			this.getState().setScaleXY(this._targetX, this._targetY);
			// Flag 65536 also disables the node state once the target is reached; end does the
			// same.
			if (this.hasFlag(65536))
				this.getState().setEnabled(false);
			NativeBridge2.sendObjects(IntPacking.pack(205, this.getState().getNodeId()), null, null, null);
			this.setRemoved(true);
		} else {
			// Progress runs from 1 down to 0, so the offset from the target fades out. Example:
			// scale 2 to 1 over 1 s gives 0.75 after 0.25 s before easing, so the scale is 1.75.
			float progress = timeLeft / this._duration;
			progress = applyEasing(progress);
			this.getState().setScaleXY(this._targetX + this._deltaX * progress, this._targetY + this._deltaY * progress);
		}
		return 0;
	}
	
	// MoveAction methods
	
	public final MoveAction setTypeId(int typeId)
	{
		super.setSize(typeId);
		return this;
	}
	
	public final int initMove(NodeAction node, float targetX, float targetY, float duration, int flags)
	{
		this.attachTo(node, 8, flags, 0);
		if (this.isRemoved())
			return 0;
		this._duration = duration;
		this._targetX = targetX;
		this._targetY = targetY;
		return 0;
	}
	
	@Override
	public final int end()
	{
		if (this.isRemoved())
			return 0;
		super.end();
		if (this.hasFlag(1)) {
			this.getState().setScaleXY(this._targetX, this._targetY);
			if (this.hasFlag(65536))
				this.getState().setEnabled(false);
		}
		return 0;
	}
	
	@Override
	public final boolean isRemoved() { return super.isRemoved(); }
	
	@Override
	public final int setRemoved(boolean removed)
	{
		super.setRemoved(removed);
		// With flag 131072, removal also queues command 3 for the node state.
		if (this.hasFlag(131072))
			SceneNode3.enqueueCommand(3, this.getState(), null);
		return 0;
	}
}
