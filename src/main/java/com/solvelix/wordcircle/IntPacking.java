/*
 * Packs two 16-bit values into one int; for example pack(5, 3) = 196613, which unpacks to 5 and 3.
 */
package com.solvelix.wordcircle;

class IntPacking {
  public static int getHigh(int packed) {
    return packed >> 16;
  }

  public static int getLow(int packed) {
    return packed & 0xFFFF;
  }

  /**
   * low must fit in 16 unsigned bits; larger values spill into the high half.
   */
  public static int pack(int low, int high) {
    return low | (high << 16);
  }
}
