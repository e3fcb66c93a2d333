package com.solvelix.wordcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level editor (dev tools): opened by the code's own call, driven through its own events. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
  GamePlayer player;
  LevelEditScene scene;

  /** The editor's store and item definitions start empty, as in a new process. */
  @Before
  public void newProcess() {
    Services.instance = new Services();
    ActionRecorder.instance = null;
    ActionRecorder.clearAll();
  }

  /** Starts a new game and opens the editor as DevToolsDialog's button 130 does. */
  void openEditor() {
    this.player = new GamePlayer().start();
    assertTrue(this.player.runUntilShowing("GameScreen4", 10));
    this.player.run(2);
    this.scene = new LevelEditScene().setUpScene();
    this.player.run(1);
  }

  /** The row of column col showing name. */
  int row(int col, String name) {
    for (int i = 0; i < this.scene.slotModels[col].size(); i++) {
      if (this.scene.slotModels[col].get(i).getKey().equals(name)) {
        return i;
      }
    }
    throw new AssertionError(name + " not in column " + col);
  }

  /** Opens the rows named, column by column from the root, as a tap on each row does (open rows stay). */
  int openPath(String... names) {
    for (int col = 0; col < names.length; col++) {
      Owner open = this.scene.slotItems[col + 1];
      if (open == null || !open.getKey().equals(names[col])) {
        this.scene.onNodeEvent(200 + col, PooledValue.ofInt(this.row(col, names[col])), null);
        this.player.run(0.5f);
      }
    }
    return names.length;
  }

  @Test
  public void aLevelIsEditedUndoneRedoneAndSaved() throws Exception {
    this.openEditor();
    int col = this.openPath("levelGroups", "g1", "sets", "s1", "levels", "level_001");
    int letters = (col << 16) + this.row(col, "letters");
    this.scene.onNodeEvent(241, PooledValue.ofString("TAC"), PooledValue.ofInt(letters));
    this.player.run(1.5f);
    assertEquals("TAC", LevelManager.getActionByName("g1", "s1", "level_001").letters);
    this.scene.onNodeEvent(52, null, null);
    assertEquals("CAT", LevelManager.getActionByName("g1", "s1", "level_001").letters);
    this.scene.onNodeEvent(53, null, null);
    assertEquals("TAC", LevelManager.getActionByName("g1", "s1", "level_001").letters);
    LevelManager.saveLevelGroups();
    LevelManager.saveLevelMap();
    File files = this.player.activity.getFilesDir();
    String set = new String(Files.readAllBytes(new File(files, "base_level_group_0_1.json").toPath()), StandardCharsets.UTF_8);
    assertEquals("TAC", new JsonObject2().parseFrom(set).getObject("level_001").getString("b", ""));
    String map = new String(Files.readAllBytes(new File(files, "level_map.json").toPath()), StandardCharsets.UTF_8);
    assertTrue(new JsonObject2().parseFrom(map).containsKey("g1"));
  }

  @Test
  public void testPlaysTheEditedLevelWithoutSavingProgress() {
    this.openEditor();
    Level current = GameState4.getPuzzleData().getCurrentLevel();
    int col = this.openPath("levelGroups", "g1", "sets", "s1", "levels", "level_002");
    this.scene.onNodeEvent(241, PooledValue.ofString("TEA"), PooledValue.ofInt((col << 16) + this.row(col, "letters")));
    this.player.run(1.5f);
    this.scene.onNodeEvent(251, null, PooledValue.ofInt((col << 16) + this.row(col, "test")));
    this.player.run(2);
    GameScreen4 game = this.player.actor(GameScreen4.class);
    assertEquals("TEA", game.currentLevel.letters);
    for (String word : new String[] {"TEA", "EAT", "ATE"}) {
      game.round.submitWord(word);
    }
    this.player.run(3);
    assertTrue(game.round.isWon());
    assertTrue(GameState4.getPuzzleData().getCurrentLevel() == current);
    assertTrue(GameState4.getPuzzleData().savedLevel() != game.currentLevel);
    this.player.back();
    assertTrue(this.player.runUntilShowing("LevelEditScene", 3));
  }

  @Test
  public void generatingALevelMakesWordsOfItsLetters() {
    this.openEditor();
    int set = this.openPath("levelGroups", "g1", "sets", "s1");
    String[][] limits = {{"letterCount", "4"}, {"minWordLength", "3"}, {"wordCountMin", "2"}, {"wordCountMedian", "4"}, {"wordCountMax", "6"}};
    for (String[] limit : limits) {
      this.scene.onNodeEvent(241, PooledValue.ofString(limit[1]), PooledValue.ofInt((set << 16) + this.row(set, limit[0])));
    }
    this.player.run(1.5f);
    Level before = LevelManager.getActionByName("g1", "s1", "level_003");
    int col = this.openPath("levelGroups", "g1", "sets", "s1", "levels", "level_003", "tools");
    this.scene.onNodeEvent(251, null, PooledValue.ofInt((col << 16) + this.row(col, "generateLevel")));
    assertTrue(this.player.runUntilShowing("LevelDialog", 2));
    LevelDialog dialog = this.player.actor(LevelDialog.class);
    for (int i = 0; i < 90 && this.player.showing().contains("LevelDialog"); i++) {
      this.player.run(1);
    }
    if (this.player.showing().contains("LevelDialog")) {
      fail(dialog.getRichTextLabel(300, true).getText2() + " state " + PuzzleBuilder.state);
    }
    Level level = LevelManager.getActionByName("g1", "s1", "level_003");
    assertTrue(level != before && level.words.size() > 0 && level.letters.length() == 4);
    for (int i = 0; i < level.words.size(); i++) {
      String letters = level.letters;
      for (char c : level.words.get(i).toCharArray()) {
        assertTrue(level.words.get(i) + " from " + level.letters, letters.indexOf(c) >= 0);
        letters = letters.replaceFirst(String.valueOf(c), "");
      }
    }
  }

  @Test
  public void devToolsPanelShowsItsButtonsAndCloses() {
    this.player = new GamePlayer().start();
    assertTrue(this.player.runUntilShowing("GameScreen4", 10));
    this.player.run(2);
    DevToolsDialog tools = new DevToolsDialog().build();
    this.player.run(1);
    this.player.tapNode(tools.getTextButton(125, true));
    // The analytics service (EventTracker) keeps no remote config, so the viewer does not open.
    assertFalse(this.player.showing().contains("DictionaryPanel"));
    this.player.tapNode(tools.getTextButton(30, true));
    assertFalse(this.player.showing().contains("DevToolsDialog"));
  }

  @Test
  public void theConfigViewerListsItsDataAndFoldsARowOnATap() {
    this.player = new GamePlayer().start();
    assertTrue(this.player.runUntilShowing("GameScreen4", 10));
    this.player.run(2);
    DictionaryPanel viewer = new DictionaryPanel().show(new JsonObject2().parseFrom("{\"ads\":{\"adsLevels\":1},\"news\":[\"x\"]}"), true);
    this.player.run(1);
    assertEquals("|- root: {...}", viewer.listView.getAt(0).key); // opens folded
    this.player.tapNode(viewer.getVirtualList(80, true).findItemByType(0).getTextButton(60, true));
    assertEquals(3, viewer.listView.getSize()); // root unfolded: its two keys, folded
    assertEquals("|    - ads: {...}", viewer.listView.getAt(1).key);
    this.player.tapNode(viewer.getVirtualList(80, true).findItemByType(2).getTextButton(60, true));
    assertEquals("|    + news:", viewer.listView.getAt(2).key); // the array unfolded: one value
    assertEquals(4, viewer.listView.getSize());
    this.player.back().run(1);
    assertFalse(this.player.showing().contains("DictionaryPanel"));
  }
}
