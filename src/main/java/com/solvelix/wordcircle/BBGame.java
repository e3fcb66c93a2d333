/*
 * Base runtime object for the game host. It keeps the current instance, routes lifecycle and input
 * events to a BBGameDelegate listener, and loads bytes or text from local files or HTTP(S) URLs.
 * Each forward method returns early until forwardStart has set initialized. It calls the listener
 * while holding the listener's monitor and passes any RuntimeException to handleError.
 * forwardPauseCall sets the paused flag and forwardUnpause clears it, so each fires once per
 * transition. readText goes through readAll and openStream, then decodes by byte-order mark.
 */
package com.solvelix.wordcircle;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

abstract class BBGame {
  /**
   * Picks the encoding from the first bytes: FE FF means UTF-16 big-endian, FF FE little-endian,
   * and EF BB BF a UTF-8 mark that is skipped. Input with no mark is read as UTF-8 too. Any
   * failure on the UTF-8 path restarts the whole input as Latin-1.
   */
  private String decodeText(byte[] bytes) {
    int len = bytes.length;
    StringBuilder sb = new StringBuilder();
    boolean bad = false;
    // Missing leading bytes become -1, so a short input never matches a mark.
    int b0 = len > 0 ? bytes[0] & 0xFF : -1;
    int b1 = len > 1 ? bytes[1] & 0xFF : -1;
    int b2 = len > 2 ? bytes[2] & 0xFF : -1;
    int i = 0;

    if (b0 == 0xFE && b1 == 0xFF) {
      i += 2;

      // The loop stops at len - 1, so an odd trailing byte is dropped.
      while (i < len - 1) {
        int hi = bytes[i++] & 0xFF;
        int lo = bytes[i++] & 0xFF;
        sb.append((char)((hi << 8) | lo));
      }
    } else if (b0 == 0xFF && b1 == 0xFE) {
      i += 2;

      while (i < len - 1) {
        int lo = bytes[i++] & 0xFF;
        int hi = bytes[i++] & 0xFF;
        sb.append((char)((hi << 8) | lo));
      }
    } else {
      if (b0 == 0xEF && b1 == 0xBB && b2 == 0xBF) {
        i += 3;
      }

      while (i < len) {
        int a = bytes[i++] & 0xFF;

        if ((a & 0x80) == 0) {
          sb.append((char)a);
        } else if ((a & 0xE0) == 0xC0) {
          if (i >= len || (bytes[i] & 0xC0) != 0x80) {
            bad = true;
            break;
          }

          int value = ((a & 0x1F) << 6) | (bytes[i++] & 0x3F);
          sb.append((char)value);
        } else if ((a & 0xF0) == 0xE0) {
          if (i + 1 >= len || (bytes[i] & 0xC0) != 0x80 || (bytes[i + 1] & 0xC0) != 0x80) {
            bad = true;
            break;
          }

          int value = ((a & 0x0F) << 12) | ((bytes[i] & 0x3F) << 6) | (bytes[i + 1] & 0x3F);
          sb.append((char)value);
          i += 2;
        } else {
          bad = true;
          break;
        }
      }

      if (bad) {
        // Latin-1 maps each byte to the char of the same value, so this fallback always produces a
        // string.
        return this.decodeLatin1(bytes);
      }

      return sb.toString();
    }

    return sb.toString();
  }

  private String decodeLatin1(byte[] bytes) {
    int len = bytes.length;
    char[] chars = new char[len];

    for (int i = 0; i < len; ++i) {
      chars[i] = (char)(bytes[i] & 0xFF);
    }

    return new String(chars);
  }

  public abstract boolean hitTest(int modelId, float[] x, float[] y, float[] z, boolean[] needsDepth);

  public abstract String getName();

  public static BBGame getInstance() {
    return BBGame.instance;
  }

  public BBGameDelegate getListener() {
    return this.listener;
  }

  public abstract void setTitle(String title);

  /**
   * Each construction replaces the static instance, so getInstance returns the most recently built
   * game; startTime is the zero point for elapsedMillis.
   */
  public BBGame() {
    super();

    BBGame.instance = this;
    this.debug = false;
    this.startTime = System.currentTimeMillis();
  }

  void forwardTouch(int touchId, int action, float x, float y) {
    if (!this.initialized) return;

    try {
      synchronized (this.listener) {
        this.listener.onDraw(touchId, action, x, y);
      }
    }
    catch (RuntimeException e) {
      this.handleError(e);
    }
  }

  /**
   * Skipped while paused, but unlike forwardPauseCall it leaves the paused flag unchanged.
   */
  void forwardPause() {
    if (!this.initialized || this.paused) return;

    try {
      synchronized (this.listener) {
        this.listener.onHide();
      }
    }
    catch (RuntimeException e) {
      this.handleError(e);
    }
  }

  /**
   * A RuntimeException with an empty message is treated as a request to quit and ends the process
   * through exit. Any other, including one with a null message, is logged when debug is on and
   * then rethrown to the caller of the forward method.
   */
  public void handleError(RuntimeException e) {
    String errorMessage = e.getMessage();

    if (errorMessage != null && errorMessage.equals("")) {
      this.exit();
    } else {
      if (this.debug) {
        StringUtil.logError("Monkey Runtime Error : " + (errorMessage == null ? e.toString() : errorMessage));

        StringUtil.logError(StringUtil.getLog());
      }

      throw e;
    }
  }

  abstract int getSoundCount();

  abstract int getMusicCount();

  public abstract int lookupCode(String code);

  void forwardEnd() {
    if (!this.initialized) return;

    try {
      synchronized (this.listener) {
        this.listener.onInit();
      }
    }
    catch (RuntimeException e) {
      this.handleError(e);
    }

  }

  Point2[] getSounds() {
    Point2[] empty = new Point2[0];
    return empty;
  }

  void forwardResize(int width, int height) {
    if (!this.initialized) return;

    try {
      synchronized (this.listener) {
        this.listener.onResize(width, height);
      }
    }
    catch (RuntimeException e) {
      this.handleError(e);
    }
  }

  /**
   * Reads in 4096-byte chunks until read returns -1, and closes the stream in finally even when a
   * read fails. Returns null when openStream gives null or any IOException occurs.
   */
  byte[] readAll(String path) {
    try {
      InputStream is = this.openStream(path);

      if (is == null) {
        return null;
      } else {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[4096];
        int read;

        try {
          while ((read = is.read(buffer)) >= 0) {
            bos.write(buffer, 0, read);
          }
        } finally {
          is.close();
        }

        return bos.toByteArray();
      }
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * A missing or unreadable resource gives an empty string, not null.
   */
  public String readText(String path) {
    byte[] data = this.readAll(path);

    if (data != null) {
      return this.decodeText(data);
    }

    return "";
  }

  public int elapsedMillis() {
    // The difference since construction is narrowed to int, so it wraps after 2^31 ms, about 24.8
    // days.
    return (int)(System.currentTimeMillis() - this.startTime);
  }

  abstract String resolvePath(String path);

  /**
   * URLs starting with http: or https: are opened through a connection wrapped by Firebase
   * Performance monitoring; anything else is treated as a local path resolved by the subclass.
   * Every exception, including a malformed URL or a missing file, becomes null.
   */
  public InputStream openStream(String urlStr) {
    try {
      if (urlStr.startsWith("http:") || urlStr.startsWith("https:")) {
        URL url = new URL(urlStr);
        URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

        // A timeout of zero or less leaves the connection's default in place.
        if (BBGame.connectTimeoutMs > 0) {
          conn.setConnectTimeout(BBGame.connectTimeoutMs);
        }

        if (BBGame.readTimeoutMs > 0) {
          conn.setReadTimeout(BBGame.readTimeoutMs);
        }

        return new BufferedInputStream(conn.getInputStream());
      } else {
        return new FileInputStream(this.resolvePath(urlStr));
      }
    } catch (Exception e) {
      return null;
    }
  }

  public void exit() {
    // Terminates the whole JVM with status 0.
    System.exit(0);
  }

  void forwardStop() {
    if (!this.initialized) return;

    try {
      synchronized (this.listener) {
        this.listener.onPause();
      }
    }
    catch (RuntimeException e) {
      this.handleError(e);
    }
  }

  void forwardUnpause() {
    if (!this.initialized || !this.paused) return;

    // paused is cleared before onResume runs, so a pause request made from inside onResume is
    // accepted.
    this.paused = false;

    try {
      synchronized (this.listener) {
        this.listener.onResume();
      }
    }
    catch (RuntimeException e) {
      this.handleError(e);
    }
  }

  public void setListener(BBGameDelegate listener) {
    this.listener = listener;
  }

  Point2 getAudio() {
    return null;
  }

  public void setVerbose(boolean v) {
    this.verbose = v;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  void forwardStart() {
    // Runs once: initialized is set before the listener call, so a repeated or re-entrant call
    // returns at once, and the other forward methods only act after this.
    if (this.initialized) return;

    this.initialized = true;

    try {
      synchronized (this.listener) {
        this.listener.onDestroy();
      }
    }
    catch (RuntimeException e) {
      this.handleError(e);
    }
  }

  void forwardPauseCall() {
    if (!this.initialized || this.paused) return;

    // paused is set before onShow, so a second pause call, even from inside the callback, is
    // skipped.
    this.paused = true;

    try {
      synchronized (this.listener) {
        this.listener.onShow();
      }
    }
    catch (RuntimeException e) {
      this.handleError(e);
    }
  }

  public static int connectTimeoutMs;
  public static int readTimeoutMs;
  protected static BBGame instance;
  /**
   * Also the monitor that every forward call synchronizes on.
   */
  protected BBGameDelegate listener;
  protected boolean initialized;
  protected boolean paused;
  protected boolean verbose;
  protected boolean debug;
  protected int level;
  protected long startTime;
}
