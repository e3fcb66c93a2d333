package com.solvelix.wordcircle;

import android.widget.LinearLayout;

/**
 * One element registered in NativeUiBridge: kind 1 rect, 2 text box, 3 image, 4 group, 5 button,
 * 6 rect with flags. It keeps the latest values pushed by NativeWidget. NativeUiBridge reports no
 * native views in this implementation (isNativeAvailable), so no Android view is built and layout
 * stays null: children then go to the bridge's root layout.
 */
class NativeElement {
  int id;
  int kind;
  LinearLayout layout = null;
  float x = 0.0F;
  float y = 0.0F;
  float width = 0.0F;
  float height = 0.0F;
  String text = "";
  String subText = "";
  String tag = "";
  float size = 0.0F;
  float alpha = 1.0F;
  boolean enabled = false;
  int parentId = 0;
  int[] numbers = new int[0];
  boolean[] flags = new boolean[0];
  boolean visible = true;
  boolean destroyed = false;

  NativeElement(int id, int kind) {
    this.id = id;
    this.kind = kind;
  }

  public final void updateRect(float x, float y, float width, float height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  /**
   * A touch rect: enabled, a second flag, and the parent element's id.
   */
  public final void updateRectWithFlags(float x, float y, float width, float height, boolean enabled, boolean active, int parentId) {
    this.updateRect(x, y, width, height);
    this.enabled = enabled;
    this.flags = new boolean[] {active};
    this.parentId = parentId;
  }

  public final void updateTextBox(float x, float y, float width, float height, String word, String hint, float score, boolean enabled, float alpha, int parentId, boolean immediate) {
    this.updateRect(x, y, width, height);
    this.text = word;
    this.subText = hint;
    this.size = score;
    this.enabled = enabled;
    this.alpha = alpha;
    this.parentId = parentId;
    this.flags = new boolean[] {immediate};
  }

  public final void updateImage(float x, float y, float width, float height, String imagePath, boolean enabled, float alpha, int parentId) {
    this.updateRect(x, y, width, height);
    this.text = imagePath;
    this.enabled = enabled;
    this.alpha = alpha;
    this.parentId = parentId;
  }

  public final void updateButton(float x, float y, float width, float height, String title, String subtitle, float size, int stars, int maxStars, boolean locked, boolean completed, boolean highlighted, boolean enabled, float alpha, boolean clicked, int parentId, int selectedIndex) {
    this.updateRect(x, y, width, height);
    this.text = title;
    this.subText = subtitle;
    this.size = size;
    this.numbers = new int[] {stars, maxStars, selectedIndex};
    this.flags = new boolean[] {locked, completed, highlighted, clicked};
    this.enabled = enabled;
    this.alpha = alpha;
    this.parentId = parentId;
  }

  public final void updateGroup(float x, float y, float width, float height, String text, String subtitle, float size, int style, int maxLines, int align, boolean bold, boolean enabled, float alpha, int parentId, String tag) {
    this.updateRect(x, y, width, height);
    this.text = text;
    this.subText = subtitle;
    this.size = size;
    this.numbers = new int[] {style, maxLines, align};
    this.flags = new boolean[] {bold};
    this.enabled = enabled;
    this.alpha = alpha;
    this.parentId = parentId;
    this.tag = tag;
  }

  public final void show() {
    this.visible = true;
  }

  public final void hide() {
    this.visible = false;
  }

  /**
   * After removal from the bridge: hidden, and its child container dropped.
   */
  public final void destroy() {
    this.visible = false;
    this.destroyed = true;
    this.layout = null;
  }
}
