package com.solvelix.wordcircle;

/**
 * Node of a string-keyed tree holding ParticleConfig values, with left, right and parent links and
 * an integer colour.
 */
class TreeNode14 {
  String key = "";
  TreeNode14 left = null;
  TreeNode14 right = null;
  ParticleConfig value = null;
  int color = 0;
  TreeNode14 parent = null;

  public final TreeNode14 setFields(String nodeKey, ParticleConfig nodeValue, int nodeColor, TreeNode14 nodeParent) {
    key = nodeKey;
    value = nodeValue;
    color = nodeColor;
    parent = nodeParent;
    return this;
  }

  /**
   * Unlike setFields, it also nulls left and right, so a recycled node carries no stale children.
   */
  public final int resetFields(String nodeKey, ParticleConfig nodeValue, int nodeColor, TreeNode14 nodeParent) {
    key = nodeKey;
    value = nodeValue;
    color = nodeColor;
    parent = nodeParent;
    left = null;
    right = null;
    return 0;
  }
}
