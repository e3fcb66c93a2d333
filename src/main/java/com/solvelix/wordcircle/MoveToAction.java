/*
 * A pooled node action that moves its node to a destination, often just past one edge of its
 * parent or the screen, by starting a TweenSprite. create takes an instance from pool 109 or makes
 * a new one, and configure attaches it to the node's input. onAttached works out the destination
 * and speed. If the node is already there, it disables the node and removes itself at once.
 * onAdvance removes the action once no category-0 child is left. end disables the node when flag 1
 * is set.
 */
package com.solvelix.wordcircle;

class MoveToAction extends NodeAction
{
	float speed;
	
	MoveToAction()
	{
		this.speed = 0.0f;
	}
	
	public static MoveToAction create(SceneNode3 node, float param, int attachMode)
	{
		// A null node or one without a renderer yields no action.
		if (node == null || node.hasNoRenderer())
		{
			return null;
		}
		
		// createPooled returns Object, so the pooled or fresh instance is cast back here.
		MoveToAction sprite = StringUtil.cast(MoveToAction.class, createPooled());
		sprite.configure(node.getInput(), param, attachMode);
		return sprite;
	}
	
	public static Object createPooled()
	{
		ObjectPool6 pool = PoolableObject.getPool(109);
		
		if (pool.getSize() > 0)
		{
			return pool.pop();
		}
		
		MoveToAction sprite = new MoveToAction();
		sprite.init(109);
		return sprite;
	}
	
	@Override
	public final int onAttached()
	{
		float destX;
		float destY;
		Widget avatar = this.getState().getTemplateRef();
		// With a template reference the move starts from the reference's position and speed is
		// scaled; without one, the node's own position is the start.
		if (avatar != null)
		{
			destX = avatar.getPosX();
			destY = avatar.getPosY();

			float width = 0.0f;
			float height = 0.0f;
			if (this.getState().getParent() != null)
			{
				// Sizes are divided by scale to work in unscaled units; with no parent the last
				// known surface size is used.
				width = this.getState().getParent().getWidth() / this.getState().getParent().getScaleX();
				height = this.getState().getParent().getHeight() / this.getState().getParent().getScaleY();
			}
			else
			{
				width = GameBridge.getLastWidth();
				height = GameBridge.getLastHeight();
			}
			float myWidth = this.getState().getWidth() / this.getState().getScaleX();
			float myHeight = this.getState().getHeight() / this.getState().getScaleY();
			
			// Flags 0x10000, 0x20000, 0x40000 and 0x80000 pick the edge to move past
			if (this.hasFlag(65536))
			{
				// The node ends fully beyond the zero edge: height 100 with anchorY 0.5 gives -50,
				// so it spans -100 to 0.
				destY = -myHeight * (1.0f - this.getState().getAnchorY());
			}
			
			if (this.hasFlag(131072))
			{
				// Beyond the far edge: parent height 600, node height 100, anchorY 0.5 gives 650,
				// spanning 600 to 700.
				destY = height + myHeight * this.getState().getAnchorY();
			}
			
			if (this.hasFlag(262144))
			{
				destX = -myWidth * (1.0f - this.getState().getAnchorX());
			}
			
			if (this.hasFlag(524288))
			{
				destX = width + myWidth * this.getState().getAnchorX();
			}
			
			// Flag 0x100000 also accounts for the screen offsets
			if (this.hasFlag(1048576))
			{
				SceneNode3 parent = this.getState().getParent();
				float scaleX = 1.0f;
				float scaleY = 1.0f;
				if (parent != null)
				{
					// Screen offsets are in world units, so they are divided by the parent's world
					// scale to convert them to local units.
					scaleX = parent.getWorldScaleX();
					scaleY = parent.getWorldScaleY();
				}
				
				if (this.hasFlag(65536))
				{
					destY -= ClockSource.offsetY / scaleY;
				}
				
				if (this.hasFlag(131072))
				{
					destY += (ClockSource.topOffset - ClockSource.offsetY) / scaleY;
				}
				
				if (this.hasFlag(262144))
				{
					destX -= ClockSource.offsetX / scaleX;
				}
				
				if (this.hasFlag(524288))
				{
					destX += (ClockSource.startTime - ClockSource.offsetX) / scaleX;
				}
			}
			
			float dx = avatar.getPosX() - destX;
			float dy = avatar.getPosY() - destY;
			float fullDistance = (float) Math.sqrt(dx * dx + dy * dy);
			
			dx = this.getState().getPosX() - destX;
			dy = this.getState().getPosY() - destY;
			float curDistance = (float) Math.sqrt(dx * dx + dy * dy);
			
			float useSpeed = this.speed;
			// Speed is scaled by the share of the path still to go, e.g. full 200 and current 50
			// turn speed 1.0 into 0.25; a zero full distance keeps the speed unscaled.
			if (fullDistance != 0.0f)
			{
				useSpeed = this.speed * (curDistance / fullDistance);
			}
			
			if (this.getState().getPosX() != destX
			||this.getState().getPosY() != destY)
			{
				// Only the low 16 flag bits go to the tween; the higher bits are the edge options
				// handled here.
				TweenSprite.createFrom(this, destX, destY, useSpeed, this.getFlags() & 0xffff);
				return 0;
			}
		}
		else
		{
			destX = this.getState().getPosX();
			destY = this.getState().getPosY();
			
			float width = 0.0f;
			float height = 0.0f;
			if (this.getState().getParent() != null)
			{
				width = this.getState().getParent().getWidth() / this.getState().getParent().getScaleX();
				height = this.getState().getParent().getHeight() / this.getState().getParent().getScaleY();
			}
			else
			{
				width = GameBridge.getLastWidth();
				height = GameBridge.getLastHeight();
			}
			float myWidth = this.getState().getWidth() / this.getState().getScaleX();
			float myHeight = this.getState().getHeight() / this.getState().getScaleY();
			
			if (this.hasFlag(65536))
			{
				destY = -myHeight * (1.0f - this.getState().getAnchorY());
			}
			
			if (this.hasFlag(131072))
			{
				destY = height + myHeight * this.getState().getAnchorY();
			}
			
			if (this.hasFlag(262144))
			{
				destX = -myWidth * (1.0f - this.getState().getAnchorX());
			}
			
			if (this.hasFlag(524288))
			{
				destX = width + myWidth * this.getState().getAnchorX();
			}
			
			if (this.getState().getPosX() != destX
			||this.getState().getPosY() != destY)
			{
				TweenSprite.createFrom(this, destX, destY, this.speed, this.getFlags() & 0xffff);
				return 0;
			}
		}

		// Reached when the node already sits at the destination, so no tween is started.
		this.getState().setEnabled(false);
		this.setRemoved(true);
		return 0;
	}
	
	@Override
	public final int onAdvance(float dt)
	{
		// The tween is attached as a category-0 child; once none remains, the move is over and the
		// node is disabled.
		if (!this.hasChildOfCategory(0, true))
		{
			this.getState().setEnabled(false);
			this.setRemoved(true);
		}
		return 0;
	}
	
	public final MoveToAction init(int type)
	{
		super.setSize(type);
		return this;
	}
	
	public final int configure(NodeAction avatar, float speed, int attachMode)
	{
		// attachTo can mark this action removed, in which case speed is not stored.
		this.attachTo(avatar, 512, attachMode, 1);
		
		if (this.isRemoved())
		{
			return 0;
		}

		this.speed = speed;
		return 0;
	}
	
	@Override
	public final int end()
	{
		// A removed action skips the base end and the disabling.
		if (this.isRemoved())
		{
			return 0;
		}
		super.end();
		
		if (this.hasFlag(1))
		{
			this.getState().setEnabled(false);
		}
		return 0;
	}
}
