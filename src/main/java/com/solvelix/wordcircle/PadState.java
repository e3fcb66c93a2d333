package com.solvelix.wordcircle;

/**
 * One game pad as BBGame.hitTest fills it: three axes and 32 buttons.
 */
class PadState {
  float[] axisX;
  float[] axisY;
  float[] axisZ;
  boolean[] buttons;

  public final PadState init() {
    this.axisX = new float[2];
    this.axisY = new float[2];
    this.axisZ = new float[2];
    this.buttons = new boolean[32];
    return this;
  }
}
