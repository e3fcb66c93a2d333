package com.solvelix.wordcircle;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.solvelix.server.BackendStandIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts MonkeyGame as Android would and plays it as a player would: the clock advances and the
 * engine runs its frames, touches go in through the game's view, back through the activity.
 * Positions are in the game's own units (ClockSource's width and height), mapped to the view.
 * The game's backend is the stand-in server on this machine, which one player keeps for all its
 * starts.
 */
class GamePlayer {
  static BackendStandIn server;
  ActivityController<MonkeyGame> controller;
  MonkeyGame activity;

  GamePlayer start() {
    if (GamePlayer.server == null) {
      try {
        GamePlayer.server = BackendStandIn.start(0);
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
    System.setProperty(BackendStandIn.PROPERTY, GamePlayer.server.url());
    this.controller = Robolectric.buildActivity(MonkeyGame.class).setup();
    this.activity = this.controller.get();
    return this;
  }

  /** Starts as a new player: a fresh backend stand-in holds no save of earlier starts. */
  GamePlayer startNew() {
    if (GamePlayer.server != null) {
      GamePlayer.server.stop();
      GamePlayer.server = null;
    }
    return this.start();
  }

  /** Moves the progress on by this many levels with the game's own call for a win. */
  GamePlayer solveLevels(int count) {
    for (int i = 0; i < count; i++) {
      PlayerProfile.getPuzzleData().isSolved(PlayerProfile.getPuzzleData().getNextLevel());
    }
    return this;
  }

  /** Lets the game run for this many seconds of game time. */
  GamePlayer run(float seconds) {
    // In steps of a tenth of a second, each with a moment of real time, so that the replies of the
    // stand-in server (on threads of their own) arrive as the game runs.
    for (long left = (long) (seconds * 1000); left > 0; left -= 100) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
      try {
        Thread.sleep(2);
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
    }
    return this;
  }

  /** Runs until the given screen or dialog shows, for at most the given seconds. */
  boolean runUntilShowing(String name, float seconds) {
    for (float t = 0; t < seconds; t += 0.1f) {
      if (this.showing().contains(name)) {
        return true;
      }
      this.run(0.1f);
    }
    return this.showing().contains(name);
  }

  float viewX(float x) {
    return x * this.activity._view.getWidth() / ClockSource.getWidth();
  }

  float viewY(float y) {
    return y * this.activity._view.getHeight() / ClockSource.getHeight();
  }

  void touch(int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, this.viewX(x), this.viewY(y), 0);
    this.activity._view.dispatchTouchEvent(event);
    event.recycle();
  }

  GamePlayer tap(float x, float y) {
    this.touch(MotionEvent.ACTION_DOWN, x, y);
    this.run(0.1f);
    this.touch(MotionEvent.ACTION_UP, x, y);
    return this.run(0.5f);
  }

  /** Presses at the first point, moves through the others, and lets go at the last. */
  GamePlayer swipe(float... points) {
    this.touch(MotionEvent.ACTION_DOWN, points[0], points[1]);
    this.run(0.05f);
    for (int i = 2; i < points.length; i += 2) {
      this.touch(MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
      this.run(0.05f);
    }
    this.touch(MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
    return this.run(0.5f);
  }

  GamePlayer back() {
    this.activity.onBackPressed();
    return this.run(0.5f);
  }

  /** The class names of the screens and dialogs the App runs now, bottom first. */
  List<String> showing() {
    List<String> names = new ArrayList<String>();
    for (ReferenceList list : new ReferenceList[] {ClockSource.actors, ClockSource.overlayActors}) {
      for (int i = 0; list != null && i < list.size(); i++) {
        names.add(list.get(i).getClass().getSimpleName());
      }
    }
    return names;
  }

  /** Taps the centre of a node: its world box (view units) mapped back through ClockSource. */
  GamePlayer tapNode(SceneNode3 node) {
    return this.tapWorld(node.getWorldX() + node.getScaledWidth() / 2, node.getWorldY() + node.getScaledHeight() / 2);
  }

  /** Taps a point of the scene's world (view units), mapped back through ClockSource. */
  GamePlayer tapWorld(float worldX, float worldY) {
    float x = worldX * ClockSource.getScaleX() + ClockSource.offsetX;
    float y = worldY * ClockSource.getScaleY() + ClockSource.offsetY;
    return this.tap(x * ClockSource.getWidth() / this.activity._view.getWidth(),
        y * ClockSource.getHeight() / this.activity._view.getHeight());
  }

  /** The screen or dialog of this class the App runs now (the last one), or null. */
  <T> T actor(Class<T> type) {
    T found = null;
    for (ReferenceList list : new ReferenceList[] {ClockSource.actors, ClockSource.overlayActors}) {
      for (int i = 0; list != null && i < list.size(); i++) {
        if (type.isInstance(list.get(i))) {
          found = type.cast(list.get(i));
        }
      }
    }
    return found;
  }

  /** Runs one script step: "tap X Y", "swipe X1 Y1 X2 Y2 ...", "back" or "wait SECONDS". */
  GamePlayer step(String step) {
    String[] words = step.trim().split("\\s+");
    float[] numbers = new float[words.length - 1];
    for (int i = 1; i < words.length; i++) {
      numbers[i - 1] = Float.parseFloat(words[i]);
    }
    switch (words[0]) {
      case "tap":
        return this.tap(numbers[0], numbers[1]);
      case "swipe":
        return this.swipe(numbers);
      case "back":
        return this.back();
      case "wait":
        return this.run(numbers[0]);
      default:
        throw new IllegalArgumentException("unknown step: " + step);
    }
  }
}
