package com.solvelix.wordcircle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (README): starts the game, lets it load, then plays the steps given in the
 * system property "steps" (separated by ";"), printing the game's log as it goes and what shows
 * after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
  @Test
  public void play() {
    ShadowLog.stream = System.out;
    GamePlayer player = new GamePlayer().start().run(5);
    System.out.println("== started, showing " + player.showing());
    String steps = System.getProperty("steps", "");
    for (String step : steps.split(";")) {
      if (step.trim().isEmpty()) {
        continue;
      }
      player.step(step);
      System.out.println("== " + step.trim() + ", showing " + player.showing());
    }
  }
}
