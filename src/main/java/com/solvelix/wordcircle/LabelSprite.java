/*
 * Draws an image as a stretched nine-slice panel. setMargins turns edge positions into slice
 * fractions. rebuild then tiles the middle slices, fits the whole grid to the node's width and
 * height, and pushes one ItemEntry per tile into mesh. reloadFont loads the image from the text
 * path; while the image is pending, rebuild leaves dirty set so that onAlphaChange can retry.
 * onPreUpdate binds the texture to every tile. Nodes come from pool 23, and onDetach clears them
 * for reuse.
 */
package com.solvelix.wordcircle;

class LabelSprite extends SceneNode3
{
	/**
	 * On-screen scale of the slices, the smaller of the two factors given to setScale; rebuild
	 * draws nothing while it is zero or less.
	 */
	float scale;
	/**
	 * Slice sizes as fractions of the image: left, middle and right sum to 1, as do top, middle
	 * and bottom.
	 */
	float leftFrac;
	float leftMidFrac;
	float rightFrac;
	float topFrac;
	float topMidFrac;
	float bottomFrac;
	/**
	 * Bit 1 set skips the centre tiles, leaving the panel hollow.
	 */
	int flags;
	String text10 = "";
	Drawable font = null;
	ItemStack8 mesh;
	/**
	 * Set when a new image is requested, and cleared only once rebuild finds that image no longer
	 * pending.
	 */
	boolean dirty = false;
	LabelSprite()
	{
		ItemStack8 newMesh;
		newMesh=new ItemStack8();
		newMesh.self();
		mesh = newMesh;
		scale = 0.0f;
		leftFrac = 0.0f;
		leftMidFrac = 0.0f;
		rightFrac = 0.0f;
		topFrac = 0.0f;
		topMidFrac = 0.0f;
		bottomFrac = 0.0f;
		flags = 0;
	}
	public static LabelSprite create(SceneNode3 parent, int depth_bit, Widget t, String text, int tiling, float xMin, float xMinMid, float yMin, float yMinMid, float scaleX, float scaleY, int flat_color, boolean unclamped)
	{
		LabelSprite z;
		z = StringUtil.cast(LabelSprite.class, acquirePooledNode());
		z.init(parent, depth_bit, t, text, tiling, xMin, xMinMid, yMin, yMinMid, scaleX, scaleY, flat_color, unclamped);
		return z;
	}
	public static Object acquirePooledNode()
	{
		ObjectPool6 pool;
		pool = PoolableObject.getPool(23);
		// Reuses a node from pool 23 when one is available; otherwise a new node is tagged with
		// that pool id so it can be returned later.
		if (pool.getSize() > 0)
		{
			return pool.pop();
		}
		LabelSprite node;
		node=new LabelSprite();
		node.initPool(23);
		return node;
	}
	@Override
	public final int onAlphaChange(float old_alpha)
	{
		// Retries a rebuild that was deferred while the image was still loading.
		if (dirty)
		{
			rebuild();
		}
		return 0;
	}
	@Override
	public final int refresh()
	{
		super.refresh();
		if (getTemplateRef() != null)
		{
			// Scale follows the template's axis factors, keeping the smaller one.
			setScale(getTemplateRef().getScaleXFactor(), getTemplateRef().getScaleYFactor());
			rebuild();
		}
		return 0;
	}
	@Override
	public final float getHeight()
	{
		return super.getHeight();
	}
	@Override
	public final int setHeight(float h)
	{
		super.setHeight(h);
		rebuild();
		return 0;
	}
	@Override
	public final int applyPositionTranslation()
	{
		Graphics.translate(round(getPosX()), round(getPosY()));
		return 0;
	}
	@Override
	public final float getWidth()
	{
		return super.getWidth();
	}
	@Override
	public final int setWidth(float w)
	{
		super.setWidth(w);
		rebuild();
		return 0;
	}
	@Override
	public final int onDetach()
	{
		text10 = "";
		if (font != null)
		{
			font.dispose();
		}
		font = null;
		dirty = false;
		scale = 1.0f;
		flags = 0;
		clearMesh();
		return 0;
	}
	public final LabelSprite initPool(int depth_bit)
	{
		super.initWithId(depth_bit);
		return this;
	}
	// Builds a nine-slice quad mesh from the image to fill the node's size.
	public final int rebuild()
	{
		int i;
		int j;
		float width;
		float height;
		float imgW;
		float imgH;
		float srcL;
		float srcM;
		float srcR;
		float srcT;
		float srcMid;
		float srcB;
		float srcRX;
		float srcBY;
		float dstL;
		float dstM;
		float dstR;
		float dstT;
		float dstMid;
		float dstB;
		int cols;
		int rows;
		int midCols;
		int midRows;
		float fitX;
		float fitY;
		float totalW;
		float totalH;
		float midX;
		float rightX;
		float midY;
		float bottomY;
		float sxL;
		float sxM;
		float sxR;
		float syT;
		float syM;
		float syB;
		float y;
		boolean skipCenter;
		// Old tiles are dropped first, so every early return below leaves an empty mesh.
		clearMesh();
		if (font == null)
		{
			return 0;
		}
		if (font.isPending())
		{
			return 0;
		}
		// Cleared only after the pending check, so an image that is still loading is rebuilt later
		// from onAlphaChange.
		dirty = false;
		if (font.isInvalid())
		{
			return 0;
		}
		if (scale <= 0)
		{
			return 0;
		}
		width = getWidth();
		height = getHeight();
		if (width <= 0 || height <= 0)
		{
			return 0;
		}
		imgW = font.getWidth();
		imgH = font.getHeight();
		if (imgW <= 0 || imgH <= 0)
		{
			return 0;
		}
		// slice sizes in image pixels
		srcL = round(leftFrac * imgW);
		srcM = round(leftMidFrac * imgW);
		srcR = round(rightFrac * imgW);
		srcT = round(topFrac * imgH);
		srcMid = round(topMidFrac * imgH);
		srcB = round(bottomFrac * imgH);
		// Source x and y where the right column and the bottom row start.
		srcRX = imgW - srcR;
		srcBY = imgH - srcB;
		// slice sizes on screen before fitting
		dstL = round(scale * imgW * leftFrac);
		dstM = round(scale * imgW * leftMidFrac);
		dstR = round(imgW * scale * rightFrac);
		dstT = round(scale * imgH * topFrac);
		dstMid = round(scale * imgH * topMidFrac);
		dstB = round(imgH * scale * bottomFrac);
		// Counts the tiles per row as two corners plus as many middle tiles as fit the remaining
		// width. For width 104, dstL and dstR 20 and dstM 15, round((104-40)/15) is 4, so cols is
		// 6.
		cols = dstM > 0 ? (int)(round((width - (dstL + dstR)) / dstM) + 2) : 2;
		rows = dstMid > 0 ? (int)(round((height - (dstT + dstB)) / dstMid) + 2) : 2;
		// When no middle tile fits, the middle column gets zero width and only the two edge
		// columns remain.
		if (cols <= 2)
		{
			dstM = 0;
			cols = 2;
		}
		if (rows <= 2)
		{
			dstMid = 0;
			rows = 2;
		}
		midCols = cols - 2;
		midRows = rows - 2;
		// Stretches every slice so the tiled total matches the node size. In the example,
		// 4*15+40=100, so fitX is 1.04, which makes dstL and dstR 21 and dstM 16.
		fitX = width / (dstM * midCols + dstL + dstR);
		fitY = height / (dstT + dstMid * midRows + dstB);
		dstL = round(dstL * fitX);
		dstM = round(dstM * fitX);
		dstR = round(dstR * fitX);
		dstT = round(dstT * fitY);
		dstMid = round(dstMid * fitY);
		dstB = round(dstB * fitY);
		totalW = midCols * dstM + dstL + dstR;
		totalH = midRows * dstMid + dstT + dstB;
		// Rounding can leave the total off from the node size, as in 4*16+21+21=106 for width 104;
		// the leftover ratio 104/106 goes to setScaleFactor.
		setScaleFactor(width / totalW, height / totalH);
		midX = 0 + dstL;
		rightX = 0 + totalW - dstR;
		midY = 0 + dstT;
		bottomY = 0 + totalH - dstB;
		// Per-axis scale each tile needs to map its source pixels onto its on-screen size.
		sxL = dstL / srcL;
		sxM = dstM / srcM;
		sxR = dstR / srcR;
		syT = dstT / srcT;
		syM = dstMid / srcMid;
		syB = dstB / srcB;
		// Top row first: left corner, then middle tiles, then right corner. Each tile gets its
		// screen position, its per-axis scale and the source rectangle x, y, width and height that
		// it samples.
		mesh.push(ItemEntry.create(0, 0, sxL, syT, 0, 0, srcL, srcT));
		for (i = 0; i < midCols; ++i)
		{
			mesh.push(ItemEntry.create(i * dstM + midX, 0, sxM, syT, srcL, 0, srcM, srcT));
		}
		mesh.push(ItemEntry.create(rightX, 0, sxR, syT, srcRX, 0, srcR, srcT));
		// Middle rows always get their left and right edge tiles, but the centre tiles are skipped
		// when bit 1 is set.
		skipCenter = (flags & 1) == 1;
		for (i = 0; i < midRows; ++i)
		{
			y = midY + i * dstMid;
			mesh.push(ItemEntry.create(0, y, sxL, syM, 0, srcT, srcL, srcMid));
			if (!skipCenter)
			{
				for (j = 0; j < midCols; ++j)
				{
					mesh.push(ItemEntry.create(j * dstM + midX, y, sxM, syM, srcL, srcT, srcM, srcMid));
				}
			}
			mesh.push(ItemEntry.create(rightX, y, sxR, syM, srcRX, srcT, srcR, srcMid));
		}
		mesh.push(ItemEntry.create(0, bottomY, sxL, syB, 0, srcBY, srcL, srcB));
		for (i = 0; i < midCols; ++i)
		{
			mesh.push(ItemEntry.create(midX + i * dstM, bottomY, sxM, syB, srcL, srcBY, srcM, srcB));
		}
		mesh.push(ItemEntry.create(rightX, bottomY, sxR, syB, srcRX, srcBY, srcR, srcB));
		getRenderer().requestRedraw(false);
		return 0;
	}
	/**
	 * Resets every entry before emptying the stack.
	 */
	public final int clearMesh()
	{
		int i;
		int count;
		if (mesh != null)
		{
			count = mesh.size();
			for (i = 0; i < count; ++i)
			{
				mesh.get(i).reset();
			}
			mesh.clear();
		}
		return 0;
	}
	/**
	 * Binds the current image to every tile; onPreUpdate calls it, so tiles built by rebuild
	 * receive the texture.
	 */
	public final int applyFont()
	{
		int i;
		int count;
		if (mesh != null && font != null)
		{
			count = mesh.size();
			for (i = 0; i < count; ++i)
			{
				mesh.get(i).setTexture(font);
			}
		}
		return 0;
	}
	public final int setText7(String s)
	{
		text10 = s;
		reloadFont();
		return 0;
	}
	public final int init(SceneNode3 p, int depth_bit, Widget t, String text, int tiling, float xMin, float xMinMid, float yMin, float yMinMid, float scaleX, float scaleY, int flat_color, boolean unclamped)
	{
		super.initWithTemplate(p, depth_bit, t, 0, 0, 1, 1, 0, 0, 1, 16777215);
		setText7(text);
		flags = tiling;
		setBorderColor(flat_color);
		setMargins(xMin, xMinMid, yMin, yMinMid, scaleX, scaleY, unclamped);
		return 0;
	}
	@Override
	public final int onPreUpdate()
	{
		if (font != null)
		{
			applyFont();
		}
		return 0;
	}
	/**
	 * Keeps the smaller factor so that both axes scale alike.
	 */
	public final int setScale(float a, float b)
	{
		if (a < b)
		{
			scale = a;
		}
		else
		{
			scale = b;
		}
		return 0;
	}
	public final int setMargins(float xMin, float xMinMid, float yMin, float yMinMid, float scaleX, float scaleY, boolean unclamped)
	{
		// Unless unclamped is set, the outer edges stay within 0.1 to 0.8. An inner edge that is
		// not past its outer edge moves 0.1 beyond it, capped at 0.95 horizontally and 0.9
		// vertically. For example, xMin 0.05 with xMinMid 0.05 becomes 0.1 and 0.2.
		if (!unclamped)
		{
			if (xMin < (0.1f))
			{
				xMin = 0.1f;
			}
			if (xMin > (0.8f))
			{
				xMin = 0.8f;
			}
			if (xMinMid <= xMin)
			{
				xMinMid = xMin + (0.1f);
			}
			if (xMinMid > (0.95f))
			{
				xMinMid = 0.95f;
			}
			if (yMin < (0.1f))
			{
				yMin = 0.1f;
			}
			if (yMin > (0.8f))
			{
				yMin = 0.8f;
			}
			if (yMinMid <= yMin)
			{
				yMinMid = yMin + (0.1f);
			}
			if (yMinMid > (0.9f))
			{
				yMinMid = 0.9f;
			}
		}
		// The inputs are edge positions, but slice widths are stored; the example above gives 0.1,
		// 0.1 and 0.8.
		leftFrac = xMin;
		leftMidFrac = xMinMid - xMin;
		rightFrac = 1 - xMinMid;
		topFrac = yMin;
		topMidFrac = yMinMid - yMin;
		bottomFrac = 1 - yMinMid;
		setScale(scaleX, scaleY);
		rebuild();
		return 0;
	}
	public final int reloadFont()
	{
		if (font != null)
		{
			font.dispose();
		}
		font = null;
		// An empty path leaves font null, so rebuild draws nothing.
		if (text10.length() != 0)
		{
			font = TextureManager.loadImage(text10, false, true);
			font.load();
			dirty = true;
		}
		// A node with zero width and height takes the image's reported size instead of rebuilding
		// directly.
		if (getWidth() == 0 && getHeight() == 0)
		{
			if (font != null)
			{
				setSizeXY(font.getWidth(), font.getHeight());
			}
			else
			{
				rebuild();
			}
		}
		else
		{
			rebuild();
		}
		return 0;
	}
	/**
	 * Adds 0.5 and truncates: 2.5 gives 3 and 2.4 gives 2, but negatives move toward zero, so -2.7
	 * gives -2.
	 */
	public final float round(float s)
	{
		return (int)((s) + (0.5f));
	}
}
