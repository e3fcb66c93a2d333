package com.solvelix.wordcircle;

/**
 * One styled span of RichTextLabel markup: the characters start..end, with a colour (-1 = the
 * label's border colour), an underline flag, a link id ("" = none) and a link colour (-1 = the
 * complement of the current colour).
 */
class TextSegment {
  int start = 0;
  int end = 0;
  int color = -1;
  boolean underline = false;
  String link = "";
  int linkColor = -1;

  public final TextSegment init() {
    this.reset();
    return this;
  }

  /**
   * Plain text: no colour, underline or link.
   */
  public final int reset() {
    this.start = 0;
    this.end = 0;
    this.color = -1;
    this.underline = false;
    this.link = "";
    this.linkColor = -1;
    return 0;
  }

  public final int copyFrom(TextSegment other) {
    this.start = other.start;
    this.end = other.end;
    this.color = other.color;
    this.underline = other.underline;
    this.link = other.link;
    this.linkColor = other.linkColor;
    return 0;
  }
}
