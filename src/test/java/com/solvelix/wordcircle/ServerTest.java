package com.solvelix.wordcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game with its servers (the loopback stand-in): definitions and saves (the GDPR choice and gifts: AccountJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
  /** Lets the game run until the condition holds (replies are polled in frames), at most 10 s. */
  static boolean runUntil(GamePlayer player, BooleanSupplier condition) {
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
      player.run(0.1f);
    }
    return condition.getAsBoolean();
  }

  static void texts(SceneNode3 node, List<String> out) {
    if (node instanceof RichTextLabel) {
      out.add(((RichTextLabel) node).getText2());
    }
    for (int i = 0; node.children != null && i < node.children.size(); i++) {
      texts(node.children.get(i), out);
    }
  }

  static GamePlayer startInLevel() {
    GamePlayer player = new GamePlayer().start().run(0.2f);
    assertTrue(player.showing().contains("LoadingScene"));
    assertTrue(player.runUntilShowing("PlayScreen", 20));
    // the loading scene has handed off, and the first upload's answer has named the player
    assertTrue(runUntil(player, () -> !player.showing().contains("LoadingScene")
        && GameManager.isFirstResponse() && !GameManager.isTransitioning()));
    return player.run(1);
  }

  /** The dialog is on this page, which shows the definition. */
  static void showsPage(DefinitionDialog dialog, int page, String definition) {
    assertEquals(page, dialog.pageIndex);
    List<String> shown = new ArrayList<String>();
    texts(dialog.pager.findItemByType(page), shown);
    assertTrue(shown.toString(), shown.contains(definition));
  }

  @Test
  public void theDefinitionsDialogOfALevelShowsEachWordsDefinitionByItsArrowsAndByDragging() {
    GamePlayer player = startInLevel();
    RoundState round = player.actor(PlayScreen.class).getRound();
    StringList3 words = round.getLevel().words;
    for (int i = 0; i < words.size(); i++) {
      round.submitWord(words.get(i));
      player.run(0.5f);
    }
    assertTrue(player.runUntilShowing("WinDialog", 10));
    player.run(4);
    player.tapNode(IconBar.dictionaryB.getView()); // the win dialog's dictionary button
    assertTrue(player.runUntilShowing("DefinitionDialog", 5));
    DefinitionDialog dialog = player.actor(DefinitionDialog.class);
    assertTrue(runUntil(player, () -> dialog.state == 1));
    player.run(1);
    // it opens on the level's last word; the arrows turn back and forth, a drag turns too
    String act = "something done on purpose; a deed.", cat = "a small furry animal often kept as a pet.";
    showsPage(dialog, 1, cat);
    player.tapNode(dialog.getTextButton(190, true)).run(1);
    showsPage(dialog, 0, act);
    player.tapNode(dialog.getTextButton(191, true)).run(1);
    showsPage(dialog, 1, cat);
    float x = ClockSource.getWidth() / 2, y = ClockSource.getHeight() / 2;
    player.swipe(x - 80, y, x, y, x + 80, y).run(1);
    showsPage(dialog, 0, act);
  }

  @Test
  public void anUploadedSaveIsLoadedBackOnAFreshStartWithTheSameUser() {
    GamePlayer player = startInLevel();
    String user = GameManager.getUserName();
    player.actor(PlayScreen.class).getRound().submitWord("CAT");
    PlayerProfile.addToField(0, 25);
    int coins = PlayerProfile.getInt(0);
    GameManager.uploadSave();
    assertTrue(runUntil(player, () -> GamePlayer.server.getSave(user) != null));
    // a fresh install: nothing kept on the device
    player.controller.pause().stop().destroy();
    player.activity.getSharedPreferences("gamestate", Context.MODE_PRIVATE).edit().clear().commit();
    GamePlayer second = startInLevel();
    assertEquals(coins - 25, PlayerProfile.getInt(0));
    assertEquals(0, PlayerProfile.getPuzzleData().savedFoundWords().size());
    // signing in as the same user loads the account's save
    GameManager.setUserName(user);
    GameBootstrap.refreshGame();
    assertTrue(runUntil(second, () -> PlayerProfile.getInt(0) == coins));
    assertTrue(PlayerProfile.getPuzzleData().savedFoundWords().contains("CAT"));
  }
}
