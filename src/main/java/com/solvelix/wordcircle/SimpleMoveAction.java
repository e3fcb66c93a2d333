/*
 * Pooled action that eases the attached node state's width and height to a target size. It uses
 * the same countdown as MoveAction but with pool and type id 103, attach code 4 and completion
 * message 204. onReset clears the duration and targets as well as the timing, and end snaps to the
 * target size only when flag 1 is set.
 */
package com.solvelix.wordcircle;

class SimpleMoveAction extends NodeAction
{
	float _duration;
	float _targetX;
	float _targetY;
	float _timeLeft;
	float _deltaX;
	float _deltaY;
	
	SimpleMoveAction()
	{
		this._duration = 0.0f;
		this._targetX = 0.0f;
		this._targetY = 0.0f;
		this._timeLeft = 0.0f;
		this._deltaX = 0.0f;
		this._deltaY = 0.0f;
	}
	
	//  Static factories
	
	public static SimpleMoveAction obtainFromNode(SceneNode3 node, float targetX, float targetY, float duration, int flags)
	{
		if (node == null || node.hasNoRenderer())
			return (SimpleMoveAction)null;
		SimpleMoveAction result = StringUtil.<SimpleMoveAction>cast(SimpleMoveAction.class, SimpleMoveAction.createPooled());
		result.initMove(node.getInput(), targetX, targetY, duration, flags);
		return result;
	}
	
	public static Object createPooled()
	{
		ObjectPool6 pool = PoolableObject.getPool(103);
		if (pool.getSize() > 0)
			return pool.pop();
		SimpleMoveAction newObj = new SimpleMoveAction();
		newObj.setTypeId(103);
		return newObj;
	}
	
	// NodeAction overrides
	
	@Override
	public final int onReset()
	{
		this._duration = 0.0f;
		this._timeLeft = 0.0f;
		this._targetX = 0.0f;
		this._targetY = 0.0f;
		this._deltaX = 0.0f;
		this._deltaY = 0.0f;
		return 0;
	}
	
	@Override
	public final int onAttached()
	{
		// A zero or negative duration sets the size at once and removes the action.
		if (this._duration <= 0.0f) {
			this.getState().setSizeXY(this._targetX, this._targetY);
			this.setRemoved(true);
		} else {
			// Delta is the start minus the target, so the target plus delta times progress begins
			// at the start size.
			this._deltaX = this.getState().getWidth() - this._targetX;
			this._deltaY = this.getState().getHeight() - this._targetY;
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
			this.getState().setSizeXY(this._targetX, this._targetY);
			NativeBridge2.sendObjects(IntPacking.pack(204, this.getState().getNodeId()), null, null, null);
			this.setRemoved(true);
		} else {
			// Example: width 100 to 200 over 0.5 s gives delta -100; after 0.1 s progress is 0.8
			// before easing, so the width is 120.
			float progress = timeLeft / this._duration;
			progress = applyEasing(progress);
			this.getState().setSizeXY(this._targetX + this._deltaX * progress, this._targetY + this._deltaY * progress);
		}
		return 0;
	}
	
	// SimpleMoveAction methods
	
	public final SimpleMoveAction setTypeId(int typeId)
	{
		super.setSize(typeId);
		return this;
	}
	
	public final int initMove(NodeAction node, float targetX, float targetY, float duration, int flags)
	{
		this.attachTo(node, 4, flags, 0);
		// If attachTo left the action removed, the targets and duration are not stored.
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
		if (this.hasFlag(1))
			this.getState().setSizeXY(this._targetX, this._targetY);
		return 0;
	}
}
