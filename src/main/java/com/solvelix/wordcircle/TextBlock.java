/*
 * Pooled scene node that draws an image loaded by name, either scaled whole or cut into three or
 * nine slices whose edge pieces keep the corner scale while one-unit middle strips stretch to fill
 * the node. Loading is asynchronous: reloadText starts it, and checkFontLoaded, also polled from
 * onAlphaChange, lays out once the image is loaded. setScale turns anchors into alignMode bits,
 * layoutText turns those into slice sizes, positions and scales kept in fields, and onPreUpdate
 * draws from them.
 */
package com.solvelix.wordcircle;

class TextBlock extends SceneNode3 {
	Drawable font = null;
	boolean textPending = false;
	/**
	 * Bits of alignMode that survived layout, 1 for columns and 2 for rows; drawing uses this, not
	 * alignMode.
	 */
	int alignFlags = 0;
	int alignMode = 0;
	/**
	 * Bit 0x10 widens middle strips, bit 0x20 forces unit scale and skips corner shrinking, and
	 * bits 1 and 2 pick which anchors init keeps.
	 */
	int styleFlags = 0;
	float scaleX2 = 0;
	float scaleY2 = 0;
	float anchorX2 = 0;
	/**
	 * Source slice sizes in image units; the X positions and scales below are destination values,
	 * and midColScale holds the stretched width of the one-unit middle column.
	 */
	float firstColWidth = 0;
	float lastColWidth = 0;
	float firstColX = 0;
	float lastColX = 0;
	float firstColScale = 0;
	float midColScale = 0;
	float lastColScale = 0;
	float anchorY2 = 0;
	float firstRowHeight = 0;
	float lastRowHeight = 0;
	float firstRowY = 0;
	float lastRowY = 0;
	float firstRowScale = 0;
	float midRowScale = 0;
	float lastRowScale = 0;
	String text7 = "";
	public static TextBlock create(SceneNode3 parent, int zOrder, float posX, float posY, float width, float height, String text, int style, float anchorX, float anchorY, float drawFlags, float depth, int color) {
		Object result = acquirePooledNode();
		TextBlock node = StringUtil.cast(TextBlock.class, result);
		node.init(parent, zOrder, posX, posY, width, height, text, style, anchorX, anchorY, drawFlags, depth, color);
		return node;
	}
	public static Object acquirePooledNode() {
		ObjectPool6 pool = PoolableObject.getPool(12);
		// Reuses a node from pool 12 when one is free, otherwise creates one tagged 12.
		if (pool.getSize() > 0) return pool.pop();
		TextBlock n = new TextBlock();
		return n.withLayer(12);
	}
	public static TextBlock createWithRegion(SceneNode3 parent, int zOrder, Widget region, String text, int style, float anchorX, float anchorY, float drawFlags, float depth, int color) {
		Object result = acquirePooledNode();
		TextBlock node = StringUtil.cast(TextBlock.class, result);
		node.initWithRegion(parent, zOrder, region, text, style, anchorX, anchorY, drawFlags, depth, color);
		return node;
	}
	public final int reloadText() {
		// The old image is released before the new one loads, and the immediate check lays out at
		// once if the image is already loaded.
		if (font != null) font.release();
		if (text7.length() != 0) {
			font = TextureManager.loadImage(text7, false, true);
			font.prepare();
			textPending = true;
			checkFontLoaded();
		} else {
			font = null;
			textPending = false;
		}
		return 0;
	}
	@Override
	public final int onAlphaChange(float alpha) {
		if (textPending) checkFontLoaded();
		return 0;
	}
	@Override
	public final float getHeight() {
		return super.getHeight();
	}
	@Override
	public final int setHeight(float height) {
		if (height == getHeight()) return 0;
		super.setHeight(height);
		layoutText();
		return 0;
	}
	@Override
	public final int bindTemplate(Widget template, float width, float height) {
		super.bindTemplate(template, width, height);
		if (getTemplateRef() != null) {
			setScale(anchorX2, anchorY2, getTemplateRef().getScaleXFactor(), getTemplateRef().getScaleYFactor());
		}
		return 0;
	}
	@Override
	public final float getWidth() {
		return super.getWidth();
	}
	@Override
	public final int setWidth(float width) {
		if (width == getWidth()) return 0;
		super.setWidth(width);
		layoutText();
		return 0;
	}
	@Override
	public final int onDetach() {
		text7 = "";
		if (font != null) font.release();
		font = null;
		textPending = false;
		anchorX2 = 0; anchorY2 = 0; alignMode = 0; alignFlags = 0; scaleX2 = 0; scaleY2 = 0;
		// Clears slice state for reuse from the pool; the image reference is dropped after release
		// so it is not released twice.
		firstColWidth = 0; lastColWidth = 0; firstRowHeight = 0; lastRowHeight = 0; firstColX = 0; firstRowY = 0; lastColX = 0; lastRowY = 0; firstColScale = 0; midColScale = 0; lastColScale = 0; firstRowScale = 0; midRowScale = 0; lastRowScale = 0;
		return 0;
	}
	public final TextBlock withLayer(int layer) {
		super.initWithId(layer);
		return this;
	}
	public final int layoutText() {
		if (font == null || textPending) return 0;
		float natW = font.getWidth();
		float natH = font.getHeight();
		float scaleXBase = 1.0f;
		// Whole-image fallback scale: width 250 over natural 100 gives 2.5; a zero natural size
		// keeps 1.
		if (natW != getWidth() && natW != 0) scaleXBase = getWidth() / natW;
		float scaleYBase = 1.0f;
		if (natH != getHeight() && natH != 0) scaleYBase = getHeight() / natH;
		alignFlags = alignMode;
		if (alignMode != 0) {
			// For two-axis slicing the corner scale shrinks so corners fit while keeping aspect:
			// scales 1, natural width 100 and node width 80 give scaleX2 0.8 and scaleY2
			// multiplied by 0.8.
			if ((alignMode & 3) == 3 && (styleFlags & 0x20) == 0) {
				if (getWidth() < scaleX2 * natW) {
					float ratio = getWidth() / natW;
					scaleY2 *= ratio / scaleX2;
					scaleX2 = ratio;
				}
				if (getHeight() < scaleY2 * natH) {
					float ratio = getHeight() / natH;
					scaleX2 *= ratio / scaleY2;
					scaleY2 = ratio;
				}
			}
			if ((alignMode & 1) == 1) {
				// Split from the anchor: natural width 100 and anchor 0.3 give columns 30 and 70.
				// With scaleX2 1 and width 250, firstColX is 30, lastColX 180, midColScale 150 and
				// both edge scales 1.
				firstColWidth = round(anchorX2 * natW);
				lastColWidth = natW - firstColWidth;
				// Slicing needs room beyond the scaled edges and at least one unit per side;
				// otherwise bit 1 is dropped (alignFlags equals alignMode here, so the decrement
				// clears it) and the width scales by scaleXBase.
				if (getWidth() > natW * scaleX2 && firstColWidth >= 1.0f && lastColWidth >= 1.0f) {
					firstColX = round(firstColWidth * scaleX2);
					lastColX = round(getWidth() - lastColWidth * scaleX2);
					firstColScale = firstColX / firstColWidth;
					midColScale = lastColX - firstColX;
					lastColScale = (getWidth() - lastColX) / lastColWidth;
				} else {
					alignFlags--;
					firstColWidth = natW; lastColWidth = natW; midColScale = scaleXBase;
				}
			} else {
				firstColWidth = natW; lastColWidth = natW; midColScale = scaleXBase;
			}
			if ((alignMode & 2) == 2) {
				firstRowHeight = round(anchorY2 * natH);
				lastRowHeight = natH - firstRowHeight;
				if (getHeight() > natH * scaleY2 && firstRowHeight >= 1.0f && lastRowHeight >= 1.0f) {
					firstRowY = round(firstRowHeight * scaleY2);
					lastRowY = round(getHeight() - lastRowHeight * scaleY2);
					firstRowScale = firstRowY / firstRowHeight;
					midRowScale = lastRowY - firstRowY;
					lastRowScale = (getHeight() - lastRowY) / lastRowHeight;
				} else {
					alignFlags -= 2;
					firstRowHeight = natH; lastRowHeight = natH; midRowScale = scaleYBase;
				}
			} else {
				firstRowHeight = natH; lastRowHeight = natH; midRowScale = scaleYBase;
			}
		}
		if (alignFlags != 0) {
			setScaleFactorX(1.0f);
			setScaleFactorY(1.0f);
		} else {
			setScaleFactorX(scaleXBase);
			setScaleFactorY(scaleYBase);
		}
		// Style 0x10 pulls the middle strip one unit left or up and makes it two units longer so
		// it overlaps its neighbours.
		if ((styleFlags & 0x10) == 16) {
			if ((alignFlags & 1) == 1) { firstColX -= 1.0f; midColScale += 2.0f; }
			if ((alignFlags & 2) == 2) { firstRowY -= 1.0f; midRowScale += 2.0f; }
		}
		return 0;
	}
	public final int drawGlyphs() {
		// Each row pairs the first, middle and last column scales with one row scale; middle
		// pieces sample the single source column at firstColWidth, which is also where last pieces
		// start.
		if (alignFlags == 3) {
			int w = (int)firstColWidth;
			int h = (int)firstRowHeight;
			font.drawRegionScaled(0, 0, 0, 0, w, h, 0, firstColScale, firstRowScale);
			font.drawRegionScaled(firstColX, 0, w, 0, 1, h, 0, midColScale, firstRowScale);
			font.drawRegionScaled(lastColX, 0, w, 0, (int)lastColWidth, h, 0, lastColScale, firstRowScale);
			font.drawRegionScaled(0, firstRowY, 0, h, w, 1, 0, firstColScale, midRowScale);
			font.drawRegionScaled(firstColX, firstRowY, w, h, 1, 1, 0, midColScale, midRowScale);
			font.drawRegionScaled(lastColX, firstRowY, w, h, (int)lastColWidth, 1, 0, lastColScale, midRowScale);
			font.drawRegionScaled(0, lastRowY, 0, h, w, (int)lastRowHeight, 0, firstColScale, lastRowScale);
			font.drawRegionScaled(firstColX, lastRowY, w, h, 1, (int)lastRowHeight, 0, midColScale, lastRowScale);
			font.drawRegionScaled(lastColX, lastRowY, w, h, (int)lastColWidth, (int)lastRowHeight, 0, lastColScale, lastRowScale);
		} else if (alignFlags == 1) {
			// Columns only: three pieces over the full height, scaled vertically by midRowScale,
			// which holds the whole-height fallback scale.
			font.drawRegionScaled(0, 0, 0, 0, (int)firstColWidth, (int)firstRowHeight, 0, firstColScale, midRowScale);
			font.drawRegionScaled(firstColX, 0, (int)firstColWidth, 0, 1, (int)firstRowHeight, 0, midColScale, midRowScale);
			font.drawRegionScaled(lastColX, 0, (int)firstColWidth, 0, (int)lastColWidth, (int)firstRowHeight, 0, lastColScale, midRowScale);
		} else if (alignFlags == 2) {
			font.drawRegionScaled(0, 0, 0, 0, (int)firstColWidth, (int)firstRowHeight, 0, midColScale, firstRowScale);
			font.drawRegionScaled(0, firstRowY, 0, (int)firstRowHeight, (int)firstColWidth, 1, 0, midColScale, midRowScale);
			font.drawRegionScaled(0, lastRowY, 0, (int)firstRowHeight, (int)firstColWidth, (int)lastRowHeight, 0, midColScale, lastRowScale);
		}
		return 0;
	}
	public final int checkFontLoaded() {
		if (textPending) {
			if (font != null && font.isLoaded()) {
				textPending = false;
				// A node with no size takes the image's natural size; otherwise the existing size
				// is kept and only layout runs.
				if (getWidth() == 0 && getHeight() == 0) {
					if (font != null) setSizeXY(font.getWidth(), font.getHeight());
					else layoutText();
				} else {
					layoutText();
				}
			}
		}
		return 0;
	}
	public final Drawable getFont() {
		return font;
	}
	@Override
	public final int onPreUpdate() {
		if (font != null) {
			if (alignFlags != 0) {
				drawGlyphs();
			} else {
				font.draw(0, 0);
			}
		}
		return 0;
	}
	public final int setText5(String v) {
		text7 = v;
		reloadText();
		if (getTemplateRef() != null) {
			setScale(anchorX2, anchorY2, getTemplateRef().getScaleXFactor(), getTemplateRef().getScaleYFactor());
		}
		return 0;
	}
	public final int init(SceneNode3 parent, int zOrder, float posX, float posY, float width, float height, String text, int style, float anchorX, float anchorY, float drawFlags, float depth, int color) {
		// setText5 runs before styleFlags is assigned, so the setScale call below lays out again
		// with the new style.
		initNode(parent, zOrder, posX, posY, width, height, 0, 0, 1.0f, 1.0f, 0, 0, 1.0f, 0xFFFFFF);
		setText5(text);
		setBorderColor(color);
		styleFlags = style;
		// Style bits choose axes: only bit 1 zeroes anchorY so only columns slice, only bit 2
		// zeroes anchorX, none or both keep both anchors.
		int axes = style & 3;
		if (axes == 3 || axes == 0) {
			setScale(anchorX, anchorY, drawFlags, depth);
		} else if ((style & 1) == 1) {
			setScale(anchorX, 0, drawFlags, depth);
		} else if ((style & 2) == 2) {
			setScale(0, anchorY, drawFlags, depth);
		}
		return 0;
	}
	public final int initWithRegion(SceneNode3 parent, int zOrder, Widget region, String text, int style, float anchorX, float anchorY, float drawFlags, float depth, int color) {
		initWithTemplate(parent, zOrder, region, 0, 0, 1.0f, 1.0f, 0, 0, 1.0f, 0xFFFFFF);
		setText5(text);
		setBorderColor(color);
		styleFlags = style;
		int axes = style & 3;
		if (axes == 3 || axes == 0) {
			setScale(anchorX, anchorY, drawFlags, depth);
		} else if ((style & 1) == 1) {
			setScale(anchorX, 0, drawFlags, depth);
		} else if ((style & 2) == 2) {
			setScale(0, anchorY, drawFlags, depth);
		}
		return 0;
	}
	public final float round(float f) {
		// Adds 0.5 and truncates: 29.5 gives 30 and 29.4 gives 29; negatives truncate toward zero.
		return (int)(f + 0.5f);
	}
	public final int setScale(float anchorX, float anchorY, float drawFlags, float depth) {
		if ((styleFlags & 0x20) == 0x20) {
			drawFlags = 1.0f;
			depth = 1.0f;
		}
		anchorX2 = anchorX;
		anchorY2 = anchorY;
		// The smaller argument becomes the scale on both axes, e.g. 0.8 and 1.2 give 0.8.
		if (drawFlags < depth) { scaleX2 = drawFlags; scaleY2 = drawFlags; }
		else { scaleX2 = depth; scaleY2 = depth; }
		alignMode = 0;
		// Anchors strictly between 0 and 1 enable slicing on that axis; 0 or 1 means no split, so
		// anchors 0.5 and 0 give alignMode 1.
		if (anchorX > 0 && anchorX < 1.0f) alignMode |= 1;
		if (anchorY > 0 && anchorY < 1.0f) alignMode |= 2;
		layoutText();
		return 0;
	}
}
