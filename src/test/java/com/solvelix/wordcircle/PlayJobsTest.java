package com.solvelix.wordcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing a level: swipes through the wheel, word results, hint, shuffle, bin, win, tutorials, icon bar. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {
  GamePlayer player = new GamePlayer();

  PlayScreen screen() {
    return this.player.actor(PlayScreen.class);
  }

  float gameX(float worldX) {
    return (worldX * ClockSource.getScaleX() + ClockSource.offsetX) * ClockSource.getWidth() / this.player.activity._view.getWidth();
  }

  float gameY(float worldY) {
    return (worldY * ClockSource.getScaleY() + ClockSource.offsetY) * ClockSource.getHeight() / this.player.activity._view.getHeight();
  }

  /** Swipes across the wheel's letter tiles that spell the word, each tile once. */
  void swipe(String word) {
    WordWheelLayer wheel = this.screen().getPanel(300, true);
    List<Object> used = new ArrayList<Object>();
    float[] points = new float[word.length() * 2];
    for (int i = 0; i < word.length(); i++) {
      for (int t = 0; t < wheel.getLetterTiles().size(); t++) {
        TextFitLabel tile = wheel.getLetterTiles().get(t);
        if (tile.getText().equals(word.substring(i, i + 1)) && !used.contains(tile)) {
          used.add(tile);
          points[i * 2] = this.gameX(wheel.getWorldX() + tile.getPosX());
          points[i * 2 + 1] = this.gameY(wheel.getWorldY() + tile.getPosY());
          break;
        }
      }
    }
    this.player.swipe(points);
  }

  /** The frame a sound was last requested to play on (-2 when never asked for). */
  static int soundFrame(String name) {
    AssetLoader loader = SoundPlayer.soundLibrary.get(name);
    return loader == null ? -2 : loader.slot;
  }

  boolean rowFilled(String word) {
    WordRow row = this.screen().getFrontPanel(200, true).findCellByWord(word);
    for (int i = 0; i < word.length(); i++) {
      LetterTile tile = row.getLetters().get(i);
      if (!tile.isPlaced() || !tile.header.isEnabled() || !tile.header.text3.equals(word.substring(i, i + 1))) {
        return false;
      }
    }
    return row.isSolved();
  }

  /** Taps an icon-bar widget, sees what it opens, then backs out until the bar and its screen are left. */
  void tapIcon(Widget2 icon, String opens) {
    this.player.tapNode(icon.getView());
    assertTrue(this.player.runUntilShowing(opens, 3));
    for (int i = 0; i < 3 && this.player.showing().size() > 2; i++) {
      this.player.back().run(1);
    }
    assertFalse(this.player.showing().contains(opens));
  }

  /** Plays the running level to its win, then goes on with NEXT from the win dialog. */
  void playLevel() {
    this.playLevelUntilWin();
    this.next();
  }

  /** Taps the win dialog's NEXT and waits for the next level. */
  void next() {
    Level level = this.screen().currentLevel;
    TextButton next = this.player.actor(WinDialog.class).getTextButton(400, true);
    this.player.tapNode(next);
    for (int i = 0; i < 50 && (this.screen() == null || this.screen().currentLevel == level); i++) {
      this.player.run(0.2f);
    }
    assertNotEquals(level, this.screen().currentLevel);
    this.player.run(2);
  }

  /** Finds every word of the running level, until the win dialog shows its NEXT button. */
  void playLevelUntilWin() {
    Level level = this.screen().currentLevel;
    for (int w = 0; w < level.words.size(); w++) {
      String word = level.words.get(w);
      this.player.runUntilShowing("PlayScreen", 5);
      for (int i = 0; i < 30 && (!this.screen().started || this.screen().isTutorialActive() && this.player.actor(TutorialScene.class) == null); i++) {
        this.player.run(0.5f);
      }
      this.player.run(1.5f);
      this.swipe(word);
      this.player.run(3);
    }
    assertTrue(this.player.runUntilShowing("WinDialog", 10));
    this.player.run(6);
  }

  /** Moves the progress on to the set's last level as wins move it, then PLAY from the menu. */
  Level playLastLevelOf(LevelGroup set) {
    Level last = set.getLevelAt(set.getLevelListSize() - 1);
    while (PlayerProfile.getPuzzleData().getNextLevel() != last) {
      PlayerProfile.getPuzzleData().isSolved(PlayerProfile.getPuzzleData().getNextLevel());
    }
    this.player.run(2);
    this.player.tapNode(this.player.actor(MainMenuScreen.class).getTextButton(20, true));
    assertTrue(this.player.runUntilShowing("PlayScreen", 5));
    assertEquals(last, this.screen().currentLevel);
    return last;
  }

  /**
   * One method: after an earlier activity start in the same JVM a won level opens no win dialog
   * (logged for BOOT), so the play jobs run as one game, level after level.
   */
  @Test
  public void aNewGameIsPlayedThroughTheWheelLevelAfterLevel() {
    this.player.start();
    assertTrue(this.player.runUntilShowing("TutorialScene", 10));
    this.player.run(2);
    Level first = this.screen().currentLevel;
    StringBuilder letters = new StringBuilder();
    for (int t = 0; t < this.screen().getPanel(300, true).getLetterTiles().size(); t++) {
      letters.append(this.screen().getPanel(300, true).getLetterTiles().get(t).getText());
    }
    assertEquals(first.getLetters(), letters.toString());
    int valid = soundFrame("word_valid");
    this.swipe("ACT");
    this.player.run(1);
    assertTrue(this.rowFilled("ACT"));
    assertFalse(this.rowFilled("CAT"));
    assertNotEquals(valid, soundFrame("word_valid"));
    this.player.run(3);
    assertEquals(2, this.player.actor(TutorialScene.class).getTutorialStep());
    this.swipe("CAT");
    assertTrue(this.player.runUntilShowing("WinDialog", 10));
    this.player.run(6);
    this.player.tapNode(this.player.actor(WinDialog.class).getTextButton(400, true));
    for (int i = 0; i < 50 && this.screen().currentLevel == first; i++) {
      this.player.run(0.2f);
    }
    assertEquals("EAT", this.screen().currentLevel.getLetters());
    this.player.run(2);
    // level 2 has a coffee-bean word (ATE): the first-bean tutorial shows once at its start
    assertTrue(this.player.runUntilShowing("TutorialScreen", 5));
    assertEquals(0, PlayerProfile.flagMissing(8));
    this.player.tapNode(this.player.actor(TutorialScreen.class).getTextButton(40, true));
    this.player.run(1);
    assertFalse(this.player.showing().contains("TutorialScreen"));
    this.swipe("EAT");
    this.player.run(1);
    assertTrue(this.rowFilled("EAT"));
    // after a win the icon bar still takes taps: dictionary, menu, and the coins twice (store closed)
    this.tapIcon(IconBar.dictionaryA, "DefinitionDialog");
    this.tapIcon(IconBar.menuLayer, "MenuScreen");
    this.tapIcon(IconBar.boardLayer, "StoreDialog");
    this.tapIcon(IconBar.boardLayer, "StoreDialog");
    int already = soundFrame("word_already");
    this.swipe("EAT");
    assertEquals(1, this.screen().getRound().getFoundCount());
    assertNotEquals(already, soundFrame("word_already"));
    // a common word off the level: an extra word for the coffee bin, with its tutorial once
    int bin = PlayerProfile.getInt(61);
    this.swipe("ETA");
    this.player.run(1);
    assertEquals(bin + 1, PlayerProfile.getInt(61));
    assertTrue(this.player.showing().contains("ExtraWordTutorial"));
    assertEquals(0, PlayerProfile.flagMissing(4));
    this.player.tapNode(this.player.actor(ExtraWordTutorial.class).getTextButton(60, true));
    this.player.run(1);
    assertFalse(this.player.showing().contains("ExtraWordTutorial"));
    // an unknown word and a one-letter swipe are refused
    int invalid = soundFrame("word_invalid");
    this.swipe("TAE");
    this.player.run(1);
    assertNotEquals(invalid, soundFrame("word_invalid"));
    assertEquals(1, this.screen().getRound().getFoundCount());
    assertEquals(bin + 1, PlayerProfile.getInt(61));
    SceneNode3 help = this.screen().findNode(730, true);
    this.swipe("A");
    this.swipe("T");
    assertFalse(this.screen().swipeHintShown);
    this.swipe("E");
    assertTrue(this.screen().swipeHintShown);
    assertTrue(help.isEnabled());
    assertEquals(1, this.screen().getRound().getFoundCount());
    // the bean word found last wins the level: its beans fill the bin under the win dialog alone,
    // whose dictionary button opens the definitions; the bean tutorial waits for the next bean
    this.swipe("TEA");
    this.player.run(3);
    this.swipe("ATE");
    assertTrue(this.player.runUntilShowing("WinDialog", 10));
    this.player.run(6);
    assertEquals(Arrays.asList("IconBar", "PlayScreen", "WinDialog"), this.player.showing());
    assertEquals(1, PlayerProfile.flagMissing(1024));
    assertEquals(bin + 4, PlayerProfile.getInt(61));
    this.player.tapNode(IconBar.dictionaryB.getView());
    assertTrue(this.player.runUntilShowing("DefinitionDialog", 5));
    this.player.back().run(1);
    // NEXT: level 3 opens with its shuffle/hint tutorial
    this.next();
    assertTrue(this.player.runUntilShowing("StuckTutorial", 5));
    assertEquals(0, PlayerProfile.flagMissing(2));
    this.player.tapNode(this.player.actor(StuckTutorial.class).getTextButton(60, true));
    this.player.run(1);
    assertFalse(this.screen().isTutorialActive());
    PlayScreen game = this.screen();
    WordWheelLayer wheel = game.getPanel(300, true);
    List<Object> before = new ArrayList<Object>();
    for (int t = 0; t < wheel.getLetterTiles().size(); t++) {
      before.add(wheel.getLetterTiles().get(t));
    }
    this.player.tapNode(game.getTextButton(400, true));
    List<Object> after = new ArrayList<Object>();
    for (int t = 0; t < wheel.getLetterTiles().size(); t++) {
      after.add(wheel.getLetterTiles().get(t));
    }
    assertNotEquals(before, after);
    assertTrue(after.containsAll(before));
    int coins = PlayerProfile.getInt(0);
    int price = PlayerProfile.getInt(25);
    assertTrue(coins >= price);
    this.player.tapNode(game.getTextButton(500, true));
    assertEquals(coins - price, PlayerProfile.getInt(0));
    int hinted = 0;
    for (int c = 0; c < game.getFrontPanel(200, true).getCellCount(); c++) {
      WordTileList tiles = game.getFrontPanel(200, true).getCell(c).getLetters();
      for (int i = 0; i < tiles.size(); i++) {
        hinted += tiles.get(i).hinted ? 1 : 0;
      }
    }
    assertEquals(1, hinted);
    // level 3's first extra word fills the bin: its tutorial once, then the bin's COLLECT pays
    this.swipe("ARTS");
    assertTrue(this.player.runUntilShowing("TutorialPopup", 5));
    assertEquals(bin + 5, PlayerProfile.getInt(61));
    assertEquals(0, PlayerProfile.flagMissing(512));
    this.player.run(2);
    this.player.tapNode(IconBar.gameLayer.getView());
    assertTrue(this.player.runUntilShowing("CoffeeBinDialog", 3));
    assertFalse(this.player.showing().contains("TutorialPopup"));
    this.player.run(2);
    int wallet = PlayerProfile.getInt(0);
    this.player.tapNode(this.player.actor(CoffeeBinDialog.class).getTextButton(400, true));
    this.player.run(3);
    assertEquals(wallet + 10, PlayerProfile.getInt(0));
    assertEquals(bin, PlayerProfile.getInt(61));
    // a second fill (the bin now holds more): a tap on the full bin opens it, COLLECT pays again
    PlayerProfile.setIntField(61, PlayerProfile.getBoostCost() - 1);
    this.swipe("RATS");
    this.player.run(2);
    wallet = PlayerProfile.getInt(0) + PlayerProfile.getBoostStepValue();
    this.player.tapNode(IconBar.gameLayer.getView());
    assertTrue(this.player.runUntilShowing("CoffeeBinDialog", 3));
    this.player.run(2);
    this.player.tapNode(this.player.actor(CoffeeBinDialog.class).getTextButton(400, true));
    this.player.run(3);
    assertEquals(wallet, PlayerProfile.getInt(0));
    // the next bean collected (level 4's bean word NOTE) opens the bean tutorial once; OK closes it
    this.playLevel();
    this.swipe("NOTE");
    assertTrue(this.player.runUntilShowing("TutorialDialog", 5));
    assertEquals(0, PlayerProfile.flagMissing(1024));
    this.player.run(1);
    this.player.tapNode(this.player.actor(TutorialDialog.class).getTextButton(60, true));
    this.player.run(2);
    assertFalse(this.player.showing().contains("TutorialDialog"));
    // Home from the menu: the main menu's menu button opens the menu, PLAY goes back to the level
    this.player.tapNode(IconBar.menuLayer.getView());
    this.player.tapNode(this.player.actor(MenuScreen.class).getTextButton(170, true));
    assertTrue(this.player.runUntilShowing("MainMenuScreen", 5));
    this.tapIcon(IconBar.menuLayer, "MenuScreen");
    this.player.tapNode(this.player.actor(MainMenuScreen.class).getTextButton(20, true));
    assertTrue(this.player.runUntilShowing("PlayScreen", 5));
    this.player.run(3);
    game = this.screen();
    PlayerProfile.setIntField(0, price - 1);
    this.player.tapNode(game.getTextButton(500, true));
    assertTrue(this.player.runUntilShowing("StoreDialog", 3));
    assertEquals(price - 1, PlayerProfile.getInt(0));
    // the tutorials seen are kept in the save: a restart shows none of them again
    this.player.controller.pause().stop().destroy();
    this.player = new GamePlayer().start();
    assertTrue(this.player.runUntilShowing("MainMenuScreen", 15));
    assertEquals(0, PlayerProfile.flagMissing(1) + PlayerProfile.flagMissing(2) + PlayerProfile.flagMissing(4));
    assertEquals(0, PlayerProfile.flagMissing(512) + PlayerProfile.flagMissing(8) + PlayerProfile.flagMissing(1024));
    // the third set's last level (past the third set the game marks it seen): the remove-ads
    // tutorial shows once
    this.playLastLevelOf(LevelManager.getLevel(2));
    assertTrue(this.player.runUntilShowing("RemoveAdsTutorial", 5));
    assertEquals(0, PlayerProfile.flagMissing(256));
    this.player.run(2);
    this.player.tapNode(this.player.actor(RemoveAdsTutorial.class).getTextButton(60, true));
    this.player.run(1);
    this.tapIcon(IconBar.boardLayer, "StoreDialog");
    // the last level: its win pays the set's coins and NEXT shows the completion screen
    this.player.back();
    assertTrue(this.player.runUntilShowing("MainMenuScreen", 3));
    Level last = this.playLastLevelOf(LevelManager.getLevel(LevelManager.getLevelCount() - 1));
    int purse = PlayerProfile.getInt(0);
    int pay = PlayerProfile.getInt(18) + (last.levelSet.parent.lastSetState() == last ? PlayerProfile.getInt(26) : 0);
    assertTrue(pay > 0);
    this.playLevelUntilWin();
    assertEquals(purse + pay, PlayerProfile.getInt(0));
    this.player.tapNode(this.player.actor(WinDialog.class).getTextButton(400, true));
    assertTrue(this.player.runUntilShowing("CompletionScreen", 10));
  }
}
