/*
 * Node of StringRedBlackMap2 holding key, value, left, right and parent links, and a colour that
 * map sets to -1 for red and 1 for black.
 */
package com.solvelix.wordcircle;

class MapNode {
  String key = "";
  MapNode left = null;
  MapNode right = null;
  TextLabel2 value = null;
  int color = 0;
  MapNode parent = null;

  /**
   * Leaves left and right as they are, so it suits only freshly made nodes.
   */
  public final MapNode setFields(String mapKey, TextLabel2 mapValue, int nodeColor, MapNode nodeParent) {
    key = mapKey;
    value = mapValue;
    color = nodeColor;
    parent = nodeParent;
    return this;
  }
}
