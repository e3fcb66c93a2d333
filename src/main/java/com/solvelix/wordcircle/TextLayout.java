package com.solvelix.wordcircle;

import java.util.HashMap;

/**
 * A bitmap font at one size, read from a text descriptor in the AngelCode BMFont text format
 * (lines "common lineHeight=..", "page id=0 file=\"name_0.png\"", "char id=.. x= y= width= height=
 * xoffset= yoffset= xadvance= page=", optional "kerning first= second= amount="). Page images are
 * named relative to the descriptor's folder and load through TextureManager; glyphs are drawn from
 * them once loaded, while measuring needs only the descriptor. addEntry maps a character code to an
 * image drawn in place of a glyph (an inline icon), as wide as the image.
 */
class TextLayout {
  float letterSpacing = 0.0F;
  float lineGap = 0.0F;
  float offsetX = 0.0F;
  float offsetY = 0.0F;
  float lineHeight = 0.0F;
  Drawable[] pages = new Drawable[0];
  HashMap<Integer, int[]> glyphs = new HashMap<Integer, int[]>();
  HashMap<Integer, Integer> kernings = new HashMap<Integer, Integer>();
  HashMap<Integer, Drawable> images = new HashMap<Integer, Drawable>();
  HashMap<Integer, Transform> glyphInfo = new HashMap<Integer, Transform>();

  /**
   * Reads the descriptor at path. letterSpacing is added to every advance, lineGap between lines,
   * and (offsetX, offsetY) to every drawing position. A missing or empty file leaves no glyphs.
   */
  public final TextLayout load(String path, float letterSpacing, float lineGap, float offsetX, float offsetY) {
    this.letterSpacing = letterSpacing;
    this.lineGap = lineGap;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    String folder = "";
    int slash = path.lastIndexOf("/");
    if (slash != -1) {
      folder = path.substring(0, slash + 1);
    }
    String text = GameBridge.lookupString(path);
    String[] lines = text.split("\n");
    for (int i = 0; i < lines.length; i++) {
      String line = lines[i].trim();
      if (line.startsWith("common ")) {
        this.lineHeight = readInt(line, "lineHeight");
      } else if (line.startsWith("page ")) {
        int id = readInt(line, "id");
        if (id >= this.pages.length) {
          Drawable[] grown = new Drawable[id + 1];
          System.arraycopy(this.pages, 0, grown, 0, this.pages.length);
          this.pages = grown;
        }
        Drawable page = TextureManager.loadImage(folder + readString(line, "file"), false, true);
        page.retain();
        this.pages[id] = page;
      } else if (line.startsWith("char ")) {
        int[] glyph = new int[] {readInt(line, "x"), readInt(line, "y"), readInt(line, "width"), readInt(line, "height"), readInt(line, "xoffset"), readInt(line, "yoffset"), readInt(line, "xadvance"), readInt(line, "page")};
        this.glyphs.put(readInt(line, "id"), glyph);
      } else if (line.startsWith("kerning ")) {
        this.kernings.put((readInt(line, "first") << 16) | readInt(line, "second"), readInt(line, "amount"));
      }
    }
    return this;
  }

  /**
   * The value of key=value in a descriptor line (quotes removed), "" when absent.
   */
  static String readString(String line, String key) {
    int at = line.indexOf(" " + key + "=");
    if (at == -1) {
      return "";
    }
    int start = at + key.length() + 2;
    if (start < line.length() && line.charAt(start) == '"') {
      int close = line.indexOf('"', start + 1);
      return close == -1 ? line.substring(start + 1) : line.substring(start + 1, close);
    }
    int end = line.indexOf(' ', start);
    return end == -1 ? line.substring(start) : line.substring(start, end);
  }

  static int readInt(String line, String key) {
    String value = readString(line, key);
    if (value.length() == 0) {
      return 0;
    }
    return Integer.parseInt(value);
  }

  /**
   * Draws the image at path in place of character code.
   */
  public final int addEntry(int code, String path) {
    Drawable image = TextureManager.loadImage(path, false, true);
    image.retain();
    this.images.put(code, image);
    return 0;
  }

  public final float getLineHeight() {
    return this.lineHeight;
  }

  /**
   * Advance (rotation) and drawn right edge (velocity.offsetX) of ch; null when the font has no
   * such glyph. measureWidth ends a text at its last glyph's right edge, so a caller continuing
   * after it adds rotation - velocity.offsetX.
   */
  public final Transform getGlyph(char ch) {
    Transform info = this.glyphInfo.get((int) ch);
    if (info == null) {
      int[] glyph = this.glyphs.get((int) ch);
      if (glyph == null) {
        return null;
      }
      info = new Transform();
      info.rotation = glyph[6] + this.letterSpacing;
      info.velocity.offsetX = glyph[4] + glyph[2];
      this.glyphInfo.put((int) ch, info);
    }
    return info;
  }

  /**
   * The advance after ch, with the letter spacing; the kerning with the next character is added by
   * the callers.
   */
  final float advanceOf(int ch) {
    Drawable image = this.images.get(ch);
    if (image != null) {
      return image.getWidth() + this.letterSpacing;
    }
    int[] glyph = this.glyphs.get(ch);
    return glyph != null ? glyph[6] + this.letterSpacing : 0.0F;
  }

  final int kerningOf(int first, int second) {
    Integer amount = this.kernings.get((first << 16) | second);
    return amount != null ? amount : 0;
  }

  /**
   * Width of the widest line: the advances of its characters, except that the last one counts to
   * its right edge. For example glyphs with advance 10 and a last glyph 8 wide at offset 1 measure
   * "ab" as 19.
   */
  public final float measureWidth(String text) {
    float widest = 0.0F;
    float width = 0.0F;
    int prev = -1;
    int count = text.length();
    for (int i = 0; i < count; i++) {
      int ch = text.charAt(i);
      if (ch == '\n') {
        widest = Math.max(widest, width);
        width = 0.0F;
        prev = -1;
        continue;
      }
      if (prev != -1) {
        width += this.kerningOf(prev, ch);
      }
      boolean last = i + 1 == count || text.charAt(i + 1) == '\n';
      int[] glyph = this.glyphs.get(ch);
      if (last && glyph != null && !this.images.containsKey(ch)) {
        width += glyph[4] + glyph[2];
      } else if (last && this.images.containsKey(ch)) {
        width += this.images.get(ch).getWidth();
      } else {
        width += this.advanceOf(ch);
      }
      prev = ch;
    }
    return Math.max(widest, width);
  }

  /**
   * Line count times the line height, plus the gaps between lines.
   */
  public final float measureHeight(String text) {
    int lines = 1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '\n') {
        lines++;
      }
    }
    return lines * this.lineHeight + (lines - 1) * this.lineGap;
  }

  /**
   * Draws text with its top-left at (x, y); "\n" starts a new line. Images stand centred on the
   * line.
   */
  public final int drawString(String text, float x, float y) {
    float startX = x + this.offsetX;
    float penX = startX;
    float penY = y + this.offsetY;
    int prev = -1;
    for (int i = 0; i < text.length(); i++) {
      int ch = text.charAt(i);
      if (ch == '\n') {
        penX = startX;
        penY += this.lineHeight + this.lineGap;
        prev = -1;
        continue;
      }
      if (prev != -1) {
        penX += this.kerningOf(prev, ch);
      }
      Drawable image = this.images.get(ch);
      if (image != null) {
        image.draw(penX, penY + (this.lineHeight - image.getHeight()) / 2.0F);
      } else {
        int[] glyph = this.glyphs.get(ch);
        if (glyph != null && glyph[2] > 0 && glyph[7] < this.pages.length && this.pages[glyph[7]] != null) {
          this.pages[glyph[7]].drawRegion(penX + glyph[4], penY + glyph[5], glyph[0], glyph[1], glyph[2], glyph[3]);
        }
      }
      penX += this.advanceOf(ch);
      prev = ch;
    }
    return 0;
  }

  /**
   * Draws text stretched so that its measured box fills width by height at (x, y).
   */
  public final int drawScaledString(String text, float x, float y, float width, float height) {
    float textWidth = this.measureWidth(text);
    float textHeight = this.measureHeight(text);
    if (textWidth <= 0.0F || textHeight <= 0.0F) {
      return 0;
    }
    Graphics.pushTransform();
    Graphics.translate(x, y);
    Graphics.scale(width / textWidth, height / textHeight);
    this.drawString(text, 0.0F, 0.0F);
    Graphics.popTransform();
    return 0;
  }
}
