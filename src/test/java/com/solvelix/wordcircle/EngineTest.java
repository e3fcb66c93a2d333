/*
 * Robolectric tests run the Android engine under CountingApp, without the game's screens, to check
 * file reading, frame timing, touch input and the back key. setUp gives the activity a fresh
 * GameView and BBAndroidGame, points GameBridge at that game and resets Graphics. It then creates
 * the app, starts the game and idles the main looper for 100 ms. Each of CountingApp's four
 * overrides only bumps and returns one counter.
 */
package com.solvelix.wordcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Android engine under the runtime core: files, frames, touches and back. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
  /** An App that counts what the engine's delegate hands it. */
  static class CountingApp extends GameApp {
    int created;
    int updates;
    int renders;
    int backs;

    @Override
    public int destroyGame() {
      return ++this.created;
    }

    @Override
    public int getTimeout() {
      return ++this.updates;
    }

    @Override
    public int getStatus() {
      return ++this.renders;
    }

    @Override
    public int resumeGame() {
      return ++this.backs;
    }
  }

  AndroidGame activity;
  CountingApp app;

  @Before
  public void setUp() {
    this.activity = Robolectric.buildActivity(AndroidGame.class).setup().get();
    // A new view and game per test, wired into GameBridge.gameState with viewHandler cleared, keep
    // engines from sharing state across tests.
    this.activity._view = new AndroidGame.GameView(this.activity);
    this.activity.setContentView(this.activity._view);
    this.activity._game = new BBAndroidGame(this.activity, this.activity._view);
    GameBridge.gameState = this.activity._game;
    GameBridge.viewHandler = null;
    Graphics.state = new GraphicsState();
    this.app = new CountingApp();
    this.app.createApp();
    this.activity._game.start();
    // 100 ms of looper time is enough for the app to be created and more than one frame to run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  String readInternal(byte[] bytes) throws IOException {
    File file = new File(this.activity.getFilesDir(), "text.txt");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(bytes);
    }
    return GameBridge.gameState.readText("monkey://internal/text.txt");
  }

  @Test
  public void textIsDecodedByItsByteOrderMark() throws IOException {
    // The UTF-8 mark EF BB BF is dropped and C3 A9 decodes to é.
    assertEquals("caf\u00e9", this.readInternal(new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'c', 'a', 'f', (byte) 0xC3, (byte) 0xA9}));
    // FE FF marks big-endian UTF-16 and FF FE little-endian; both decode to hi.
    assertEquals("hi", this.readInternal(new byte[] {(byte) 0xFE, (byte) 0xFF, 0, 'h', 0, 'i'}));
    assertEquals("hi", this.readInternal(new byte[] {(byte) 0xFF, (byte) 0xFE, 'h', 0, 'i', 0}));
    // A lone C3 is no UTF-8: every byte is read as Latin-1.
    assertEquals("a\u00c3b", this.readInternal(new byte[] {'a', (byte) 0xC3, 'b'}));
    // A missing file reads as an empty string instead of throwing.
    assertEquals("", GameBridge.gameState.readText("monkey://internal/missing.txt"));
  }

  @Test
  public void savedStateOutlivesTheEngine() {
    // Text stored with lookupCode is read back through getName by a new engine on the same
    // activity.
    this.activity._game.lookupCode("{\"coins\":5}");
    assertEquals("{\"coins\":5}", new BBAndroidGame(this.activity, this.activity._view).getName());
  }

  @Test
  public void framesStartTheAppAndRunUpdateAndRender() {
    assertEquals(1, this.app.created);
    assertTrue(this.app.updates > 1);
    // Every update is matched by one render, so the two counts are equal.
    assertEquals(this.app.updates, this.app.renders);
    // The game's clock follows the looper's.
    int before = GameBridge.getCount();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    // One second of looper time adds 1000 to the game's clock, within 20 either way.
    assertEquals(1000, GameBridge.getCount() - before, 20);
  }

  @Test
  public void touchAndBackReachInputAndApp() {
    long now = SystemClock.uptimeMillis();
    this.activity._view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40f, 60f, 0));
    // ACTION_DOWN flags pointer 0 with its x and y, and ACTION_UP clears the flag.
    assertEquals(1, InputBridge.hasFlag(0));
    assertEquals(40f, InputBridge.getFloatAt(0), 0f);
    assertEquals(60f, InputBridge.getFloatOffset(0), 0f);
    this.activity._view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 40f, 60f, 0));
    assertEquals(0, InputBridge.hasFlag(0));

    // Back reaches the app's resumeGame exactly once.
    this.activity.onBackPressed();
    assertEquals(1, this.app.backs);
  }
}
