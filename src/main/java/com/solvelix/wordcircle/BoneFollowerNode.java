package com.solvelix.wordcircle;

/**
 * One entry of an FxManager: an effect name and its BoneFollower. Entries are chained in key
 * order, so nextNode is the entry with the next larger name (null after the last).
 */
class BoneFollowerNode {
  String key = "";
  BoneFollower value = null;
  BoneFollowerNode next = null;

  public final BoneFollowerNode init(String key, BoneFollower value, BoneFollowerNode next) {
    this.key = key;
    this.value = value;
    this.next = next;
    return this;
  }

  public final BoneFollowerNode nextNode() {
    return this.next;
  }
}
