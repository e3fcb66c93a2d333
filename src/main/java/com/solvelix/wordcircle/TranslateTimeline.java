/*
 * Keyframe timeline kept as flat (time, x, y) triples in points. drawAt adds the weighted, eased
 * interpolation of x and y to the bone at boneIndex, using maxTime as the sample time.
 */
package com.solvelix.wordcircle;

class TranslateTimeline extends CurveTimeline
{
	float[] points;
	int boneIndex;
	
	TranslateTimeline()
	{
		this.points = StringUtil.emptyFloats;
		this.boneIndex = 0;
	}
	
	@Override
	public void onStart(KvList keyValues)
	{
	}
	
	@Override
	public void drawAt(Skeleton skeleton, float time, float maxTime, float weight, KvList keyValues, boolean secondaryVisible)
	{
		if (maxTime < this.points[0])
			return;
		Bone bone = skeleton._bones[this.boneIndex];
		float x2;
		float y2;
		// At or after the last frame, its x and y are added unchanged apart from the weight.
		if (maxTime >= this.points[StringUtil.getLength(this.points) - 3]) {
			x2 = bone.x;
			x2 += this.points[StringUtil.getLength(this.points) - 2] * weight;
			bone.x = x2;
			y2 = bone.y;
			y2 += this.points[StringUtil.getLength(this.points) - 1] * weight;
			bone.y = y2;
			return;
		}
		int searchIdx = Animation.searchFrame(this.points, maxTime, 3);
		float x3 = this.points[searchIdx - 2];
		float y3 = this.points[searchIdx - 1];
		float time2 = this.points[searchIdx];
		// searchIdx is read as the next frame's time. Example: frames at 0 (x 0) and 2 (x 10)
		// sampled at 0.5 give progress 0.25, segment 0, and x 2.5 before easing.
		float progress = (time2 - maxTime) / (time2 - this.points[searchIdx - 3]);
		progress = 1.0f - progress;
		int segIdx = searchIdx / 3 - 1;
		float easedProgress = this.evaluate(segIdx, MathUtils.maxFloat(0.0f, MathUtils.minFloat(1.0f, progress)));
		x3 += (this.points[searchIdx + 1] - x3) * easedProgress;
		y3 += (this.points[searchIdx + 2] - y3) * easedProgress;
		float x4 = bone.x;
		x4 += x3 * weight;
		bone.x = x4;
		float y4 = bone.y;
		y4 += y3 * weight;
		bone.y = y4;
	}
	
	@Override
	public void drawCell(Skeleton skeleton, float time, KvList keyValues)
	{
	}
	
	// TranslateTimeline methods
	
	public final TranslateTimeline setPointCount(int count)
	{
		// Three floats per frame, filled by setPoint.
		super.setSegmentCount(count);
		this.points = new float[count * 3];
		return this;
	}
	
	public final void setPoint(int index, float x, float y, float dx)
	{
		int base = index * 3;
		this.points[base] = x;
		this.points[base + 1] = y;
		this.points[base + 2] = dx;
	}
}
