/*
 * A pooled scene node that renders text as an image loaded through TextureManager and scales that
 * image to the node's size. setText2 reloads the image through refreshLayout. When the node has no
 * size, refreshLayout adopts the image's size; otherwise it sets scale factors through
 * applyAnimation, and setWidth and setHeight keep those factors in step. With autoFit on, fitText
 * letterboxes the image into its template or own bounds whenever size, position or layout changes.
 * onDetach disposes the image and clears flags, so a node taken back from pool 3 starts without a
 * layout.
 */
package com.solvelix.wordcircle;

class TextFitLabel extends SceneNode3 {
	boolean autoFit;
	/**
	 * Image built from text2; it is null while text2 is empty.
	 */
	Drawable layout;
	/**
	 * True only after a load that reported isLoaded; onAlphaChange uses it to notice that the
	 * image was lost.
	 */
	boolean layoutReady;
	boolean mirrorX;
	boolean mirrorY;
	boolean multiline;
	/**
	 * Text applied by transform at stage 1.
	 */
	String pendingText;
	String text2;
	
	public TextFitLabel() {
		multiline = false;
		text2 = "";
		layout = null;
		layoutReady = false;
		mirrorX = false;
		mirrorY = false;
		autoFit = false;
		pendingText = "";
	}
	
	public static TextFitLabel create(
		SceneNode3 parent,
		int depthBoost,
		float localX,
		float localY,
		float width,
		float height,
		String text,
		int color,
		float rotation,
		float scaleX,
		float scaleY,
		float alpha,
		boolean multiline
	) {
		TextFitLabel result = ArrayUtil.cast(TextFitLabel.class, acquirePooledNode());
		result.initText(parent, depthBoost, localX, localY, width, height, text, color, rotation, scaleX, scaleY, alpha, multiline);
		return result;
	}
	
	/**
	 * Reuses a node from pool 3 when one is free; a new node is tagged with id 3 through setLayer.
	 */
	public static Object acquirePooledNode() {
		ObjectPool6 pool = PoolableObject.getPool(3);
		if (pool.getSize() > 0) {
			return pool.pop();
		}
		TextFitLabel result = new TextFitLabel();
		result.setLayer(3);
		return result;
	}
	
	public static TextFitLabel createAttached(
		SceneNode3 parent,
		int depthBoost,
		Widget template,
		String text,
		int color,
		float localX,
		float localY,
		float width,
		float height,
		boolean multiline
	) {
		TextFitLabel result = ArrayUtil.cast(TextFitLabel.class, acquirePooledNode());
		result.initAttached(parent, depthBoost, template, text, color, localX, localY, width, height, multiline);
		return result;
	}
	
	public final int refreshLayout(boolean reparseMarkup) {
		if (reparseMarkup) {
			// The old image is disposed before a new one is made, and an empty text2 leaves layout
			// null.
			if (layout != null) {
				layout.dispose();
			}
			layout = null;
			layoutReady = false;
			if (text2.length() != 0) {
				layout = TextureManager.loadImage(text2, multiline, true);
				layout.load();
				if (layout != null && layout.isLoaded()) {
					layoutReady = true;
				}
			}
		}
		// A node with zero width and height takes the image's size; any other size is kept, and
		// the image is rescaled to it.
		if (getWidth() == 0.0f && getHeight() == 0.0f) {
			if (layout != null) {
				setSizeXY(layout.getWidth(), layout.getHeight());
			} else {
				applyAnimation(true, true);
			}
		} else {
			applyAnimation(true, true);
		}
		if (autoFit) {
			fitText();
		}
		return 0;
	}
	
	@Override
	public final int onAlphaChange(float value) {
		// If the image was ready but is no longer loaded, the flag is cleared and sizing runs
		// again without reloading the image.
		if (layout != null && layoutReady && !layout.isLoaded()) {
			layoutReady = false;
			refreshLayout(false);
		}
		super.onAlphaChange(value);
		return 0;
	}
	
	@Override
	public final float getHeight() {
		return super.getHeight();
	}
	
	@Override
	public final int setHeight(float value) {
		super.setHeight(value);
		applyAnimation(false, true);
		return 0;
	}
	
	@Override
	public final boolean isTouchEnabled() {
		if (layout != null) {
			return layout.isReady();
		}
		return true;
	}
	
	@Override
	public final int transform(int stage) {
		// setText2 ignores text equal to the current text, so repeated stage-1 calls don't reload.
		if (stage == 1 && pendingText.length() != 0) {
			setText2(pendingText);
		}
		return 0;
	}
	
	@Override
	public final float getWidth() {
		return super.getWidth();
	}
	
	@Override
	public final int setWidth(float value) {
		super.setWidth(value);
		applyAnimation(true, false);
		return 0;
	}
	
	@Override
	public final int setPositionXY(float x, float y) {
		super.setPositionXY(x, y);
		if (autoFit) {
			fitText();
		}
		return 0;
	}
	
	@Override
	public final int setSizeXY(float width, float height) {
		// fitText changes size only through setWidth and setHeight, which don't refit, so this
		// call doesn't recurse.
		super.setSizeXY(width, height);
		if (autoFit) {
			fitText();
		}
		return 0;
	}
	
	@Override
	public final int onDetach() {
		if (layout != null) {
			layout.dispose();
		}
		layout = null;
		text2 = "";
		layoutReady = false;
		autoFit = false;
		mirrorX = false;
		mirrorY = false;
		return 0;
	}
	
	public final TextFitLabel setLayer(int depthBoost) {
		super.initWithId(depthBoost);
		return this;
	}
	
	public final int setAutoFit(boolean value) {
		if (autoFit != value) {
			autoFit = value;
			if (autoFit) {
				fitText();
			} else {
				// Turning the fit off restores the template's scaled size and zeroes the pivots
				// that fitText set.
				if (getTemplateRef() != null) {
					setSizeXY(getTemplateRef().getScaledWidth(), getTemplateRef().getScaledHeight());
				}
				setPivotX(0.0f);
				setPivotY(0.0f);
			}
		}
		return 0;
	}
	
	public final int applyAnimation(boolean animateX, boolean animateY) {
		// The scale factor is node size over image size; for example, image width 200 and node
		// width 100 give scaleX 0.5. Mirroring negates the factor and sets the pivot to the node
		// width.
		if (animateX && layout != null && layout.getWidth() > 0.0f) {
			float fromWidth = layout.getWidth();
			float targetWidth = getWidth();
			if (fromWidth != targetWidth && fromWidth != 0.0f) {
				setScaleFactorX(targetWidth / fromWidth);
			} else {
				setScaleFactorX(1.0f);
			}
			if (mirrorX) {
				setScaleFactorX(getScaleFactorX() * -1.0f);
				setPivotX(targetWidth);
			} else {
				setPivotX(0.0f);
			}
		}
		if (animateY && layout != null && layout.getHeight() > 0.0f) {
			float fromHeight = layout.getHeight();
			float targetHeight = getHeight();
			if (fromHeight != targetHeight && fromHeight != 0.0f) {
				setScaleFactorY(targetHeight / fromHeight);
			} else {
				setScaleFactorY(1.0f);
			}
			if (mirrorY) {
				setScaleFactorY(getScaleFactorY() * -1.0f);
				setPivotY(targetHeight);
			} else {
				setPivotY(0.0f);
			}
		}
		getRenderer().requestRedraw(false);
		return 0;
	}
	
	/**
	 * refreshLayout(false) reapplies the scales, so the flip takes effect without reloading the
	 * image.
	 */
	public final int setMirrorX(boolean value) {
		mirrorX = value;
		refreshLayout(false);
		return 0;
	}
	
	public final int setMirrorY(boolean value) {
		mirrorY = value;
		refreshLayout(false);
		return 0;
	}
	
	@Override
	public final int onPreUpdate() {
		if (layout != null) {
			layout.draw(0.0f, 0.0f);
		}
		return 0;
	}
	
	public final Drawable getTextLayout() {
		return layout;
	}
	
	@Override
	public final int onPreLayout() {
		if (autoFit) {
			fitText();
		}
		return 0;
	}
	
	public final int setText2(String value) {
		if (text2.compareTo(value) == 0) {
			return 0;
		}
		text2 = value;
		refreshLayout(true);
		return 0;
	}
	
	// Letterboxes the layout into the template (or own) bounds, keeping its aspect ratio and centering it.
	public final int fitText() {
		if (layout != null) {
			// For example, a 200 by 100 image in 100 by 100 bounds gives ratios 2 and 1 and scale
			// 2, so height becomes 50 with pivotY 25. A 100 by 200 image gives scale 0.5, so width
			// becomes 50 with pivotX 25.
			float sourceRatio = (float)layout.getWidth() / layout.getHeight();
			Widget template = getTemplateRef();
			float boundsWidth;
			float boundsHeight;
			if (template != null) {
				boundsWidth = template.getScaledWidth();
				boundsHeight = template.getScaledHeight();
			} else {
				boundsWidth = getWidth();
				boundsHeight = getHeight();
			}
			// Both sizes are reset to the full bounds first, so each call starts from the same box
			// before one side shrinks.
			setWidth(boundsWidth);
			setHeight(boundsHeight);
			float boundsRatio = boundsWidth / boundsHeight;
			float scale = sourceRatio / boundsRatio;
			if (scale < 1.0f) {
				float fittedWidth = boundsWidth * scale;
				setWidth(fittedWidth);
				setPivotX((boundsWidth - fittedWidth) / 2.0f);
			} else {
				float fittedHeight = boundsHeight / scale;
				setHeight(fittedHeight);
				setPivotY((boundsHeight - fittedHeight) / 2.0f);
			}
		}
		return 0;
	}
	
	public final int initText(
		SceneNode3 parent,
		int depthBoost,
		float localX,
		float localY,
		float width,
		float height,
		String text,
		int color,
		float rotation,
		float scaleX,
		float scaleY,
		float alpha,
		boolean multiline
	) {
		super.initNode(parent, depthBoost, localX, localY, width, height, rotation, scaleX, scaleY, alpha, 0.0f, 0, 1.0f, 16777215);
		// multiline must be set before setText2, because refreshLayout passes it to loadImage.
		this.multiline = multiline;
		setText2(text);
		setBorderColor(color);
		return 0;
	}
	
	public final int initAttached(
		SceneNode3 parent,
		int depthBoost,
		Widget template,
		String text,
		int color,
		float localX,
		float localY,
		float width,
		float height,
		boolean multiline
	) {
		// Same order as initText; the template set here also supplies the bounds that fitText and
		// setAutoFit read.
		super.initWithTemplate(parent, depthBoost, template, localX, localY, width, height, 0.0f, 0, 1.0f, 16777215);
		this.multiline = multiline;
		setText2(text);
		setBorderColor(color);
		return 0;
	}
}
