/*
 * Animates four values (x, y, width, height) of one BoneSlot in a Skeleton, chosen by index. Keys
 * sit in a flat array, five floats per frame: the time, then the four values. setCapacity sizes
 * the array and the curve segments, and setPoint fills one frame. drawAt writes interpolated
 * values into the slot, shaped by the inherited evaluate curve.
 */
package com.solvelix.wordcircle;

class ColorTimeline extends CurveTimeline
{
	float[] points;
	int index;

	@Override
	public final void drawAt(Skeleton layout, float deltaTime, float fraction, float scale, KvList config, boolean useSmooth)
	{
		// Before the first frame's time nothing is written, so the slot keeps its current values.
		if (fraction >= this.points[0])
		{
			int idx;
			float x;
			float y;
			float w;
			float h;
			float tailX;
			float tailY;
			float tailW;
			float tailH;
			float strokePhase;
			BoneSlot strokeData = layout._allCells[this.index];

			// Times before the last frame's time, five floats from the end, interpolate; at or
			// past it the last frame's values are copied.
			if (fraction < this.points[StringUtil.getLength(this.points) - 5])
			{
				int low = Animation.searchFrame(this.points, fraction, 5);
				x = this.points[low - 4];
				y = this.points[low - 3];
				w = this.points[low - 2];
				h = this.points[low - 1];
				float key = this.points[low];

				// The frame at low gives its time at low and values at low+1..low+4, and the frame
				// before gives values at low-4..low-1 and time at low-5; the steps reduce to
				// (fraction - prevTime) / (key - prevTime), e.g. times 0 and 1 with fraction 0.25
				// give 1 - (0.25-1)/(0-1) = 0.25.
				fraction -= key;
				float nextKey = this.points[low - 5];
				nextKey -= key;
				fraction /= nextKey;
				fraction = 1.0f - fraction;

				fraction = MathUtils.maxFloat(0.0f, MathUtils.minFloat(1.0f, fraction));
				idx = low / 5 - 1;

				float splineT = evaluate(idx, fraction);

				tailX = this.points[low + 1];
				tailY = this.points[low + 2];
				tailW = this.points[low + 3];
				tailH = this.points[low + 4];

				tailX -= x;
				tailX *= splineT;
				x += tailX;

				tailY -= y;
				tailY *= splineT;
				y += tailY;

				tailW -= w;
				tailW *= splineT;
				w += tailW;

				tailH -= h;
				tailH *= splineT;
				h += tailH;

				// A scale below 1 multiplies all four values; a scale of 1 or more writes them
				// unscaled.
				if (scale < 1.0f)
				{
					strokePhase = x*scale;
					strokeData.x = strokePhase;

					strokePhase = y*scale;
					strokeData.y = strokePhase;

					strokePhase = w*scale;
					strokeData.width = strokePhase;

					h *= scale;
				}
				else
				{
					strokeData.x = x;
					strokeData.y = y;
					strokeData.width = w;
				}

				strokeData.height = h;
			}
			else
			{
				idx = StringUtil.getLength(this.points) - 1;
				strokeData.x = this.points[idx - 3];
				strokeData.y = this.points[idx - 2];
				strokeData.width = this.points[idx - 1];
				strokeData.height = this.points[idx];
			}
		}
	}

	@Override
	public final void drawCell(Skeleton layout, float time, KvList offset)
	{
	}

	@Override
	public final void onStart(KvList params)
	{
	}

	public final ColorTimeline setCapacity(int capacity)
	{
		super.setSegmentCount(capacity);
		float[] points = new float[capacity*5];
		this.points = points;

		return this;
	}

	public final void setPoint(int segment, float time, float x, float y, float width, float height)
	{
		int offset = segment*5;
		this.points[offset] = time;

		offset = segment*5 + 1;
		this.points[offset] = x;

		offset = segment*5 + 2;
		this.points[offset] = y;

		offset = segment*5 + 3;
		this.points[offset] = width;

		offset = segment*5 + 4;
		this.points[offset] = height;
	}

	public ColorTimeline()
	{
		this.points = StringUtil.emptyFloats;
		this.index = 0;
	}
}
