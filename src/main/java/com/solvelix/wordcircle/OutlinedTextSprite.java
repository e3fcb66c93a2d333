/*
 * A pooled scene node that draws a text image as a textured mesh: a plain quad, or a rectangle
 * with elliptical corners. Changing the text reloads the image through TextureManager and may size
 * the node to match it. Size and mirror changes set dirty, so onPreUpdate rebuilds the vertex
 * array before handing it to the image. When curved is on, fitText shrinks one side of the node to
 * keep the image's aspect ratio. Mesh building goes through static scratch fields shared by all
 * instances, which rebuildMesh fills and addPoint reads.
 */
package com.solvelix.wordcircle;

class OutlinedTextSprite extends SceneNode3 {

	/**
	 * Scratch list shared by all instances. It is created on the first rebuild and cleared after
	 * each one.
	 */
	static ResettableFloatList meshBuilder = null;

	/**
	 * Per-rebuild scratch: the node size and image size captured by rebuildMesh, which addPoint
	 * uses to scale UVs.
	 */
	static float	width2			= 0.0f;
	static float	height2			= 0.0f;
	static float	textWidth		= 0.0f;
	static float	textHeight		= 0.0f;

	boolean wrapText = false;
	/**
	 * Corner sizes as fractions 0..1: start scales the x radius and end scales the y radius. A 0
	 * in either gives a plain quad.
	 */
	float	startFraction	= 1.0f;
	float	endFraction		= 1.0f;

	String		text6			= "";
	Drawable	textLayout		= null;
	/**
	 * Set while a freshly loaded image is still pending, so onAlphaChange knows to run sizing
	 * again once the image arrives.
	 */
	boolean		textReady		= false;
	boolean		dirty			= true;
	boolean		curved			= false;
	/**
	 * Interleaved x, y, u, v for each point, handed to drawVertices.
	 */
	float[]		vertices		= ArrayUtil.emptyFloats;
	boolean		mirrorX			= false;
	boolean		mirrorY			= false;

	public static OutlinedTextSprite create(SceneNode3 parentNode, int addFlags, Widget parent,
			String text, int borderColor, float alpha, float posX, float posY, float width, float height,
			boolean wrapText) {
		OutlinedTextSprite sprite = null;

		// Reuses a free pooled node of type 38 when there is one.
		sprite = ArrayUtil.cast(OutlinedTextSprite.class,OutlinedTextSprite.acquirePooledNode());
		sprite.setup(parentNode, addFlags, parent, text, borderColor, alpha, posX, posY, width, height, wrapText);

		return sprite;
	}

	public static Object acquirePooledNode()
	{
		Object result = null;

		ObjectPool6 objectPool = PoolableObject.getPool(38);

		if (objectPool.getSize() > 0) {

			result = objectPool.pop();

		} else {

			// A new node is tagged with type 38, the same id acquirePooledNode takes its pool
			// from.
			result = new OutlinedTextSprite();
			((OutlinedTextSprite)result).setType(38);
		}

		return result;
	}

	public final int updateText(boolean loadNow) {

		if (loadNow) {

			// Releases the old image before loading, keeping each retain paired with a release.
			if (textLayout != null) {
				textLayout.release();
			}

			textLayout = null;
			textReady = false;

			// Empty text leaves no image, and onPreUpdate draws nothing without one.
			if (text6.length() != 0) {
				textLayout = TextureManager.loadImage(text6, wrapText, true);
				textLayout.retain();

				if (textLayout != null && textLayout.isPending()) {
					textReady = true;
				}
			}
		}

		// Only a node with no size of its own adopts the image's size; e.g. a 0x0 node with a
		// 120x40 image becomes 120x40.
		if (getWidth() == 0.0f && getHeight() == 0.0f && textLayout != null) {
			setSizeXY(textLayout.getWidth(), textLayout.getHeight());
		}

		if (curved) {
			fitText();
		}

		dirty = true;

		return 0;
	}

	@Override
	public final int onAlphaChange(float newAlpha) {

		if (textLayout != null) {

			// the image finished loading since the last update, so refresh the size
			if (textReady && !textLayout.isPending()) {
				textReady = false;
				updateText(false);
			}
		}

		super.onAlphaChange(newAlpha);

		return 0;
	}

	@Override
	public final float getHeight() {
		return super.getHeight();
	}

	@Override
	public final int setHeight(float scaledHeight) {

		super.setHeight(scaledHeight);

		dirty = true;

		return 0;
	}

	@Override
	public final boolean isTouchEnabled() {
		// Touch follows the image's readiness; a node without an image always accepts touch.
		if (textLayout != null) {
			return textLayout.isReady();
		} else {
			return true;
		}
	}

	@Override
	public final float getWidth() {
		return super.getWidth();
	}

	@Override
	public final int setWidth(float scaledWidth) {

		super.setWidth(scaledWidth);

		dirty = true;

		return 0;
	}

	@Override
	public final int setPositionXY(float posX, float posY) {
		super.setPositionXY(posX, posY);

		if (curved) {
			fitText();
		}

		return 0;
	}

	@Override
	public final int setSizeXY(float posX, float posY) {
		super.setSizeXY(posX, posY);

		if (curved) {
			fitText();
		}

		return 0;
	}

	@Override
	public final int onDetach() {
		// Restores the defaults that setup does not set itself. wrapText is not reset here because
		// setup overwrites it.
		if (textLayout != null) {
			textLayout.release();
		}

		textLayout = null;
		text6 = "";
		textReady = false;

		curved = false;
		mirrorX = false;
		mirrorY = false;
		startFraction = 1.0f;
		endFraction = 1.0f;
		dirty = true;

		return 0;
	}

	public final OutlinedTextSprite setType(int type) {
		initWithId(type);

		return this;
	}

	public final int addArc(float centerX, float centerY, float originX, float originY, float radiusX, float radiusY, int divisions) {

		float angleDegrees = 0.0f;
		// Sweeps a quarter turn from angle 0 in equal steps. divisions steps need divisions+1
		// points so both ends are included; e.g. divisions 3 gives points at 0, 30, 60 and 90
		// degrees.
		float separator = 90.0f / divisions;
		divisions++;

		for (int i = 0; i < divisions; ++i) {

			float sin = ( float ) Math.sin(angleDegrees * ArrayUtil.degToRad);
			float cos = ( float ) Math.cos(angleDegrees * ArrayUtil.degToRad);

			// Rotates (originX, originY) by the angle, scales it by the two radii and moves it to
			// the center, all in 0..1 UV space.
			float posX = (originX * cos - originY * sin) * radiusX + centerX;
			float posY = (sin * originX + cos * originY) * radiusY + centerY;

			addPoint( posX, posY );

			angleDegrees += separator;
		}

		return 0;
	}

	public final int addPoint(float uvX, float uvY) {
		// Node-space position: the UV scaled by the node size captured in rebuildMesh.
		meshBuilder.add(OutlinedTextSprite.width2 * uvX);
		meshBuilder.add(OutlinedTextSprite.height2 * uvY);
		// A mirrored axis reads the image from its far edge.
		meshBuilder.add(OutlinedTextSprite.textWidth * (mirrorX ? 1.0f - uvX : uvX));
		meshBuilder.add(OutlinedTextSprite.textHeight * (mirrorY ? 1.0f - uvY : uvY));

		return 0;
	}

	public final int setCurved(boolean curve) {
		if (curved != curve) {
			curved = curve;

			// Turning curve off restores the template's size, if there is a template, and clears
			// the pivot offsets that fitText set.
			if (curve) {
				fitText();
			} else {
				if( getTemplateRef() != null ) {
					float scaledWidth = getTemplateRef().getScaledWidth();
					float scaledHeight = getTemplateRef().getScaledHeight();
					setSizeXY(scaledWidth, scaledHeight);
				}
				setPivotX(0.0f);
				setPivotY(0.0f);
			}
		}
		return 0;
	}

	public final int refreshLayout(boolean resetFonts) {

		updateText(false);

		return 0;
	}

	public final int refreshText(boolean lock) {

		updateText(false);

		return 0;
	}

	@Override
	public final int onPreUpdate() {

		if (textLayout != null) {

			// A mesh that is not dirty is reused as is.
			if (dirty) {
				rebuildMesh();
			}

			textLayout.drawVertices(vertices);
		}

		return 0;
	}

	public final int rebuildMesh() {

		if (meshBuilder == null) {
			ResettableFloatList builder = new ResettableFloatList();
			builder.reset();
			meshBuilder = builder;
		}

		width2 = getWidth();
		height2 = getHeight();
		textWidth = textLayout.getWidth();
		textHeight = textLayout.getHeight();

		// A zero fraction gives no corners, only the unit square's points (0,0), (1,0), (1,1) and
		// (0,1).
		if (this.startFraction == 0.0f || this.endFraction == 0.0f) {

			addPoint(0.0f, 0.0f);
			addPoint(0.0f + 1.0f, 0.0f);
			addPoint(0.0f + 1.0f, 0.0f + 1.0f);
			addPoint(0.0f, 0.0f + 1.0f);

		} else {

			// Average corner size in node units, used only to choose the arc detail; e.g.
			// fractions of 1 on a 300x200 node give 0.5 * (300 + 200) = 250, which selects 8
			// divisions.
			float fraction = 0.5f * (this.startFraction * width2 + this.endFraction * height2);

			// f4 and f5 are the x and y radii in UV units. Arc centers sit one radius in from each
			// edge, so f2 and f6 are the centers on the far sides.
			float f2 = 1.0f - 0.5f * this.startFraction;
			float f4 = 0.5f * this.startFraction;
			float f5 = 0.5f * this.endFraction;
			float f6 = 1.0f - f5;

			// more arc segments for larger rounded corners
			int divisions = 0;

			if (fraction > 1024.0f) {
				divisions = 32;
			} else if( fraction > 512.0f ) {
				divisions = 24;
			} else if( fraction > 256.0f ) {
				divisions = 12;
			} else if( fraction > 128.0f ) {
				divisions = 8;
			} else if( fraction > 64.0f ) {
				divisions = 6;
			} else if( fraction > 32.0f ) {
				divisions = 4;
			} else {
				divisions = 3;
			}

			// Four quarter arcs, in the order top-right, bottom-right, bottom-left and top-left,
			// trace the outline. Straight edges come from joining the last point of one arc to the
			// first of the next, and each arc adds divisions+1 points.
			addArc(f2, f5, 0.0f, -1.0f, f4, f5, divisions);
			addArc(f2, f6, 1.0f, 0.0f, f4, f5, divisions);
			addArc(0.0f + f4, f6, 0.0f, 1.0f, f4, f5, divisions);
			addArc(0.0f + f4, f5, -1.0f, 0.0f, f4, f5, divisions);
		}

		// This is a float count, four per point.
		int vertexCount = meshBuilder.getSize();

		// When the length matches, the existing array is refilled in place; otherwise a new array
		// replaces it.
		if (ArrayUtil.getLength(vertices) == vertexCount) {

			for (int i = 0; i < vertexCount; ++i) {
				vertices[i] = meshBuilder.getAt(i);
			}

		} else {
			vertices = meshBuilder.toArray(0);
		}

		// Empties the shared builder so the next rebuild, by any instance, starts from nothing.
		meshBuilder.clear();
		dirty = false;

		return 0;
	}

	@Override
	public final int onPreLayout() {

		if (curved) {
			fitText();
		}

		return 0;
	}

	/**
	 * Shows the image flipped left to right; the mesh is rebuilt on the next draw.
	 */
	public final int setMirrorX(boolean value) {
		mirrorX = value;
		dirty = true;
		return 0;
	}

	public final int setMirrorY(boolean value) {
		mirrorY = value;
		dirty = true;
		return 0;
	}

	public final int setText4(String str) {

		// Identical text skips the reload.
		if (text6.compareTo(str) == 0) {
			return 0;
		}

		text6 = str;
		updateText(true);

		return 0;
	}

	public final int fitText() {

		if (textLayout != null) {

			// Example: a 200x50 image (aspect 4) in a 100x100 box keeps width 100, gets height 100
			// / 4 = 25 and pivotY (100 - 25) / 2 = 37.5. A 50x100 image gives aspect 0.5, width 50
			// and pivotX 25.
			float textAspect = ( ( float ) textLayout.getWidth() / textLayout.getHeight() );

			Widget parent = getTemplateRef();

			float w;
			float h;

			// A template, when there is one, supplies the box; otherwise the node's current size
			// does.
			if( parent != null ) {
				w = parent.getScaledWidth();
				h = parent.getScaledHeight();
			}
			else {
				w = getWidth();
				h = getHeight();
			}

			setWidth(w);
			setHeight(h);

			float rectAspect = w / h;

			// After this division, a value below 1 means the image is narrower than the box, so
			// width shrinks; otherwise height shrinks.
			textAspect /= rectAspect;

			if (textAspect < 1.0f) {

				float newWidth = w * textAspect;

				setWidth(newWidth);
				setPivotX((w - newWidth) / 2.0f);

			} else {

				textAspect = h / textAspect;

				setHeight(textAspect);
				setPivotY((h - textAspect) / 2.0f);
			}
		}

		return 0;
	}

	public final int setup(SceneNode3 parentNode, int addFlags, Widget parent, String text, int color, float alpha,
			float posX, float posY, float width2, float height2, boolean wrapText) {

		super.initWithTemplate(parentNode, addFlags, parent, posX, posY, width2, height2, 0.0f, 0, 1.0f, 16777215);

		this.wrapText = wrapText;

		// The alpha argument sets both corner fractions, since an end of -1 copies the start.
		setFraction(alpha, -1.0f);

		setText4(text);
		setBorderColor(color);

		return 0;
	}

	public final int setFraction(float startFraction2, float endFraction2) {

		// Clamps to 0..1; e.g. 1.5 becomes 1 and -0.2 becomes 0.
		startFraction2 = startFraction2 < 0.0f ? 0.0f : startFraction2;
		startFraction2 = startFraction2 > 1.0f ? 1.0f : startFraction2;

		float endFraction = 0.0f;

		// a negative end fraction means "same as the start fraction"
		if (endFraction2 < 0.0f) {
			endFraction = startFraction2;
		} else {

			endFraction = endFraction2 < 0.0f ? 0.0f : endFraction2;
			endFraction = endFraction > 1.0f ? 1.0f : endFraction;
		}

		this.startFraction = startFraction2;
		this.endFraction = endFraction;

		return 0;
	}
};
