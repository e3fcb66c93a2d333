package com.solvelix.wordcircle;

import android.content.Intent;

/**
 * A part of the game that wants the activity's results and end. It registers with
 * BBAndroidGame.H().F(listener); AndroidGame hands each call on to every registered listener.
 */
class LifecycleListener {
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  public void onDestroy() {
  }
}
