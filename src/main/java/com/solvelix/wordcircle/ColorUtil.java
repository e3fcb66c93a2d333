package com.solvelix.wordcircle;

/**
 * Colour helpers. Colours are 0xRRGGBB ints; channels are floats in 0..255 (the scale of
 * Graphics.setColor and of the nodes' tintRgb).
 */
class ColorUtil {
  public static float red(int rgb) {
    return (rgb >> 16) & 255;
  }

  public static float green(int rgb) {
    return (rgb >> 8) & 255;
  }

  public static float blue(int rgb) {
    return rgb & 255;
  }

  /**
   * Packs three 0..255 channels (fractions dropped, clamped) into 0xRRGGBB.
   */
  public static int fromFloats(float r, float g, float b) {
    int red = Math.max(0, Math.min(255, (int) r));
    int green = Math.max(0, Math.min(255, (int) g));
    int blue = Math.max(0, Math.min(255, (int) b));
    return (red << 16) | (green << 8) | blue;
  }

  /**
   * {red, green, blue} of rgb, a new array.
   */
  public static float[] toFloats(int rgb) {
    return new float[] {red(rgb), green(rgb), blue(rgb)};
  }

  /**
   * Channel by channel a * b / 255: a tint applied to a colour, a new array.
   */
  public static float[] multiply(float[] a, float[] b) {
    return new float[] {a[0] * b[0] / 255.0F, a[1] * b[1] / 255.0F, a[2] * b[2] / 255.0F};
  }
}
