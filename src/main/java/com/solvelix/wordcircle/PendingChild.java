package com.solvelix.wordcircle;

/**
 * An effect that AnimatedScene.addFx was asked to attach before its skeleton player existed:
 * startScene passes these fields back to addFx once the player is built.
 */
class PendingChild {
  SceneNode3 host = null;
  String key = "";
  String boneName = "";
  float offsetX = 0.0f;
  float offsetY = 0.0f;
  float scaleX = 1.0f;
  float scaleY = 1.0f;
  float rotation = 0.0f;
  boolean active = false;
  boolean pinned = false;

  public final PendingChild set(SceneNode3 host, String key, String boneName, float offsetX, float offsetY, float scaleX, float scaleY, float rotation, boolean active, boolean pinned) {
    this.host = host;
    this.key = key;
    this.boneName = boneName;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
    this.rotation = rotation;
    this.active = active;
    this.pinned = pinned;
    return this;
  }
}
