/*
 * Keeps a rotation angle that grows by speed times delta, advancing no more than once per
 * ClockSource frame number; instances come from a static pool keyed by speed.
 */
package com.solvelix.wordcircle;

class AngleAccumulator {
  static IntInit pool;
  int lastFrame = -1;
  float speed = 0F;
  float angle = 0;
  public static AngleAccumulator obtain(float speed) {
    return pool.get(speed);
  }
  public final AngleAccumulator setSpeed(float speed) {
    this.speed = speed;
    pool.put(speed, this);
    return this;
  }
  // Advances the angle at most once per frame, wrapping past 360 degrees.
  public final int advance(float delta) {
    if (this.lastFrame != ClockSource.getFrameCount()) {
      this.lastFrame = ClockSource.getFrameCount();
      // For example, angle 350 plus 0.5 times speed 40 gives 370, which is stored as 10.
      float nextAngle = this.angle + (delta * this.speed);
      this.angle = nextAngle;
      if (nextAngle > 360.0f) {
        this.angle -= 360.0f;
      }
    }
    return 0;
  }
}
