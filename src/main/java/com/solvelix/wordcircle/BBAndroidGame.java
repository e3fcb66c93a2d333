package com.solvelix.wordcircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The Android engine: the one BBGame of the program, made by the activity. It serves
 * monkey://data/ from the APK's assets, maps monkey://internal/, external/ and cache/ to the
 * app's folders, keeps the saved state in SharedPreferences, and runs the game on the main
 * thread's frame callback, 60 times a second: StartGame once, then an update and a render each frame.
 */
class BBAndroidGame extends BBGame implements Runnable {
  static BBAndroidGame game;

  Activity activity;
  AndroidGame.GameView view;
  ArrayList<LifecycleListener> listeners = new ArrayList<LifecycleListener>();
  int requestCode = 100;
  static final int FRAME_MILLIS = 16;
  Handler frames = new Handler(Looper.getMainLooper());
  boolean running = false;

  BBAndroidGame(Activity activity, AndroidGame.GameView view) {
    super();
    BBAndroidGame.game = this;
    this.activity = activity;
    this.view = view;
  }

  public static BBAndroidGame H() {
    return BBAndroidGame.game;
  }

  public Activity I() {
    return this.activity;
  }

  public void F(LifecycleListener listener) {
    this.listeners.add(listener);
  }

  /** A request code for startActivityForResult that no other listener uses. */
  public int G() {
    return ++this.requestCode;
  }

  /** The asset name of a monkey://data/ path; "" for any other path. */
  public String M(String path) {
    if (path.startsWith("monkey://data/")) {
      return path.substring("monkey://data/".length());
    }
    return "";
  }

  /** The file a monkey://internal/, external/ or cache/ path stands for; other paths unchanged. */
  public String p(String path) {
    if (path.startsWith("monkey://internal/")) {
      return new File(this.activity.getFilesDir(), path.substring("monkey://internal/".length())).getPath();
    }
    if (path.startsWith("monkey://external/")) {
      File dir = this.activity.getExternalFilesDir(null);
      return dir == null ? "" : new File(dir, path.substring("monkey://external/".length())).getPath();
    }
    if (path.startsWith("monkey://cache/")) {
      return new File(this.activity.getCacheDir(), path.substring("monkey://cache/".length())).getPath();
    }
    return path;
  }

  /** Loads a sound into the pool; its pool id, or 0 when it can't be loaded. */
  public int L(String path, SoundPool pool) {
    try {
      if (path.startsWith("monkey://data/")) {
        AssetFileDescriptor fd = this.activity.getAssets().openFd(this.M(path));
        try {
          return pool.load(fd, 1);
        } finally {
          fd.close();
        }
      }
      String file = this.p(path);
      return new File(file).isFile() ? pool.load(file, 1) : 0;
    } catch (IOException e) {
      return 0;
    }
  }

  @Override
  public InputStream openStream(String path) {
    if (path.startsWith("monkey://data/")) {
      try {
        return this.activity.getAssets().open(this.M(path));
      } catch (IOException e) {
        return null;
      }
    }
    return super.openStream(path);
  }

  @Override
  String resolvePath(String path) {
    return this.p(path);
  }

  SharedPreferences state() {
    return this.activity.getSharedPreferences("gamestate", Context.MODE_PRIVATE);
  }

  /** LoadState: the saved-state string, "" when none was saved. */
  @Override
  public String getName() {
    return this.state().getString("state", "");
  }

  /** SaveState. */
  @Override
  public int lookupCode(String state) {
    this.state().edit().putString("state", state).commit();
    return 0;
  }

  /** OpenUrl. */
  @Override
  public void setTitle(String url) {
    this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }

  /** The view's width in pixels. */
  @Override
  int getMusicCount() {
    return this.view.getWidth();
  }

  /** The view's height in pixels. */
  @Override
  int getSoundCount() {
    return this.view.getHeight();
  }

  /** No game pads. */
  @Override
  public boolean hitTest(int pad, float[] x, float[] y, float[] z, boolean[] buttons) {
    return false;
  }

  /** Shows or hides the soft keyboard; while shown, typed characters reach the game. */
  @Override
  public void setVerbose(boolean show) {
    super.setVerbose(show);
    InputMethodManager input = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (show) {
      this.view.requestFocus();
      input.showSoftInput(this.view, 0);
    } else {
      input.hideSoftInputFromWindow(this.view.getWindowToken(), 0);
    }
  }

  /** The game ends by finishing the activity, not the process. */
  @Override
  public void exit() {
    this.running = false;
    this.activity.finish();
  }

  /** Starts the frame loop. */
  public void start() {
    this.running = true;
    this.frames.postDelayed(this, FRAME_MILLIS);
  }

  /** One frame: StartGame the first time the view has a size, then an update and a render. */
  @Override
  public void run() {
    if (!this.running || this.activity.isFinishing()) {
      return;
    }
    if (this.view.getWidth() > 0 && this.view.getHeight() > 0) {
      this.forwardStart();
      this.forwardPause();
      this.forwardStop();
    }
    if (this.running && !this.activity.isFinishing()) {
      this.frames.postDelayed(this, FRAME_MILLIS);
    }
  }
}
