package com.solvelix.wordcircle;

/**
 * Idle pulse of a node: its scale swings 1 +/- amount around a circle once a second, starting at
 * the given phase, as TextButton's own pulse does (RotatingSprite2, category 65544, which
 * setHitMode(65544) ends).
 */
class ViewEffect {
  public final RotatingSprite2 attach(SceneNode3 node, float phase, float amount) {
    return RotatingSprite2.obtain(node, amount, 1.0f, phase);
  }
}
