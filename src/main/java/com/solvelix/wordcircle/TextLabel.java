/*
 * A pooled native widget that holds label text, a subtitle, style and layout options. It keeps
 * scaledSize equal to scale times the smaller template scale factor (or the font scale when there
 * is no template) times the smaller world scale. Template binding, world-scale updates, setScale
 * and pre-layout each recompute that size. setup stores the options and computes the size before
 * creating the native view, and onDetach resets them so a pooled label can be set up again.
 */
package com.solvelix.wordcircle;

class TextLabel extends NativeWidget {

	String	text5		= "";
	String	subtitle	= "";
	float	scale		= 0.0f;
	float	scaledSize	= 0.0f;
	int		style		= 0;
	int		maxLines	= 0;
	int		align		= 0;
	boolean	bold		= false;
	String	tag2		= "";
	boolean useDefaultScale = true;
	AnimatedImage image = null;

	public static TextLabel create(SceneNode3 parentNode, int addFlags, Widget parent, String text, String subtitle,
			float scale, int style, int maxLines, int align, boolean bold, String tag) {
		TextLabel label = null;

		// Reuses a free pooled label of type 28 when there is one.
		label = ArrayUtil.cast(TextLabel.class,TextLabel.acquirePooledNode());
		label.setup(parentNode, addFlags, parent, text, subtitle, scale, style, maxLines, align, bold, tag);

		return label;
	}

	public static Object acquirePooledNode()
	{
		Object result = null;

		ObjectPool6 objectPool = PoolableObject.getPool(28);

		if (objectPool.getSize() > 0) {

			result = objectPool.pop();

		} else {

			// A new label is tagged with type 28, the same id acquirePooledNode takes its pool
			// from.
			result = new TextLabel();
			((TextLabel)result).setType(28);
		}

		return result;
	}

	public final TextLabel setType(int type) {
		withId(type);

		return this;
	}

	public final int getAlign() {
		return align;
	}

	public final String getTag() {
		return tag2;
	}

	public final int updateSize() {

		float sizeFactor;

		if (getTemplateRef() != null) {

			// Takes the smaller of the template's two scale factors; e.g. X 2.0 and Y 1.5 give
			// 1.5.
			if (getTemplateRef().getScaleYFactor() <= getTemplateRef().getScaleXFactor()) {
				sizeFactor = getTemplateRef().getScaleYFactor();
			} else {
				sizeFactor = getTemplateRef().getScaleXFactor();
			}
		} else {
			// Without a template the global font scale applies, unless useDefaultScale is off, in
			// which case the factor is 1.
			sizeFactor = useDefaultScale ? ClockSource.getFontScale() : 1.0f;
		}

		// The smaller world scale multiplies in; e.g. scale 20, factor 1.5 and world scales 1 and
		// 0.8 give 20 * 1.5 * 0.8 = 24.
		if (getWorldScaleX() <= getWorldScaleY()) {
			sizeFactor *= getWorldScaleX();
		} else {
			sizeFactor *= getWorldScaleY();
		}

		scaledSize = scale * sizeFactor;

		return 0;
	}

	public final int getStyle() {
		return style;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	@Override
	public final int bindTemplate(Widget tmpl, float sizeX, float sizeY) {
		super.bindTemplate(tmpl, sizeX, sizeY);

		// Attribute 10 overrides the scale only when it is positive; 0 or less keeps the current
		// scale.
		float scaleFactor = tmpl.getFloatAttribute(10, 0.0f);

		if (scaleFactor > 0.0f) {
			setScale(scaleFactor);
		}

		updateSize();

		return 0;
	}

	@Override
	public final int updateWorldScaleX() {
		// The world scale is updated before updateSize reads it.
		super.updateWorldScaleX();
		updateSize();
		return 0;
	}

	public final int setScale(float newScale) {
		this.scale = newScale;
		updateSize();
		// Sends the new size on to the native view.
		super.pushToNative(false);
		return 0;
	}

	@Override
	public final int updateWorldScaleY() {
		super.updateWorldScaleY();
		updateSize();
		return 0;
	}

	public final int setup(SceneNode3 parentNode, int addFlags, Widget parent, String text, String subtitle, float scale, int style,
			int maxLines, int alignContent, boolean isBold, String tag) {
		super.drawTo(parentNode, addFlags, parent);

		this.subtitle = subtitle;
		this.scale = scale;
		this.style = style;
		this.maxLines = maxLines;
		this.align = alignContent;
		this.bold = isBold;
		this.text5 = text;
		this.tag2 = tag;

		// The size is ready before createNative runs.
		updateSize();

		super.createNative();
		return 0;
	}

	public final float getScaledSize() {
		return scaledSize;
	}

	public final int getMaxLines() {
		return maxLines;
	}

	public final String getText3() {
		return text5;
	}

	public final boolean isBold() {
		return bold;
	}

	@Override
	public final int bindTemplate(Widget nodeTemplate, SceneNode3 input, Actor refNode) {

		super.bindTemplate(nodeTemplate, input, refNode);

		// A rebound template can change the scale factors, so the size is recomputed.
		onPreLayout();

		return 0;
	}

	@Override
	public final int onDetach() {
		super.onDetach();

		// useDefaultScale is left as it is.
		subtitle = "";
		scale = 0.0f;
		scaledSize = 0.0f;
		style = 0;
		maxLines = 0;
		align = 0;
		bold = false;
		text5 = "";
		tag2 = "";

		if ( image != null ) {
			// Releases the image before the reference is dropped.
			image.releaseImage();
			image = null;
		}

		return 0;
	}

	@Override
	public final int onPreUpdate() {
		super.onPreUpdate();
		return 0;
	}

	@Override
	public final int onPreLayout() {

		updateSize();
		return 0;
	}
};
