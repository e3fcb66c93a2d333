package com.solvelix.wordcircle;

/**
 * The animated picture shown for a word (WordNode), cached by key in ResourceCache: a scene
 * definition read from key + ".json" in SceneNode's format, whose top node gives the size
 * (w, h) and whose children ("p") are the elements WordNode animates. maxHeight holds the longest
 * animation duration seen for it.
 */
class Binding {
  String key = "";
  int width = 0;
  int height = 0;
  float maxHeight = 0.0F;
  ElementList2 elements = new ElementList2().asView();

  /**
   * Stores the key and reads its definition; a missing or empty file leaves size 0 and no
   * elements.
   */
  public final Binding setKey(String key) {
    this.key = key;
    String text = GameBridge.lookupString(key + ".json");
    if (text.length() != 0) {
      JsonObject2 json = new JsonObject2();
      json.parseFrom(text);
      SceneNode root = new SceneNode().readFrom(json);
      this.width = (int) root.w;
      this.height = (int) root.h;
      this.elements = root.children;
    }
    return this;
  }

  /**
   * A deep copy: the elements are copied too, so changes to this one leave source alone.
   */
  public final Binding copyFrom(Binding source) {
    this.key = source.key;
    this.width = source.width;
    this.height = source.height;
    this.maxHeight = source.maxHeight;
    ElementList2 copied = new ElementList2().asView();
    ElementIterator it = source.elements.copy();
    while (it.hasNext()) {
      copied.add(new SceneNode().copyFrom(it.next()));
    }
    this.elements = copied;
    return this;
  }

  public final Binding setSize(int width, int height) {
    this.width = width;
    this.height = height;
    return this;
  }
}
