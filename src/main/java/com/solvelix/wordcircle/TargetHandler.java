/*
 * Takes a TimedAction through handle; TimedAction.reset passes itself here through its static
 * dispatcher.
 */
package com.solvelix.wordcircle;

class TargetHandler {
   public final void handle(TimedAction action) {
      throw null;
   }
}
