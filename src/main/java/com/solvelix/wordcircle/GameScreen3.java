/*
 * Forwards platform lifecycle and input callbacks to one Renderer, SoundManager and InputBuffer.
 * onDestroy creates all three and registers them with Graphics, AudioBridge and InputBridge, so it
 * must run before onInit, onResume or onHide, which use them without a null check. onShow sets
 * paused and pauses audio and rendering; onResume undoes both and clears the flag. onPause does
 * nothing while the flag is set.
 */
package com.solvelix.wordcircle;

class GameScreen3 extends BBGameDelegate {
  Renderer mainLayer = null;
  SoundManager overlay = null;
  InputBuffer scene = null;
  boolean paused = false;

  @Override
  public final void onInit() {
    this.mainLayer.init();
  }

  @Override
  public final void onResize(int width, int height) {
    int scrW = width;
    int scrH = height;
    if (this.scene != null) {
      this.scene.setFlag(scrW, scrH);
      // Only a width of 1 is acted on: height 432 pauses the game, 416 resumes it, and any other
      // height does nothing.
      boolean isTypeOne = scrW == 1;
      if (isTypeOne) {
        boolean large = scrH == 432;
        if (large) {
          GameBridge.viewHandler.pauseGame();
        } else {
          boolean small = scrH == 416;
          if (small) {
            GameBridge.viewHandler.resumeGame();
          }
        }
      }
    }
  }

  public final GameScreen3 self() {
    return this;
  }

  @Override
  public final void onPause() {
    if (this.paused) {
      return;
    }
    GameBridge.updateLayoutIfChanged(true);
    // Frame mode 0 skips the Graphics reset and the renderer release; mode 2 calls
    // getDefaultFlags, and any other mode calls getStatus.
    int mode = this.mainLayer.getFrameMode();
    if (mode != 0) {
      Graphics.reset();
    }
    if (mode == 2) {
      GameBridge.viewHandler.getDefaultFlags();
    } else {
      GameBridge.viewHandler.getStatus();
    }
    if (mode != 0) {
      Graphics.releaseRenderer();
    }
    this.mainLayer.finishFrame();
  }

  @Override
  public final void onResume() {
    this.mainLayer.resume();
    this.overlay.resumeAll();
    GameBridge.viewHandler.getPriority();
    this.paused = false;
  }

  @Override
  public final void onDestroy() {
    Renderer r = new Renderer();
    this.mainLayer = r;
    Graphics.setRenderer(r);
    Graphics.setFont(null, 32);
    SoundManager mgr = new SoundManager();
    this.overlay = mgr;
    AudioBridge.setCore(mgr);
    InputBuffer buffer = new InputBuffer();
    buffer.initSlots();
    this.scene = buffer;
    InputBridge.setTarget(buffer);
    GameBridge.updateLayoutIfChanged(false);
    GameBridge.reportHighlights();
    GameBridge.viewHandler.destroyGame();
  }

  @Override
  public final void onShow() {
    this.paused = true;
    GameBridge.viewHandler.getCount();
    this.overlay.pauseAll();
    this.mainLayer.pause();
  }

  @Override
  public final void onDraw(int x, int y, float u, float v) {
    // Input events are dropped until onDestroy has created the scene buffer.
    if (this.scene != null) {
      this.scene.onEvent(x, y, u, v);
    }
  }

  @Override
  public final void onHide() {
    GameBridge.updateLayoutIfChanged(true);
    this.scene.updateSlots();
    GameBridge.viewHandler.getTimeout();
    this.scene.clearTouches();
  }
}
