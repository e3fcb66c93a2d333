package com.solvelix.wordcircle;

/**
 * Told by a NodeAction when one of its children is detached and when a child's state changes.
 */
interface NodeListener {
  int onDetached(NodeAction child);

  int onChanged();
}
