/*
 * Node action that moves its node with a tween when attached. A node not yet enabled is first
 * placed at a start point that high flag bits set just past the parent's edges. With a target
 * widget it then tweens toward the target; without one it tweens back to the position it held.
 * Instances come from pool 108, setup attaches the action and stores angle, and onAdvance removes
 * it once no category-0 child remains.
 */
package com.solvelix.wordcircle;

class RotatingSprite extends NodeAction
{

	float angle = 0.0f;

	public static RotatingSprite create(SceneNode3 input, float a, int b)
	{
		// A null input or one with no renderer yields null, so callers must check the result.
		if ((input == null) || (input.hasNoRenderer()))
		{
			return null;
		}
		else
		{
			RotatingSprite b2 = StringUtil.cast(RotatingSprite.class, RotatingSprite.createPooled());
			b2.setup(input.getInput(), a, b);
			return b2;
		}
	}

	public static Object createPooled()
	{
		// The same id, 108, is used for the pool lookup and for init.
		ObjectPool6 pool = PoolableObject.getPool(108);
		if (pool.getSize() > 0)
		{
			return pool.pop();
		}
		else
		{
			RotatingSprite b = new RotatingSprite();
			b.init(108);
			return (Object) b;
		}
	}

	@Override
	public final int onAttached()
	{
		setPriority(0);
		Widget t = getState().getTemplateRef();
		float x, y;
		// A template reference takes precedence; otherwise the tile of a highlighted TileSprite
		// becomes the target.
		if (t == null)
		{
			TileSprite t2 = StringUtil.cast(TileSprite.class, getState());
			if ((t2 != null) && (t2.isHighlighted()))
			{
				t = t2.getTile();
			}
		}
		if (t != null)
		{
			x = t.getPosX();
			y = t.getPosY();
			float parentX = 0;
			float parentY = 0;
			if (t.getParent() != null)
			{
				parentX = t.getParent().getScaledWidth();
				parentY = t.getParent().getScaledHeight();
			}
			else
			{
				parentX = GameBridge.getLastWidth();
				parentY = GameBridge.getLastHeight();
			}
			// Divides by scale to get the node's unscaled size, which puts the start point fully
			// past the edge. For example, height 40 and anchorY 0.5 with flag 65536 gives y = -20.
			float width = getState().getWidth() / getState().getScaleX();
			float height = getState().getHeight() / getState().getScaleY();
			if (hasFlag(65536))
			{
				y = -height * (1.0f - getState().getAnchorY());
			}
			if (hasFlag(131072))
			{
				y = parentY + height * getState().getAnchorY();
			}
			if (hasFlag(262144))
			{
				x = -width * (1.0f - getState().getAnchorX());
			}
			if (hasFlag(524288))
			{
				x = parentX + width * getState().getAnchorX();
			}
			// With flag 1048576, each chosen edge is shifted by a ClockSource offset divided by
			// the parent's world scale, converting it into parent space.
			if (hasFlag(1048576))
			{
				SceneNode3 parent = getState().getParent();
				float scaleX, scaleY;
				if (parent != null)
				{
					scaleX = parent.getWorldScaleX();
					scaleY = parent.getWorldScaleY();
				}
				else
				{
					scaleX = 1.0f;
					scaleY = 1.0f;
				}
				if (hasFlag(65536))
				{
					y -= ClockSource.offsetY / scaleY;
				}
				if (hasFlag(131072))
				{
					y += (ClockSource.topOffset - ClockSource.offsetY) / scaleY;
				}
				if (hasFlag(262144))
				{
					x -= ClockSource.offsetX / scaleX;
				}
				if (hasFlag(524288))
				{
					x += (ClockSource.startTime - ClockSource.offsetX) / scaleX;
				}
			}
			float g = this.angle;
			float a = t.getPosX() - x;
			float b = t.getPosY() - y;
			// A disabled node jumps to the computed start and is enabled. An enabled node stays
			// put, and g is scaled by its remaining distance over the full start-to-target
			// distance. For example, radius1 100, radius2 50 and angle 0.8 give 0.4.
			if (!getState().isEnabled())
			{
				getState().setPositionXY(x, y);
				getState().setEnabled(true);
			}
			else
			{
				float radius1 = (float) Math.sqrt(a * a + b * b);
				a = getState().getPosX() - t.getPosX();
				b = getState().getPosY() - t.getPosY();
				float radius2 = (float) Math.sqrt(a * a + b * b);
				if (radius1 != 0.0f)
				{
					g *= radius2 / radius1;
				}
			}
			// Only the low 16 flag bits go to the tween; the higher bits are consumed here.
			TweenSprite.createFrom(this, t.getPosX(), t.getPosY(), g, (0xFFFF & getFlags()));
			
		}
		else
		{
			// the tween starts from the position held before it is moved off-screen
			float startX = getState().getPosX();
			float startY = getState().getPosY();
			x = startX;
			y = startY;
			float r2, b2;
			if (getState().getParent() != null)
			{
				r2 = getState().getParent().getWidth() / getState().getParent().getScaleX();
				b2 = getState().getParent().getHeight() / getState().getParent().getScaleY();
			}
			else
			{
				r2 = GameBridge.getLastWidth();
				b2 = GameBridge.getLastHeight();
			}
			float width = getState().getWidth() / getState().getScaleX();
			float height = getState().getHeight() / getState().getScaleY();
			if (hasFlag(65536))
			{
				y = -height * (1.0f - getState().getAnchorY());
			}
			if (hasFlag(131072))
			{
				y = b2 + height * getState().getAnchorY();
			}
			if (hasFlag(262144))
			{
				x = -width * (1.0f - getState().getAnchorX());
			}
			if (hasFlag(524288))
			{
				x = r2 + width * getState().getAnchorX();
			}
			float g = this.angle;
			if (!getState().isEnabled())
			{
				getState().setPositionXY(x, y);
				getState().setEnabled(true);
			}
			// The tween heads to the saved start position, so a disabled node enters from the edge
			// and lands where it was.
			TweenSprite.createFrom(this, startX, startY, g, (0xFFFF & getFlags()));
		}
		return 0;
	}

	@Override
	public final int onAdvance(float time)
	{
		// Once hasChildOfCategory(0, true) reports false, the action marks itself removed.
		if (!hasChildOfCategory(0, true))
		{
			setRemoved(true);
		}
		return 0;
	}

	public final RotatingSprite init(int g)
	{
		super.setSize(g);
		return this;
	}

	public final int setup(NodeAction node, float costTime, int noID)
	{
		super.attachTo(node, 512, noID, 1);
		// When attachTo leaves the action removed, angle is not stored.
		if (isRemoved())
			return 0;
		this.angle = costTime;
		return 0;
	}
}
