package com.solvelix.wordcircle;

/**
 * Scene node that passes pointer and drag input on to an attached Actor. Nodes are recycled
 * through the pool PoolableObject.getPool(20) returns, and 20 is also the id given to setup for
 * new nodes. obtain configures a pooled or fresh node to the ClockSource width and height and
 * attaches the shape, and onDetach removes the shape again.
 */
class SpriteNode extends SceneNode3 {
  public static SpriteNode obtain(Actor shape) {
    SpriteNode node = ArrayUtil.cast(SpriteNode.class, acquirePooledNode());
    node.configure(shape);
    return node;
  }

  /**
   * Returns Object, so obtain casts the result; a new node is made and set up with id 20 only when
   * the pool is empty.
   */
  public static Object acquirePooledNode() {
    ObjectPool6 pool = PoolableObject.getPool(20);
    if (pool.getSize() > 0) {
      return pool.pop();
    }
    SpriteNode node = new SpriteNode();
    return node.setup(20);
  }

  /**
   * Send drag-start input to the shape.
   * @return 0
   */
  @Override
  public final int onDrag(float x, float y) {
    Actor shape = getShape();
    shape.onPointerDown(x, y);
    return 0;
  }

  /**
   * Send drag-move input to the shape.
   * @return 0
   */
  @Override
  public final int onDragMove(float x, float y) {
    Actor shape = getShape();
    shape.onPointerMove(x, y);
    return 0;
  }

  /**
   * Send drag-end input to the shape.
   * @return 0
   */
  @Override
  public final int onDragEnd(float x, float y) {
    Actor shape = getShape();
    shape.onPointerUp(x, y);
    return 0;
  }

  /**
   * Resizes to the ClockSource width and height, then for each named child, in ascending order,
   * looks up the widget in root whose type code matches the child's template and binds the child
   * to it with the same origin; children without a match are skipped.
   */
  @Override
  public final int bindTemplate(Widget root, float originX, float originY) {
    setSizeXY(ClockSource.getWidth(), ClockSource.getHeight());
    if (getNamedNodes() != null) {
      LinkedStack iterator = getNamedNodes().ascendingIterator();
      while (iterator.hasNext()) {
        SceneNode3 child = iterator.pop().getItem();
        Widget target = root.findByCode(child.getTemplateRef().getTypeCode(), false);
        if (target != null) {
          child.bindTemplate(target, originX, originY);
        }
      }
    }
    return 0;
  }

  @Override
  public final int onDetach() {
    setShape(null);
    return 0;
  }

  public final SpriteNode setup(int code) {
    super.initWithId(code);
    return this;
  }

  /**
   * Resets the node through initNode with the ClockSource width and height before attaching the
   * shape, so a node taken from the pool carries no earlier geometry.
   */
  public final int configure(Actor shape) {
    super.initNode(null, 0, 0.0F, 0.0F, ClockSource.getWidth(), ClockSource.getHeight(), 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
    setShape(shape);
    return 0;
  }

  /**
   * Forward touch-move input to the attached shape.
   * @return 0
   */
  @Override
  public final int onTouchMove(float x, float y) {
    Actor shape = getShape();
    shape.onPointerTap(x, y);
    return 0;
  }

  /**
   * Forward touch-end input to the attached shape.
   * @return 0
   */
  @Override
  public final int onTouchEnd() {
    Actor shape = getShape();
    shape.onPointerCancel();
    return 0;
  }
}
