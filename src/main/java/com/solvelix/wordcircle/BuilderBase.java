package com.solvelix.wordcircle;

/**
 * Root of the game's thrown builders (FluentBuilder, TextBuilder): an unchecked exception whose
 * message is set after construction with setMessage.
 */
class BuilderBase extends RuntimeException {
  String message = "";

  public final BuilderBase setMessage(String message) {
    this.message = message;
    return this;
  }

  @Override
  public String getMessage() {
    return this.message;
  }
}
