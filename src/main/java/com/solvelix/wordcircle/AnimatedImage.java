/*
 * Wraps one texture as a strip or grid of equally sized frames, keeping each frame's top-left
 * texture position in frames. initFrames slices a whole texture into side-by-side frames.
 * initSubFrame lays frames out row by row inside a region of a parent's texture, and createFrame
 * uses it to carve a child from a single-frame image. Both initialisers run once per instance and
 * finish with applyFlags, which trims borders, centres the offset and marks the whole-texture
 * case. The texture is discarded only by the image that has no parent.
 */
package com.solvelix.wordcircle;

class AnimatedImage
{
	static int counter = 0;
	Texture image;
	int frameWidth;
	int frameHeight;
	/**
	 * Top-left texture coordinates of each frame; every frame shares frameWidth and frameHeight.
	 */
	IntPair2[] frames = new IntPair2[0];
	int flags;
	float offsetX;
	float offsetY;
	/**
	 * Set only by initSubFrame; when non-null the texture is shared with the parent, so
	 * releaseImage leaves it in place.
	 */
	AnimatedImage parent;

	public final int applyFlags(int inFlags)
	{
		this.flags = inFlags;
		// Bit 2 drops one column on each side, e.g. a 32-wide frame at x 64 becomes 30 wide at x
		// 65; bit 4 does the same for rows.
		if ((this.flags & 2) != 0)
		{
			for (IntPair2 pair : this.frames)
			{
				pair.x++;
			}
			this.frameWidth -= 2;
		}
		
		if ((this.flags & 4) != 0)
		{
			for (IntPair2 pair : this.frames)
			{
				pair.y++;
			}
			this.frameHeight -= 2;
		}

		// Runs after the insets so the centre uses the trimmed size; setOffset also clears bit 1.
		if ((this.flags & 1) != 0)
		{
			this.setOffset(((float)this.frameWidth) / 2.0f, ((float)this.frameHeight) / 2.0f);
		}
		
		// A single frame covering the whole texture
		if (StringUtil.getLength(this.frames) == 1
		&& this.frames[0].x == 0
		&& this.frames[0].y == 0
		&& this.frameWidth == this.image.getWidth()
		&& this.frameHeight == this.image.getHeight())
		{
			this.flags |= 0x10000;
		}
		return 0;
	}
	
	public final int releaseImage()
	{
		// Child frames point at the parent's texture, so only the owning image discards it.
		if (this.image != null && this.parent == null)
		{
			this.image.discard();
			this.image = null;
		}
		return 0;
	}
	
	public final AnimatedImage createFrame(int x, int y, int width, int height, int count, int flagsIn)
	{
		// A child is cut from this image's single frame, whose origin and size become the child's
		// bounds; with zero or several frames no child is made and null is returned.
		if (StringUtil.getLength(this.frames) != 1)
		{
			return null;
		}
		
		AnimatedImage frameImage = new AnimatedImage().self();
		frameImage.initSubFrame(this.image, x, y, width, height, count, flagsIn, this, this.frames[0].x, this.frames[0].y, this.frameWidth, this.frameHeight);
		return frameImage;
	}
	
	public final int getFrameHeight()
	{
		return this.frameHeight;
	}
	
	public final AnimatedImage initFrames(Texture rsrc, int count, int flags)
	{
		if (this.image != null)
		{
			StringUtil.fail("Image already initialized");
			throw null;
		}
		
		this.image = rsrc;
		// A 128x32 texture with count 4 gives 32-wide frames at x 0, 32, 64 and 96; a count of 0
		// makes this integer division throw ArithmeticException.
		this.frameWidth = rsrc.getWidth() / count;
		this.frameHeight = this.image.getHeight();
		this.frames = new IntPair2[count];

		for (int s = 0; s < count; s++)
		{
			IntPair2[] _this = this.frames;
			IntPair2 pair = new IntPair2();
			pair.set(this.frameWidth * s, 0);
			_this[s] = pair;
		}
		
		this.applyFlags(flags);
		return this;
	}
	
	public final AnimatedImage initSubFrame(Texture rsrc, int tx, int ty, int width, int height, int count, int hintFlags, AnimatedImage parentIn, int sx, int sy, int surfaceSheetW, int surfaceSheetH)
	{
		if (this.image != null)
		{
			StringUtil.fail("Image already initialized");
			throw null;
		}
		
		this.image = rsrc;
		this.parent = parentIn;
		this.frameWidth = width;
		this.frameHeight = height;
		this.frames = new IntPair2[count];
		
		for (int s = 0; s < count; s++)
		{
			// Wraps to the next row when the frame would pass the right edge, e.g. width 24 in a
			// 64-wide region puts frames at x 0, 24, then 0 one row down.
			if (tx + this.frameWidth > surfaceSheetW)
			{
				ty += this.frameHeight;
				tx = 0;
			}
			
			// Still outside after wrapping means the frame is wider than the region or the rows
			// ran past its bottom.
			if (tx + this.frameWidth > surfaceSheetW || ty + this.frameHeight > surfaceSheetH)
			{
				StringUtil.fail("Image frame outside surface");
				throw null;
			}
			
			IntPair2[] _this = this.frames;
			IntPair2 pair = new IntPair2();
			// Positions are relative to the region, so the region's origin sx, sy is added to get
			// texture coordinates.
			pair.set(tx + sx, ty + sy);
			_this[s] = pair;
			
			tx += this.frameWidth;
		}
		
		this.applyFlags(hintFlags);
		return this;
	}
	
	public final int setOffset(float x, float y)
	{
		this.offsetX = x;
		this.offsetY = y;
		this.flags &= ~1;
		return 0;
	}
	
	public final int getFrameWidth()
	{
		return this.frameWidth;
	}
	
	public final int drawPixels(int[] pixels, int srcx, int srcy, int srcw, int srch, int offset, int stride)
	{
		int s = stride;
		// A stride of 0 means tightly packed rows, one source width apart.
		if (s == 0)
		{
			s = srcw;
		}
		Graphics.defaultRenderer.copyPixels(this.image, pixels, srcx, srcy, srcw, srch, offset, s);
		return 0;
	}
	
	public final AnimatedImage self()
	{
		return this;
	}
}
