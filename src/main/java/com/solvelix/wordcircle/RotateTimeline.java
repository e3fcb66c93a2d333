/*
 * Keyframe rotation track for one bone, indexed by index. angles holds time and angle pairs, sized
 * by allocate and filled by setPoint. drawAt adds the interpolated angle, wrapped to -180..180 and
 * weighted by transition, to the bone's rotation.
 */
package com.solvelix.wordcircle;

class RotateTimeline extends CurveTimeline
{
	float[] angles = StringUtil.emptyFloats;
	int index = 0;
	@Override
	public final void onStart(KvList args)
	{
	}
	@Override
	public final void drawAt(Skeleton target, float width, float time, float transition, KvList flags, boolean local)
	{
		// Before the first key time, nothing is applied.
		if (time < angles[0])
		{
			return;
		}
		Bone letter = target._bones[index];
		// At or after the last key time, the final angle is applied directly with no curve.
		if (time >= angles[StringUtil.getLength(angles) - 2])
		{
			float dest;
			dest = angles[StringUtil.getLength(angles) - 1];
			for (;;)
			{
				if (dest > 180)
				{
					dest -= 360;
					continue;
				}
				if (dest < -180)
				{
					dest += 360;
					continue;
				}
				break;
			}
			letter.rotation += dest*transition;
			return;
		}
		int frame;
		frame = Animation.searchFrame(angles, time, 2);
		// frame indexes the time of the next key, so frame-1 holds the previous angle and frame-2
		// the previous time.
		float frameStart = angles[frame - 1];
		float frameAngle = angles[frame];
		float perFrame = (angles[frame - 2] - frameAngle);
		float difAdd;
		difAdd = time - frameAngle;
		// Linear position within the segment: keys at times 1 and 2 with time 1.5 give
		// 1-(-0.5)/(-1)=0.5, which is then shaped by this segment's curve.
		difAdd = 1.0f - difAdd/perFrame;
		difAdd = evaluate(frame/2-1, MathUtils.maxFloat(0.0f,MathUtils.minFloat(1.0f,difAdd)));
		float frameDif = angles[frame+1] - frameStart;
		// Wraps the difference so the rotation takes the shorter way; 10 to 350 becomes -20, not
		// 340.
		for (;;)
		{
			if (frameDif > 180)
			{
				frameDif -= 360;
				continue;
			}
			if (frameDif < -180)
			{
				frameDif += 360;
				continue;
			}
			break;
		}
		float anglePos;
		anglePos = frameStart + frameDif*difAdd;
		for (;;)
		{
			if (anglePos > 180)
			{
				anglePos -= 360;
				continue;
			}
			if (anglePos < -180)
			{
				anglePos += 360;
				continue;
			}
			break;
		}
		letter.rotation += anglePos*transition;
	}
	@Override
	public final void drawCell(Skeleton target, float width, KvList flags)
	{
	}
	public final RotateTimeline allocate(int count)
	{
		super.setSegmentCount(count);
		angles = new float[2*count];
		return this;
	}
	public final void setPoint(int at, float time, float angle)
	{
		int ptr;
		ptr = 2*at;
		angles[ptr] = time;
		angles[ptr+1] = angle;
	}
}
