/*
 * Robolectric tests drive the level editor through the same taps and key presses a user would
 * make, via GamePlayer. The scene lays out columns side by side: slotModels holds each column's
 * rows, slotViews their lists, and slotItems[col + 1] the row open in column col, whose contents
 * show in the next column. openPath walks names from the root column by column, tapping a row only
 * where it is not already open. It returns the index of the column showing the last name's
 * contents, which row, type and tapEveryRow then work on. newProcess runs before each test so that
 * nothing carries over between tests.
 */
package com.solvelix.wordcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level editor (dev tools): opened by the code's own call, driven through its own events. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
  GamePlayer player;
  /**
   * Set by openEditor; after a return from play the test must fetch the editor's actor again,
   * since a new instance shows.
   */
  LevelEditScene scene;

  /** The editor's store and item definitions start empty, as in a new process. */
  @Before
  public void newProcess() {
    // Replaces the shared Services and clears ActionRecorder so that whatever an earlier test left
    // in them is gone.
    Services.instance = new Services();
    ActionRecorder.instance = null;
    ActionRecorder.clearAll();
  }

  /** Starts a new game and opens the editor as DevToolsDialog's button 130 does. */
  void openEditor() {
    this.player = new GamePlayer().start();
    assertTrue(this.player.runUntilShowing("PlayScreen", 10));
    // Two seconds let the play screen settle before the editor opens over it.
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
    // Throwing AssertionError makes a missing name fail the test with the column named.
    throw new AssertionError(name + " not in column " + col);
  }

  /** Opens the rows named, column by column from the root, by a tap on each row (open rows stay). */
  int openPath(String... names) {
    for (int col = 0; col < names.length; col++) {
      Owner open = this.scene.slotItems[col + 1];
      // An already-open row is skipped because a tap on it would close it again, as tapEveryRow
      // checks.
      if (open == null || !open.getKey().equals(names[col])) {
        this.player.tapNode(this.scene.slotViews[col].findItemByType(this.row(col, names[col])));
      }
    }
    return names.length;
  }

  /** Taps each row of column col, last first: each lies inside the column and opens in the next (the open one closes). */
  void tapEveryRow(int col) {
    VirtualList view = this.scene.slotViews[col];
    for (int i = this.scene.slotModels[col].size() - 1; i >= 0; i--) {
      Owner row = this.scene.slotModels[col].get(i);
      Owner open = this.scene.slotItems[col + 1];
      SceneNode3 cell = view.findItemByType(i);
      // Each cell must lie wholly within the list's vertical bounds, so that the tap lands on the
      // row.
      assertTrue(row.getKey(), cell.getWorldY() >= view.getWorldY()
          && cell.getWorldY() + cell.getScaledHeight() <= view.getWorldY() + view.getScaledHeight());
      this.player.tapNode(cell);
      // A tap on the open row closes it; any other row becomes the open one. Going last first, row
      // 0 is always left open afterwards unless it was the column's only row and already open, so
      // callers reopen with openPath.
      assertTrue(row.getKey(), this.scene.slotItems[col + 1] == (open == row ? null : row));
    }
  }

  /** Taps the field of row name near its right end, then presses the keys (KeyEvent names). */
  void type(int col, String name, String... keys) {
    TextInputField field = this.scene.slotViews[col].findItemByType(this.row(col, name)).getTextInput(241, true);
    // The tap lands 3 units in from the field's right end, at half its height.
    this.player.tapWorld(field.getWorldX() + field.getScaledWidth() - 3, field.getWorldY() + field.getScaledHeight() / 2);
    for (String key : keys) {
      // Key names are KeyEvent suffixes: "DEL" becomes KEYCODE_DEL and "7" becomes KEYCODE_7.
      int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
      // Keys go through the activity's game view, the same path a hardware key takes.
      this.player.activity._view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
      this.player.run(0.2f);
    }
    // The final 1.5 s passes before the caller reads the level back.
    this.player.run(1.5f);
  }

  @Test
  public void aLevelIsEditedByTypingUndoneRedoneAndSaved() throws Exception {
    this.openEditor();
    int col = this.openPath("levelGroups", "g1", "sets", "s1", "levels", "level_001");
    // The pass over the levels column checks that each level row is in view and opens on a tap;
    // openPath then reopens level_001.
    this.tapEveryRow(col - 1);
    this.openPath("levelGroups", "g1", "sets", "s1", "levels", "level_001");
    this.type(col, "trackingId", "DEL", "7", "ENTER"); // a number typed into the cleared field
    assertEquals(7, LevelManager.getActionByName("g1", "s1", "level_001").trackingId);
    this.type(col, "trackingId", "DEL", "X", "ENTER"); // text that is no number leaves the value
    assertEquals(7, LevelManager.getActionByName("g1", "s1", "level_001").trackingId);
    this.type(col, "letters", "S", "ENTER"); // the tap at the end puts the caret there
    // CATS means the letters were CAT and the S was added at the caret.
    assertEquals("CATS", LevelManager.getActionByName("g1", "s1", "level_001").letters);
    // After button 52 the letters read CAT again, and after button 53 they read CATS.
    this.player.tapNode(this.scene.getTextButton(52, true));
    assertEquals("CAT", LevelManager.getActionByName("g1", "s1", "level_001").letters);
    this.tapEveryRow(col - 1);
    this.player.tapNode(this.scene.getTextButton(53, true));
    assertEquals("CATS", LevelManager.getActionByName("g1", "s1", "level_001").letters);
    LevelManager.saveLevelGroups();
    LevelManager.saveLevelMap();
    File files = this.player.activity.getFilesDir();
    // Set s1 of group g1 is written to base_level_group_0_1.json, where the letters are stored
    // under key b.
    String set = new String(Files.readAllBytes(new File(files, "base_level_group_0_1.json").toPath()), StandardCharsets.UTF_8);
    assertEquals("CATS", new JsonObject2().parseFrom(set).getObject("level_001").getString("b", ""));
    String map = new String(Files.readAllBytes(new File(files, "level_map.json").toPath()), StandardCharsets.UTF_8);
    assertTrue(new JsonObject2().parseFrom(map).containsKey("g1"));
  }

  @Test
  public void testPlaysTheEditedLevelWithoutSavingProgress() {
    this.openEditor();
    Level current = PlayerProfile.getPuzzleData().getCurrentLevel();
    int col = this.openPath("levelGroups", "g1", "sets", "s1", "levels", "level_002");
    // The change event is sent directly. Its third value packs column and row as (col << 16) +
    // row; for example, column 6 and row 2 give 393218.
    this.scene.onNodeEvent(241, PooledValue.ofString("TEA"), PooledValue.ofInt((col << 16) + this.row(col, "letters")));
    this.player.run(1.5f);
    // Button 251 of the test row opens the play screen on the edited level.
    this.player.tapNode(this.scene.slotViews[col].findItemByType(this.row(col, "test")).getTextButton(251, true)).run(2);
    PlayScreen game = this.player.actor(PlayScreen.class);
    assertEquals("TEA", game.currentLevel.letters);
    // The three words are submitted straight to the round; after 3 s the round must count as won.
    for (String word : new String[] {"TEA", "EAT", "ATE"}) {
      game.round.submitWord(word);
    }
    this.player.run(3);
    assertTrue(game.round.isWon());
    // The profile's current level is still the same object and the saved level is not the test
    // level, so playing from the editor stores no progress.
    assertTrue(PlayerProfile.getPuzzleData().getCurrentLevel() == current);
    assertTrue(PlayerProfile.getPuzzleData().savedLevel() != game.currentLevel);
    this.player.back();
    assertTrue(this.player.runUntilShowing("LevelEditScene", 3));
    this.scene = this.player.actor(LevelEditScene.class); // the editor opened again
    this.player.run(1);
    // The pass runs on the scene fetched after back, checking its rows are in view again.
    this.tapEveryRow(col - 1);
  }

  @Test
  public void aSetShowsTheMapsValuesAndGeneratesALevelWithThem() {
    this.openEditor();
    int set = this.openPath("levelGroups", "g1", "sets", "s1");
    JsonObject2 map = new JsonObject2().parseFrom(GameBridge.lookupString("data/level_map.json"));
    // lc falls back to 0 when it is absent; the levelCount field must show the same value as text.
    String count = String.valueOf(map.getObject("g1").getObject("sets").getObject("s1").getInt("lc", 0));
    TextInputField levelCount = this.scene.slotViews[set].findItemByType(this.row(set, "levelCount")).getTextInput(241, true);
    assertEquals(count, levelCount.getText2());
    Level before = LevelManager.getActionByName("g1", "s1", "level_003");
    int col = this.openPath("levelGroups", "g1", "sets", "s1", "levels", "level_003", "tools");
    this.player.tapNode(this.scene.slotViews[col].findItemByType(this.row(col, "generateLevel")).getTextButton(251, true));
    // Waits up to 90 s of game time while LevelDialog shows. If it is still up, its message and
    // PuzzleBuilder.state go into the failure.
    for (int i = 0; i < 90 && this.player.showing().contains("LevelDialog"); i++) {
      this.player.run(1);
    }
    LevelDialog dialog = this.player.actor(LevelDialog.class);
    if (dialog != null) {
      fail(dialog.getRichTextLabel(300, true).getText2() + " state " + PuzzleBuilder.state);
    }
    Level level = LevelManager.getActionByName("g1", "s1", "level_003");
    // The new level must be a different object, with at least one word and exactly four letters.
    assertTrue(level != before && level.words.size() > 0 && level.letters.length() == 4);
    // Each word must be spelled from the letters without reuse, because each matched letter is
    // removed once; for example, ABCD allows CAB but not ABBA.
    for (int i = 0; i < level.words.size(); i++) {
      String letters = level.letters;
      for (char c : level.words.get(i).toCharArray()) {
        assertTrue(level.words.get(i) + " from " + level.letters, letters.indexOf(c) >= 0);
        letters = letters.replaceFirst(String.valueOf(c), "");
      }
    }
  }

  @Test
  public void aSetOfFiveIsGeneratedExportedAndRenumbered() {
    this.openEditor();
    int col = this.openPath("levelGroups", "g1", "sets", "s1", "tools");
    this.player.tapNode(this.scene.slotViews[col].findItemByType(this.row(col, "generate")).getTextButton(251, true));
    LevelEditorScreen job = this.player.actor(LevelEditorScreen.class);
    // Up to 400 s of game time are allowed for the job; on failure the job's label text is
    // reported.
    for (int i = 0; i < 400 && !job.isDone(); i++) {
      this.player.run(1);
    }
    assertTrue(job.getRichTextLabel(300, true).getText2(), job.isDone());
    LevelGroup set = LevelManager.getLevelByName("g1", "s1");
    assertEquals(5, set.getLevelListSize()); // the count lc, as the map's 5
    // The fifth level has index 4, so the renumbering starts at 0.
    assertEquals(4, set.getLevelAt(4).index);
  }

  @Test
  public void devToolsPanelShowsItsButtonsAndCloses() {
    this.player = new GamePlayer().start();
    assertTrue(this.player.runUntilShowing("PlayScreen", 10));
    this.player.run(2);
    // build shows the panel without going through a tap.
    DevToolsDialog tools = new DevToolsDialog().build();
    this.player.run(1);
    this.player.tapNode(tools.getTextButton(125, true));
    // The analytics service (EventTracker) keeps no remote config, so the viewer does not open.
    assertFalse(this.player.showing().contains("DictionaryPanel"));
    // Button 30 closes the panel.
    this.player.tapNode(tools.getTextButton(30, true));
    assertFalse(this.player.showing().contains("DevToolsDialog"));
  }

  @Test
  public void theConfigViewerListsItsDataAndFoldsARowOnATap() {
    this.player = new GamePlayer().start();
    assertTrue(this.player.runUntilShowing("PlayScreen", 10));
    this.player.run(2);
    // The data has one object, ads, and one array, news, under the root.
    DictionaryPanel viewer = new DictionaryPanel().show(new JsonObject2().parseFrom("{\"ads\":{\"adsLevels\":1},\"news\":[\"x\"]}"), true);
    this.player.run(1);
    assertEquals("|- root: {...}", viewer.listView.getAt(0).key); // opens folded
    this.player.tapNode(viewer.getVirtualList(80, true).findItemByType(0).getTextButton(60, true));
    assertEquals(3, viewer.listView.getSize()); // root unfolded: its two keys, folded
    assertEquals("|    - ads: {...}", viewer.listView.getAt(1).key);
    // Index 2 is the news row, after root and ads.
    this.player.tapNode(viewer.getVirtualList(80, true).findItemByType(2).getTextButton(60, true));
    assertEquals("|    + news:", viewer.listView.getAt(2).key); // the array unfolded: one value
    assertEquals(4, viewer.listView.getSize());
    this.player.back().run(1);
    assertFalse(this.player.showing().contains("DictionaryPanel"));
  }
}
