package com.solvelix.wordcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the play screen: levels, words, coins and the save, on a started game. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
  /**
   * Starts the game and checks that the loading scene shows after 0.2 s. It then waits up to 20 s
   * for the play screen and up to 50 more steps of 0.1 s while the loading scene is still listed.
   * A last second of game time lets the round get going.
   */
  static GamePlayer startInLevel() {
    GamePlayer player = new GamePlayer().start().run(0.2f);
    assertTrue(player.showing().contains("LoadingScene"));
    assertTrue(player.runUntilShowing("PlayScreen", 20));
    for (int i = 0; i < 50 && player.showing().contains("LoadingScene"); i++) {
      player.run(0.1f);
    }
    return player.run(1);
  }

  @Test
  public void aShippedLevelLoadsAndItsRoundSortsTheWordsSubmitted() {
    startInLevel();
    Level level = LevelManager.getActionByName("g1", "s1", "level_003");
    assertEquals("STAR", level.letters);
    assertEquals(4, level.words.size());
    assertEquals("Espresso", level.levelSet.displayName);
    // Traced codes: a new level word gives 1 and the same word again gives 2. ARTS, not one of the
    // four level words, gives 3 and then 4, and TSAR gives 6. ST (too short) and STARS (two S on a
    // wheel with one) both give 5.
    RoundState round = new RoundState().start(level, true);
    assertEquals(1, round.submitWord("STAR"));
    assertEquals(2, round.submitWord("STAR"));
    assertEquals(1, round.getFoundCount());
    assertEquals(3, round.submitWord("ARTS"));
    assertEquals(4, round.submitWord("ARTS"));
    assertEquals(6, round.submitWord("TSAR"));
    assertEquals(5, round.submitWord("ST"));
    assertEquals(5, round.submitWord("STARS"));
    // These three with STAR make the four level words, so the round is won and paused. Any further
    // submit then returns 0.
    for (String word : new String[] {"TAR", "RAT", "ART"}) {
      assertEquals(1, round.submitWord(word));
    }
    assertTrue(round.isWon());
    assertTrue(round.isPaused());
    assertEquals(0, round.submitWord("ARTS"));
  }

  @Test
  public void theWordTreeKnowsWordsByLengthAndRank() {
    startInLevel();
    // Returns 1 for a whole word in either case, and 0 for a bare prefix, a non-word and a single
    // letter.
    assertEquals(1, LetterScores.isWordPrefix("star"));
    assertEquals(1, LetterScores.isWordPrefix("STAR"));
    assertEquals(0, LetterScores.isWordPrefix("sta"));
    assertEquals(0, LetterScores.isWordPrefix("qzx"));
    assertEquals(0, LetterScores.isWordPrefix("a"));
    assertEquals(-1, LetterScores.rootForLength(16));
    // a rare word (rank 5) is refused; a bonus word (rank 6) counts as a bonus extra word
    Level level = LevelManager.getActionByName("g1", "s1", "level_003");
    RoundState round = new RoundState().start(level, true);
    LetterScores.validateWord("sat", PlayerProfile.toInternalCode(5));
    assertEquals(6, round.submitWord("SAT"));
    LetterScores.validateWord("sat", PlayerProfile.toInternalCode(6));
    // With field 71 at 0 the rank-6 word reads 99 and still returns 6. At 1 it reads 97 and
    // returns 3, the code ARTS got as a new extra word.
    PlayerProfile.setIntField(71, 0);
    assertEquals(99, PlayerProfile.getLetterValue("sat"));
    assertEquals(6, round.submitWord("SAT"));
    PlayerProfile.setIntField(71, 1);
    assertEquals(97, PlayerProfile.getLetterValue("sat"));
    assertEquals(3, round.submitWord("SAT"));
    assertEquals(1, round.getLevelCount());
    LetterScores.validateWord("sat", 1);
    assertEquals(0, PlayerProfile.toInternalCode(7));
    // variants of a shorter word are not offered as words of their own
    assertFalse(PlayerProfile.isValidWord("rats", false));
    assertFalse(PlayerProfile.isValidWord("loading", false));
    assertTrue(PlayerProfile.isValidWord("star", false));
  }

  @Test
  public void coinsPayForHintsAndComeFromRewards() {
    GamePlayer player = startInLevel();
    PlayScreen screen = player.actor(PlayScreen.class);
    // Worked numbers: the price in field 25 is 50 and the wallet in field 0 is 55. One event 500
    // leaves 55 - 50 = 5 coins and one hint. A second with 5 < 50 spends nothing.
    PlayerProfile.setIntField(25, 50);
    PlayerProfile.setIntField(0, 55);
    screen.onNodeEvent(500, null, null);
    assertEquals(5, PlayerProfile.getInt(0));
    assertEquals(1, screen.getRound().getHintCount());
    // too few coins: nothing is spent, the store opens
    screen.onNodeEvent(500, null, null);
    assertEquals(5, PlayerProfile.getInt(0));
    assertTrue(player.runUntilShowing("StoreDialog", 2));
    // the coffee bin pays out only once its beans cover the cost, then costs more
    PlayerProfile.setIntField(61, 4);
    assertEquals(0, PlayerProfile.claimReward());
    PlayerProfile.setIntField(61, 5);
    assertEquals(10, PlayerProfile.claimReward());
    assertEquals(15, PlayerProfile.getInt(0));
    assertEquals(10, PlayerProfile.getBoostCost());
    // Subtracting 100 from 15 stops at 0 instead of going negative.
    PlayerProfile.addToField(0, -100);
    assertEquals(0, PlayerProfile.getInt(0));
  }

  @Test
  public void theDailyRewardIsDrawnFromItsTable() {
    startInLevel();
    // Entries are split by '-' and fields by ','. This table yields the CP entry: type 0, amount
    // 50, and grant adds exactly 50 coins.
    RewardState coins = RewardState.create("XX,5-CP,50,1");
    assertEquals(0, coins.type);
    assertEquals(50, coins.amount);
    int before = PlayerProfile.getInt(0);
    coins.grant(null);
    assertEquals(before + 50, PlayerProfile.getInt(0));
    // CM gives type 1, and granting sets field 70 to the server time plus 15 * 60 = 900.
    RewardState hints = RewardState.create("CM,15,2");
    assertEquals(1, hints.type);
    hints.grant(null);
    assertEquals(GameManager.getServerTime() + 15 * 60, PlayerProfile.getInt(70));
    // An entry whose last field is 0 yields amount 0.
    assertEquals(0, RewardState.create("CP,50,0").amount);
    // draws by weight: every draw is an entry of the table, and both kinds come up
    int[] kinds = new int[2];
    // The table weights are CP 1, CM 2 and CR 2. Each draw must be CM (type 1, 15), CP (type 0,
    // 50) or CR, which reports type 0 with 10.
    for (int i = 0; i < 40; i++) {
      RewardState drawn = RewardState.create("CP,50,1-CM,15,2-CR,10,2");
      assertTrue(drawn.amount == (drawn.type == 1 ? 15 : 50) || drawn.type == 0 && drawn.amount == 10);
      kinds[drawn.type]++;
    }
    assertTrue(kinds[0] > 0 && kinds[1] > 0);
  }

  @Test
  public void theSaveWrittenAfterAChangeLoadsBackTheSameProgress() {
    GamePlayer player = startInLevel();
    RoundState round = player.actor(PlayScreen.class).getRound();
    Level level = round.getLevel();
    String word = level.words.get(0);
    assertEquals(1, round.submitWord(word));
    PlayerProfile.addToField(0, 40);
    int coins = PlayerProfile.getInt(0);
    // One second of game time lets the change be written before the stored text is read.
    player.run(1);
    // the saved text in the device's storage, and both of its forms
    String stored = GameBridge.getProfileText();
    String plain = PlayerProfile.instance.label(false);
    assertFalse(stored.startsWith("{"));
    assertTrue(plain.startsWith("{"));
    for (String save : new String[] {stored, plain}) {
      // Before each load the coins are zeroed and the saved level cleared, so the asserts can pass
      // only from what the loaded text restores.
      PlayerProfile.addToField(0, -100);
      PlayerProfile.getPuzzleData().clearSavedLevel();
      PlayerProfile.instance.loadProfile(save);
      assertEquals(coins, PlayerProfile.getInt(0));
      // Compared by identity: the loaded save must resolve to the very Level object the round
      // uses.
      assertTrue(level == PlayerProfile.getPuzzleData().savedLevel());
      assertTrue(PlayerProfile.getPuzzleData().savedFoundWords().contains(word));
    }
  }

  @Test
  public void backDuringTheShakeTutorialsDelayClosesIt() {
    GamePlayer player = new GamePlayer().startNew();
    assertTrue(player.runUntilShowing("PlayScreen", 20));
    player.run(2).solveLevels(1);
    new MainMenuScreen().initScene(false, false);
    player.run(2).tapNode(player.actor(MainMenuScreen.class).getTextButton(20, true));
    // level 2 has a bean word; its first-bean tutorial closes by its OK
    assertTrue(player.runUntilShowing("TutorialScreen", 5));
    player.run(1).tapNode(player.actor(TutorialScreen.class).getTextButton(40, true));
    player.run(1);
    // The shake tutorial is started directly on the play screen. Back then comes after only half a
    // second, inside its delay.
    GoldBeanTutorial shake = new GoldBeanTutorial().start(player.actor(PlayScreen.class));
    player.run(0.5f).back().run(2);
    assertTrue(shake.isFinished());
  }
}
