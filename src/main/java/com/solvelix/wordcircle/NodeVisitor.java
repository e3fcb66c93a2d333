package com.solvelix.wordcircle;

/**
 * Scroll view node (layout kind 1004; VirtualList builds on it). Children go into a content node
 * that moves by -scroll. While the node is pressed (isDisplayed) a drag moves the content along
 * the enabled axes; on release the last drag speed carries on and decays, stopping at the bounds.
 * Content whose touches were handed to the view (suspendInteraction, as VirtualList does with its
 * cells) gets the press, drag and release passed on until the drag passes dragThreshold along an
 * enabled axis; then its touch is cancelled.
 */
class NodeVisitor extends SceneNode3 {
  /** Share of the speed kept after one second of coasting. */
  static float friction = 0.05f;
  /** Pointer travel (in pixels) along an enabled axis after which a press counts as a drag. */
  static float dragThreshold = 8.0f;

  SceneNode3 contentNode = null;
  float scrollX = 0.0f;
  float scrollY = 0.0f;
  float velocityX = 0.0f;
  float velocityY = 0.0f;
  float contentWidth = 0.0f;
  float contentHeight = 0.0f;
  float offsetX = 0.0f;
  float offsetY = 0.0f;
  boolean scrollHorizontal = false;
  boolean scrollVertical = false;
  boolean paging = false;
  boolean dragging = false;
  float pressX = 0.0f;
  float pressY = 0.0f;
  float lastX = 0.0f;
  float lastY = 0.0f;

  public static NodeVisitor create(SceneNode3 parent, int tag, Widget widget, float contentWidth, float contentHeight,
                                   float scrollX, float scrollY, boolean horizontal, boolean vertical) {
    NodeVisitor view = StringUtil.cast(NodeVisitor.class, acquirePooledNode());
    view.set(parent, tag, widget, contentWidth, contentHeight, scrollX, scrollY, horizontal, vertical);
    return view;
  }

  public static Object acquirePooledNode() {
    ObjectPool6 pool = PoolableObject.getPool(21);
    if (pool.getSize() > 0) {
      return pool.pop();
    }
    NodeVisitor view = new NodeVisitor();
    view.initWithId(21);
    return view;
  }

  /**
   * Binds the view to its parent and template, builds the content node and sets the content size,
   * the start position and the scroll axes (the clip follows the axes).
   */
  public final int set(SceneNode3 parent, int tag, Widget widget, float contentWidth, float contentHeight,
                       float scrollX, float scrollY, boolean horizontal, boolean vertical) {
    this.initWithTemplate(parent, tag, widget, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
    this.contentNode = SceneNode3.obtainNode(this, 0, 0.0f, 0.0f, contentWidth, contentHeight, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
    this.contentWidth = contentWidth;
    this.contentHeight = contentHeight;
    this.setScrollAxes(horizontal, vertical);
    this.setClipToBounds(horizontal, vertical);
    this.setScrollX(scrollX);
    this.setScrollY(scrollY);
    this.setInteractive(true);
    return 0;
  }

  /** Children created under this view are added to the moving content node. */
  @Override
  public SceneNode3 getContainer() {
    return this.contentNode != null ? this.contentNode : this;
  }

  public final SceneNode3 getScrollLayer() {
    return this.contentNode;
  }

  public final float getScrollX() {
    return this.scrollX;
  }

  public final float getScrollY() {
    return this.scrollY;
  }

  public final int setScrollX(float x) {
    this.scrollX = x;
    if (this.contentNode != null) {
      this.contentNode.setPosX(-this.offsetX - x);
    }
    return 0;
  }

  public final int setScrollY(float y) {
    this.scrollY = y;
    if (this.contentNode != null) {
      this.contentNode.setPosY(-this.offsetY - y);
    }
    return 0;
  }

  /** Moves to x, at once or with a 0.25 s tween of the content node; x is kept within the bounds. */
  public final int scrollToX(float x, boolean animated) {
    float target = Math.max(0.0f, Math.min(x, this.getMaxScrollX()));
    this.velocityX = 0.0f;
    if (animated && this.contentNode != null) {
      this.scrollX = target;
      TweenSprite.createForActor(this.contentNode, -this.offsetX - target, this.contentNode.getPosY(), 0.25f, 3);
    } else {
      this.setScrollX(target);
    }
    return 0;
  }

  public final int scrollToY(float y, boolean animated) {
    float target = Math.max(0.0f, Math.min(y, this.getMaxScrollY()));
    this.velocityY = 0.0f;
    if (animated && this.contentNode != null) {
      this.scrollY = target;
      TweenSprite.createForActor(this.contentNode, this.contentNode.getPosX(), -this.offsetY - target, 0.25f, 3);
    } else {
      this.setScrollY(target);
    }
    return 0;
  }

  /**
   * Scroll along the scrolling axis (vertical when enabled, else horizontal) as a fraction 0..1 of
   * its maximum; ProgressBarNode shows it on a slider and sets it back from the slider.
   */
  public final float getScrollPosition() {
    if (this.scrollVertical) {
      float max = this.getMaxScrollY();
      return max > 0.0f ? this.scrollY / max : 0.0f;
    }
    float max = this.getMaxScrollX();
    return max > 0.0f ? this.scrollX / max : 0.0f;
  }

  public final int setScrollPosition(float fraction) {
    if (this.scrollVertical) {
      return this.setScrollY(fraction * this.getMaxScrollY());
    }
    return this.setScrollX(fraction * this.getMaxScrollX());
  }

  /**
   * Where the content rests, in scroll units: it is placed at -(offset + scroll), so a negative
   * offset moves it down (or right) inside the view.
   */
  public final int setOffsetX(float offset) {
    this.offsetX = offset;
    return this.setScrollX(this.scrollX);
  }

  public final int setOffsetY(float offset) {
    this.offsetY = offset;
    return this.setScrollY(this.scrollY);
  }

  public final float getVelocityX() {
    return this.velocityX;
  }

  public final float getVelocityY() {
    return this.velocityY;
  }

  public final int setVelocityX(float v) {
    this.velocityX = v;
    return 0;
  }

  public final int setVelocityY(float v) {
    this.velocityY = v;
    return 0;
  }

  public final int stopScrolling() {
    this.velocityX = 0.0f;
    this.velocityY = 0.0f;
    return 0;
  }

  public final float getContentWidth() {
    return this.contentWidth;
  }

  public final float getContentHeight() {
    return this.contentHeight;
  }

  public final int setContentWidth(float width) {
    this.contentWidth = width;
    if (this.contentNode != null) {
      this.contentNode.setWidth(width);
    }
    return 0;
  }

  public final int setContentHeight(float height) {
    this.contentHeight = height;
    if (this.contentNode != null) {
      this.contentNode.setHeight(height);
    }
    return 0;
  }

  /** Furthest scroll along x: the content width past the view's width, never below 0. */
  public final float getMaxScrollX() {
    float max = this.contentWidth - this.getWidth();
    return max > 0.0f ? max : 0.0f;
  }

  public final float getMaxScrollY() {
    float max = this.contentHeight - this.getHeight();
    return max > 0.0f ? max : 0.0f;
  }

  public final boolean isScrollHorizontal() {
    return this.scrollHorizontal;
  }

  public final boolean isScrollVertical() {
    return this.scrollVertical;
  }

  public final int setScrollHorizontal(boolean enabled) {
    this.scrollHorizontal = enabled;
    return 0;
  }

  public final int setScrollVertical(boolean enabled) {
    this.scrollVertical = enabled;
    return 0;
  }

  public final int setScrollAxes(boolean horizontal, boolean vertical) {
    this.scrollHorizontal = horizontal;
    this.scrollVertical = vertical;
    return 0;
  }

  public final boolean isPagingEnabled() {
    return this.paging;
  }

  /** True once the held pointer has moved past dragThreshold. */
  public final boolean isDragging() {
    return this.dragging;
  }

  @Override
  public int onDrag(float x, float y) {
    this.dragging = false;
    this.pressX = x;
    this.pressY = y;
    this.lastX = x;
    this.lastY = y;
    this.stopScrolling();
    this.forwardTouchBegin(x, y);
    return 0;
  }

  /** The content follows the pointer; the speed of the last move is kept for the release. */
  @Override
  public int onDragMove(float x, float y) {
    if (!this.isDisplayed()) {
      return 0;
    }
    if (!this.dragging && (this.scrollHorizontal && Math.abs(x - this.pressX) > dragThreshold || this.scrollVertical && Math.abs(y - this.pressY) > dragThreshold)) {
      this.dragging = true;
      this.cancelChildTouch();
    }
    this.forwardDrag(x, y);
    float delta = ClockSource.getFrameDelta();
    float dx = x - this.lastX;
    float dy = y - this.lastY;
    this.lastX = x;
    this.lastY = y;
    if (this.scrollHorizontal) {
      this.setScrollX(Math.max(0.0f, Math.min(this.scrollX - dx, this.getMaxScrollX())));
      this.velocityX = delta > 0.0f ? -dx / delta : 0.0f;
    }
    if (this.scrollVertical) {
      this.setScrollY(Math.max(0.0f, Math.min(this.scrollY - dy, this.getMaxScrollY())));
      this.velocityY = delta > 0.0f ? -dy / delta : 0.0f;
    }
    return 0;
  }

  @Override
  public int onDragEnd(float x, float y) {
    this.forwardTouchEnd(x, y);
    this.dragging = false;
    return 0;
  }

  /** A cancelled touch lets go and drops the speed. */
  @Override
  public int onTouchEnd() {
    this.cancelChildTouch();
    this.dragging = false;
    this.stopScrolling();
    return 0;
  }

  /** Coasting: while not held, the position follows the speed, which decays; a bound stops it. */
  @Override
  public int onAlphaChange(float dt) {
    if (this.isDisplayed() || dt <= 0.0f) {
      return 0;
    }
    float keep = (float) Math.pow(friction, dt);
    if (this.velocityX != 0.0f) {
      float x = this.scrollX + this.velocityX * dt;
      float max = this.getMaxScrollX();
      if (x <= 0.0f || x >= max) {
        x = Math.max(0.0f, Math.min(x, max));
        this.velocityX = 0.0f;
      } else {
        this.velocityX *= keep;
        if (Math.abs(this.velocityX) < 1.0f) {
          this.velocityX = 0.0f;
        }
      }
      this.setScrollX(x);
    }
    if (this.velocityY != 0.0f) {
      float y = this.scrollY + this.velocityY * dt;
      float max = this.getMaxScrollY();
      if (y <= 0.0f || y >= max) {
        y = Math.max(0.0f, Math.min(y, max));
        this.velocityY = 0.0f;
      } else {
        this.velocityY *= keep;
        if (Math.abs(this.velocityY) < 1.0f) {
          this.velocityY = 0.0f;
        }
      }
      this.setScrollY(y);
    }
    return 0;
  }

  @Override
  public int onDetach() {
    this.contentNode = null;
    this.scrollX = 0.0f;
    this.scrollY = 0.0f;
    this.offsetX = 0.0f;
    this.offsetY = 0.0f;
    this.contentWidth = 0.0f;
    this.contentHeight = 0.0f;
    this.scrollHorizontal = false;
    this.scrollVertical = false;
    this.paging = false;
    this.dragging = false;
    this.stopScrolling();
    return super.onDetach();
  }
}
