/*
 * Factory that wraps a ByteBufferReader in a new BinaryReader, prepared with asReader before open,
 * and returns it as a PuzzleInfo.
 */
package com.solvelix.wordcircle;

class SelfProvider implements ObjectFactory {
  @Override
  public final PuzzleInfo create(ByteBufferReader bytes) {
    BinaryReader ret = new BinaryReader();

    ret.asReader();
    ret.open(bytes);

    return ret;
  }

  public final SelfProvider self() {
    return this;
  }

  static SelfProvider instance = null;
}
