package com.solvelix.wordcircle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The activity starts, the loading scene shows and hands off as the start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test
  public void aNewGameLoadsIntoTheFirstLevel() {
    GamePlayer player = new GamePlayer().startNew();
    player.run(0.2f);
    assertTrue(player.showing().contains("LoadingScene"));
    assertTrue(player.runUntilShowing("GameScreen4", 10));
    player.run(1);
    assertFalse(player.showing().contains("LoadingScene"));
    assertTrue(LevelManager.findFirstAction() == GameState4.getPuzzleData().getCurrentLevel());
  }
}
