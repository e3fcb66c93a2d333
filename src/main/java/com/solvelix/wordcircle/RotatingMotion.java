/*
 * Re-aims the vector whose x is currentX and y is targetZ so that it points from (currentZ,
 * currentY) toward (targetY, targetX), turned by angleOffset degrees read from config key ang,
 * while keeping its length.
 */
package com.solvelix.wordcircle;

class RotatingMotion extends Interpolator
{
	float angleOffset = 0.0f;
	@Override
	public final void update(float off_x, float off_y, float off_z)
	{
		float d;
		float r;
		float a;
		// A zero vector leaves the fields unchanged.
		if (targetZ == 0 && currentX == 0)
		{
			return;
		}
		d = (targetZ) * (targetZ) + (currentX) * (currentX);
		r = (float)(Math.sqrt(d));
		// Coincident points give no direction, so the vector is left as it is.
		if (targetX == currentY && targetY == currentZ)
		{
			return;
		}
		d = targetX - currentY;
		a = (float)(Math.atan2(d, targetY - currentZ) * StringUtil.radToDeg) + angleOffset;
		targetZ = (float)(Math.sin(StringUtil.degToRad * a)) * r;
		currentX = (float)(Math.cos(a * StringUtil.degToRad)) * r;
	}
	public final RotatingMotion init(JsonObject2 config)
	{
		super.self();
		angleOffset = config.optFloat("ang", 0);
		return this;
	}
}
