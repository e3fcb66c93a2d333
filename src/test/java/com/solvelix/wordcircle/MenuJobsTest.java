package com.solvelix.wordcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Main menu, its overlay menu and back button, level select, passport review, and the save. The
 * screen is the layout's design size (640x960).
 * The save test runs first: a level won after earlier starts in this JVM gets no 10004.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h960dp-mdpi")

public class MenuJobsTest {
  /**
   * Replaced by each startNew and restart.
   */
  GamePlayer player;

  /** Ends this activity (its save made) and starts the game again as a returning player would. */
  void restart() {
    // The forced save and a second of game time come before the lifecycle ends, so the next start
    // reads this progress.
    PlayerProfile.requestSave(true);
    this.player.run(1);
    this.player.controller.pause().stop().destroy();
    this.player = new GamePlayer().start();
    // A returning player lands on the main menu, which has up to 15 s to show. Two more seconds
    // let it settle before taps.
    assertTrue(this.player.runUntilShowing("MainMenuScreen", 15));
    this.player.run(2);
  }

  /** Starts a new game and waits for its loading scene to hand off to level 1. */
  void startNew() {
    this.player = new GamePlayer().start();
    assertTrue(this.player.runUntilShowing("LoadingScene", 2));
    // Waits up to 100 steps of 0.1 s, or 10 s, for the loading scene to leave.
    for (int i = 0; i < 100 && this.player.showing().contains("LoadingScene"); i++) {
      this.player.run(0.1f);
    }
    this.waitPlaying();
  }

  /** Waits until a level screen has started its round. */
  void waitPlaying() {
    assertTrue(this.player.runUntilShowing("PlayScreen", 3));
    // Polls the round's started flag for up to 5 s after the play screen shows.
    for (int i = 0; i < 50 && !this.player.actor(PlayScreen.class).started; i++) {
      this.player.run(0.1f);
    }
  }

  /** A new game opens level 1; once field 50 is set (the game's setter), a start opens the menu. */
  void startReturning() {
    this.startNew();
    PlayerProfile.setIntField(50, 1);
    this.restart();
  }

  /** Opens the overlay menu with the icon-bar settings button and taps one of its rows. */
  void openMenuItem(int button) {
    // The menu must be open once the tap's run has ended; the row tap then gets a second more.
    this.player.tapNode(IconBar.menuLayer.getView());
    MenuScreen menu = this.player.actor(MenuScreen.class);
    assertTrue(menu != null);
    this.player.tapNode(menu.getTextButton(button, true)).run(1);
  }

  @Test
  public void mainMenuPlaysTheCurrentLevelAndItsMenuOpensEachItem() {
    this.startReturning();
    // Taken before any menu is opened. PLAY (button 25) must later reopen this same Level object.
    Level current = PlayerProfile.getPuzzleData().getCurrentLevel();
    // Row 100 opens the store. The first back closes the store and the second closes the menu.
    this.openMenuItem(100);
    assertTrue(this.player.showing().contains("StoreDialog"));
    this.player.back().run(1);
    assertFalse(this.player.showing().contains("StoreDialog"));
    this.player.back().run(1);
    this.openMenuItem(140);
    assertTrue(this.player.showing().contains("SettingsDialog"));
    this.player.back().run(1);
    assertFalse(this.player.showing().contains("SettingsDialog"));
    // Row 150 replaces the main menu with level select. Icon-bar button 20 then leads back to the
    // main menu.
    this.openMenuItem(150);
    assertTrue(this.player.showing().contains("LevelSelectAction"));
    assertFalse(this.player.showing().contains("MainMenuScreen"));
    this.player.tapNode(IconBar.instance.getTextButton(20, true));
    assertTrue(this.player.runUntilShowing("MainMenuScreen", 3));
    this.player.run(1);
    this.player.tapNode(this.player.actor(MainMenuScreen.class).getTextButton(25, true));
    assertTrue(this.player.runUntilShowing("PlayScreen", 3));
    assertSame(current, this.player.actor(PlayScreen.class).currentLevel);
    this.openMenuItem(170);
    assertTrue(this.player.runUntilShowing("MainMenuScreen", 3));
  }

  /** Opens the level select from the menu, then the first group and its first set. */
  LevelSelectAction openFirstSet() {
    this.openMenuItem(150);
    LevelSelectAction select = this.player.actor(LevelSelectAction.class);
    this.player.tapNode(select.getTextButton(220, true)).run(1);
    this.player.tapNode(select.getTextButton(320, true)).run(1);
    return select;
  }

  @Test
  public void levelSelectPlaysAnUnlockedCupNotALockedOneAndPassportShowsTheGroup() {
    this.startReturning();
    // Cup 431 is locked: the tap leaves level select showing and starts no play screen.
    this.player.tapNode(this.openFirstSet().getTextButton(431, true)).run(1);
    assertTrue(this.player.showing().contains("LevelSelectAction"));
    assertNull(this.player.actor(PlayScreen.class));
    this.player.back();
    assertTrue(this.player.runUntilShowing("MainMenuScreen", 3));
    this.player.run(1);
    // Cup 430 must open the first level the level manager finds.
    this.player.tapNode(this.openFirstSet().getTextButton(430, true));
    this.waitPlaying();
    assertSame(LevelManager.findFirstAction(), this.player.actor(PlayScreen.class).currentLevel);
    // Only the first group is reached, so the passport list has one entry. Its title is the group
    // name in capitals.
    this.player.tapNode(IconBar.popupLayer.getView().getTextButton(190, true)).run(1);
    PassportReviewDialog passport = this.player.actor(PassportReviewDialog.class);
    assertEquals(1, passport.passports.size());
    assertEquals("MORNING BREW", passport.getRichTextLabel(80, true).getText2());
    this.player.back().run(1);
    assertNull(this.player.actor(PassportReviewDialog.class));
  }

  @Test
  public void levelSelectShowsAPassedGroupCompleteOnceTheNextIsReached() {
    this.startNew();
    this.player.solveLevels(16); // the first group's 15 levels and one of the second's
    new MainMenuScreen().initScene(false, false);
    this.player.run(2);
    this.openMenuItem(150);
    LevelSelectAction select = this.player.actor(LevelSelectAction.class);
    // The first group's slider item shows Complete! in its label 270 once a level of the next
    // group is reached.
    assertEquals("Complete!", select.levelSlider.findItemByType(0).getRichTextLabel(270, true).getText2());
  }

  @Test
  public void passportReviewPagesBetweenTheGroupsByItsArrows() {
    this.startNew();
    // After 31 solves the review holds two passports and opens on the later group. Arrow 390 on
    // page 1 pages back, and arrow 380 on page 0 pages forward again.
    this.player.solveLevels(31);
    new MainMenuScreen().initScene(false, false);
    this.player.run(2).tapNode(this.player.actor(MainMenuScreen.class).getTextButton(25, true));
    this.waitPlaying();
    this.player.tapNode(IconBar.popupLayer.getView().getTextButton(190, true)).run(1);
    PassportReviewDialog passport = this.player.actor(PassportReviewDialog.class);
    assertEquals(2, passport.passports.size());
    assertEquals("AFTERNOON TEA", passport.getRichTextLabel(80, true).getText2());
    this.player.tapNode(passport.pageList.findItemByType(1).getTextButton(390, true)).run(1);
    assertEquals("MORNING BREW", passport.getRichTextLabel(80, true).getText2());
    this.player.tapNode(passport.pageList.findItemByType(0).getTextButton(380, true)).run(1);
    assertEquals("AFTERNOON TEA", passport.getRichTextLabel(80, true).getText2());
  }

  @Test
  public void aRestartKeepsProgressCoinsAndFoundWords() {
    this.startNew();
    PlayScreen game = this.player.actor(PlayScreen.class);
    // CAT and ACT finish level 1. The win dialog gets six seconds before NEXT (400) is tapped.
    game.round.submitWord("CAT");
    game.round.submitWord("ACT");
    assertTrue(this.player.runUntilShowing("WinDialog", 10));
    this.player.run(6);
    this.player.tapNode(this.player.actor(WinDialog.class).getTextButton(400, true));
    this.player.run(3);
    game = this.player.actor(PlayScreen.class);
    Level second = game.currentLevel;
    game.round.submitWord("TEA");
    int coins = PlayerProfile.getInt(0);
    // The hint button (500) must take coins; the wallet after it is what the restart must keep.
    this.player.tapNode(game.getTextButton(500, true)).run(1);
    assertTrue(PlayerProfile.getInt(0) < coins);
    coins = PlayerProfile.getInt(0);
    this.restart();
    assertEquals(coins, PlayerProfile.getInt(0));
    // The current level after the restart is compared by trackingId.
    assertEquals(second.trackingId, PlayerProfile.getPuzzleData().getCurrentLevel().trackingId);
    this.player.tapNode(this.player.actor(MainMenuScreen.class).getTextButton(25, true));
    assertTrue(this.player.runUntilShowing("PlayScreen", 3));
    // TEA, found before the restart, is marked found again in the reopened round.
    assertTrue(this.player.actor(PlayScreen.class).round.wordSet.findNode("TEA").getValue());
  }
}
