/*
 * Interface with two commit operations, one taking a single flag and one taking skipAnim and
 * notifyListener, each returning an int.
 */
package com.solvelix.wordcircle;

interface Committable {
  int commit(boolean flag);

  int commitWith(boolean skipAnim, boolean notifyListener);
}
