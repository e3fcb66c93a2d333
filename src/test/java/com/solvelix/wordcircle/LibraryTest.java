/*
 * Tests the game's runtime library without starting an activity; each test calls the classes
 * directly. Covered: the level map's ordering and start indices, three key-ordered maps checked
 * against java.util.TreeMap, two JSON readers and their value kinds and edge cases, the growable
 * int list and its JSON round trip, and string range and split edges.
 */
package com.solvelix.wordcircle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The runtime library the jobs rest on: ordered maps, JSON readers, int tables, strings. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
  /**
   * Runs before each test, since no activity is started here to set the library up.
   */
  @Before
  public void setUp() {
    GameBootstrap.init();
  }

  @Test
  public void levelMapOrdersGroupsSetsAndLevelsByKeyAndDropsMissingGroups() {
    // The input uses single quotes and keys out of order. Set A lists three levels, so B starts at
    // 1 + 3 = 4, and B's lc of 3 puts C at 4 + 3 = 7. Groups, sets and levels all come out in key
    // order.
    LevelManager manager = new LevelManager();
    manager.load(new JsonObject2().parseFrom("{'g2': {'a': 'Second', 'sets': {'s1': {'a': 'C', 'lc': 4}}},"
        + " 'g1': {'a': 'First', 'sets': {'s2': {'a': 'B', 'lc': 3}, 's1': {'a': 'A', 'levels': {"
        + "'level_010': {'a': 3, 'b': 'TEA', 'd': ['TEA']}, 'level_002': {'a': 2, 'b': 'EAT', 'd': ['EAT']},"
        + " 'level_001': {'a': 1, 'b': 'CAT', 'd': ['CAT']}}}}}}"));
    String order = "";
    for (LevelGroup set : manager.levels) {
      order += set.parent.displayName + "/" + set.displayName + "@" + set.firstIndex + " ";
    }
    assertEquals("First/A@1 First/B@4 Second/C@7 ", order);
    Level[] levels = manager.levels[0].levels;
    assertEquals("CAT EAT TEA", levels[0].letters + " " + levels[1].letters + " " + levels[2].letters);

    // A second load replaces the list: g1 is absent, so only C remains and its index starts again
    // at 1.
    manager.load(new JsonObject2().parseFrom("{'g2': {'a': 'Second', 'sets': {'s1': {'a': 'C', 'lc': 4}}}}"));
    assertEquals(1, manager.levels.length);
    assertEquals(1, manager.levels[0].firstIndex);
  }

  @Test
  public void treeMapsKeepKeyOrderThroughInsertsAndRemovals() {
    StringComparator13 groups = new StringComparator13().init();
    StringComparer2 sets = new StringComparer2().reset();
    CaseSensitiveComparator levels = new CaseSensitiveComparator().reset();
    java.util.TreeMap<String, Object[]> expected = new java.util.TreeMap<String, Object[]>();
    // 37 shares no factor with 60, so i * 37 % 60 hits each of k0..k59 once, in scrambled order.
    // Keys compare as strings, so k10 sorts before k2.
    for (int i = 0; i < 60; i++) {
      String key = "k" + (i * 37 % 60);
      Object[] values = {new LevelConfig(), new LevelGroup(), new Level()};
      groups.put(key, (LevelConfig) values[0]);
      sets.put(key, (LevelGroup) values[1]);
      levels.put(key, (Level) values[2]);
      expected.put(key, values);
    }
    // Twenty values of i with 7 coprime to 60 give twenty distinct keys, so 40 entries remain in
    // each map.
    for (int i = 0; i < 60; i += 3) {
      String key = "k" + (i * 7 % 60);
      Object[] values = expected.remove(key);
      assertSame(values[0], groups.remove(key));
      assertSame(values[1], sets.remove(key));
      assertSame(values[2], levels.remove(key));
    }
    Object[][] inOrder = expected.values().toArray(new Object[0][]);
    LevelConfig[] groupValues = groups.valuesArray(0);
    LevelGroup[] setValues = sets.firstValues(0);
    Level[] levelValues = levels.toArray(0);
    assertEquals(40, groupValues.length);
    for (int i = 0; i < inOrder.length; i++) {
      assertSame(inOrder[i][0], groupValues[i]);
      assertSame(inOrder[i][1], setValues[i]);
      assertSame(inOrder[i][2], levelValues[i]);
    }
  }

  @Test
  public void jsonObjectReadsTheShippedLevelMapAndItsValueKinds() throws Exception {
    // Read from the project directory, the working directory of the test run.
    String text = new String(Files.readAllBytes(Paths.get("src/main/assets/data/level_map.json")), StandardCharsets.UTF_8);
    JsonObject2 group = new JsonObject2().parseFrom(text).getObject("g1");
    assertEquals("Morning Brew", group.optString("a", ""));
    assertEquals("Latte", group.getObject("sets").getObject("s2").optString("a", ""));
    assertEquals(5, group.getObject("sets").getObject("s3").optInt("lc", 0));

    JsonObject2 json = new JsonObject2().parseFrom("{'name': 'Latte', \"n\": -12, \"f\": 2.5e1, \"e\": \"\", \"t\": true, \"a\": [1, 'x']}");
    assertEquals("Latte", json.optString("name", ""));
    assertEquals(-12, json.optInt("n", 0));
    assertEquals(25.0f, json.optFloat("f", 0), 0);
    assertEquals("", json.optString("e", "absent"));
    assertEquals(true, json.optBoolean("t", false));
    assertEquals("x", json.getArray("a").getString(1, ""));
    // Written keys come out sorted, and 2.5e1 keeps its written form.
    assertEquals("{\"a\":[1,\"x\"],\"e\":\"\",\"f\":2.5e1,\"n\":-12,\"name\":\"Latte\",\"t\":true}", json.readText());
    // A key with no value makes the whole parse come out empty.
    assertEquals(0, new JsonObject2().parseFrom("{\"a\": 1, \"b\": }").size());
    json.putInt("coins", 5);
    assertEquals(5f, json.getFloat("coins", 0), 0);
    assertEquals("an int read as a float still writes as an int", "5", json.getString("coins", ""));
  }

  @Test
  public void skeletonJsonParserSkipsCommentsAndKeepsIntsApartFromFloats() {
    JsonObject root = (JsonObject) JsonParser2.parse("// exported\n{ \"bones\": [ /* root first */ { \"name\": \"root\","
        + " \"x\": 12, \"y\": -3.5,\n \"rotation\": 1e1 } ],\n \"hash\": \"a\\\"b\\u0041\" }");
    JsonObject bone = (JsonObject) ((JsonArray) root.get("bones")).createIterator().next();
    assertEquals("root", bone.getString("name", ""));
    // Type 4 marks an integer value and 3 a float.
    assertEquals(4, bone.get("x").type);
    assertEquals(12, bone.getInt("x", 0));
    assertEquals(3, bone.get("y").type);
    assertEquals(-3.5f, bone.getFloat("y", 0), 0);
    // Reading -3.5 as an int gives -3, cut toward zero.
    assertEquals(-3, bone.getInt("y", 0));
    assertEquals(10f, bone.getFloat("rotation", 0), 0);
    assertEquals("a\"bA", root.getString("hash", ""));
    // A trailing comma in an object or an array makes the result type -1.
    assertEquals(-1, JsonParser2.parse("{\"a\": 1,}").type);
    assertEquals(-1, JsonParser2.parse("[1, 2,]").type);
    // A number too large for an int is still read back as a float.
    assertEquals(1.765e12f, ((JsonObject) JsonParser2.parse("{\"time\": 1765000000000}")).getFloat("time", 0), 0);
  }

  @Test
  public void intListReadsZeroOutsideAndGrowsWhenSetPastItsEnd() {
    IntList fields = new IntList().clearAll();
    assertEquals(0, fields.get(5));
    assertEquals(0, fields.get(-1));
    // set(40) grows the list to 41 entries.
    fields.set(40, 7);
    // An index of -1 is ignored: the size stays 41, and reads past the end give 0.
    fields.set(-1, 9);
    fields.set(3, 2);
    assertEquals(41, fields.size());
    assertEquals(0, fields.get(39));
    assertEquals(0, fields.get(41));
    fields.set(90, 5);
    IntList saved = new IntList().clearAll();
    // The list written as JSON and read back keeps all 91 entries and their values.
    saved.addAll(new JsonArray2().fromJson(fields.toList().readText()));
    assertEquals(91, saved.size());
    assertEquals("2 7 5", saved.get(3) + " " + saved.get(40) + " " + saved.get(90));
  }

  @Test
  public void substringRangeAndSplitHandleTheirEdges() {
    // Negative ends count from the end: -3 on a length of 5 is 2, so "llo", and end -1 is 4, so
    // "ell". A start of -10 clamps to 0, an end of 99 clamps to 5, and a start past the end gives
    // "".
    assertEquals("llo", StringUtil.substringRange("hello", -3, 5));
    assertEquals("ell", StringUtil.substringRange("hello", 1, -1));
    assertEquals("", StringUtil.substringRange("hello", 3, 1));
    assertEquals("he", StringUtil.substringRange("hello", -10, 2));
    assertEquals("llo", StringUtil.substringRange("hello", 2, 99));
    // Empty fields are kept, an empty input gives one empty string, and an empty separator splits
    // into single characters.
    assertArrayEquals(new String[] {"a", "", "b"}, StringUtil.split("a,,b", ","));
    assertArrayEquals(new String[] {""}, StringUtil.split("", ","));
    assertArrayEquals(new String[] {"", "a", ""}, StringUtil.split(",a,", ","));
    assertArrayEquals(new String[] {"a", "b", ""}, StringUtil.split("a::b::", "::"));
    assertArrayEquals(new String[] {"a", "b", "c"}, StringUtil.split("abc", ""));
  }

  @Test
  public void jsonCutOffInsideAStringEndsTheParseAndTabEscapesDecode() throws InterruptedException {
    // The result is kept in a one-element array because the lambda can only capture effectively
    // final locals.
    boolean[] parsed = new boolean[1];
    Thread parse = new Thread(() -> {
      parsed[0] = !new JsonObject2().parseFrom("{\"name\":\"Jo").containsKey("name")
          && !new JsonObject2().parseFrom("{'name':'Jo").containsKey("name")
          && JsonParser2.parse("{\"name\":\"Jo").type == -1;
    });
    parse.setDaemon(true);
    parse.start();
    // Parsing runs on a daemon thread with a 10 s join, so a parse that never returns fails the
    // assert instead of hanging the run.
    parse.join(10000);
    assertTrue("a string cut off by the end of the text ends the parse", parsed[0]);
    assertEquals("a\tb", new JsonObject2().parseFrom("{\"k\":\"a\\tb\"}").getString("k", ""));
  }
}
