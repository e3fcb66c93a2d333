/*
 * Editable text box built on a rich label, with instances reused through pool 4. Key codes read in
 * onAlphaChange edit text4 and move cursorPos. Every text change passes through syncText, which
 * shows either the text with textStyle or, when it is empty, the placeholder with
 * placeholderStyle. Every caret move passes through setCursorPos, which calls refreshLayout to
 * recompute the caret offsets and the sideways scroll. onDrag and onDragMove place the caret from
 * pointer positions, onPreUpdate draws a blinking caret, and onDeactivate reports the result to
 * the listener registered in setup.
 */
package com.solvelix.wordcircle;

class TextInputField extends RichTextLabel {
   public static TextInputField create(SceneNode3 scene, int id, Widget parent,
         String text, String fontName, float scale, int width,
         int height, int align, boolean multiline,
         MessageHub listener) {
      TextInputField field;
      (field = StringUtil.<TextInputField>cast(TextInputField.class, numChildren()))
            .setup(scene, id, parent, text, fontName, scale, width, height, align, multiline, listener);
      return field;
   }

   public static Object numChildren() {
      ObjectPool6 pool;
      if ((pool = PoolableObject.getPool(4)).getSize() > 0) {
         return pool.pop();
      } else {
         TextInputField field;
         (field = new TextInputField()).initType(4);
         return field;
      }
   }

   /**
    * Style used while real text shows; the setBorderColor and getBorderColor overrides read and
    * write this field, not the label's own style.
    */
   int textStyle;

   /**
    * The edited text itself; the label underneath may be showing the placeholder instead when this
    * is empty.
    */
   String text4;

   String placeholder;

   int placeholderStyle;

   /**
    * Caret index into text4, from 0 to its length; refreshLayout pulls larger values back to the
    * length.
    */
   int cursorPos;

   /**
    * textOffsetX2 and textOffsetY2 place the caret inside the label. refreshLayout sets them to 2
    * plus the width of the text before the caret, and to 2 plus one row height per line above the
    * caret.
    */
   float textOffsetX2;

   float textOffsetY2;

   /**
    * Line holding the caret, counted by refreshLayout; the up and down keys use it to index the
    * line starts.
    */
   int lineIndex;

   /**
    * Font line height; the drawn caret is 4 shorter.
    */
   float lineHeight;

   /**
    * When set, refreshLayout scrolls an active field sideways to keep the caret in view.
    */
   boolean autoScroll;

   /**
    * Caret width used for the rectangle in onPreUpdate.
    */
   int caretWidth;

   /**
    * Set by escape so onDeactivate reports 0 instead of the text; enter, onDrag and each report
    * clear it.
    */
   boolean cancelled;

   /**
    * When set, enter leaves the field active.
    */
   boolean ignoreEnter;

   boolean readOnly;

   /**
    * When not empty, only typed characters found in it are accepted, checked after case forcing.
    */
   String allowedChars;

   boolean forceUpper;

   boolean forceLower;

   /**
    * Character limit for typing; 0 means no limit. setText3 does not apply it.
    */
   int maxLength;

   TextInputField() {
      this.textStyle = 0;
      this.text4 = "";
      this.placeholder = "";
      this.placeholderStyle = 0;
      this.cursorPos = 0;
      this.textOffsetX2 = 0.0F;
      this.textOffsetY2 = 0.0F;
      this.lineIndex = 0;
      this.lineHeight = 0.0F;
      this.autoScroll = true;
      this.caretWidth = 2;
      this.cancelled = false;
      this.ignoreEnter = false;
      this.readOnly = false;
      this.allowedChars = "";
      this.forceUpper = false;
      this.forceLower = false;
      this.maxLength = 0;
   }

   @Override
   public final int onDrag(float x, float y) {
      this.cancelled = false;
      this.activate();
      this.placeCursorAt(x, y);
      return 0;
   }

   @Override
   public final int onDragMove(float x, float y) {
      this.placeCursorAt(x, y);
      return 0;
   }

   @Override
   public final int onAlphaChange(float delta) {
      // Keys are handled only while active; a key code of 0 leaves everything unchanged.
      if (this.isActive()) {
         int key;
         if ((key = InputBridge.getSize()) != 0) {
            int length = this.text4.length();
            // 8: backspace
            if (key == 8) {
               // Removes the character before the caret unless read-only: "abc" with the caret at
               // 2 becomes "ac" with the caret at 1. At the end it trims the last character, and
               // at 1 it drops the first.
               if (this.cursorPos > 0 && length > 0 && !this.readOnly) {
                  if (this.cursorPos >= length) {
                     this.text4 = StringUtil.substringRange(this.text4, 0, length - 1);
                     this.setCursorPos(length - 1);
                  } else if (this.cursorPos == 1) {
                     this.text4 = StringUtil.substringRange(this.text4, 1, length);
                     this.setCursorPos(0);
                  } else {
                     this.text4 = StringUtil.substringRange(this.text4, 0, this.cursorPos - 1)
                           + StringUtil.substringRange(this.text4, this.cursorPos, length);
                     this.setCursorPos(this.cursorPos - 1);
                  }

                  this.syncText();
               }
            // 127: delete
            } else if (key == 127) {
               // Removes the character after the caret and leaves the caret in place: "abc" at 1
               // becomes "ac".
               if (this.cursorPos < length && !this.readOnly) {
                  if (this.cursorPos == 0) {
                     this.text4 = StringUtil.substringRange(this.text4, 1, length);
                  } else {
                     this.text4 = StringUtil.substringRange(this.text4, 0, this.cursorPos)
                           + StringUtil.substringRange(this.text4, this.cursorPos + 1, length);
                  }

                  this.syncText();
               }
            // 65571..65576: end, home, left, up, right, down
            } else if (key == 65573) {
               if (this.cursorPos > 0) {
                  this.setCursorPos(this.cursorPos - 1);
               }
            } else if (key == 65575) {
               if (this.cursorPos < this.text4.length()) {
                  this.setCursorPos(this.cursorPos + 1);
               }
            } else if (key == 65574) {
               if (this.isAutoFit() && this.lineIndex > 0 && this.text4.length() != 0) {
                  this.setCursorPos(
                        this.getLineStarts().get(this.lineIndex - 1)
                              + (this.cursorPos - this.getLineStarts().get(this.lineIndex))
                  );
               }
            } else if (key == 65576) {
               if (this.text4.length() != 0 && this.isAutoFit()
                     && this.lineIndex < this.getLines().getSize() - 1) {
                  this.setCursorPos(
                        this.getLineStarts().get(this.lineIndex + 1)
                              + (this.cursorPos - this.getLineStarts().get(this.lineIndex))
                  );
               }
            } else if (key == 65572) {
               this.setCursorPos(0);
            } else if (key == 65571) {
               if (this.text4.length() != 0) {
                  this.setCursorPos(this.text4.length());
               }
            // 13: enter, 27: escape
            } else if (key == 13) {
               // Enter ends editing as a commit unless ignoreEnter is set. Escape always ends it
               // as a cancel, which onDeactivate reports as 0 instead of the text.
               if (!this.ignoreEnter) {
                  this.cancelled = false;
                  SceneNode3.clearActiveNode(false);
               }
            } else if (key == 27) {
               this.cancelled = true;
               SceneNode3.clearActiveNode(false);
            } else if (key >= 32 && key <= 127 && !this.readOnly
                  && (this.maxLength == 0 || this.text4.length() < this.maxLength)) {
               String string = String.valueOf((char)key);
               if (this.forceUpper) {
                  string = string.toUpperCase();
               }

               if (this.forceLower) {
                  string = string.toLowerCase();
               }

               // The filter sees the character after case forcing, so with forceUpper an
               // uppercase-only list still accepts lowercase keys.
               if (this.allowedChars.length() == 0 || this.allowedChars.indexOf(string) != -1) {
                  // At or past the end the character is appended; otherwise it is spliced in at
                  // the caret, which then moves one place right.
                  if (this.cursorPos >= length) {
                     this.text4 = this.text4 + string;
                     this.setCursorPos(length + 1);
                     this.syncText();
                  } else {
                     this.text4 = StringUtil.substringRange(this.text4, 0, this.cursorPos) + string
                           + StringUtil.substringRange(this.text4, this.cursorPos, length);
                     this.setCursorPos(this.cursorPos + 1);
                     this.syncText();
                  }
               }
            }
         }
      }

      return 0;
   }

   @Override
   public final String getText2() {
      return this.text4;
   }

   @Override
   public final int setText3(String string) {
      // Unchanged text does nothing. While the field is active the caret stays where the user left
      // it; otherwise it moves to the new end.
      if (string.compareTo(this.text4) != 0) {
         this.text4 = string;
         this.syncText();
         if (!this.isActive()) {
            this.setCursorPos(this.text4.length());
         }
      }

      return 0;
   }

   @Override
   public final int computeLayout() {
      // The label recomputes its lines first, so the caret offsets are rebuilt from the new line
      // starts and ends.
      super.computeLayout();
      this.refreshLayout();
      return 0;
   }

   @Override
   public final boolean syncSizes() {
      // Sizes change the scroll limits, so the caret and scroll are recomputed here as well.
      super.syncSizes();
      this.refreshLayout();
      return false;
   }

   @Override
   public final int setBorderColor(int style) {
      if (style != this.textStyle) {
         this.textStyle = style;
         this.syncText();
      }

      return 0;
   }

   @Override
   public final int relayout() {
      super.relayout();
      return 0;
   }

   @Override
   public final int getBorderColor() {
      return this.textStyle;
   }

   /**
    * Restores every field to its constructor value. It also undoes setup's listener increment with
    * the same packed key before the label detaches.
    */
   @Override
   public final int onDetach() {
      this.cursorPos = 0;
      this.textOffsetX2 = 0.0F;
      this.textOffsetY2 = 0.0F;
      this.lineIndex = 0;
      this.lineHeight = 0.0F;
      this.caretWidth = 2;
      this.cancelled = false;
      this.ignoreEnter = false;
      this.readOnly = false;
      this.text4 = "";
      this.textStyle = 0;
      this.placeholder = "";
      this.placeholderStyle = 0;
      this.allowedChars = "";
      this.forceUpper = false;
      this.forceLower = false;
      this.maxLength = 0;
      this.autoScroll = true;
      if (this.getListener() != null) {
         this.getListener().decrement(IntPacking.pack(100, this.getNodeId()));
      }

      this.setListener(null);
      super.onDetach();
      return 0;
   }

   public final TextInputField initType(int type) {
      super.initWithType(type);
      this.disableEscapes();
      return this;
   }

   /**
    * Every caret move goes through here so the offsets and scroll follow at once.
    */
   public final int setCursorPos(int pos) {
      this.cursorPos = pos;
      this.refreshLayout();
      return 0;
   }

   /**
    * Converts the pointer into the label's local space (its text offsets, like the widths below,
    * scaled by the font's scale), then picks the line and then the character. With no text or no
    * font the caret stays at 0.
    */
   public final int placeCursorAt(float x, float y) {
      this.setCursorPos(0);
      String line = this.text4;
      if (line.length() <= 0) {
         return 0;
      } else {
         TextLayout font;
         if ((font = this.getFont()) == null) {
            return 0;
         } else {
            int localX = (int)((x - this.getWorldX()) / this.getWorldScaleX()
                  - (this.getTextOffsetX() + this.getExtraOffsetX()) * this.getScaleFactorX());
            int localY = (int)((y - this.getWorldY()) / this.getWorldScaleY()
                  - this.getTextOffsetY() * this.getScaleFactorY());
            float scale = this.getScaleFactorX();
            StringStack2 lines = this.getLines();
            int lineStart;
            // At or above the top, or with no line list, the whole text is treated as one line
            // starting at 0.
            if (localY > 0 && lines != null) {
               int lineCount = lines.getSize();
               if (lineCount > 0) {
                  IntStack lineStarts = this.getLineStarts();
                  float offsetY = localY;
                  // Pointers below the label's height pick the last line.
                  if (offsetY > this.getHeight()) {
                     lineCount--;
                     line = lines.getAt(lineCount);
                     lineStart = lineStarts.get(lineCount);
                  } else {
                     // Row is localY over the scaled row height: with line height 20, gap 4 and
                     // scale 1, localY 50 gives row 2, capped at the last line.
                     int row = (int)(
                           offsetY / ((this.getFont().getLineHeight() + this.getFont().lineGap) * scale)
                     );
                     if (row > --lineCount) {
                        row = lineCount;
                     }

                     line = lines.getAt(row);
                     lineStart = lineStarts.get(row);
                  }
               } else {
                  lineStart = 0;
               }
            } else {
               lineStart = 0;
            }

            if (localX > 0) {
               // Past the line's measured width, the caret goes after its last character.
               if (localX > (int)(font.measureWidth(line) * scale)) {
                  this.setCursorPos(lineStart + line.length());
                  return 0;
               }

               // Widths are measured with a trailing "X" whose own width is subtracted again.
               float widthX = font.measureWidth("X");

               // Scans from the longest prefix down. The caret lands after a character once the
               // pointer passes two thirds of it: with a prefix width of 30 and a last character
               // of width 9, the cut is at 27.
               for (int length = line.length(); length > 0; length--) {
                  String prefix = StringUtil.substringRange(line, 0, length);
                  String last = StringUtil.substringRange(line, length - 1, length);
                  if (localX > (font.measureWidth(prefix + "X") - widthX) * scale
                        - (font.measureWidth(last + "X") - widthX) * scale * 0.33F) {
                     this.setCursorPos(lineStart + length);
                     return 0;
                  }
               }
            }

            // Pointers left of every cut, or left of the text, put the caret at the line start.
            this.setCursorPos(lineStart);
            return 0;
         }
      }
   }

   public final int setup(
         SceneNode3 scene, int id, Widget parent, String text,
         String fontName, float scale, int width, int height, int align, boolean multiline,
         MessageHub listener
   ) {
      super.initWithAttributes(
            scene, id, parent, text, fontName, scale, width, height, align, false, multiline, null
      );
      this.disableMarkup();
      // Non-empty starting text puts the caret at its end.
      if (text.length() != 0) {
         this.setCursorPos(text.length());
      }

      this.setClipToBounds(true, true);
      this.setListener(listener);
      if (this.getListener() != null) {
         // The listener count is raised under the packed key 100 plus node id, the same key
         // onDeactivate reports with and onDetach lowers.
         this.getListener().increment(IntPacking.pack(100, this.getNodeId()));
      }

      this.setInteractive(true);
      // Empty starting text still goes through syncText so the placeholder and its style are
      // applied.
      if (text.length() == 0) {
         this.syncText();
      }

      return 0;
   }

   /**
    * Recomputes the caret offsets, lineIndex and lineHeight from the font and the label's lines,
    * then adjusts the sideways scroll. With no font it zeroes them all.
    */
   public final int refreshLayout() {
      TextLayout font;
      if ((font = this.getFont()) != null) {
         float widthX = font.measureWidth("X");
         this.textOffsetX2 = 2.0F;
         this.textOffsetY2 = 2.0F;
         this.lineIndex = 0;
         this.lineHeight = font.getLineHeight();
         // With the caret at 0, the offsets stay at 2 and lineIndex at 0.
         if (this.cursorPos > 0) {
            if (this.cursorPos > this.text4.length()) {
               this.cursorPos = this.text4.length();
            }

            String beforeCursor = "";
            // Without a line list, the text before the caret is a plain prefix of text4.
            if (this.getLines() == null || this.getLines().isEmpty()) {
               if (this.text4.length() != 0) {
                  beforeCursor = StringUtil.substringRange(this.text4, 0, this.cursorPos);
               }
            } else {
               IntStack lineStarts = this.getLineStarts();
               IntStack lineEnds = this.getLineEnds();
               float rowHeight = this.getFont().getLineHeight() + this.getFont().lineGap;
               int lineCount = lineStarts.size();

               for (int i = 0; i < lineCount; i++) {
                  int start;
                  // A caret before this line's start, for example in a gap between lines, keeps an
                  // empty prefix and sits at the line's left edge.
                  if (this.cursorPos < (start = lineStarts.get(i))) {
                     break;
                  }

                  int end;
                  if (this.cursorPos < (end = lineEnds.get(i))) {
                     beforeCursor = StringUtil.substringRange(this.getLines().getAt(i), 0, this.cursorPos - start);
                     break;
                  }

                  if (this.cursorPos == end) {
                     beforeCursor = this.getLines().getAt(i);
                     break;
                  }

                  if (i == lineCount - 1) {
                     beforeCursor = this.getLines().getAt(i);
                     break;
                  }

                  this.textOffsetY2 += rowHeight;
                  this.lineIndex++;
               }
            }

            if (beforeCursor.length() != 0) {
               this.textOffsetX2 = this.textOffsetX2 + (font.measureWidth(beforeCursor + "X") - widthX);
            }
         }

         // Text narrower than the box is never scrolled. Otherwise the scroll moves the caret back
         // inside: with width 100 and the caret at 130 it shifts by -30. Failing that, it closes a
         // gap after the text's end or before its start.
         if (this.isActive() && this.autoScroll) {
            float textWidth;
            if ((textWidth = font.measureWidth(this.text4 + "X") - widthX) < this.getWidth()) {
               this.setExtraOffsetX(0.0F);
            } else {
               float offsetX = this.getTextOffsetX();
               float extraOffsetX = this.getExtraOffsetX();
               float width = this.getWidth();
               float caretX = this.textOffsetX2 + offsetX + extraOffsetX;
               if (caretX > width) {
                  this.setExtraOffsetX(this.getExtraOffsetX() - (caretX - width));
               } else if (caretX < 1.0F) {
                  this.setExtraOffsetX(this.getExtraOffsetX() + (1.0F - caretX));
               } else if (textWidth + offsetX + extraOffsetX < width) {
                  this.setExtraOffsetX(width - (textWidth + offsetX));
               } else if (offsetX + extraOffsetX > 0.0F) {
                  this.setExtraOffsetX(this.getExtraOffsetX() - (offsetX + extraOffsetX));
               }
            }
         } else {
            // An inactive field, or one with autoScroll off, shows its text unscrolled.
            this.setExtraOffsetX(0.0F);
         }
      } else {
         this.textOffsetX2 = 0.0F;
         this.textOffsetY2 = 0.0F;
         this.lineIndex = 0;
         this.lineHeight = 0.0F;
      }

      return 0;
   }

   @Override
   public final int onDeactivate(boolean active) {
      // active false means editing ended. The listener then gets the packed id, the tag, either
      // the text or 0 after escape, and the font state, and cancelled is cleared for the next
      // session.
      InputBridge.getCount();
      this.setExtraOffsetX(0.0F);
      if (!active && this.getListener() != null) {
         if (this.cancelled) {
            NativeBridge2.sendObjects(IntPacking.pack(100, this.getNodeId()), PooledValue.ofInt(this.getTagValue()), PooledValue.ofInt(0), this.buildFontState());
         } else {
            NativeBridge2.sendObjects(IntPacking.pack(100, this.getNodeId()), PooledValue.ofInt(this.getTagValue()), PooledValue.ofString(this.text4), this.buildFontState());
         }

         this.cancelled = false;
      }

      return 0;
   }

   /**
    * The super calls reach the label's own text and style, because this class's overrides read and
    * write text4 and textStyle instead. Each is set only when it differs.
    */
   public final int syncText() {
      if (this.text4.length() != 0) {
         if (super.getText2().compareTo(this.text4) != 0) {
            super.setText3(this.text4);
         }

         if (super.getBorderColor() != this.textStyle) {
            super.setBorderColor(this.textStyle);
         }
      } else {
         if (super.getText2().compareTo(this.placeholder) != 0) {
            super.setText3(this.placeholder);
         }

         if (super.getBorderColor() != this.placeholderStyle) {
            super.setBorderColor(this.placeholderStyle);
         }
      }

      return 0;
   }

   @Override
   public final int onPreUpdate() {
      // The caret blinks while the field is active.
      boolean showCaret = this.isActive() && GameBridge.getCount() % 1000 < 500;
      // showCaret is taken before the label's update runs. It is true while the count mod 1000 is
      // below 500: 1499 shows the caret and 1500 hides it.
      super.onPreUpdate();
      if (showCaret) {
         // The caret color is the tint multiplied by the label's style color. The rectangle sits
         // at refreshLayout's offsets shifted by the text and scroll offsets, is caretWidth wide
         // and 4 shorter than a line, and the previous color is restored afterwards.
         float[] previousColor = Graphics.getColor();
         float[] caretColor = ColorUtil.multiply(this.getTintRgb(), ColorUtil.toFloats(super.getBorderColor()));
         Graphics.setColor(caretColor[0], caretColor[1], caretColor[2]);
         Graphics.setScissor(
               this.textOffsetX2 + this.getTextOffsetX() + this.getExtraOffsetX(),
               this.textOffsetY2 + this.getTextOffsetY(),
               this.caretWidth,
               this.lineHeight - 4.0F
         );
         Graphics.setColor(previousColor[0], previousColor[1], previousColor[2]);
      }

      return 0;
   }

   @Override
   public final int onActivate() {
      InputBridge.getCountAll();
      return 0;
   }
}
