package com.solvelix.wordcircle;

/**
 * One-shot fade of a node to a given alpha. A zero duration becomes 0.031, so the change still
 * runs as an animation (as GameScreen2.fadeOut does).
 */
class ViewEffect {
  public final FadeAction attach(SceneNode3 node, float alpha, float duration) {
    if (duration == 0.0F) {
      duration = 0.031F;
    }
    // 131074 are the flags fadeToWith starts from.
    return FadeAction.createForSprite(node, alpha, duration, 131074);
  }
}
