package com.solvelix.wordcircle;

/**
 * Told by a SceneNode2 when one of its children is detached and when a child's state changes.
 */
interface NodeListener {
  int onDetached(SceneNode2 child);

  int onChanged();
}
