package com.solvelix.wordcircle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (README): starts the game, lets it load, then plays the steps given in the
 * system property "steps" (separated by ";"), printing the game's log as it goes and, after each
 * step, what shows, the running level's found words and the coins.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
  @Test
  public void play() {
    ShadowLog.stream = System.out;
    GamePlayer player = new GamePlayer().start().run(5);
    System.out.println("== started, showing " + player.showing() + found(player) + ", coins " + PlayerProfile.getInt(0));
    String steps = System.getProperty("steps", "");
    for (String step : steps.split(";")) {
      if (step.trim().isEmpty()) {
        continue;
      }
      player.step(step);
      System.out.println("== " + step.trim() + ", showing " + player.showing() + found(player) + ", coins " + PlayerProfile.getInt(0));
    }
  }

  /** The running level's found words, or nothing when no level runs. */
  static String found(GamePlayer player) {
    PlayScreen level = player.actor(PlayScreen.class);
    if (level == null) {
      return "";
    }
    List<String> found = new ArrayList<String>();
    for (String word : level.getRound().getWordSet().toArray(true)) {
      if (level.getRound().getWordSet().getFlag(word)) {
        found.add(word);
      }
    }
    return ", found " + found;
  }
}
