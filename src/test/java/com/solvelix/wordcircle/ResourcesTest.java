package com.solvelix.wordcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import java.io.InputStream;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Opening the screens of the main menu asks for no file that is not packaged: every file the
 * engine reads from the assets (images, font descriptors and pages, data) is recorded, and the
 * labels on screen name only registered fonts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ResourcesTest.EngineFiles.class)
public class ResourcesTest {
  static Set<String> found = new TreeSet<String>();
  static Set<String> missing = new TreeSet<String>();

  /** Records the packaged files the engine opens and those it can't find. */
  @Implements(BBAndroidGame.class)
  public static class EngineFiles {
    @RealObject BBAndroidGame game;

    @Implementation
    public InputStream openStream(String path) {
      InputStream in = reflector(EngineReflector.class, this.game).openStream(path);
      if (path.startsWith("monkey://data/")) {
        (in == null ? missing : found).add(path);
      }
      return in;
    }
  }

  @ForType(BBAndroidGame.class)
  interface EngineReflector {
    @Direct
    InputStream openStream(String path);
  }

  static void checkFonts(SceneNode3 node) {
    if (node instanceof RichTextLabel) {
      String font = ((RichTextLabel) node).fontName;
      if (font.length() != 0 && FontCache.lookupFont(font) == null) {
        missing.add("font " + font);
      }
    }
    for (int i = 0; i < node.getChildCount(); i++) {
      checkFonts(node.getChildAt(i));
    }
  }

  /** Waits for the screen, lets its images load, and checks the fonts of everything showing. */
  static void opened(GamePlayer player, String screen) {
    assertTrue(screen + " in " + player.showing(), player.runUntilShowing(screen, 5));
    player.run(1);
    for (ReferenceList list : new ReferenceList[] {ClockSource.actors, ClockSource.overlayActors}) {
      for (int i = 0; i < list.size(); i++) {
        checkFonts(list.get(i).getHostNode());
      }
    }
  }

  @Test
  public void theMainMenuScreensFindEveryFileTheyAskFor() {
    GamePlayer first = new GamePlayer().start();
    assertTrue(first.runUntilShowing("PlayScreen", 10));
    PlayerProfile.setIntField(50, 1);
    PlayerProfile.requestSave(true);
    first.run(1);
    first.controller.pause().stop().destroy();
    GamePlayer player = new GamePlayer().start();
    player.runUntilShowing("MainMenuScreen", 15);
    opened(player, "MainMenuScreen");
    String[][] choices = {{"140", "SettingsDialog"}, {"100", "StoreDialog"}, {"150", "LevelSelectAction"}};
    for (String[] choice : choices) {
      player.tapNode(IconBar.menuLayer.getView());
      opened(player, "MenuScreen");
      player.actor(MenuScreen.class).onNodeEvent(Integer.parseInt(choice[0]), null, null);
      opened(player, choice[1]);
      for (int i = 0; i < 3 && !player.showing().get(player.showing().size() - 1).equals("MainMenuScreen"); i++) {
        player.back().run(1);
      }
    }
    player.actor(MainMenuScreen.class).onNodeEvent(25, null, null);
    opened(player, "PlayScreen");
    // The skeleton loader asks for the binary form first and falls back to the JSON form.
    missing.removeIf(path -> path.endsWith(".skel") && found.contains(path.replace(".skel", ".json")));
    assertEquals(new TreeSet<String>(), missing);
  }
}
