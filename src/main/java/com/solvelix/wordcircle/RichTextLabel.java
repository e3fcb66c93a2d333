/*
 * Lays out and draws a pooled, optionally wrapped text label in the scene graph, with inline {...}
 * tags for colour, underline and tappable links. Setters feed a chain: layoutLines and updateFont
 * choose the font and one shared scale, relayout strips tags through parseMarkup and breaks the
 * text into lines, syncSizes resizes the node when auto sizing is on, and computeLayout turns the
 * alignment code into text and per-line offsets. onPreUpdate draws any effect passes and then a
 * main pass through drawText, which hands markup runs to drawSegments for colour, underline and
 * link rectangles. The drag and touch callbacks hit-test those rectangles to highlight a link and,
 * when a drag ends over one, report it to the listener.
 */
package com.solvelix.wordcircle;

class RichTextLabel extends SceneNode3
{
	/**
	 * Takes a label from pool 6, or builds one, and initialises it with an explicit rectangle; see
	 * initWithRect for what a zero width or height means.
	 */
	public static RichTextLabel createLabel(SceneNode3 parent, int pLabelId, float offsetx, float offsety, float width, float height, String pText, String pName, float size, int pColor,
											int pEffect, int pAlign, boolean pFit, boolean pWrap, MessageHub pLink)
	{
		RichTextLabel pObject = StringUtil.cast(RichTextLabel.class, obtainFromPool());
		pObject.initWithRect(parent, pLabelId, offsetx, offsety, width, height, pText, pName, size, pColor, pEffect, pAlign, pFit, pWrap, pLink);
		return pObject;
	}

	/**
	 * A popped instance is not passed through initWithType here, so it keeps whatever state it
	 * holds; only a newly built label gets type 6 and a fresh copy of FontCache.ready.
	 */
	public static Object obtainFromPool()
	{
		ObjectPool6 pool = PoolableObject.getPool(6);
		if (pool.getSize() > 0)
		{
			return pool.pop();
		}

		RichTextLabel label = new RichTextLabel();
		label.initWithType(6);
		return label;
	}

	/**
	 * Like createLabel, but position and size come from the template widget, and the zero-size
	 * checks for auto sizing use the size that template gives.
	 */
	public static RichTextLabel createFromAttributes(SceneNode3 parent, int pLabelId, Widget pFont, String pText, String pName, float size, int pColor, int pEffect, int pAlign,
													 boolean pFit, boolean pWrap, MessageHub pLink)
	{
		RichTextLabel pObject = StringUtil.cast(RichTextLabel.class, obtainFromPool());
		pObject.initWithAttributes(parent, pLabelId, pFont, pText, pName, size, pColor, pEffect, pAlign, pFit, pWrap, pLink);
		return pObject;
	}

	/**
	 * Copy of FontCache.ready taken at init and detach; onPreUpdate puts it into FontCache.ready
	 * while drawing and restores the global afterwards.
	 */
	boolean savedStateFlag;
	boolean wordWrap;

	/**
	 * Font record from FontCache; its layout is the TextLayout used for every measurement and
	 * draw, and it is null when no font name or size is set.
	 */
	WordFileLoader fontSpec;
	/**
	 * Extra shrink factor that layoutLines computes for wrapped labels; updateFont multiplies it
	 * in only while wordWrap is set.
	 */
	float fontScale;
	boolean useScreenScale;
	/**
	 * Requested size before screen or template scaling is applied.
	 */
	float fontSizeRequest;

	String fontName;
	/**
	 * Current text after escape handling, with tags still in it.
	 */
	String text3;

	/**
	 * When set, syncSizes sets the node width from textWidth, and setWidth then skips relayout.
	 */
	boolean autoHeight;
	/**
	 * Turns on line breaking in relayout.
	 */
	boolean autoFit;
	/**
	 * Text block size in unscaled font units; multiply by the scale factor to get node units.
	 */
	float textHeight;
	float textWidth;
	/**
	 * When positive on an autoHeight label, relayout wraps at this width instead of the node
	 * width.
	 */
	float maxWidth;

	/**
	 * Parallel per-line lists filled by relayout or fitNameToWidth: text, width, and start and end
	 * indexes into the displayed text; drawText passes lineStarts to drawSegments so each line can
	 * find its tag runs.
	 */
	StringStack2 lines;
	FloatList lineWidths;
	IntStack lineStarts;
	IntStack lineEnds;

	/**
	 * Tag runs with start and end indexes into plainText, kept in text order; parseMarkup rebuilds
	 * them.
	 */
	EntryList3 markupSegments;
	/**
	 * text3 with its tags removed; empty when no markup was parsed.
	 */
	String plainText;
	boolean markupEnabled;

	/**
	 * Set by parseTag when it meets a link tag and cleared at the end of onPreUpdate, so addLink
	 * records rectangles only during the draw that follows such a parse.
	 */
	boolean hasLinks;
	/**
	 * Link hit rectangles in unscaled local coordinates, appended by addLink while drawing.
	 */
	LabeledRefList links;

	/**
	 * Shortens the text with fitNameToWidth instead of wrapping it.
	 */
	boolean fitToWidth;
	/**
	 * When set, syncSizes sets the node height from textHeight, and setHeight then skips
	 * computeLayout.
	 */
	boolean autoWidth;
	float textOffsetX;
	float textOffsetY;

	/**
	 * Per-line x offsets for wrapped text that is not left-aligned; when this list is non-empty,
	 * drawText uses it instead of textOffsetX.
	 */
	FloatList lineOffsets;
	int alignment;
	int effect;

	/**
	 * When false, setText3 keeps escape sequences as literal text.
	 */
	boolean escapeSequences;
	MessageHub listener;
	/**
	 * Draws a one-character text stretched into the textWidth by textHeight box.
	 */
	boolean singleChar;
	float extraOffsetX;

	/**
	 * Scratch runs reused by drawSegments; only the first segmentCount entries belong to the
	 * current call.
	 */
	EntryList3 segments;

	int segmentCount;
	/**
	 * 0x01000000 is above any 24-bit RGB value, so it marks that no default colour is set;
	 * applyColor and onPreUpdate test for it.
	 */
	int defaultColor;
	/**
	 * Link id under the pointer; runs carrying that link are drawn in the highlight colour.
	 */
	String highlightText;
	/**
	 * Texts waiting to be applied one at a time by transform(1).
	 */
	StringList3 textQueue;

	/**
	 * Escape introducer that setText3 splits on.
	 */
	static String markupPrefix;

	/**
	 * This and lineBreakCharB are the characters that force a line break in relayout's wrapping
	 * loop.
	 */
	static int lineBreakCharA;

	static int lineBreakCharB;

	/**
	 * useScreenScale, markupEnabled and escapeSequences start true, and onDetach sets them back to
	 * true.
	 */
	RichTextLabel()
	{
		this.savedStateFlag = false;
		this.wordWrap = false;
		this.fontSpec = null;
		this.fontScale = 1.0F;
		this.useScreenScale = true;
		this.fontSizeRequest = 0.0F;
		this.fontName = "";
		this.text3 = "";
		this.autoHeight = false;
		this.autoFit = false;
		this.textHeight = 0.0F;
		this.textWidth = 0.0F;
		this.maxWidth = 0.0F;
		this.lines = null;
		this.lineWidths = null;
		this.lineStarts = null;
		this.lineEnds = null;
		this.markupSegments = null;
		this.plainText = "";
		this.markupEnabled = true;
		this.hasLinks = false;
		this.links = null;
		this.fitToWidth = false;
		this.autoWidth = false;
		this.textOffsetX = this.textOffsetY = 0.0F;
		this.lineOffsets = null;
		this.alignment = 0;
		this.effect = 0;
		this.escapeSequences = true;
		this.listener = null;
		this.singleChar = false;
		this.extraOffsetX = 0.0F;
		this.segments = null;
		this.segmentCount = 0;
		this.defaultColor = 0x01000000;
		this.highlightText = "";
		(this.textQueue = new StringList3()).reset();
	}

	/**
	 * Pressing over a link starts highlighting it; unlike onDragMove, a miss leaves the current
	 * highlight in place.
	 */
	@Override
	public int onDrag(float screenX, float screenY)
	{
		LabeledRef f;
		if ((f = this.findLinkAt(screenX, screenY)) != null)
			this.highlightText = f.label;
		return 0;
	}

	/**
	 * Maps screen coordinates into the label's unscaled local space, the space addLink records in,
	 * truncates them to int and returns the first rectangle that contains the point. Example:
	 * screenX 150, world x 100 and scale 2 give mx 25.
	 */
	public final LabeledRef findLinkAt(float screenX, float screenY)
	{
		int mx = (int) ((screenX - this.getWorldX()) * (1.0F / this.getScaleFactorX()));
		int my = (int) ((screenY - this.getWorldY()) * (1.0F / this.getScaleFactorY()));
		int count = this.links != null ? this.links.size() : 0;

		for (int i = 0; i < count; i++)
		{
			LabeledRef ref = this.links.get(i);
			if (ref.ref.contains(mx, my))
			{
				return ref;
			}
		}

		return null;
	}

	/**
	 * Keeps the highlight on whatever link is under the pointer, clearing it once the pointer
	 * leaves every link.
	 */
	@Override
	public int onDragMove(float screenX, float screenY)
	{
		LabeledRef f;
		if ((f = this.findLinkAt(screenX, screenY)) != null)
			this.highlightText = f.label;
		else
			this.highlightText = "";
		return 0;
	}

	/**
	 * Shortens the space-separated text until one form fits maxWidth and pushes that one form into
	 * lines. Three words first try first word, middle initial and last word; then first plus last
	 * word, first plus last initial, the first word alone, and the first word cut with dots.
	 * Example: "alpha beta gamma" tries "alpha b. gamma", "alpha gamma", "alpha g.", "alpha",
	 * "alp...", "al..", "a.". If nothing fits, the first letter is pushed with maxWidth 0, which
	 * tryFitSegment always accepts.
	 */
	public final int fitNameToWidth(TextLayout font, int maxWidth)
	{
		String[] piecesOfName = StringUtil.split(this.text3, " ");
		if (this.text3.compareTo("") == 0 || StringUtil.getLength(piecesOfName) == 0)
		{
			return 0;
		}

		if (this.lines == null)
		{
			StringStack2 pool = new StringStack2();
			pool.getSelf();
			this.lines = pool;
		}

		if (this.lineWidths == null)
		{
			FloatList pool = new FloatList();
			pool.self();
			this.lineWidths = pool;
		}

		if (this.lineStarts == null)
		{
			IntStack starts = new IntStack();
			starts.init();
			this.lineStarts = starts;
		}
		// One start index of 0 lets drawText's markup path treat the result as a single line
		// beginning at the start of the text.
		this.lineStarts.push(0);

		if (StringUtil.getLength(piecesOfName) == 3)
		{
			piecesOfName[1] = StringUtil.substringRange(piecesOfName[1], 0, 1) + ".";
			if (this.tryFitSegment(piecesOfName[0] + " " + piecesOfName[1] + " " + piecesOfName[2], font, maxWidth))
			{
				return 0;
			}
		}

		if (StringUtil.getLength(piecesOfName) > 2)
		{
			// Moves the last word into the second slot and drops the rest, so four or more words
			// also reduce to first and last; for three words this replaces the initial made above.
			piecesOfName[1] = piecesOfName[StringUtil.getLength(piecesOfName) - 1];
			piecesOfName = StringUtil.resizeStrings(piecesOfName, 2);
			if (this.tryFitSegment(piecesOfName[0] + " " + piecesOfName[1], font, maxWidth))
			{
				return 0;
			}
		}

		if (StringUtil.getLength(piecesOfName) > 1)
		{
			piecesOfName[1] = StringUtil.substringRange(piecesOfName[1], 0, 1) + ".";
			if (this.tryFitSegment(piecesOfName[0] + " " + piecesOfName[1], font, maxWidth))
			{
				return 0;
			}
		}

		if (StringUtil.getLength(piecesOfName) >= 1)
		{
			if (this.tryFitSegment(piecesOfName[0], font, maxWidth))
			{
				return 0;
			}
		}

		if (StringUtil.getLength(piecesOfName) >= 1)
		{
			// Cut lengths run from two below the word length down to 1, and the dots shrink to two
			// and then one at the shortest lengths.
			int maxLength = piecesOfName[0].length() - 2;
			String ellipsis;
			for (ellipsis = "..."; maxLength > 0; --maxLength)
			{
				if (maxLength == 2)
				{
					ellipsis = "..";
				}

				if (maxLength == 1)
				{
					ellipsis = ".";
				}

				if (this.tryFitSegment(StringUtil.substringRange(piecesOfName[0], 0, maxLength) + ellipsis, font, maxWidth))
				{
					return 0;
				}
			}
		}

		this.tryFitSegment(StringUtil.substringRange(piecesOfName[0], 0, 1), font, 0);
		return 0;
	}

	/**
	 * Releasing over a link with a listener attached sends the key pack(100, nodeId), the key
	 * initWithRect registers, together with the tag value, the link id and the map from
	 * buildFontState. The highlight is cleared whether or not a link was hit.
	 */
	@Override
	public final int onDragEnd(float screenX, float screenY)
	{
		LabeledRef f;
		if ((f = this.findLinkAt(screenX, screenY)) != null && this.listener != null)
		{
			PooledValue map = this.buildFontState();
			NativeBridge2.sendObjects(IntPacking.pack(100, this.getNodeId()), PooledValue.ofInt(this.getTagValue()), PooledValue.ofString(f.label), map);
		}

		this.highlightText = "";
		return 0;
	}

	/**
	 * drawText checks this flag at once, but parseMarkup reads it only when relayout next runs.
	 */
	public final int disableMarkup()
	{
		this.markupEnabled = false;
		return 0;
	}

	/**
	 * Only texts passed to setText3 afterwards keep their escape sequences literally.
	 */
	public final int disableEscapes()
	{
		this.escapeSequences = false;
		return 0;
	}

	@Override
	public int onAlphaChange(float a)
	{
		super.onAlphaChange(a);
		return 0;
	}

	/**
	 * Draws the label once, shifted by (offx, offy) in unscaled local units. Markup runs are drawn
	 * only when pRender is asked for, markup is on and runs exist; otherwise whole strings are
	 * drawn. Wrapped lines step down by line height plus gap.
	 */
	public final int drawText(WordFileLoader font, float offx, float offy, boolean pRender)
	{
		if (font == null)
		{
			return 0;
		}

		TextLayout renderer;
		if ((renderer = font.layout) == null)
		{
			return 0;
		}

		// pRender is narrowed here so that the later branches need to test only this one flag.
		if (pRender && this.markupEnabled)
		{
			if (this.markupSegments == null || this.markupSegments.count() == 0)
			{
				pRender = false;
			}
		} else
			pRender = false;

		offx += this.extraOffsetX;

		if (this.lines != null)
		{
			int count;
			if ((count = this.lines.getSize()) > 0)
			{
				float y = this.textOffsetY + offy;
				float stride = renderer.getLineHeight() + renderer.lineGap;

				// Per-line offsets already contain each line's alignment, so textOffsetX is not
				// added in this branch.
				if (this.lineOffsets != null && !this.lineOffsets.isEmpty())
				{
					for (int line = 0; line < count; ++line)
					{
						if (pRender)
						{
							// The line's start index places it within plainText, so drawSegments
							// can find the tag runs that cover it.
							this.drawSegments(renderer, this.lines.getAt(line), this.lineOffsets.get(line) + offx, y, this.lineStarts.get(line));
						} else
						{
							renderer.drawString(this.lines.getAt(line), this.lineOffsets.get(line) + offx, y);
						}

						y += stride;
					}
				} else
				{
					offx += this.textOffsetX;
					for (int line = 0; line < count; ++line)
					{
						if (pRender)
						{
							this.drawSegments(renderer, this.lines.getAt(line), offx, y, this.lineStarts.get(line));
						} else
						{
							renderer.drawString(this.lines.getAt(line), offx, y);
						}

						y += stride;
					}
				}
				return 0;
			}
		}

		// Unwrapped text is drawn one of three ways: a stretched single character, markup runs
		// over plainText from index 0, or the raw text.
		if (this.singleChar && this.text3.length() == 1)
		{
			renderer.drawScaledString(this.text3, this.textOffsetX + offx, this.textOffsetY + offy, this.textWidth, this.textHeight);
		} else if (pRender)
		{
			this.drawSegments(renderer, this.plainText, this.textOffsetX + offx, this.textOffsetY + offy, 0);
		} else
		{
			renderer.drawString(this.text3, this.textOffsetX + offx, this.textOffsetY + offy);
		}
		return 0;
	}

	/**
	 * Cuts str, which covers plainText from startIndex, into tag runs measured from its own start,
	 * then draws them left to right, advancing pX by each run's width. Example: a line spanning
	 * 10..30 with runs 15..25 and 25..40 yields a filler 0..5, then 5..15, then 15..20. The
	 * Graphics colour saved on entry is restored at the end if a run changed it.
	 */
	public final int drawSegments(TextLayout font, String str, float pX, float pY, int startIndex)
	{
		float[] cl = Graphics.getColor();
		int markupSize = this.markupSegments.count();
		int curColor = super.getBorderColor();
		int endIndex = startIndex + str.length();
		this.segmentCount = 0;

		if (this.segments == null)
		{
			EntryList3 list = new EntryList3();
			list.getSelf();
			this.segments = list;
		}

		// collect the markup segments that overlap this piece of text, relative to its start
		for (int k = 0; k < markupSize; ++k)
		{
			TextSegment markup = this.markupSegments.get(k);
			int segStart = markup.start;
			// Runs are in text order, so the first one that starts at or past the end of str ends
			// the scan.
			if (segStart >= endIndex)
			{
				break;
			}

			// Runs that end before startIndex lie wholly before this piece and are skipped.
			if (markup.end >= startIndex)
			{
				// A run that began at or before the piece's start is clipped so that it begins at
				// 0.
				if (segStart <= startIndex)
				{
					TextSegment s = this.obtainSegment(markup);
					s.start = 0;
					int segEnd = markup.end;
					// selectInt keeps the smaller end, clipping the run to this piece.
					s.end = ConditionalValues.selectInt(segEnd < endIndex, segEnd, endIndex) - startIndex;
				}

				if (markup.start > startIndex)
				{
					// parseMarkup sets each run's end to where the next run starts, so uncovered
					// text can only sit before the first run found.
					if (this.segmentCount == 0)
					{
						// plain text before the first markup segment
						TextSegment fillEntry = this.obtainSegment(null);
						fillEntry.reset();
						fillEntry.start = 0;
						fillEntry.end = markup.start - startIndex;
					}

					TextSegment s = this.obtainSegment(markup);
					s.start = markup.start - startIndex;
					int segEnd = markup.end;
					s.end = ConditionalValues.selectInt(segEnd < endIndex, segEnd, endIndex) - startIndex;
				}
			}
		}

		// No run touches this piece, so it is drawn in one call in the current colour.
		if (this.segmentCount == 0)
		{
			font.drawString(str, pX, pY);
		}

		for (int k = 0; k < this.segmentCount; ++k)
		{
			TextSegment segment = this.segments.get(k);
			String seg = StringUtil.substringRange(str, segment.start, segment.end);
			// applySegmentColor returns the colour now in effect, so later runs in the same colour
			// skip the setColor call.
			curColor = this.applySegmentColor(segment, curColor);
			if (this.hasLinks)
			{
				this.addLink(segment, font, seg, pX, pY);
			}

			if (this.highlightText.length() != 0)
			{
				curColor = this.applyHighlightColor(segment, curColor);
			}

			this.drawUnderline(segment, font, seg, pX, pY);
			font.drawString(seg, pX, pY);
			// After the measured width, the last non-space glyph's rotation minus its
			// velocity.offsetX is added, which moves where the next run starts.
			pX += font.measureWidth(seg);
			int i;
			if ((i = seg.length()) != 0)
			{
				char ch = seg.charAt(i - 1);
				if (ch != ' ')
				{
					Transform op;
					if ((op = font.getGlyph(ch)) != null)
					{
						pX = pX + op.rotation - op.velocity.offsetX;
					}
				}
			}
		}

		// Restores the Graphics colour saved on entry.
		if (curColor != super.getBorderColor())
		{
			Graphics.setColor(cl[0], cl[1], cl[2]);
		}

		return 0;
	}

	public final TextLayout getFont()
	{
		return this.fontSpec != null ? this.fontSpec.layout : null;
	}

	public final int setFontName(String pName)
	{
		this.fontName = pName;
		if (this.layoutLines())
			this.relayout();
		return 0;
	}
	
	public final int setFontSize(float fontSize)
	{
		fontSizeRequest = fontSize;

		if (layoutLines())
		{
		    relayout();
		}

		return 0;
	}

	/**
	 * A run colour of -1 means the label's border colour; parseTag also leaves 0xFFFFFFFF, which
	 * is -1, for a bare or malformed colour tag. The colour is set only when it changes and
	 * FontCache.cacheEnabled is off, so during effect passes the current colour stays. The return
	 * value is the colour this method last set, or curColor unchanged.
	 */
	public final int applySegmentColor(TextSegment vi, int curColor)
	{
		int color = ConditionalValues.selectInt(vi.color == -1, super.getBorderColor(), vi.color);
		int prevColor = curColor;
		if (color != curColor && !FontCache.cacheEnabled)
		{
			float[] cl = ColorUtil.multiply(this.getTintRgb(), ColorUtil.toFloats(color));
			Graphics.setColor(cl[0], cl[1], cl[2]);
			prevColor = color;
		}

		return prevColor;
	}

	/**
	 * Only runs whose link equals the highlighted id change colour, to the run's linkColor or,
	 * when that is -1, to the complement 0xFFFFFF - curColor; for example 0x00FF00 becomes
	 * 0xFF00FF. The tint is multiplied in just as for normal runs.
	 */
	public final int applyHighlightColor(TextSegment vi, int curColor)
	{
		if (vi.link.compareTo(this.highlightText) == 0)
		{
			curColor = ConditionalValues.selectInt(vi.linkColor == -1, 0xFFFFFF - curColor, vi.linkColor);
			float[] cl = ColorUtil.multiply(this.getTintRgb(), ColorUtil.toFloats(curColor));
			Graphics.setColor(cl[0], cl[1], cl[2]);
		}

		return curColor;
	}

	@Override
	public final float getHeight()
	{
		float hh = super.getHeight();
		return hh;
	}

	/**
	 * Records a hit rectangle for a run that has a link id. Its origin is the run's draw position,
	 * its width the run text's width and its height one line step. The links list exists here
	 * because parseTag creates it whenever it sets hasLinks, and rotated labels are skipped
	 * because the rectangles are axis-aligned.
	 */
	public final int addLink(TextSegment vi, TextLayout font, String seg, float pX, float pY)
	{
		if (vi.link.compareTo("") != 0)
		{
			if (this.getWorldRotation() != 0.0F)
			{
				StringUtil.logError("Warning: Skipping hypertext. You will need to add the ability to detect touches on a rotated rectangle for this to work");
				return 0;
			}

			LabeledRef ref;
			(ref = new LabeledRef()).self();
			Rect2 rect;
			(rect = new Rect2()).set(pX, pY, font.measureWidth(seg), font.getLineHeight() + font.lineGap);
			ref.ref = rect;
			ref.label = vi.link;
			this.links.add(ref);
		}

		return 0;
	}

	/**
	 * With autoWidth on, the height is driven by syncSizes, whose callers run computeLayout
	 * afterwards; otherwise only a real change re-aligns the text.
	 */
	@Override
	public final int setHeight(float height)
	{
		if (this.autoWidth)
			super.setHeight(height);
		else if (height != super.getHeight())
		{
			super.setHeight(height);
			this.computeLayout();
		}
		return 0;
	}

	/**
	 * Thickness is a tenth of the line step, truncated, and the bar's bottom sits at pY plus the
	 * line height. Example: line height 20 and gap 4 give thickness 2, a bar from pY+18 to pY+20.
	 */
	public final int drawUnderline(TextSegment vi, TextLayout font, String seg, float pX, float pY)
	{
		if (vi.underline)
		{
			int thickness = (int) ((font.getLineHeight() + font.lineGap) * 0.1f);
			pY += font.getLineHeight();
			Graphics.drawRect(pX, pY - (float) thickness, font.measureWidth(seg), thickness);
		}

		return 0;
	}

	/**
	 * Hands out the next scratch run and grows the list only when every existing run is in use.
	 * With a source run its fields are copied in; otherwise the caller resets it.
	 */
	public final TextSegment obtainSegment(TextSegment vi)
	{
		if (this.segmentCount >= this.segments.count())
		{
			EntryList3 seg = this.segments;
			TextSegment segment;
			(segment = new TextSegment()).init();
			seg.add(segment);
		}

		TextSegment vi2 = this.segments.get(this.segmentCount);
		this.segmentCount++;

		if (vi != null)
		{
			vi2.copyFrom(vi);
		}
		return vi2;
	}

	public final MessageHub getListener()
	{
		return this.listener;
	}

	/**
	 * Attribute 10, when positive, replaces the font size before the font is refreshed.
	 */
	@Override
	public final int bindTemplate(Widget pAttributes, float pX, float pY)
	{
		super.bindTemplate(pAttributes, pX, pY);
		float newSize;
		if ((newSize = pAttributes.getFloatAttribute(10, 0.0f)) > 0.0f)
			this.setFontSize(newSize);
		if (this.layoutLines())
			this.relayout();
		return 0;
	}

	public final int setListener(MessageHub pListener)
	{
		this.listener = pListener;
		return 0;
	}

	/**
	 * All settings are applied before setText3, so the layout triggered by the text uses the final
	 * font, alignment and wrap mode. A zero width turns on autoHeight, so the width follows the
	 * text, and a zero height turns on autoWidth, so the height follows the text. A listener is
	 * registered under pack(100, nodeId), the key onDetach decrements and onDragEnd sends to.
	 */
	public final int initWithRect(SceneNode3 parent, int pItemId, float x, float y, float width, float height, String text, String name, float size, int pColor, int pEffect,
							int pAlign, boolean pFit, boolean pWrap, MessageHub pListener)
	{
		super.initNode(parent, pItemId, x, y, width, height, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xFFFFFF);
		this.setBorderColor(pColor);
		this.setAlignment(pAlign);
		this.setEffect(pEffect);
		this.setFontName(name);
		this.setFontSize(size);
		this.setAutoFit(pFit);
		this.setWordWrap(pWrap);

		if (width == 0.0f)
			this.setAutoHeight(true);

		if (height == 0.0f)
			this.setAutoWidth(true);

		this.setText3(text);
		this.listener = pListener;

		if (pListener != null)
		{
			pListener.increment(IntPacking.pack(100, this.getNodeId()));
		}

		return 0;
	}

	/**
	 * Same steps as initWithRect, but the zero checks use the size the template has just set.
	 */
	public final int initWithAttributes(SceneNode3 parent, int pItemId, Widget font, String text, String name, float size, int pColor, int pEffect, int pAlign, boolean pFit, boolean pWrap, MessageHub pListener)
	{
		super.initWithTemplate(parent, pItemId, font, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xFFFFFF);
		this.setBorderColor(pColor);
		this.setAlignment(pAlign);
		this.setEffect(pEffect);
		this.setFontName(name);
		this.setFontSize(size);
		this.setAutoFit(pFit);
		this.setWordWrap(pWrap);
		if (this.getWidth() == 0.0f)
		{
			this.setAutoHeight(true);
		}

		if (this.getHeight() == 0.0f)
		{
			this.setAutoWidth(true);
		}

		this.setText3(text);
		this.listener = pListener;

		if (pListener != null)
		{
			pListener.increment(IntPacking.pack(100, this.getNodeId()));
		}

		return 0;
	}

	public final TextSegment parseTag(String tagText, TextSegment vi)
	{
		int len;
		if ((len = tagText.length()) == 0)
		{
			return vi;
		}

		int clrVal = 0xFFFFFFFF;
		boolean pUnderline = false;
		char firstChar;
		if ((firstChar = tagText.charAt(0)) == '#' || firstChar == '$')
		{
			if (len == 7)
			{
				clrVal = MiscUtils.parseHex(StringUtil.substringFrom(tagText, 1));
			}

			if (vi == null)
			{
				(vi = new TextSegment()).init();
			}

			vi.color = clrVal;
		} else if (firstChar == 'U' || firstChar == 'u')
		{
			if (len != 1 && (len != 2 || String.valueOf(tagText.charAt(1)).compareTo("0") != 0))
			{
				pUnderline = true;
			}

			if (vi == null)
			{
				(vi = new TextSegment()).init();
			}

			vi.underline = pUnderline;
		} else if (firstChar == '@')
		{
			String linkId = "";

			if (len > 1)
			{
				if (tagText.charAt(1) == '#' || tagText.charAt(1) == '$')
				{
					if (len == 8)
					{
						clrVal = MiscUtils.parseHex(StringUtil.substringFrom(tagText, 2));
					}
				} else
				{
					linkId = StringUtil.substringFrom(tagText, 1);
					this.hasLinks = true;
					if (this.links == null)
					{
						LabeledRefList l;
						(l = new LabeledRefList()).self();
						this.links = l;
					} else
					{
						this.links.clear();
					}

					this.setInteractive(true);
				}
			}

			if (vi == null)
			{
				(vi = new TextSegment()).init();
			}

			if (linkId.length() != 0)
			{
				vi.link = linkId;
			}

			// clrVal stays -1 unless a link colour was parsed, so a plain "@id" token sets
			// linkColor to -1, which means a complement highlight; a parsed value of 0 leaves
			// linkColor unchanged.
			if (clrVal != 0)
			{
				vi.linkColor = clrVal;
			}
		}

		return vi;
	}

	/**
	 * The scale source changes the font size, so the whole chain reruns: font, lines, node size,
	 * offsets.
	 */
	public final int setUseScreenScale(boolean pUseScale)
	{
		if (pUseScale == this.useScreenScale)
		{
			return 0;
		}

		this.useScreenScale = pUseScale;
		this.layoutLines();
		this.relayout();
		this.syncSizes();
		this.computeLayout();
		return 0;
	}

	/**
	 * Only the font is refreshed here; onPreUpdate and applyColor read the effect when drawing.
	 */
	public final int setEffect(int pEffect)
	{
		this.effect = pEffect;
		this.layoutLines();
		return 0;
	}

	public final int setSingleChar(boolean single)
	{
		this.singleChar = single;
		return 0;
	}
	
	public final int setFitToWidth(boolean fit)
	{
		if (this.fitToWidth != fit)
		{
			this.fitToWidth = fit;
			this.relayout();
		}

		return 0;
	}

	public String getText2()
	{
		return this.text3;
	}

	/**
	 * Escape handling splits on markupPrefix. A leading piece with no prefix before it is copied
	 * as it is. Each later piece that starts with q, n, r or t becomes a double quote, newline,
	 * carriage return or tab followed by the rest; any other piece keeps its prefix, and an empty
	 * piece yields the prefix alone. Example with prefix P: "aPnb" gives "a", a newline, "b".
	 * Layout runs only when the result differs from the current text.
	 */
	public int setText3(String pText)
	{
		String result = pText;

		if (this.escapeSequences && pText.indexOf(RichTextLabel.markupPrefix) != -1)
		{
			int segIdx = 0;
			if (!pText.startsWith(RichTextLabel.markupPrefix))
			{
				++segIdx;
			}

			String[] items;
			int entryCount = StringUtil.getLength(items = StringUtil.split(pText, RichTextLabel.markupPrefix));
			result = "";

			for (int p = 0; p < entryCount; ++p)
			{
				if (p < segIdx)
				{
					result = result + items[p];
				} else
				{
					if (items[p].length() > 1)
					{
						if (items[p].startsWith("q"))
						{
							result = result + "\"" + StringUtil.substringFrom(items[p], 1);
						} else if (items[p].startsWith("n"))
						{
							result = result + "\n" + StringUtil.substringFrom(items[p], 1);
						} else if (items[p].startsWith("r"))
						{
							result = result + "\r" + StringUtil.substringFrom(items[p], 1);
						} else if (items[p].startsWith("t"))
						{
							result = result + "\t" + StringUtil.substringFrom(items[p], 1);
						} else
						{
							result = result + RichTextLabel.markupPrefix + items[p];
						}
					} else if (items[p].length() == 1)
					{
						if (items[p].startsWith("q"))
						{
							result = result + "\"";
						} else if (items[p].startsWith("n"))
						{
							result = result + "\n";
						} else if (items[p].startsWith("r"))
						{
							result = result + "\r";
						} else if (items[p].startsWith("t"))
						{
							result = result + "\t";
						} else
						{
							result = result + RichTextLabel.markupPrefix + items[p];
						}
					} else
					{
						result = result + RichTextLabel.markupPrefix;
					}
				}
			}
		}

		if (result.compareTo(this.text3) != 0)
		{
			this.text3 = result;
			// The font shrink in layoutLines depends on the text, so wrapped labels redo it before
			// their lines are rebuilt.
			if (this.isWordWrap())
				this.layoutLines();
			this.relayout();
			this.syncSizes();
		}

		return 0;
	}

	public final IntStack getLineStarts()
	{
		return this.lineStarts;
	}

	public final IntStack getLineEnds()
	{
		return this.lineEnds;
	}

	public final float getExtraOffsetX()
	{
		return this.extraOffsetX;
	}

	public final int setExtraOffsetX(float newOffsetX)
	{
		this.extraOffsetX = newOffsetX;
		return 0;
	}

	public final StringStack2 getLines()
	{
		return this.lines;
	}

	public final float getScaledWidth2()
	{
		return this.textWidth * this.getScaleFactorX();
	}

	/**
	 * A maxWidth of zero or less accepts any text; the width is truncated to int before the
	 * comparison and is stored that way.
	 */
	public final boolean tryFitSegment(String segmentString, TextLayout single, int maxWidth)
	{
		int segWidth = (int) single.measureWidth(segmentString);
		if (maxWidth <= 0 || segWidth <= maxWidth)
		{
			this.lines.push(segmentString);
			this.lineWidths.add(segWidth);
			return true;
		}
		return false;
	}

	/**
	 * Event type 1 applies the oldest queued text; other events, or an empty queue, do nothing.
	 */
	@Override
	public final int transform(int eventType)
	{
		if (eventType == 1 && this.textQueue.size() > 0)
		{
			this.setText3(this.textQueue.removeFirst());
		}
		return 0;
	}

	/**
	 * Works in unscaled units, the node size divided by the scale factor. Code 0 centres both
	 * axes, 1 centres y, 2 right-aligns x and centres y, 3 centres x, 4 centres x and puts y at
	 * the far edge, 6 right-aligns x, 7 puts y at the far edge, 8 does both, and 5 or any other
	 * code keeps both at 0. Example: width 200, scale 2, textWidth 60 and code 0 give textOffsetX
	 * (100-60)*0.5 = 20.
	 */
	public int computeLayout()
	{
		this.textOffsetX = 0.0f;
		this.textOffsetY = 0.0f;

		float scaledW = this.getWidth() / this.getScaleFactorX();
		float scaledH = this.getHeight() / this.getScaleFactorY();

		if (this.lineOffsets != null)
		{
			this.lineOffsets.clear();
		}

		// Code 5 also skips per-line offsets, so its wrapped lines start at x 0.
		if (this.alignment != 5)
		{
			float alignFactor = 0.5f;
			if (this.alignment == 0)
			{
				this.textOffsetX = (scaledW - this.textWidth) * 0.5f;
				this.textOffsetY = (scaledH - this.textHeight) * 0.5f;
			} else if (this.alignment == 1)
			{
				this.textOffsetY = (scaledH - this.textHeight) * 0.5f;
			} else if (this.alignment == 2)
			{
				this.textOffsetX = scaledW - this.textWidth;
				this.textOffsetY = (scaledH - this.textHeight) * 0.5f;
			} else if (this.alignment == 3)
			{
				this.textOffsetX = (scaledW - this.textWidth) * 0.5f;
			} else if (this.alignment == 4)
			{
				this.textOffsetX = (scaledW - this.textWidth) * 0.5f;
				this.textOffsetY = (scaledH - this.textHeight);
			} else if (this.alignment == 6)
			{
				this.textOffsetX = (scaledW - this.textWidth);
			} else if (this.alignment == 7)
			{
				this.textOffsetY = (scaledH - this.textHeight);
			} else if (this.alignment == 8)
			{
				this.textOffsetX = scaledW - this.textWidth;
				this.textOffsetY = scaledH - this.textHeight;
			}

			// per-line horizontal offsets for wrapped text that is not left aligned
			if (this.lineWidths != null && !this.lineWidths.isEmpty() && this.lineWidths.count() > 0)
			{
				// Codes 1 and 7 keep x at 0, so their lines need no offsets.
				if (this.alignment != 1 && this.alignment != 7)
				{
					if (this.lineOffsets == null)
					{
						FloatList l;
						(l = new FloatList()).self();
						this.lineOffsets = l;
					}

					// Codes 0, 3 and 4 centre each line; any other code pushes each line to the
					// right edge.
					if (this.alignment != 0 && this.alignment != 3 && this.alignment != 4)
					{
						alignFactor = 1.0f;
					}

					FloatIterator lineIt = this.lineWidths.copy();
					while (lineIt.hasNext())
					{
						float theOffset = (scaledW - lineIt.next()) * alignFactor;
						this.lineOffsets.add(theOffset);
					}
				}
			}
		}

		return 0;
	}

	@Override
	public final float getWidth()
	{
		float ww = super.getWidth();
		return ww;
	}

	/**
	 * Converts the text size back into node units, using one factor for both axes because
	 * updateFont sets X and Y to the same scale. autoWidth drives the height and autoHeight the
	 * width. Returns whether either applied.
	 */
	public boolean syncSizes()
	{
		if (this.autoWidth || this.autoHeight)
		{
			if (this.autoWidth)
			{
				this.setHeight(this.textHeight * this.getScaleFactorX());
			}

			if (this.autoHeight)
			{
				this.setWidth(this.textWidth * this.getScaleFactorY());
			}
			return true;
		}

		return false;
	}

	/**
	 * With autoHeight on, the width comes from syncSizes. Otherwise a changed width re-wraps the
	 * text when autoFit is set, because relayout takes its wrap width from the node width, and
	 * then re-aligns it.
	 */
	@Override
	public final int setWidth(float width)
	{
		if (this.autoHeight)
		{
			super.setWidth(width);
		} else if (width != super.getWidth())
		{
			super.setWidth(width);
			if (this.autoFit)
			{
				this.relayout();
			}
			this.computeLayout();
		}

		return 0;
	}

	/**
	 * Picks a base scale: the smaller template scale, the screen font scale, or 1. For wrapped
	 * labels fontScale is then multiplied in, and the requested size is scaled into a target size.
	 * It looks up a cached font for that size and scales the node so the cached font renders at
	 * the target size.
	 */
	public final boolean updateFont()
	{
		WordFileLoader existingFont = this.fontSpec;
		float oldScale = this.getScaleFactorX();
		float scale;
		if (this.getTemplateRef() != null)
		{
			if (this.getTemplateRef().getScaleYFactor() <= this.getTemplateRef().getScaleXFactor())
			{
				scale = this.getTemplateRef().getScaleYFactor();
			} else
			{
				scale = this.getTemplateRef().getScaleXFactor();
			}
		} else if (this.useScreenScale)
		{
			scale = ClockSource.getFontScale();
		} else
		{
			scale = 1.0f;
		}

		if (this.wordWrap)
		{
			scale *= this.fontScale;
		}

		float targetSize = this.fontSizeRequest * scale;
		// With no font name or no size there is no font, and the scale resets to 1.
		if (this.fontName.length() != 0 && this.fontSizeRequest != 0.0f)
		{
			WordFileLoader file = FontCache.lookupSizedFont(this.fontName, targetSize);
			this.fontSpec = file;
			// The cached font may have another size, so the node scale becomes target/spacing.
			// Example: size 20 at scale 1.5 targets 30, and a font with spacing 24 gives scale
			// 1.25.
			if (file != null && file.spacing != targetSize && file.spacing != 0.0f && targetSize != 0.0f)
			{
				this.setScaleFactorX(targetSize / file.spacing);
			} else
			{
				this.setScaleFactorX(1.0f);
			}

			this.setScaleFactorY(this.getScaleFactorX());
		} else
		{
			this.fontSpec = null;
			this.setScaleFactorX(1.0f);
			this.setScaleFactorY(1.0f);
		}

		// Callers rebuild the layout only when this reports a change.
		return this.fontSpec != existingFont || this.getScaleFactorX() != oldScale;
	}

	/**
	 * For a wrapped label that has a font, it measures each newline-separated line without its
	 * tags. It then shrinks fontScale so the widest line and the summed heights stay inside the
	 * node with a 2% margin, and returns true whatever changed. Other labels only refresh the
	 * font. Example: a widest line of 250 against width 200 gives fontScale 200/250*0.98 = 0.784.
	 */
	public final boolean layoutLines()
	{
		// When no font is loaded yet, the else branch loads one through updateFont without any
		// shrinking.
		if (this.wordWrap && this.fontSpec != null && this.fontSpec.layout != null)
		{
			// Reset before updateFont so that measuring uses the unshrunk font.
			this.fontScale = 1.0f;
			this.updateFont();

			if (this.text3.compareTo("") != 0)
			{
				TextLayout font = this.fontSpec.layout;
				String[] textLines = StringUtil.split(this.text3, "\n");
				int lineCount = StringUtil.getLength(textLines);
				int maxWidth = 0;
				int totalHeight = 0;
				for (int line = 0; line < lineCount; ++line)
				{
					float curWidth, curHeight;
					String curLine = textLines[line];
					int segStart = curLine.indexOf("{", 0);
					if (segStart >= 0)
					{
						// measure the line without its {...} tags
						String flattenedText = "";
						int segEnd = 0;
						while (true)
						{
							// Example: "ab{x}cd" builds "ab" and, after "}", appends "cd". An
							// unclosed brace drops everything after it.
							flattenedText = flattenedText + StringUtil.substringRange(curLine, segEnd, segStart);
							segEnd = curLine.indexOf("}", segStart + 1);
							if (segEnd == -1)
								break;

							segEnd++;
							segStart = curLine.indexOf("{", segEnd);
							if (segStart == -1)
							{
								flattenedText = flattenedText + StringUtil.substringFrom(curLine, segEnd);
								break;
							}
						}

						curWidth = font.measureWidth(flattenedText) * this.getScaleFactorX();
						curHeight = font.measureHeight(flattenedText) * this.getScaleFactorY();
					} else
					{
						curWidth = font.measureWidth(curLine) * this.getScaleFactorX();
						curHeight = font.measureHeight(curLine) * this.getScaleFactorY();
					}

					if (curWidth > maxWidth)
					{
						maxWidth = (int) curWidth;
					}

					totalHeight = (int) ((float) totalHeight + curHeight);
				}

				float widestLine = maxWidth;
				if (widestLine >= this.getWidth())
				{
					this.fontScale = this.getWidth() / widestLine * 0.98f;
				}

				// Height is checked against the width-shrunk size, so both factors multiply
				// together.
				float scaledHeight = (int) ((float) totalHeight * this.fontScale);
				if (scaledHeight >= this.getHeight())
				{
					this.fontScale *= this.getHeight() / scaledHeight * 0.98f;
				}

				// Reloads the font at the shrunk size.
				this.updateFont();
			}
			return true;
		} else
		{
			return this.updateFont();
		}
	}

	/**
	 * Strips {...} tags from text3 into plainText and records one run per closing brace, starting
	 * at the plainText length reached there. Each run ends where the next starts, or at the end of
	 * trailing text, and space-separated tokens in one pair of braces build the same run. Example:
	 * "a{#00ff00}bc{u1}d" gives plainText "abcd", a colour run 1..3 and an underline run 3..4.
	 * Text before the first tag belongs to no run.
	 */
	public final int parseMarkup()
	{
		if (this.markupSegments != null)
		{
			this.markupSegments.clear();
		}

		if (this.links != null)
		{
			this.links.clear();
		}

		this.plainText = "";
		// Without markup, a font or any "{", plainText stays empty, and relayout falls back to
		// text3.
		if (this.markupEnabled && this.fontSpec != null && this.text3.indexOf("{") != -1)
		{
			if (this.markupSegments == null)
			{
				EntryList3 list = new EntryList3();
				list.getSelf();
				this.markupSegments = list;
			}

			int length = this.text3.length();
			String token = "";
			TextSegment previous = null;
			TextSegment pending = null;
			boolean inTag = false;
			for (int pos = 0; pos < length; pos++)
			{
				char ch = this.text3.charAt(pos);
				if (!inTag)
				{
					if (ch == '{')
					{
						this.plainText = this.plainText + token;
						token = "";
						inTag = true;
					} else
					{
						token = token + String.valueOf(ch);
					}
				} else
				{
					if (ch == ' ')
					{
						pending = this.parseTag(token, pending);
						token = "";
					} else if (ch == '}')
					{
						TextSegment segment = this.parseTag(token, pending);
						if (segment != null)
						{
							segment.start = this.plainText.length();
							if (previous != null)
							{
								previous.end = this.plainText.length();
							}

							this.markupSegments.add(segment);
							pending = null;
							previous = segment;
						} else
						{
							// parseTag returned null here, so pending is cleared.
							pending = segment;
						}

						token = "";
						inTag = false;
					} else
					{
						token = token + String.valueOf(ch);
					}
				}
			}

			// A tag still open at the end of the text is dropped together with its token.
			if (!inTag && token.length() != 0)
			{
				this.plainText = this.plainText + token;
				if (previous != null)
				{
					previous.end = this.plainText.length();
				}
			}
		}

		return 0;
	}

	/**
	 * A colour change also refreshes the font through layoutLines.
	 */
	@Override
	public int setBorderColor(int color)
	{
		super.setBorderColor(color);
		this.layoutLines();
		return 0;
	}

	/**
	 * Rebuilds line data and text size from scratch, then resizes and re-aligns the node. The wrap
	 * width is in unscaled units: the node width, or maxWidth for autoHeight labels. Without
	 * wrapping the text is one line, measuring one line height high and its own width wide.
	 */
	public int relayout()
	{
		int wrapWidth = (int) (this.getWidth() / this.getScaleFactorX());
		if (this.autoHeight && this.maxWidth > 0.0f)
		{
			wrapWidth = (int) (this.maxWidth / this.getScaleFactorX());
		}

		this.textWidth = 0.0f;
		this.textHeight = 0.0f;
		if (this.lines != null)
		{
			this.lines.clear();
		}
		if (this.lineWidths != null)
		{
			this.lineWidths.clear();
		}
		if (this.lineStarts != null)
		{
			this.lineStarts.clear();
		}
		if (this.lineEnds != null)
		{
			this.lineEnds.clear();
		}

		TextLayout font = this.fontSpec != null ? this.fontSpec.layout : null;
		if (font != null)
		{
			this.textHeight = font.getLineHeight();
		}

		this.parseMarkup();
		String displayText = ConditionalValues.selectString(this.plainText.length() > 0, this.plainText, this.text3);

		if (displayText.length() != 0 && font != null)
		{
			this.textWidth = font.measureWidth(displayText);

			if (this.fitToWidth)
			{
				if ((int) font.measureWidth(displayText) > wrapWidth)
				{
					this.fitNameToWidth(font, wrapWidth);
				}
			} else if (this.autoFit && (!this.autoHeight || !(this.maxWidth <= 0.0f) || !(wrapWidth <= 0.0f)))
			{
				// Wrapping runs unless autoHeight is on and neither maxWidth nor the node width is
				// positive, since then nothing bounds a line.
				this.textWidth = 0.0f;
				this.textHeight = 0.0f;

				if (this.lines == null)
				{
					StringStack2 pool = new StringStack2();
					pool.getSelf();
					this.lines = pool;
				}

				if (this.lineWidths == null)
				{
					FloatList rm = new FloatList();
					rm.self();
					this.lineWidths = rm;
				}

				if (this.lineStarts == null)
				{
					IntStack pool = new IntStack();
					pool.init();
					this.lineStarts = pool;
				}

				if (this.lineEnds == null)
				{
					IntStack pool = new IntStack();
					pool.init();
					this.lineEnds = pool;
				}

				int totalLen = displayText.length();
				int lineStart = 0;
				int scanEnd = 0;
				int lastSpace = -1;
				// scanEnd walks to the next space or break character, while lastSpace keeps the
				// end of the longest candidate that fits; the swap at the bottom puts both in
				// place for the next pass. Example: if "aa bb" fits wrapWidth but "aa bb cc" does
				// not, "aa bb" is pushed and scanning restarts at "cc".
				while (lineStart < totalLen)
				{
					boolean isBreak = scanEnd < totalLen && (displayText.charAt(scanEnd) == RichTextLabel.lineBreakCharA || displayText.charAt(scanEnd) == RichTextLabel.lineBreakCharB);
					if (!isBreak && scanEnd != totalLen && displayText.charAt(scanEnd) != ' ')
					{
						scanEnd++;
						continue;
					}

					// Spaces and break characters at a line start are skipped, so no empty lines
					// are produced.
					if (scanEnd == lineStart)
					{
						lineStart++;
						scanEnd = lineStart;
						continue;
					}

					String nextWord = StringUtil.substringRange(displayText, lineStart, scanEnd);
					int nextWidth = (int) font.measureWidth(nextWord);
					// The candidate fits: at the end of the text it becomes the last line;
					// otherwise its end is remembered and scanning goes on past the space.
					if (!isBreak && nextWidth <= wrapWidth)
					{
						if (scanEnd == totalLen)
						{
							String lastLine = StringUtil.substringRange(displayText, lineStart, scanEnd);
							this.lines.push(lastLine);
							this.lineWidths.add(font.measureWidth(lastLine));
							this.lineStarts.push(lineStart);
							this.lineEnds.push(scanEnd);
							break;
						}
						lastSpace = scanEnd + 1;
					} else if (isBreak && nextWidth <= wrapWidth)
					{
						// A break character ends the line at once; scanEnd -1 and the swap restart
						// scanning at the new line start with no remembered space.
						this.lines.push(nextWord);
						this.lineWidths.add(nextWidth);
						this.lineStarts.push(lineStart);
						this.lineEnds.push(scanEnd);
						lastSpace = scanEnd + 1;
						lineStart = lastSpace;
						scanEnd = -1;
					} else if (lastSpace == -1)
					{
						// no space to break at: cut the word where it still fits
						while (true)
						{
							// Too wide with no space on this line: characters are dropped from the
							// end until the rest fits, keeping at least one.
							if (--scanEnd <= lineStart)
							{
								scanEnd = lineStart + 1;
								String part = StringUtil.substringRange(displayText, lineStart, scanEnd);
								this.lines.push(part);
								this.lineWidths.add(font.measureWidth(part));
								this.lineStarts.push(lineStart);
								this.lineEnds.push(scanEnd);
								break;
							}

							String part = StringUtil.substringRange(displayText, lineStart, scanEnd);
							float partWidth = font.measureWidth(part);
							if (!(partWidth <= wrapWidth))
							{
								continue;
							}

							this.lines.push(part);
							this.lineWidths.add(partWidth);
							this.lineStarts.push(lineStart);
							this.lineEnds.push(scanEnd);
							break;
						}
						// After the swap, scanning resumes at the cut point with no remembered
						// space.
						lineStart = scanEnd;
						scanEnd = lastSpace;
						lastSpace = lineStart;
					} else
					{
						// Too wide but a space was remembered: the line ends at that space and
						// scanning restarts just after it.
						String line = StringUtil.substringRange(displayText, lineStart, lastSpace);
						this.lines.push(line);
						this.lineWidths.add(font.measureWidth(line));
						this.lineStarts.push(lineStart);
						this.lineEnds.push(lastSpace);
						lastSpace++;
						lineStart = lastSpace;
						scanEnd = -1;
					}

					// scanEnd and lastSpace trade places for the next pass
					int swap = lastSpace;
					lastSpace = scanEnd;
					scanEnd = swap;
				}

				// Example: 3 lines with line height 20 and gap 4 give 3*20 + 2*4 = 68.
				this.textHeight = this.lineWidths.count() * font.getLineHeight() + (this.lineWidths.count() - 1) * font.lineGap;
				this.textWidth = 0.0f;

				for (int m = 0; m < this.lineWidths.count(); ++m)
				{
					float lw;
					if ((lw = this.lineWidths.get(m)) > this.textWidth)
					{
						this.textWidth = lw;
					}
				}
			}
		}

		this.syncSizes();
		this.computeLayout();
		return 0;
	}

	@Override
	public int getBorderColor()
	{
		return super.getBorderColor();
	}

	/**
	 * Binding a template can change the size, so the label is laid out again through onPreLayout.
	 */
	@Override
	public final int bindTemplate(Widget pTemplate, SceneNode3 pRegistry, Actor pAccessor)
	{
		super.bindTemplate(pTemplate, pRegistry, pAccessor);
		this.onPreLayout();
		return 0;
	}

	public final boolean isAutoFit()
	{
		return this.autoFit;
	}

	/**
	 * A change re-wraps at once, because relayout breaks lines only while autoFit is set.
	 */
	public final int setAutoFit(boolean pFit)
	{
		if (pFit != this.autoFit)
		{
			this.autoFit = pFit;
			this.relayout();
		}

		return 0;
	}

	/**
	 * Clears the text, line data, runs and links and sets most settings back to their constructor
	 * values. The listener key registered at init is decremented.
	 */
	@Override
	public int onDetach()
	{
		this.savedStateFlag = FontCache.ready;
		this.fontName = "";
		this.fontSizeRequest = 0.0F;
		this.fontSpec = null;
		this.alignment = 0;
		this.effect = 0;
		this.autoWidth = this.autoHeight = this.autoFit = this.fitToWidth = this.singleChar = false;
		this.text3 = "";
		this.textWidth = this.textHeight = 0.0F;
		if (this.lines != null)
		{
			this.lines.clear();
		}
		if (this.lineWidths != null)
		{
			this.lineWidths.clear();
		}
		if (this.lineOffsets != null)
		{
			this.lineOffsets.clear();
		}
		if (this.lineStarts != null)
		{
			this.lineStarts.clear();
		}
		if (this.lineEnds != null)
		{
			this.lineEnds.clear();
		}
		if (this.markupSegments != null)
		{
			this.markupSegments.clear();
		}

		if (this.segments != null)
		{
			this.segments.clear();
		}

		if (this.links != null)
		{
			this.links.clear();
		}

		this.textOffsetX = this.textOffsetY = this.extraOffsetX = 0.0F;
		this.useScreenScale = true;
		this.maxWidth = 0.0F;
		this.segmentCount = 0;
		this.hasLinks = false;
		this.wordWrap = false;
		this.fontScale = 1.0F;
		this.defaultColor = 0x01000000;
		this.escapeSequences = this.markupEnabled = true;
		this.plainText = "";
		if (this.listener != null)
		{
			this.listener.decrement(IntPacking.pack(100, this.getNodeId()));
		}

		this.listener = null;
		return 0;
	}

	@Override
	public final int applyColor()
	{
		// With no default colour set, effect 0 uses the border colour, effects 4 and 5 use white
		// and any other effect black; the result is multiplied by the tint and handed to the
		// renderer.
		int clr = this.defaultColor >= 0x01000000 ? (this.effect != 4 && this.effect != 5 ? (this.effect == 0 ? super.getBorderColor() : 0) : 0xFFFFFF) : this.defaultColor;
		this.getRenderer().setTint(ColorUtil.multiply(this.getTintRgb(), ColorUtil.toFloats(clr)));
		return 0;
	}

	public final RichTextLabel initWithType(int pType)
	{
		super.initWithId(pType);
		this.savedStateFlag = FontCache.ready;
		return this;
	}

	public final int setAlignment(int alignment)
	{
		if (alignment != this.alignment)
		{
			this.alignment = alignment;
			this.computeLayout();
		}
		return 0;
	}

	public final float getTextOffsetX()
	{
		return this.textOffsetX;
	}

	public final float getTextOffsetY()
	{
		return this.textOffsetY;
	}

	/**
	 * Turning it on while text is present resizes the node at once; turning it off leaves the size
	 * as it is.
	 */
	public final int setAutoWidth(boolean pAutoWidth)
	{
		if (pAutoWidth != this.autoWidth)
		{
			this.autoWidth = pAutoWidth;
			if (pAutoWidth && this.text3.length() != 0)
			{
				this.syncSizes();
				this.computeLayout();
			}
		}
		return 0;
	}

	/**
	 * Draws any effect passes first, then the main pass at (0,0); empty text draws nothing. While
	 * drawing, FontCache.ready holds this label's saved flag, and the global is restored
	 * afterwards.
	 */
	@Override
	public int onPreUpdate()
	{
		if (this.text3.length() == 0)
		{
			return 0;
		}

		boolean savedReady;
		WordFileLoader font;
		boolean saveColor;

		savedReady = FontCache.ready;
		FontCache.ready = this.savedStateFlag;

		font = this.fontSpec;

		float[] cl2;
		saveColor = false;

		if (this.defaultColor != 0x01000000)
		{
			saveColor = true;
		}

		// Effect 4 draws one pass at (0,1) and effect 5 passes at (0,1) and (0,2). Effects 1 to 3
		// draw a diagonal pass 1 to 3 away, 10 to 12 the mirrored diagonal, and 14 to 16 a pass
		// shifted 1 to 3 in y. Every other code draws an eight-way outline of radius 2 for 7, 3
		// for 8 and 1 otherwise, with 9 and 13 first adding a diagonal pass.
		if (this.effect != 0)
		{
			// With the cache enabled, applySegmentColor leaves the colour alone, so effect passes
			// keep the colour applyColor set.
			FontCache.setCacheEnabled(true);

			if (this.effect == 4)
			{
				this.drawText(font, 0, 1, true);
			} else if (this.effect == 5)
			{
				this.drawText(font, 0, 1, true);
				this.drawText(font, 0, 2, true);
			} else if (this.effect == 1)
			{
				this.drawText(font, 1, 1, true);
			} else if (this.effect == 2)
			{
				this.drawText(font, 2, 2, true);
			} else if (this.effect == 3)
			{
				this.drawText(font, 3, 3, true);
			} else if (this.effect == 10)
			{
				this.drawText(font, -1, 1, true);
			} else if (this.effect == 11)
			{
				this.drawText(font, -2, 2, true);
			} else if (this.effect == 12)
			{
				this.drawText(font, -3, 3, true);
			} else if (this.effect == 14)
			{
				this.drawText(font, 0, 1, true);
			} else if (this.effect == 15)
			{
				this.drawText(font, 0, 2, true);
			} else if (this.effect == 16)
			{
				this.drawText(font, 0, 3, true);
			} else
			{
				int factor;
				if (this.effect == 9)
				{
					this.drawText(font, 2, 2, true);
				} else if (this.effect == 13)
				{
					this.drawText(font, 1, 1, true);
				}

				float maxOffset;
				if (this.effect == 7)
				{
					maxOffset = 2.0f;
				} else if (this.effect == 8)
				{
					maxOffset = 3.0f;
				} else
				{
					maxOffset = 1.0f;
				}

				// outline passes in eight directions
				float t;
				for (factor = 0; factor < 8; ++factor)
				{
					// t is in degrees, 45 apart, and offsets truncate toward zero. Example for
					// radius 2: (2,0), (1,1), (0,2), (-1,1), (-2,0), (-1,-1), (0,-2), (1,-1).
					t = (float) factor * (360.0f / 8);
					int ox = (int) ((float) Math.cos(StringUtil.degToRad * t) * maxOffset);
					int oy = (int) ((float) Math.sin(t * StringUtil.degToRad) * maxOffset);
					this.drawText(font, ox, oy, true);
				}
			}

			FontCache.setCacheEnabled(false);
			// After effect passes, the main pass is forced to the tinted border colour, and the
			// previous colour is restored after it.
			saveColor = true;
		}

		if (saveColor)
		{
			cl2 = Graphics.getColor();
			float[] cl = ColorUtil.multiply(this.getTintRgb(), ColorUtil.toFloats(super.getBorderColor()));
			Graphics.setColor(cl[0], cl[1], cl[2]);
		} else
		{
			cl2 = StringUtil.emptyFloats;
		}

		this.drawText(this.fontSpec, 0, 0, true);
		if (saveColor)
		{
			Graphics.setColor(cl2[0], cl2[1], cl2[2]);
		}

		// Link rectangles are recorded only during this draw; later draws add none until a parse
		// sets the flag again.
		this.hasLinks = false;
		FontCache.ready = savedReady;
		return 0;
	}

	public final boolean isWordWrap()
	{
		return this.wordWrap;
	}

	/**
	 * If the font or wrap scale changed, the label is fully laid out again; otherwise only the
	 * node size is synced.
	 */
	@Override
	public final int onPreLayout()
	{
		if (this.layoutLines())
		{
			this.relayout();
		} else
		{
			this.syncSizes();
		}
		return 0;
	}

	/**
	 * Wrap mode changes the font shrink and the line data, so both are rebuilt.
	 */
	public final int setWordWrap(boolean pWordWrap)
	{
		if (this.wordWrap != pWordWrap)
		{
			this.wordWrap = pWordWrap;
			this.layoutLines();
			this.relayout();
		}
		return 0;
	}

	public final boolean isAutoHeight()
	{
		return this.autoHeight;
	}

	/**
	 * Turning it on while text is present resizes the node at once; turning it off leaves the size
	 * as it is.
	 */
	public final int setAutoHeight(boolean pAutoHeight)
	{
		if (pAutoHeight != this.autoHeight)
		{
			this.autoHeight = pAutoHeight;
			if (pAutoHeight && this.text3.length() != 0)
			{
				this.syncSizes();
				this.computeLayout();
			}
		}
		return 0;
	}

	/**
	 * Ending a touch always drops the link highlight.
	 */
	@Override
	public final int onTouchEnd()
	{
		super.onTouchEnd();
		this.highlightText = "";
		return 0;
	}

	/**
	 * A positive max width on an autoHeight label turns autoFit on directly, so the relayout that
	 * follows wraps at maxWidth.
	 */
	public final int setMaxWidth(float newWidth)
	{
		if (newWidth != this.maxWidth)
		{
			this.maxWidth = newWidth;
			if (newWidth > 0.0f && this.isAutoHeight())
			{
				this.autoFit = true;
			}
			this.relayout();
		}

		return 0;
	}
}
