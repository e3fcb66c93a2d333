/*
 * Holds one bone's pose: init copies local x, y, rotation and scales from its BoneData, then
 * updateWorld composes them with the parent's world values into a world position, rotation, scale
 * and a 2x2 matrix m00..m11. A child reads its parent's matrix and world fields, so each parent
 * must run updateWorld before its children. updateLocal resets the pose to the data values.
 */
package com.solvelix.wordcircle;

/**
 * A posed bone: local transform copied from its BoneData data, world transform composed with the
 * parent's matrix and world values.
 */
class Bone {
  BoneData data;
  int index;
  Bone parent;
  float x;
  float y;
  float rotation;
  float scaleX;
  float scaleY;
  float m00;
  float m01;
  float worldX;
  float m10;
  float m11;
  float worldY;
  float worldRotation;
  float worldScaleX;
  float worldScaleY;
  
  Bone() {
    data = null;
    parent = null;
    x = 0.0f;
    y = 0.0f;
    rotation = 0.0f;
    scaleX = 0.0f;
    scaleY = 0.0f;
    m00 = 0.0f;
    m01 = 0.0f;
    worldX = 0.0f;
    m10 = 0.0f;
    m11 = 0.0f;
    worldY = 0.0f;
    worldScaleX = 0.0f;
    worldScaleY = 0.0f;
    worldRotation = 0.0f;
  }
  
  /**
   * Throws TextBuilder on null data; parent0 may be null for a root. The parent should already
   * hold world values, because updateWorld reads them here.
   */
  public final Bone init(BoneData data0, Bone parent0) {
    if (data0 == null) {
      TextBuilder _e = new TextBuilder();
      _e.setMessage("data cannot be null.");
      throw _e;
    }
    data = data0;
    parent = parent0;
    updateLocal();
    updateWorld();
    return this;
  }
  
  public final void updateLocal() {
    x = data.x;
    y = data.y;
    rotation = data.rotation;
    scaleX = data.scaleX;
    scaleY = data.scaleY;
  }
  
  public final void updateWorld() {
    if (parent != null) {
      worldX = x * parent.m00 + y * parent.m01 + parent.worldX;
      worldY = x * parent.m10 + y * parent.m11 + parent.worldY;
      if (data.inheritScale) {
        worldScaleX = parent.worldScaleX * scaleX;
        worldScaleY = parent.worldScaleY * scaleY;
      }
      else {
        worldScaleX = scaleX;
        worldScaleY = scaleY;
      }
      if (data.inheritRotation) {
        worldRotation = parent.worldRotation + rotation;
      }
      else {
        worldRotation = rotation;
      }
    }
    else {
      worldX = x;
      worldY = y;
      worldScaleX = scaleX;
      worldScaleY = scaleY;
      worldRotation = rotation;
    }
    // Example with no parent, worldRotation 90 and scales 1: cos is about 0 and sin 1, so m00 is
    // about 0 and m01 is -1. After the negations below, m10 is -1 and m11 is about 0.
    float cos = (float)Math.cos(worldRotation * ArrayUtil.degToRad);
    float sin = (float)Math.sin(worldRotation * ArrayUtil.degToRad);
    m00 = cos * worldScaleX;
    m10 = sin * worldScaleX;
    m01 = -sin * worldScaleY;
    m11 = cos * worldScaleY;
    // The second row is negated, which flips the y axis of the world matrix that child bones then
    // use for their world positions.
    m10 = -m10;
    m11 = -m11;
  }
}
