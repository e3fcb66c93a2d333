package com.solvelix.wordcircle;

/**
 * A named bitmap font family in FontCache: one WordFileLoader per size, each reading
 * fileBase + ".txt" (a TextLayout descriptor) when first used.
 */
class Font {
  String name = "";
  RiList sizes = new RiList();

  public final Font setName(String name) {
    this.name = name;
    return this;
  }

  /**
   * Registers the size, or replaces the settings of a size already registered (then a layout
   * already built is built again). The four floats go to TextLayout.load: letter spacing, line gap
   * and the drawing offset. With preload the layout is built now, else on the first getSized.
   */
  public final int configure(float size, String fileBase, float letterSpacing, float lineGap, boolean preload, float offsetX, float offsetY) {
    WordFileLoader entry = null;
    for (int i = 0; i < this.sizes.count(); i++) {
      if (this.sizes.items[i].spacing == size) {
        entry = this.sizes.items[i];
      }
    }
    if (entry == null) {
      entry = new WordFileLoader().chain();
      this.sizes.push(entry);
    }
    entry.spacing = size;
    entry.fileBase = fileBase;
    entry.boxX = letterSpacing;
    entry.boxY = lineGap;
    entry.boxWidth = offsetX;
    entry.boxHeight = offsetY;
    if (preload || entry.layout != null) {
      entry.buildLayout();
    }
    return 0;
  }

  /**
   * The registered size equal to size, else the smallest one above it, else the largest; null when
   * none is registered. Its layout is built on first use.
   */
  public final WordFileLoader getSized(float size) {
    WordFileLoader best = null;
    for (int i = 0; i < this.sizes.count(); i++) {
      WordFileLoader entry = this.sizes.items[i];
      if (best == null) {
        best = entry;
      } else if (best.spacing < size) {
        if (entry.spacing > best.spacing) {
          best = entry;
        }
      } else if (entry.spacing >= size && entry.spacing < best.spacing) {
        best = entry;
      }
    }
    if (best != null && best.layout == null) {
      best.buildLayout();
    }
    return best;
  }
}
