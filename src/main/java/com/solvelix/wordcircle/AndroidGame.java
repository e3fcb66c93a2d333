package com.solvelix.wordcircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * The activity around the game: it holds the game's view and engine, and hands touches, keys,
 * focus, activity results and its end on to the engine and its listeners.
 */
class AndroidGame extends Activity {
  GameView _view;
  BBAndroidGame _game;

  /** The view the game draws in; touches and typed keys go from it to the engine. */
  public static class GameView extends View {
    public GameView(Context context) {
      super(context);
      this.setFocusableInTouchMode(true);
    }

    public GameView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setFocusableInTouchMode(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      BBAndroidGame game = BBAndroidGame.H();
      int index = event.getActionIndex();
      switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
          game.forwardTouch(7, event.getPointerId(index), event.getX(index), event.getY(index));
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_CANCEL:
          game.forwardTouch(8, event.getPointerId(index), event.getX(index), event.getY(index));
          break;
        case MotionEvent.ACTION_MOVE:
          for (int i = 0; i < event.getPointerCount(); i++) {
            game.forwardTouch(9, event.getPointerId(i), event.getX(i), event.getY(i));
          }
          break;
        default:
          break;
      }
      return true;
    }

    /** While the keyboard is on, typed characters go to the game as key-char events. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      BBAndroidGame game = BBAndroidGame.H();
      if (!game.verbose) {
        return super.onKeyDown(keyCode, event);
      }
      int chr = event.getUnicodeChar();
      if (keyCode == KeyEvent.KEYCODE_DEL) {
        chr = 8;
      } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
        chr = 13;
      }
      if (chr == 0) {
        return super.onKeyDown(keyCode, event);
      }
      game.forwardResize(3, chr);
      return true;
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (this._game == null) {
      return;
    }
    if (hasFocus) {
      this._game.forwardUnpause();
    } else {
      this._game.forwardPauseCall();
    }
  }

  /** Back is key 416, pressed and released. */
  @Override
  public void onBackPressed() {
    if (this._game == null) {
      super.onBackPressed();
      return;
    }
    this._game.forwardResize(1, 416);
    this._game.forwardResize(2, 416);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (this._game != null) {
      for (LifecycleListener listener : this._game.listeners) {
        listener.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  @Override
  protected void onDestroy() {
    if (this._game != null) {
      this._game.running = false;
      for (LifecycleListener listener : this._game.listeners) {
        listener.onDestroy();
      }
    }
    super.onDestroy();
  }
}
