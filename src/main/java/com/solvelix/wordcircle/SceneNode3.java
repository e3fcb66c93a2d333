/*
 * Maintains a tree of pooled scene nodes, each holding local transform, size, anchor, alpha, tint
 * and clip, pushing derived world values (scale, rotation, cascaded alpha, enabled state) down to
 * children and handing drawing to a SceneNode4 renderer. Touches flow from findTouchTarget through
 * hitTest into beginTouch, move or drag handling and endTouch, with the NodeAction input taking
 * over a press it claimed. While a node walks its children, tree edits, releases and layout
 * requests go into the static commandQueue, which flushCommands replays before running pending
 * flow layouts deepest first. Template-built nodes register in their creator's namedNodes for
 * typed lookup.
 */
package com.solvelix.wordcircle;

class SceneNode3 extends PoolableObject implements Scorer, IntTransform {
   /**
    * The single node made current by activate; clearActiveNode nulls it before calling
    * onDeactivate, and release clears it when the active node goes away.
    */
   static SceneNode3 activeNode;
   /**
    * True only while flushCommands replays the queue; removeCommandsFor returns early during that
    * time so it never deletes entries from the list being walked by index.
    */
   static boolean isUpdating;
   /**
    * Nodes that received a layout command (type 4) during the current flush; they are reordered so
    * descendants come before ancestors and then laid out in that order.
    */
   static SortableItemList sceneTree;
   /**
    * Shared scratch rectangle [x, y, width, height] that updateDrawableClip fills and passes to
    * the renderer's setSize; every call overwrites it, so the renderer must take the values before
    * the next call.
    */
   static float[] clipRectBuffer;
   /**
    * Set while flushCommands runs performLayout on the sorted nodes; requestLayout ignores calls
    * during that time, so size changes made by the layout itself do not queue another layout.
    */
   static boolean isSorting;
   /**
    * Deferred tree operations recorded by enqueueCommand; each entry is later executed or skipped
    * by flushCommands, and removeCommandsFor prunes entries that name a node being released.
    */
   static SegmentHolderList commandQueue = new SegmentHolderList();
   NodeAction updater;
   /**
    * Widget this node was built from; it supplies layout flags, isInLayout and the attributes
    * applied by applyProperties, and with a null template requestLayout and performLayout do
    * nothing for this node.
    */
   Widget template = null;
   SceneNode4 drawable = null;
   NodeAction input = null;
   boolean useAltEffect = false;
   /**
    * Ordered children, created on the first add; update, refresh and the recursive setters walk it
    * by index, while findTouchTarget walks it from the end.
    */
   M3List children = null;
   /**
    * When set, requestLayout passes the request to the parent instead of laying out this node.
    */
   boolean isGroupForwarding = false;
   SceneNode3 parent = null;
   /**
    * Delay of the pending layout, -1 meaning none is pending; requestLayout keeps the smallest
    * requested value, and performLayout uses it as the animation duration before resetting it to
    * -1.
    */
   float pendingDelay = -1.0F;
   boolean enabled = true;
   float width = 0.0F;
   /**
    * Product of scaleX along the parent chain; updateWorldScaleX recomputes it together with
    * scaledWidth.
    */
   float worldScaleX = 1.0F;
   float scaledWidth = 0.0F;
   /**
    * True while a screen clip rectangle is set; updateScaledWidth, updateScaledHeight and
    * setWorldPosition then recompute the clip so it follows size and position.
    */
   boolean hasClipRect = false;
   float clipX = 0.0F;
   float clipY = 0.0F;
   float clipWidth = 0.0F;
   float clipHeight = 0.0F;
   /**
    * Marks clipX..clipHeight as fractions of the node's size, set through setRelativeClip, instead
    * of absolute local units.
    */
   boolean hasClip = false;
   float height = 0.0F;
   /**
    * Extra scale applied last in updateMatrix and reversed for children by undoParentTransform; a
    * negative value makes setWorldPosition move the stored origin back by the scaled size.
    */
   float scaleFactorX = 1.0F;
   float scaleFactorY = 1.0F;
   float pivotX = 0.0F;
   float pivotY = 0.0F;
   float posX = 0.0F;
   float posY = 0.0F;
   float skewX = 0.0F;
   float skewY = 0.0F;
   float rotation = 0.0F;
   float scaleX = 1.0F;
   float scaleY = 1.0F;
   /**
    * Equals -(width * anchorX), kept current by updateShiftX; applyPivotTranslation translates by
    * it so the anchor point lands on posX.
    */
   float shiftX = 0.0F;
   float shiftY = 0.0F;
   float worldX = 0.0F;
   float worldY = 0.0F;
   float scaledHeight = 0.0F;
   float worldScaleY = 1.0F;
   float screenClipX = 0.0F;
   float screenClipY = 0.0F;
   float screenClipWidth = 0.0F;
   float screenClipHeight = 0.0F;
   boolean clipHorizontally = false;
   boolean clipVertically = false;
   float anchorX = 0.0F;
   /**
    * Number of active registrations from setListening; state messages through NativeBridge2 are
    * sent only while it is above zero.
    */
   int eventListenerCount = 0;
   /**
    * Render queue id from RenderQueue.enqueue, -1 when none; it identifies the node in outgoing
    * messages and is given back in release.
    */
   int nodeId = -1;
   float anchorY = 0.0F;
   /**
    * False until the first flow layout places the node; that first placement jumps instead of
    * animating, and setEnabled(false) clears it so a re-enabled node jumps again.
    */
   boolean layoutDone = false;
   /**
    * Registry of nodes created from templates under this node, keyed by template type code or by a
    * key given to putNamedNode; findNodeById and bindTemplate(widget, duration, delay) read it.
    */
   IntDiffComparator namedNodes = null;
   /**
    * True between beginTouch and endTouch; hitTest returns true while it is set, so a held press
    * keeps receiving moves outside the node's bounds.
    */
   boolean pressed = false;
   /**
    * Nesting count of setTouchable(false) calls; touch is enabled only at zero or below, and
    * setParent copies the parent's count onto the child.
    */
   int disabledDepth = 0;
   /**
    * Child that received the last forwarded touch begin; forwardMove, forwardDrag and
    * forwardTouchEnd route to it, and cancelChildTouch ends its touch.
    */
   SceneNode3 touchedChild = null;
   /**
    * Set when beginTouch handed the press to the NodeAction input; the following move, drag, up
    * and cancel then go to that input instead of the node's own callbacks.
    */
   boolean hasInputCapture = false;
   boolean isInteractive = false;
   /**
    * Result of the input check in the last hitTest; beginTouch reads it, so hitTest must have run
    * for the same point first.
    */
   boolean inputHit = false;
   float worldRotation = 0.0F;
   boolean parentEnabled = true;
   /**
    * True while update or release walks the children; addChild, removeChild, removeAllChildren and
    * a child's release then queue commands instead of changing the list in the middle of the loop.
    */
   boolean iteratingChildren = false;
   MessageHub overlay = null;
   int templateId = 0;
   int tag = 0;
   /**
    * alpha multiplied by the parent's cascaded alpha, recomputed top-down by updateCascadedAlpha;
    * applyAlpha combines it with opacity for drawing.
    */
   float cascadedAlpha = 1.0F;
   float alpha = 1.0F;
   float opacity = 1.0F;
   int blendMode = 0;
   /**
    * The default 16777215 (0xFFFFFF) matches the tintRgb default of 255 per channel; setTintColor
    * keeps the two in step.
    */
   int tintColor = 16777215;
   float[] tintRgb = {255.0F, 255.0F, 255.0F};
   int borderColor = 16777215;
   Actor shape = null;
   String text = "";
   int fontId = 0;
   float fontSize = 0.0F;
   boolean interactionSuspended = false;

   // command types: 0 add child, 1 remove child, 2 remove all children, 3 release, 4 layout
   public static int enqueueCommand(int type, SceneNode3 target, SceneNode3 related) {
      // Each call appends a new entry, so repeated requests are replayed once per request, in the
      // order they were made.
      SegmentHolder command = new SegmentHolder();
      command.init();
      command.type = type;
      command.target = target;
      command.related = related;
      commandQueue.add(command);
      return 0;
   }

   public static SceneNode3 obtainNode(SceneNode3 owner, int tag, float x, float y, float width, float height, float anchorX, float anchorY, float scaleX, float scaleY, float rotation, int mode, float alpha, int tintColor) {
      // A pooled instance is reused when one exists; initNode then gives it a new render queue id
      // and renderer, which the setters it calls need.
      SceneNode3 node = StringUtil.cast(SceneNode3.class, acquirePooledNode());
      node.initNode(owner, tag, x, y, width, height, anchorX, anchorY, scaleX, scaleY, rotation, mode, alpha, tintColor);
      return node;
   }

   public static SceneNode3 obtainNodeFromTemplate(SceneNode3 owner, int tag, Widget widget, float anchorX, float anchorY, float scaleX, float scaleY, float rotation, int mode, float alpha, int tintColor) {
      SceneNode3 node = StringUtil.cast(SceneNode3.class, acquirePooledNode());
      node.initWithTemplate(owner, tag, widget, anchorX, anchorY, scaleX, scaleY, rotation, mode, alpha, tintColor);
      return node;
   }

   public static SceneNode3 getActiveNode() {
      return activeNode;
   }

   public static Object acquirePooledNode() {
      // Takes from pool 0 when it holds objects; otherwise builds a new node and sets its pool
      // index to 0 through initWithId.
      ObjectPool6 pool = PoolableObject.getPool(0);
      if (pool.getSize() > 0) {
         return pool.pop();
      }

      SceneNode3 node = new SceneNode3();
      node.initWithId(0);
      return node;
   }

   public static boolean isActiveNode(SceneNode3 node) {
      return activeNode == node;
   }

   public static int flushCommands() {
      // Set first so that removeCommandsFor, reached through release during replay, leaves the
      // queue alone while it is walked by index.
      isUpdating = true;
      sceneTree.release();
      // The count is read once before the loop, and entries are visited in insertion order.
      int count = commandQueue.size();

      for (int i = 0; i < count; i++) {
         SegmentHolder command = commandQueue.get(i);
         // A target without a renderer has already been released, so its command is skipped; add
         // and remove also require the related node to still have a renderer.
         if (!command.target.hasNoRenderer()) {
            int type = command.type;
            if (type == 0) {
               if (!command.related.hasNoRenderer()) {
                  command.target.addChild(command.related);
               }
            } else if (type == 1) {
               if (!command.related.hasNoRenderer()) {
                  command.target.removeChild(command.related);
               }
            } else if (type == 2) {
               command.target.removeAllChildren();
            } else if (type == 3) {
               command.target.release();
            } else if (type == 4) {
               // Layout commands are only collected here, so every structural change in the queue
               // is applied before any layout measures the tree.
               sceneTree.add(command.target);
            }
         }
      }

      if (sceneTree.isNotEmpty()) {
         isSorting = true;
         int size = sceneTree.size();
         int index = 0;

         // descendants are moved ahead of their ancestors
         while (index < size - 1) {
            // The index advances only when no later node descends from the current one; after a
            // swap the same index is checked again. With [A, B] where B is inside A, B swaps to
            // the front, then nothing after B descends from it, giving [B, A], so inner layouts
            // finish before outer ones measure them.
            SceneNode3 current = sceneTree.get(index);
            boolean swapped = false;

            for (int other = index + 1; other < size; other++) {
               SceneNode3 candidate = sceneTree.get(other);
               if (candidate.isDescendantOf(current)) {
                  sceneTree.set(index, candidate);
                  sceneTree.set(other, current);
                  swapped = true;
                  break;
               }
            }

            if (!swapped) {
               index++;
            }
         }

         TaIterator iterator = sceneTree.createIterator();

         while (iterator.hasNext()) {
            iterator.next().performLayout();
         }

         isSorting = false;
      }

      // Clears the whole queue once replay and layout are done.
      commandQueue.clear();
      isUpdating = false;
      return 0;
   }

   public static int clearActiveNode(boolean released) {
      // activeNode is cleared before onDeactivate runs, so the callback sees no active node and an
      // activate called from inside it stays in effect.
      SceneNode3 node = activeNode;
      if (node != null) {
         activeNode = null;
         node.onDeactivate(released);
      }

      return 0;
   }

   public static int removeCommandsFor(SceneNode3 node) {
      // While flushCommands is replaying, the queue is left untouched.
      if (isUpdating) {
         return 0;
      }

      // Walks backwards so removeAt never shifts entries not yet visited; an entry naming the node
      // as either target or related is removed.
      for (int i = commandQueue.size() - 1; i >= 0; i--) {
         SegmentHolder command = commandQueue.get(i);
         if (node == command.target) {
            commandQueue.removeAt(i);
         } else if (node == command.related) {
            commandQueue.removeAt(i);
         }
      }

      return 0;
   }

   public static boolean hasActiveNode() {
      return activeNode != null;
   }

   public final float getScaledWidth() {
      return this.scaledWidth;
   }

   public final TouchableSprite createTouchableSprite(Widget widget, int tag, Actor dialog) {
      // As in the other create methods, the new node is owned by getContainer(), but bindTemplate
      // registers it in this node's namedNodes, so typed getters on this node find it even when
      // the container is a different node.
      TouchableSprite sprite = TouchableSprite.obtain(this.getContainer(), tag, widget, dialog.getSession());
      sprite.bindTemplate(widget, this, dialog);
      return sprite;
   }

   public final RectangleSprite getRectangle(int id, boolean recursive) {
      // The key is packed from a fixed type constant and the id; a node is found only when it was
      // registered under exactly that key, and StringUtil.cast converts the result to the
      // requested type.
      return StringUtil.cast(RectangleSprite.class, this.findNodeById(IntPacking.pack(1001, id), recursive, 0));
   }

   public final int handleDrag(float x, float y) {
      // handleDrag and handleMove differ only in the callback used when the input did not capture
      // the press: onDragMove here, onTouchMove there.
      if (!this.pressed) {
         return 0;
      }

      if (this.hasInputCapture) {
         this.input.pointerMove(x, y);
      } else {
         this.onDragMove(x, y);
      }

      return 0;
   }

   public final float getWorldX() {
      // The renderer's layout is refreshed first so worldX reflects pending transform changes; the
      // node must still have a renderer.
      this.drawable.updateLayout();
      return this.worldX;
   }

   public final Sprite2 createSprite(Widget widget, int tag, Actor dialog) {
      Sprite2 sprite = Sprite2.create(this.getContainer(), tag, widget);
      sprite.bindTemplate(widget, this, dialog);
      return sprite;
   }

   public final TextBlock getTextBlock(int id, boolean recursive) {
      return StringUtil.cast(TextBlock.class, this.findNodeById(IntPacking.pack(1008, id), recursive, 0));
   }

   /**
    * Cancels a press without coordinates and without listener messages; setTouchable(false),
    * cancelChildTouch and release use it.
    */
   public final int endTouch() {
      if (!this.pressed) {
         return 0;
      }

      this.setDisplayed(false);
      if (this.hasInputCapture) {
         this.input.pointerCancel();
         this.hasInputCapture = false;
      } else {
         this.onTouchEnd();
      }

      return 0;
   }

   public final float getWorldY() {
      this.drawable.updateLayout();
      return this.worldY;
   }

   public final WordTile createWordTile(Widget widget, int tag, Actor dialog, String first, String second, int value) {
      WordTile tile = WordTile.create(this.getContainer(), tag, widget, first, second, value);
      tile.bindTemplate(widget, this, dialog);
      return tile;
   }

   public final Slider getSlider(int id, boolean recursive) {
      return StringUtil.cast(Slider.class, this.findNodeById(IntPacking.pack(1007, id), recursive, 0));
   }

   public boolean hitTest(float x, float y) {
      // Order matters: an active press wins at once, disabled touch refuses, then the NodeAction
      // may claim the point and record inputHit for beginTouch, and last comes the rectangle test,
      // whose -99999 right and bottom margins fall back to the zero left and top margins.
      if (this.pressed) {
         return true;
      }

      if (!this.isTouchEnabled()) {
         return false;
      }

      this.inputHit = false;
      NodeAction input = this.input;
      if (input != null && input.hitTest(x, y)) {
         this.inputHit = true;
         return true;
      }

      return this.hitTestRect(x, y, 0.0F, 0.0F, -99999.0F, -99999.0F);
   }

   public final NodeAction getInput() {
      if (this.input == null) {
         // Created on first request, so nodes without input behaviour carry no NodeAction.
         this.input = NodeAction.obtain(this);
      }

      return this.input;
   }

   public final PngSprite createLabel(Widget widget, int tag, Actor dialog, String value) {
      PngSprite label = PngSprite.create(this.getContainer(), tag, widget, value);
      label.bindTemplate(widget, this, dialog);
      return label;
   }

   public final AnimatedScene getAnimatedScene(int id, boolean recursive) {
      return StringUtil.cast(AnimatedScene.class, this.findNodeById(IntPacking.pack(1018, id), recursive, 0));
   }

   public final int beginTouch(float x, float y) {
      // Listeners get message 306 twice with the node id and the point, flagged true before the
      // press is processed and false after it, so they can bracket the node's own handling.
      if (this.eventListenerCount > 0) {
         PooledValue id = PooledValue.ofInt(this.nodeId);
         PooledValue phase = PooledValue.ofBoolean(true);
         Vec2 point = new Vec2();
         point.set(x, y);
         NativeBridge2.sendObjects(306, id, phase, PooledValue.ofEnum(point));
      }

      // Uses inputHit from the hitTest that selected this node; when set, the NodeAction owns the
      // whole press until an end call clears hasInputCapture.
      if (this.inputHit) {
         this.input.pointerDown(x, y);
         this.hasInputCapture = true;
      }

      // setDisplayed(true) marks the press and notifies listeners before onDrag runs; onDrag is
      // called even when the input captured the press.
      this.setDisplayed(true);
      this.onDrag(x, y);
      if (this.eventListenerCount > 0) {
         PooledValue id = PooledValue.ofInt(this.nodeId);
         PooledValue phase = PooledValue.ofBoolean(false);
         Vec2 point = new Vec2();
         point.set(x, y);
         NativeBridge2.sendObjects(306, id, phase, PooledValue.ofEnum(point));
      }

      return 0;
   }

   public final int refreshInput(boolean recursive) {
      NodeAction input = this.input;
      if (input != null) {
         // advanceTree(0) lets the input settle its current state without moving time forward.
         input.advanceTree(0.0F);
      }

      if (recursive) {
         M3List children = this.children;
         if (children != null) {
            // Walks a copy, so children may be added or removed while refreshing; recursion goes
            // one level only because children receive false.
            ArrayIterator2 iterator = children.copy();

            while (iterator.hasNext()) {
               iterator.next().refreshInput(false);
            }
         }
      }

      return 0;
   }

   public final LevelTile createTextNode(Widget widget, int tag, Actor dialog, String first, String second, float size, int align, int lines, boolean wrap, boolean shrink, boolean multiline) {
      // A lines value of -1 picks a default: 4 when align is 0, otherwise 1; any other value
      // passes through unchanged. The same rule appears in createInputText, createLabelText and
      // createParagraph.
      LevelTile node = LevelTile.create(this.getContainer(), tag, widget, first, second, size, align, lines == -1 ? align == 0 ? 4 : 1 : lines, wrap, shrink, multiline, dialog.getSession());
      node.bindTemplate(widget, this, dialog);
      return node;
   }

   public final int getChildCount() {
      M3List children = this.children;
      if (children != null) {
         return children.size();
      }

      return 0;
   }

   public final int handleMove(float x, float y) {
      if (!this.pressed) {
         return 0;
      }

      if (this.hasInputCapture) {
         this.input.pointerMove(x, y);
      } else {
         this.onTouchMove(x, y);
      }

      return 0;
   }

   public final int addChild(SceneNode3 child) {
      // addChild and setParent call each other: for a child with another parent, setParent(this)
      // sets child.parent first and then calls addChild again, which now reaches the append
      // branch. During child iteration the change is queued as command 0 instead.
      if (this.iteratingChildren) {
         enqueueCommand(0, this, child);
      } else if (child.parent != this) {
         child.setParent(this);
      } else {
         if (this.children == null) {
            M3List list = new M3List();
            list.self();
            this.children = list;
         }

         this.children.add(child);
      }

      return 0;
   }

   public final TextLabel createInputText(Widget widget, int tag, Actor dialog, String first, String second, float size, int align, int lines, int maxLength, boolean password, String hint) {
      TextLabel node = TextLabel.create(this.getContainer(), tag, widget, first, second, size, align, lines == -1 ? align == 0 ? 4 : 1 : lines, maxLength, password, hint);
      node.bindTemplate(widget, this, dialog);
      return node;
   }

   public final int getDrawableIndexAlt() {
      SceneNode4 drawable = this.drawable;
      if (drawable != null) {
         return drawable.getDepth();
      }

      return 0;
   }

   public final int setAlpha(float alpha) {
      // Values are clamped to [0, 1], so 1.3 becomes 1; an unchanged value returns before any
      // cascade.
      if (alpha < 0.0F) {
         alpha = 0.0F;
      }

      if (alpha > 1.0F) {
         alpha = 1.0F;
      }

      if (this.alpha == alpha) {
         return 0;
      }

      this.alpha = alpha;
      SceneNode3 parent = this.parent;
      if (parent != null) {
         // The subtree's cascaded alpha is rebuilt from the parent's value, or 1 at the root:
         // parent cascaded 0.5 and alpha 0.8 give 0.4 here, and a child with alpha 0.5 then gets
         // 0.2.
         this.updateCascadedAlpha(parent.getCascadedAlpha());
      } else {
         this.updateCascadedAlpha(1.0F);
      }

      return 0;
   }

   public final int endTouch(float x, float y) {
      if (!this.pressed) {
         return 0;
      }

      if (this.eventListenerCount > 0) {
         // Message 307 brackets the release the same way 306 brackets the press: true before,
         // false after.
         NativeBridge2.sendObjects(307, PooledValue.ofInt(this.nodeId), PooledValue.ofBoolean(true), null);
      }

      this.setDisplayed(false);
      // A captured press ends with pointerUp on the input; otherwise onDragEnd receives the
      // release point.
      if (this.hasInputCapture) {
         this.input.pointerUp(x, y);
         this.hasInputCapture = false;
      } else {
         this.onDragEnd(x, y);
      }

      if (this.eventListenerCount > 0) {
         NativeBridge2.sendObjects(307, PooledValue.ofInt(this.nodeId), PooledValue.ofBoolean(false), null);
      }

      return 0;
   }

   public int registerNamedNode(SceneNode3 node) {
      // The map is created on first registration; entries are keyed by the node's templateId,
      // which bindTemplate takes from the widget's type code.
      if (this.namedNodes == null) {
         IntDiffComparator map = new IntDiffComparator();
         map.reset();
         this.namedNodes = map;
      }

      this.namedNodes.put(node.templateId, node);
      return 0;
   }

   public final SceneNode3 createNode(Widget widget, int tag, Actor dialog) {
      // Creates a plain node with anchor (0, 0), scale 1, rotation 0, alpha 1 and tint 16777215,
      // taking position and size from the widget.
      SceneNode3 node = obtainNodeFromTemplate(this.getContainer(), tag, widget, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
      node.bindTemplate(widget, this, dialog);
      return node;
   }

   public final int setDrawableIndex(int layer) {
      SceneNode4 drawable = this.drawable;
      if (drawable != null) {
         drawable.setDepth(layer);
      }

      return 0;
   }

   public final float getAlpha() {
      return this.alpha;
   }

   public boolean isTouchEnabled() {
      return this.disabledDepth <= 0;
   }

   public final int setBlendEnabled(boolean additive) {
      // blendMode is 1 for additive and 0 otherwise; the renderer is marked only on a real change.
      if (this.blendMode != (additive ? 1 : 0)) {
         this.blendMode = additive ? 1 : 0;
         this.drawable.markAnimating();
      }

      return 0;
   }

   public final TiledSprite createGrid(Widget widget, int tag, Actor dialog, String value, int columns, int rows, int cellWidth, int cellHeight, boolean first, boolean second, float spacingX, float spacingY, boolean third, boolean fourth) {
      TiledSprite grid = TiledSprite.create(this.getContainer(), tag, widget, value, columns, rows, cellWidth, cellHeight, first, second, spacingX, spacingY, third, fourth);
      grid.bindTemplate(widget, this, dialog);
      return grid;
   }

   public final int getDrawLayer() {
      SceneNode4 drawable = this.drawable;
      if (drawable != null) {
         return drawable.getDepth();
      }

      return 0;
   }

   public final SceneNode3 getParent() {
      return this.parent;
   }

   public int setTouchable(boolean enable) {
      // Only the step between zero and one nesting level has an effect: disabling twice and
      // enabling once leaves disabledDepth at 1 and touch still off. Released nodes (no renderer)
      // are ignored.
      SceneNode4 drawable = this.drawable;
      if (drawable == null) {
         return 0;
      }

      if (enable) {
         if (--this.disabledDepth != 0) {
            return 0;
         }
      } else if (++this.disabledDepth != 1) {
         return 0;
      }

      // On a real transition the renderer is dirtied; disabling also ends a forwarded child touch
      // and this node's own press, and every child then receives the same call on its own counter.
      drawable.markDirty();
      if (!enable) {
         if (this.touchedChild != null) {
            this.cancelChildTouch();
         }

         if (this.pressed) {
            this.endTouch();
         }
      }

      M3List children = this.children;
      if (children != null) {
         int count = children.size();

         for (int i = 0; i < count; i++) {
            this.children.get(i).setTouchable(enable);
         }
      }

      // The renderer clips (setClipping) only for an interactive node with touch enabled, the same
      // rule setParent and setInteractive apply.
      this.drawable.setClipping(this.isInteractive && this.disabledDepth <= 0);
      this.onDisplayChanged(enable);
      return 0;
   }

   public final boolean isReady() {
      // Ready only when this node and, recursively, every child report isSelfReady; the check
      // stops at the first child that is not ready.
      if (!this.isSelfReady()) {
         return false;
      }

      M3List children = this.children;
      if (children != null) {
         int count = children.size();

         for (int i = 0; i < count; i++) {
            if (!this.children.get(i).isReady()) {
               return false;
            }
         }
      }

      return true;
   }

   public final WordBoard createImage(Widget widget, int tag, Actor dialog, String image) {
      WordBoard node = WordBoard.createFromTemplate(this.getContainer(), tag, widget, image);
      node.bindTemplate(widget, this, dialog);
      return node;
   }

   public int refresh() {
      // The clip is recomputed after onPreLayout so it follows any size change made there. Children
      // refresh after their parent.
      this.onPreLayout();
      this.updateClip();
      M3List children = this.children;
      if (children != null) {
         int count = children.size();

         for (int i = 0; i < count; i++) {
            this.children.get(i).refresh();
         }
      }

      return 0;
   }

   public final int setParent(SceneNode3 parent) {
      // parent is assigned before the old parent's removeChild and the new parent's addChild run,
      // so both see the changed field and take their list-editing branches instead of calling back
      // here.
      SceneNode3 previous = this.parent;
      this.parent = parent;
      if (previous != null) {
         previous.removeChild(this);
      }

      if (parent != null) {
         parent.addChild(this);
      }

      // After the lists change, the renderer moves to the new parent's stage and world scale is
      // recomputed for the whole subtree.
      this.drawable.moveToStage(this.parent);
      this.updateWorldScaleX();
      this.updateWorldScaleY();
      SceneNode3 current = this.parent;
      if (current != null) {
         // A new child inherits the parent's disabledDepth and its effective enabled state
         // (enabled and parentEnabled); without a parent it counts as enabled.
         int depth = this.disabledDepth = current.disabledDepth;
         this.drawable.setClipping(this.isInteractive && depth <= 0);
         SceneNode3 owner = this.parent;
         this.setParentEnabled(owner.enabled && owner.parentEnabled);
      } else {
         this.setParentEnabled(true);
      }

      return 0;
   }

   public final boolean isDisplayed() {
      return this.pressed;
   }

   public int setOpacity(float opacity) {
      if (opacity < 0.0F) {
         opacity = 0.0F;
      }

      if (opacity > 1.0F) {
         opacity = 1.0F;
      }

      if (this.opacity == opacity) {
         return 0;
      }

      this.opacity = opacity;
      this.drawable.markAnimating();
      return 0;
   }

   public final RectangleSprite createRectangle(Widget widget, int tag, Actor dialog, int color) {
      RectangleSprite rectangle = RectangleSprite.createAt(this.getContainer(), tag, widget, color);
      rectangle.bindTemplate(widget, this, dialog);
      return rectangle;
   }

   public final boolean hasTouchAt(int state, boolean value) {
      NodeAction input = this.input;
      if (input != null) {
         return input.hasChildOfCategory(state, value);
      }

      return false;
   }

   public boolean isParentEnabled() {
      return this.parentEnabled;
   }

   public final int setDisplayed(boolean pressed) {
      // Listeners receive message 304 with the new pressed state only on a real change.
      if (this.pressed == pressed) {
         return 0;
      }

      this.pressed = pressed;
      if (this.eventListenerCount > 0) {
         NativeBridge2.sendBoolean(IntPacking.pack(304, this.nodeId), this.pressed);
      }

      return 0;
   }

   public float getOpacity() {
      return this.opacity;
   }

   public final OutlinedTextSprite createSpriteSheet(Widget widget, int tag, Actor dialog, String image, int frames, float speed, boolean loop) {
      OutlinedTextSprite node = OutlinedTextSprite.create(this.getContainer(), tag, widget, image, frames, speed, 0.0F, 0.0F, 1.0F, 1.0F, loop);
      node.bindTemplate(widget, this, dialog);
      return node;
   }

   public final boolean isActive() {
      return activeNode == this;
   }

   public int setParentEnabled(boolean parentEnabled) {
      // Only a change triggers updateEnabledState, which carries the new effective state on to the
      // children.
      if (this.parentEnabled != parentEnabled) {
         this.parentEnabled = parentEnabled;
         this.updateEnabledState();
      }

      return 0;
   }

   public final int getNodeId() {
      return this.nodeId;
   }

   public final float getAnchorX() {
      return this.anchorX;
   }

   public final ScreenCaptureEffect createContainer(Widget widget, int tag, Actor dialog) {
      ScreenCaptureEffect container = ScreenCaptureEffect.obtain(this.getContainer(), tag, widget);
      container.bindTemplate(widget, this, dialog);
      return container;
   }

   public float getHeight() {
      return this.height;
   }

   public final PulseEffect addRectShape(float duration, float delay, int flags) {
      // A flags value of 0 is replaced by the default 131072; any other value is used as given.
      if (flags != 0) {
         return PulseEffect.create(this, 1, delay, duration, 16777215, flags);
      }

      return PulseEffect.create(this, 1, delay, duration, 16777215, 131072);
   }

   public int update(float delta) {
      // Per frame: onAlphaChange, input advance by delta, children, then afterUpdate.
      // iteratingChildren is set around the child loop so tree edits made by the children are
      // queued instead of shifting indices under the loop.
      this.onAlphaChange(delta);
      NodeAction input = this.input;
      if (input != null) {
         input.advanceTree(delta);
      }

      M3List children = this.children;
      if (children != null) {
         this.iteratingChildren = true;
         int count = children.size();

         for (int i = 0; i < count; i++) {
            this.children.get(i).update(delta);
         }

         this.iteratingChildren = false;
      }

      this.afterUpdate();
      return 0;
   }

   public final int setAnchorX(float anchorX) {
      // Anchor is a fraction of the width; shiftX is recomputed so drawing is offset by -width *
      // anchorX.
      if (this.anchorX == anchorX) {
         return 0;
      }

      this.anchorX = anchorX;
      this.updateShiftX();
      this.drawable.requestRedraw(false);
      return 0;
   }

   public final NodeVisitor createShape(Widget widget, int tag, Actor dialog, float first, float second, float third, float fourth, boolean filled, boolean rounded) {
      NodeVisitor shape = NodeVisitor.create(this.getContainer(), tag, widget, first, second, third, fourth, filled, rounded);
      shape.bindTemplate(widget, this, dialog);
      return shape;
   }

   public int setHeight(float height) {
      if (this.height == height) {
         return 0;
      }

      // A new height updates scaledHeight (and the clip), shiftY and the redraw, sends message 301
      // to listeners and, for an enabled node in its parent's layout, asks the parent for a layout
      // with no delay.
      this.height = height;
      this.updateScaledHeight();
      this.updateShiftY();
      this.drawable.requestRedraw(false);
      if (this.eventListenerCount > 0) {
         NativeBridge2.sendObjects(IntPacking.pack(301, this.nodeId), null, null, null);
      }

      if (this.parent != null && this.isInLayout() && this.enabled) {
         this.parent.requestLayout(0.0F, false, false);
      }

      return 0;
   }

   public final int resetHitState() {
      NodeAction input = this.input;
      if (input == null) {
         return 0;
      }

      input.restart();
      return 0;
   }

   public final int updateScaledHeight() {
      // scaledHeight is height times world scale, so height 40 at world scale 1.5 gives 60; an
      // active clip is recomputed to match.
      this.scaledHeight = this.height * this.worldScaleY;
      if (this.hasClipRect) {
         this.updateClip();
      }

      return 0;
   }

   public final float getAnchorY() {
      return this.anchorY;
   }

   public final TextBlock createSectionText(Widget widget, int tag, Actor dialog, String value, int align, float first, float second, float third, float fourth, int color) {
      TextBlock section = TextBlock.createWithRegion(this.getContainer(), tag, widget, value, align, first, second, third, fourth, color);
      section.bindTemplate(widget, this, dialog);
      return section;
   }

   public boolean hitTestRect(float x, float y, float marginLeft, float marginTop, float marginRight, float marginBottom) {
      SceneNode4 drawable = this.drawable;
      if (drawable == null) {
         return false;
      }

      // The renderer layout is refreshed so worldX, worldY and worldRotation are current.
      drawable.updateLayout();
      // A right or bottom margin of -999 or less means the same as the left or top margin.
      if (marginRight <= -999.0F) {
         marginRight = marginLeft;
      }

      if (marginBottom <= -999.0F) {
         marginBottom = marginTop;
      }

      // When the renderer is clipped, points outside its clip rectangle [x, y, width, height]
      // miss, so hidden parts of a node cannot be touched.
      if (this.drawable.isClipped()) {
         float[] clip = this.drawable.getSize();
         if (clip.length != 0 && StringUtil.getLength(clip) >= 4) {
            if (x < clip[0]) {
               return false;
            }

            if (y < clip[1]) {
               return false;
            }

            if (x > clip[0] + clip[2]) {
               return false;
            }

            if (y > clip[1] + clip[3]) {
               return false;
            }
         }
      }

      // The point is moved into the node's frame relative to its world position and, when rotated,
      // turned by worldRotation in degrees.
      float localX = x - this.worldX;
      float localY = y - this.worldY;
      float angle = this.worldRotation;
      if (angle != 0.0F) {
         float rotatedX = (float) Math.cos(angle * StringUtil.degToRad) * localX - (float) Math.sin(this.worldRotation * StringUtil.degToRad) * localY;
         float term = localX * (float) Math.sin(this.worldRotation * StringUtil.degToRad);
         localY = localY * (float) Math.cos(this.worldRotation * StringUtil.degToRad) + term;
         localX = rotatedX;
      }

      // With scaledWidth 100 and left and right margins of 10, local x from -10 up to but not
      // including 110 is accepted.
      return localX >= -marginLeft && localY >= -marginTop && localX < this.scaledWidth + marginRight && localY < this.scaledHeight + marginBottom;
   }

   public final int removeChild(SceneNode3 child) {
      // Mirror of addChild: a child still pointing here goes through setParent(null), which clears
      // child.parent and calls back into this method to reach the list removal. Nothing happens
      // when this node has no child list.
      if (this.children != null) {
         if (this.iteratingChildren) {
            enqueueCommand(1, this, child);
         } else if (child.parent == this) {
            child.setParent(null);
         } else {
            // A removed child holding the forwarded touch has that touch cancelled first.
            if (this.touchedChild == child) {
               this.cancelChildTouch();
            }

            this.children.removeAll(child);
         }
      }

      return 0;
   }

   public final int updateCascadedAlpha(float parentAlpha) {
      // Recurses with this node's result, so each child multiplies its own alpha by its parent's
      // product.
      this.cascadedAlpha = this.alpha * parentAlpha;
      M3List children = this.children;
      if (children != null) {
         int count = children.size();

         for (int i = 0; i < count; i++) {
            this.children.get(i).updateCascadedAlpha(this.cascadedAlpha);
         }
      }

      this.drawable.markAnimating();
      return 0;
   }

   public final int setAnchorY(float anchorY) {
      if (this.anchorY == anchorY) {
         return 0;
      }

      this.anchorY = anchorY;
      this.updateShiftY();
      this.drawable.requestRedraw(false);
      return 0;
   }

   public final Slider createSlider(Widget widget, int tag, Actor dialog, String first, String second, boolean vertical) {
      Slider slider = Slider.create(this.getContainer(), tag, widget, first, second, vertical, dialog.getSession());
      slider.bindTemplate(widget, this, dialog);
      return slider;
   }

   public final boolean hitTestEllipse(float x, float y, float marginLeft, float marginTop, float marginRight, float marginBottom) {
      SceneNode4 drawable = this.getRenderer();
      if (drawable == null) {
         return false;
      }

      if (drawable.isClipped()) {
         float[] clip = drawable.getSize();
         if (clip.length != 0 && StringUtil.getLength(clip) >= 4) {
            if (x < clip[0]) {
               return false;
            }

            if (y < clip[1]) {
               return false;
            }

            if (x > clip[0] + clip[2]) {
               return false;
            }

            if (y > clip[1] + clip[3]) {
               return false;
            }
         }
      }

      // getWorldX and getWorldY refresh the renderer layout before reading the position.
      float localX = x - this.getWorldX();
      float localY = y - this.getWorldY();
      // Margins widen the radii by their average and shift the centre by half their difference.
      float extraX = (marginLeft + marginRight) / 2.0F;
      float extraY = (marginTop + marginBottom) / 2.0F;
      float offsetX = localX + (marginLeft - marginRight) / 2.0F;
      float offsetY = localY + (marginTop - marginBottom) / 2.0F;
      float angle = this.getWorldRotation();
      if (angle != 0.0F) {
         float rotatedX = (float) Math.cos(StringUtil.degToRad * angle) * offsetX - (float) Math.sin(StringUtil.degToRad * angle) * offsetY;
         float term = offsetX * (float) Math.sin(StringUtil.degToRad * angle);
         offsetY = offsetY * (float) Math.cos(angle * StringUtil.degToRad) + term;
         offsetX = rotatedX;
      }

      float radiusX = this.getScaledWidth() / 2.0F;
      float radiusY = this.getScaledHeight() / 2.0F;
      // With scaledWidth 100, marginLeft 20 and marginRight 0, radiusX is 50, extraX 10 and the
      // shift +10, so the centre sits at local x 40 and the edges at -20 and 100.
      float normalizedX = (offsetX - radiusX) / (radiusX + extraX);
      float normalizedY = (offsetY - radiusY) / (radiusY + extraY);
      return normalizedX * normalizedX + normalizedY * normalizedY <= 1.0F;
   }

   public final int setHitMode(int state) {
      NodeAction input = this.input;
      if (input == null) {
         return 0;
      }

      input.finishMatching(state);
      return 0;
   }

   public final int updateWorldRotation() {
      // World rotation is the sum down the chain: parent 30 and own 15 give 45, and children
      // recompute from that.
      SceneNode3 parent = this.parent;
      if (parent != null) {
         this.worldRotation = parent.getWorldRotation() + this.rotation;
      } else {
         this.worldRotation = this.rotation;
      }

      M3List children = this.children;
      if (children != null) {
         int count = children.size();

         for (int i = 0; i < count; i++) {
            this.children.get(i).updateWorldRotation();
         }
      }

      return 0;
   }

   public int bindTemplate(Widget widget, float duration, float delay) {
      if (widget == null) {
         return 0;
      }

      // The template is replaced only when one was set before; templateChanged stays true when
      // there was none or it differs, and then named children look up their new templates by type
      // code.
      boolean hasTemplate = this.hasTemplate();
      boolean templateChanged = true;
      if (hasTemplate) {
         if (widget == this.template) {
            templateChanged = false;
         }

         this.template = widget;
      }

      // Size and position animate toward the widget over duration after delay; useAltEffect with a
      // positive duration uses a SlideAnimation instead of the plain tween.
      SimpleMoveAction.obtainFromNode(this, widget.getScaledWidth(), widget.getScaledHeight(), duration, 3).delay(delay);
      if (this.useAltEffect && duration > 0.0F) {
         SlideAnimation.create(this, widget.getPosX(), widget.getPosY(), 0.3F, duration, 3).delay(delay);
      } else {
         TweenSprite.createForActor(this, widget.getPosX(), widget.getPosY(), duration, 3).delay(delay);
      }

      // With neither delay nor duration the input is refreshed at once so hit areas match the new
      // geometry.
      if (delay == 0.0F && duration == 0.0F) {
         this.refreshInput(false);
      }

      this.requestLayout(0.0F, false, false);
      // Named children that have their own template rebind recursively; those without one are
      // sized and moved to this widget's own size and position.
      IntDiffComparator map = this.namedNodes;
      if (map != null) {
         LinkedStack iterator = map.ascendingIterator();

         while (iterator.hasNext()) {
            SceneNode3 node = iterator.pop().getItem();
            Widget childTemplate = node.getTemplateRef();
            if (childTemplate != null) {
               if (templateChanged) {
                  childTemplate = widget.findByCode(childTemplate.getTypeCode(), false);
               }

               node.bindTemplate(childTemplate, duration, delay);
               continue;
            }

            SimpleMoveAction.obtainFromNode(node, widget.getScaledWidth(), widget.getScaledHeight(), duration, 3).delay(delay);
            TweenSprite.createForActor(node, widget.getPosX(), widget.getPosY(), duration, 3).delay(delay);
            if (delay == 0.0F && duration == 0.0F) {
               node.refreshInput(false);
            }
         }
      }

      return 0;
   }

   public final AnimatedScene createButton(Widget widget, int tag, Actor dialog, String first, String second, String third, String fourth, int color) {
      // The button is created with tint 16777215, and color is applied afterwards as its border
      // colour.
      AnimatedScene button = AnimatedScene.create(this.getContainer(), tag, widget, first, second, third, fourth, 16777215);
      button.bindTemplate(widget, this, dialog);
      button.setBorderColor(color);
      return button;
   }

   public final boolean isInLayout() {
      Widget widget = this.getTemplate();
      if (widget != null) {
         return widget.isInLayout();
      }

      return false;
   }

   public final int unregisterNamedNode(SceneNode3 node) {
      // Only nodes with a template were registered by bindTemplate, so only those are removed,
      // using templateId as the key.
      if (node.hasTemplate()) {
         IntDiffComparator map = this.namedNodes;
         if (map == null) {
            return 0;
         }

         map.remove(node.templateId);
      }

      return 0;
   }

   /**
    * Recomputes worldScaleX and scaledWidth here and in every descendant: parent world scale 2
    * with own 0.5 gives 1.
    */
   public int updateWorldScaleX() {
      SceneNode3 parent = this.parent;
      if (parent != null) {
         this.worldScaleX = parent.worldScaleX * this.scaleX;
      } else {
         this.worldScaleX = this.scaleX;
      }

      this.updateScaledWidth();
      M3List children = this.children;
      if (children != null) {
         int count = children.size();

         for (int i = 0; i < count; i++) {
            this.children.get(i).updateWorldScaleX();
         }
      }

      return 0;
   }

   public final int applyTemplate() {
      this.applyProperties(this.template);
      return 0;
   }

   public final LabelSprite createAnimatedImage(Widget widget, int tag, Actor dialog, String image, int frames, float first, float second, float third, float fourth, float fifth, float sixth, int mode, boolean loop) {
      LabelSprite node = LabelSprite.create(this.getContainer(), tag, widget, image, frames, first, second, third, fourth, fifth, sixth, mode, loop);
      node.bindTemplate(widget, this, dialog);
      return node;
   }

   public final boolean hasTemplate() {
      return this.template != null;
   }

   public final SceneNode4 getRenderer() {
      return this.drawable;
   }

   public int updateWorldScaleY() {
      SceneNode3 parent = this.parent;
      if (parent != null) {
         this.worldScaleY = parent.worldScaleY * this.scaleY;
      } else {
         this.worldScaleY = this.scaleY;
      }

      this.updateScaledHeight();
      M3List children = this.children;
      if (children != null) {
         int count = children.size();

         for (int i = 0; i < count; i++) {
            this.children.get(i).updateWorldScaleY();
         }
      }

      return 0;
   }

   /**
    * Anchor comes from the widget's stretch values; after that only attributes the widget has are
    * applied, so absent ones leave the current state alone, and attribute 1 can disable the node
    * but never re-enables it.
    */
   public final int applyProperties(Widget widget) {
      if (widget == null) {
         return 0;
      }

      this.setAnchor(widget.getStretchX(), widget.getStretchY());
      if (widget.hasAttribute(1)) {
         this.setEnabled(false);
      }

      if (widget.hasAttribute(71)) {
         this.setBlendEnabled(true);
      }

      if (widget.hasAttribute(2)) {
         this.setOpacity(widget.getFloatAttribute(2, 1.0F));
      }

      if (widget.hasAttribute(3)) {
         this.setAlpha(widget.getFloatAttribute(3, 1.0F));
      }

      if (widget.hasAttribute(20)) {
         this.setRotation(widget.getFloatAttribute(20, 0.0F));
      }

      if (widget.hasAttribute(29)) {
         this.setScaleX(widget.getFloatAttribute(29, 1.0F));
      }

      if (widget.hasAttribute(30)) {
         this.setScaleY(widget.getFloatAttribute(30, 1.0F));
      }

      if (widget.hasAttribute(15)) {
         // Attribute 15 asks the parent to reorder this child through its renderer.
         SceneNode3 parent = this.parent;
         if (parent != null) {
            parent.reorderChild(this);
         }
      }

      if (widget.hasAttribute(22)) {
         this.setClipToBounds(true, true);
      }

      if (widget.hasAttribute(38)) {
         this.setRendererOption(widget.getIntAttribute(38, 0));
      }

      if (widget.hasAttribute(39)) {
         this.setDrawableIndex(widget.getIntAttribute(39, 0));
      }

      if (widget.hasAttribute(64)) {
         this.setFontId(widget.getIntAttribute(64, 0));
      }

      if (widget.hasAttribute(65)) {
         this.setText(widget.getStringAttribute(65, ""));
      }

      return 0;
   }

   public final int removeAllChildren() {
      M3List children = this.children;
      if (children != null) {
         if (this.iteratingChildren) {
            enqueueCommand(2, this, null);
         } else {
            // Each child's parent field is cleared before its release, so the release does not
            // call removeChild back into this list while it is walked; the list is cleared
            // afterwards.
            for (int i = children.size() - 1; i >= 0; i--) {
               SceneNode3 child = this.children.get(i);
               child.parent = null;
               child.release();
            }

            this.children.clear();
         }
      }

      return 0;
   }

   /**
    * Strict check that walks parents up to the root; a node is not its own descendant.
    */
   public final boolean isDescendantOf(SceneNode3 node) {
      for (SceneNode3 ancestor = this.getParent(); ancestor != null; ancestor = ancestor.getParent()) {
         if (ancestor == node) {
            return true;
         }
      }

      return false;
   }

   public final float getRight() {
      // Uses local scaleX: posX 300, width 100, anchorX 0.5 and scaleX 2 give right 400 (and
      // getLeft 200).
      return this.posX + this.width * (1.0F - this.anchorX) * this.scaleX;
   }

   public final int updateScaledWidth() {
      this.scaledWidth = this.width * this.worldScaleX;
      if (this.hasClipRect) {
         this.updateClip();
      }

      return 0;
   }

   public final int setScreenClip(float x, float y, float width, float height) {
      // Each value is stored with 0.5 added; the renderer's colour state is marked dirty so the
      // new clip is picked up.
      this.screenClipX = x + 0.5F;
      this.screenClipY = y + 0.5F;
      this.screenClipWidth = width + 0.5F;
      this.screenClipHeight = height + 0.5F;
      this.hasClipRect = true;
      this.drawable.markColorDirty();
      return 0;
   }

   public final boolean hasNoRenderer() {
      return this.drawable == null;
   }

   public final int performLayout() {
      // Runs only when a layout is pending. The candidates are the container's children: with bit
      // 0x1000 clear only enabled nodes in the layout count, with it set disabled ones keep their
      // place as well; they are sorted by sort(true).
      if (this.pendingDelay >= 0.0F) {
         Widget widget = this.getTemplate();
         M3List containerChildren = this.getContainer().children;
         if (widget != null && containerChildren != null) {
            int flags = widget.getLayoutFlags();
            boolean enabledOnly = (flags & 0x1000) == 0;
            ZOrderComparator items = new ZOrderComparator();
            items.reset();
            if (enabledOnly) {
               ArrayIterator2 iterator = containerChildren.copy();

               while (iterator.hasNext()) {
                  SceneNode3 node = iterator.next();
                  if (node.isVisibleInLayout()) {
                     items.add(node);
                  }
               }
            } else {
               ArrayIterator2 iterator = containerChildren.copy();

               while (iterator.hasNext()) {
                  SceneNode3 node = iterator.next();
                  if (node.isInLayout()) {
                     items.add(node);
                  }
               }
            }

            items.sort(true);
            this.layoutChildren(items, flags, this.pendingDelay);
         }

         // Reset even when there is no template or no children, so the next request enqueues a new
         // command.
         this.pendingDelay = -1.0F;
      }

      return 0;
   }

   public final int setRotation(float rotation) {
      // Rotation is in degrees; a change recomputes world rotation for the whole subtree.
      if (this.rotation == rotation) {
         return 0;
      }

      this.rotation = rotation;
      this.updateWorldRotation();
      this.drawable.requestRedraw(false);
      return 0;
   }

   public int setWorldPosition(float x, float y) {
      // Incoming coordinates are shifted by the ClockSource offsets, and an unchanged result
      // returns early. A negative scale factor moves the stored origin back by the scaled size: x
      // 500 with scaledWidth 80 and scaleFactorX -1 stores 420.
      float localX = x - ClockSource.offsetX;
      float localY = y - ClockSource.offsetY;
      if (this.worldX == localX && this.worldY == localY) {
         return 0;
      }

      this.worldX = localX;
      this.worldY = localY;
      if (this.scaleFactorX < 0.0F) {
         this.worldX = localX - this.scaledWidth;
      }

      if (this.scaleFactorY < 0.0F) {
         this.worldY = localY - this.scaledHeight;
      }

      if (this.hasClipRect) {
         this.updateClip();
      }

      return 0;
   }

   public final FadingSprite addEffect(float duration, int flags) {
      return FadingSprite.obtain(this, duration, flags);
   }

   public final RotatingSprite enterFromRight(float duration, int flags) {
      // Non-zero flags get 0x20000 added with OR; zero flags use 131074, which is 0x20000 | 2, so
      // the direction bit is present either way. The other enter and exit methods follow the same
      // pattern with their own bit.
      if (flags != 0) {
         return RotatingSprite.create(this, duration, flags | 0x20000);
      }

      return RotatingSprite.create(this, duration, 131074);
   }

   public final int layoutChildren(ZOrderComparator items, int flags, float duration) {
      Widget widget = this.getTemplate();
      if (widget != null && items != null) {
         // mode is the low two bits: 0 means no layout, 1 one item per row, 2 a single row without
         // wrapping, 3 wrapping rows with path animation; an empty list also does nothing.
         int mode = flags & 3;
         if (mode != 0 && !items.isEmpty()) {
            float padding = widget.getPadding();
            float spacing = widget.getSpacing();
            float availableWidth = widget.getScaledWidth();
            float totalPadding = padding * 2.0F;
            // Rows may be as wide as the widget minus both paddings, plus 0.5: width 300 and
            // padding 10 give 280.5.
            float wrapWidth = availableWidth - totalPadding + 0.5F;
            // Starting at -spacing means n rows add n - 1 spacings between them.
            float contentHeight = -spacing;
            ItemList8 rows = new ItemList8();
            rows.self();
            ReverseOffset row = new ReverseOffset();
            row.setNegatedValue(spacing);
            rows.add(row);
            boolean reverse;
            boolean forceWrap;
            boolean wrap;
            boolean animatePath;
            if (mode == 3) {
               // In mode 3, bottom alignment (0x20 without 0x10) builds rows in reverse, so the
               // partly filled row ends up at the top instead of the bottom.
               if ((flags & 0x20) != 0 && (flags & 0x10) == 0) {
                  reverse = true;
               } else {
                  reverse = false;
               }

               forceWrap = false;
               wrap = true;
               animatePath = true;
            } else {
               if ((flags & 1) == 1) {
                  reverse = false;
                  forceWrap = true;
                  wrap = true;
               } else if ((flags & 2) == 2) {
                  reverse = false;
                  forceWrap = false;
                  wrap = false;
               } else {
                  reverse = false;
                  forceWrap = false;
                  wrap = true;
               }

               animatePath = false;
            }

            // With room for two per row and items 1 to 5, they are sorted 5, 4, 3, 2, 1; each item
            // is inserted at the front of its row and each new row at the front of the list,
            // giving rows [1], [2, 3], [4, 5].
            if (reverse) {
               items.sort(false);
            }

            TaIterator iterator = items.createIterator();
            float maxRowWidth = 0.0F;

            // split the items into rows
            while (iterator.hasNext()) {
               SceneNode3 node = iterator.next();
               node.getTemplate();
               float itemWidth = node.getWidth() + spacing;
               // A new row starts only when the current one already holds an item, so an item
               // wider than wrapWidth still gets a row to itself; forceWrap starts a new row for
               // every item after the first.
               if (wrap && (forceWrap || row.negatedValue + itemWidth > wrapWidth) && row.transform.size() > 0) {
                  float rowWidth = row.negatedValue;
                  if (rowWidth > maxRowWidth) {
                     maxRowWidth = rowWidth;
                  }

                  // Closing a row adds its height (elapsed, the tallest item) plus spacing to
                  // contentHeight and records the widest row so far.
                  contentHeight += row.elapsed + spacing;
                  row = new ReverseOffset();
                  row.setNegatedValue(spacing);
                  if (reverse) {
                     rows.insert(0, row);
                  } else {
                     rows.add(row);
                  }
               }

               if (reverse) {
                  row.transform.insert(0, node);
               } else {
                  row.transform.add(node);
               }

               // Each item adds its width plus spacing to the row's running width, and the row
               // height grows to the tallest item.
               row.negatedValue += itemWidth;
               if (row.elapsed < node.getHeight()) {
                  row.elapsed = node.getHeight();
               }
            }

            float lastRowWidth = row.negatedValue;
            float contentWidth = lastRowWidth > maxRowWidth ? lastRowWidth : maxRowWidth;
            float totalHeight = contentHeight + (row.elapsed + spacing);
            float layoutHeight = widget.getScaledHeight();
            float layoutWidth = widget.getScaledWidth();
            float fittedHeight = totalHeight + totalPadding;
            float fittedWidth = contentWidth + totalPadding;
            // Bit 0x200 fits the container's height to the rows plus padding and 0x100 its width;
            // either bit animates the container to the chosen size over duration.
            if ((flags & 0x200) != 0) {
               layoutHeight = fittedHeight;
            }

            if ((flags & 0x100) != 0) {
               layoutWidth = fittedWidth;
            }

            if ((flags & 0x300) != 0) {
               SimpleMoveAction.obtainFromNode(this.getContainer(), layoutWidth, layoutHeight, duration, 3);
            }

            // A zero duration means positions change at once, so the input is refreshed now.
            if (duration == 0.0F) {
               this.refreshInput(false);
            }

            float freeHeight = layoutHeight - totalHeight;
            int rowCount = rows.size();
            int verticalAlign = flags & 0x30;
            float rowGap;
            float rowY;
            // Both bits of 0x30 spread the rows: a single row is centred; with several rows and
            // free height beyond the paddings the extra space goes into the gaps (free 100,
            // padding 10, spacing 5 and three rows give a gap of 5 + 80 / 2 = 45 starting at y
            // 10); otherwise rows are centred with normal spacing.
            if (verticalAlign == 48) {
               if (rowCount <= 1) {
                  rowY = freeHeight / 2.0F;
                  rowGap = 0.0F;
               } else if (freeHeight > totalPadding) {
                  rowGap = spacing + (freeHeight - totalPadding) / (rowCount - 1);
                  rowY = padding;
               } else {
                  rowY = freeHeight / 2.0F;
                  rowGap = spacing;
               }
            } else {
               // Otherwise 0x10 starts rows at the top padding, 0x20 ends them at the bottom
               // padding and neither centres them.
               if ((flags & 0x10) == 16) {
                  rowY = padding;
               } else if ((flags & 0x20) == 32) {
                  rowY = freeHeight - padding;
               } else {
                  rowY = freeHeight / 2.0F;
               }

               rowGap = spacing;
            }

            ListIterator rowIterator = rows.obtainPooled();

            while (rowIterator.hasNext()) {
               ReverseOffset current = rowIterator.next();
               float freeWidth = layoutWidth - current.negatedValue;
               int itemCount = current.transform.size();
               float itemGap;
               float itemX;
               // Each row is placed horizontally by the same scheme with bits 0xc0 (spread), 0x40
               // (left) and 0x80 (right); when spreading, the extra width is divided by the item
               // count minus one.
               if ((flags & 0xc0) == 192) {
                  if (itemCount <= 1) {
                     itemX = freeWidth / 2.0F;
                     itemGap = 0.0F;
                  } else if (freeWidth > totalPadding) {
                     itemCount--;
                     itemGap = spacing + (freeWidth - totalPadding) / itemCount;
                     itemX = padding;
                  } else {
                     itemX = freeWidth / 2.0F;
                     itemGap = spacing;
                  }
               } else {
                  if ((flags & 0x40) == 64) {
                     itemX = padding;
                  } else if ((flags & 0x80) == 128) {
                     itemX = freeWidth - padding;
                  } else {
                     itemX = freeWidth / 2.0F;
                  }

                  itemGap = spacing;
               }

               TaIterator nodeIterator = current.transform.createIterator();

               while (nodeIterator.hasNext()) {
                  SceneNode3 node = nodeIterator.next();
                  node.getTemplate();
                  float startX = node.getPosX();
                  float startY = node.getPosY();
                  // Positions are anchor points, so adding width * anchorX puts the item's left
                  // edge on itemX.
                  float targetX = itemX + node.getWidth() * node.getAnchorX();
                  float targetY;
                  // Within its row the item is centred for spread or default alignment,
                  // top-aligned for 0x10 and bottom-aligned for 0x20, each corrected for the
                  // anchor.
                  if (verticalAlign == 48) {
                     targetY = (current.elapsed - node.getHeight()) / 2.0F + rowY + node.getHeight() * node.getAnchorY();
                  } else if ((flags & 0x10) == 16) {
                     targetY = node.getHeight() * node.getAnchorY() + rowY;
                  } else if ((flags & 0x20) == 32) {
                     targetY = current.elapsed + rowY - node.getHeight() * (1.0F - node.getAnchorY());
                  } else {
                     targetY = (current.elapsed - node.getHeight()) / 2.0F + rowY + node.getHeight() * node.getAnchorY();
                  }

                  // The first time a node is placed it jumps into position with a zero-duration
                  // tween and its input is refreshed.
                  if (!node.layoutDone) {
                     node.layoutDone = true;
                     TweenSprite.createForActor(node, targetX, targetY, 0.0F, 3);
                     node.refreshInput(false);
                  } else if (animatePath && duration != 0.0F && targetX != startX && targetY != startY) {
                     // move along an L-shaped path through the midpoint
                     if (Math.abs(targetX - startX) > Math.abs(targetY - startY)) {
                        // The longer horizontal leg runs in the middle: a quarter of duration to
                        // reach the vertical midpoint, half to cross horizontally from 0.25, and
                        // the last quarter from 0.75. From (0, 0) to (100, 40) over 0.4 the node
                        // passes (0, 20) and (100, 20).
                        float midY = (startY + targetY) / 2.0F;
                        float quarter = duration * 0.25F;
                        TweenSprite.createForActor(node, startX, midY, quarter, 8);
                        TweenSprite.createForActor(node, targetX, midY, duration * 0.5F, 0).delay(quarter);
                        TweenSprite.createForActor(node, targetX, targetY, quarter, 17).delay(duration * 0.75F);
                     } else {
                        float midX = (startX + targetX) / 2.0F;
                        float quarter = duration * 0.25F;
                        TweenSprite.createForActor(node, midX, startY, quarter, 8);
                        TweenSprite.createForActor(node, midX, targetY, duration * 0.5F, 0).delay(quarter);
                        TweenSprite.createForActor(node, targetX, targetY, quarter, 17).delay(duration * 0.75F);
                     }
                  } else {
                     // A straight move is used outside mode 3, with zero duration, or when only
                     // one coordinate changes.
                     TweenSprite.createForActor(node, targetX, targetY, duration, 3);
                     if (duration == 0.0F) {
                        node.refreshInput(false);
                     }
                  }

                  // The next item starts after this one's right edge plus itemGap.
                  itemX = targetX + (node.getWidth() - node.getWidth() * node.getAnchorX() + itemGap);
               }

               // The next row starts below this row's tallest item plus rowGap.
               rowY += current.elapsed + rowGap;
            }

            return 0;
         }
      }

      return 0;
   }

   public final float getRotation() {
      return this.rotation;
   }

   public final int updateShiftX() {
      // Width 100 with anchorX 0.5 gives shiftX -50.
      this.shiftX = -(this.width * this.anchorX);
      return 0;
   }

   public final float getBottom() {
      return this.posY + this.height * (1.0F - this.anchorY) * this.scaleY;
   }

   public final RotatingSprite enterFromTop(float duration, int flags) {
      if (flags != 0) {
         return RotatingSprite.create(this, duration, flags | 0x40000);
      }

      return RotatingSprite.create(this, duration, 262146);
   }

   public int getLayoutOrder() {
      Widget widget = this.getTemplate();
      if (widget != null) {
         return widget.getLayoutOrder();
      }

      return 0;
   }

   public final boolean canRelease(boolean enqueue) {
      // A released node has no renderer, so a second release does nothing. While the parent walks
      // its children the release is postponed as command 3, queued only when enqueue is set.
      if (this.drawable == null) {
         return false;
      }

      SceneNode3 parent = this.parent;
      if (parent != null && parent.iteratingChildren) {
         if (enqueue) {
            enqueueCommand(3, this, null);
         }

         return false;
      }

      return true;
   }

   public final int updateShiftY() {
      this.shiftY = -(this.height * this.anchorY);
      return 0;
   }

   public final boolean hasListeners() {
      return this.eventListenerCount > 0;
   }

   public final RotatingSprite enterFromBottom(float duration, int flags) {
      if (flags != 0) {
         return RotatingSprite.create(this, duration, flags | 0x80000);
      }

      return RotatingSprite.create(this, duration, 524290);
   }

   public Widget getTemplate() {
      return this.template;
   }

   public final float getScaleX() {
      return this.scaleX;
   }

   public final int updateClip() {
      float left = this.clipX;
      float top = this.clipY;
      float right = this.clipWidth;
      float bottom = this.clipHeight;
      // With hasClip the values are fractions of the node's size and the last two are right and
      // bottom edges: width 200, height 100 and (0.25, 0, 0.75, 1) give left 50, top 0, width 100,
      // height 100.
      if (this.hasClip) {
         float nodeWidth = this.width;
         left *= nodeWidth;
         float nodeHeight = this.height;
         top *= nodeHeight;
         right = nodeWidth * right - left;
         bottom = nodeHeight * bottom - top;
      }

      // An all-zero rectangle falls back to the clip-to-bounds flags: both set clip to the node's
      // own screen box, horizontal alone limits only x, vertical alone limits only y, and neither
      // removes the clip.
      if (left == 0.0F && top == 0.0F && right == 0.0F && bottom == 0.0F) {
         boolean horizontal = this.clipHorizontally;
         if (horizontal && this.clipVertically) {
            float screenScaleX = ClockSource.getScaleX();
            float screenScaleY = ClockSource.getScaleY();
            this.setScreenClip(this.getWorldX() * screenScaleX, this.getWorldY() * screenScaleY, this.getScaledWidth() * screenScaleX, this.getScaledHeight() * screenScaleY);
         } else if (horizontal) {
            float screenScaleX = ClockSource.getScaleX();
            this.setScreenClip(this.getWorldX() * screenScaleX, -ClockSource.offsetY, this.getScaledWidth() * screenScaleX, ClockSource.getHeight() + ClockSource.topOffset - ClockSource.offsetY);
         } else if (this.clipVertically) {
            float screenScaleY = ClockSource.getScaleY();
            this.setScreenClip(-ClockSource.offsetX, this.getWorldY() * screenScaleY, ClockSource.getWidth() + ClockSource.startTime, this.getScaledHeight() * screenScaleY);
         } else {
            this.clearScreenClip();
         }
      } else {
         // Otherwise the local rectangle is scaled by world scale, offset by world position and
         // converted to screen units with the ClockSource scale.
         float screenScaleX = ClockSource.getScaleX();
         float screenScaleY = ClockSource.getScaleY();
         float screenX = (this.getWorldX() + left * this.worldScaleX) * screenScaleX;
         float nodeY = this.getWorldY();
         float scaleFactor = this.worldScaleY;
         this.setScreenClip(screenX, (nodeY + top * scaleFactor) * screenScaleY, right * screenScaleX * this.worldScaleX, bottom * screenScaleY * scaleFactor);
      }

      return 0;
   }

   public final int setListening(boolean listening) {
      // Registrations are counted and never go below zero, so each true needs a matching false
      // before messages stop.
      if (listening) {
         this.eventListenerCount++;
      } else {
         int count = this.eventListenerCount;
         if (count > 0) {
            count--;
            this.eventListenerCount = count;
         }
      }

      return 0;
   }

   public final RotatingSprite enterFromLeft(float duration, int flags) {
      if (flags != 0) {
         return RotatingSprite.create(this, duration, flags | 0x10000);
      }

      return RotatingSprite.create(this, duration, 65538);
   }

   public final int getLayoutFlags() {
      Widget widget = this.getTemplate();
      if (widget != null) {
         return widget.getLayoutFlags();
      }

      return 0;
   }

   public final int setScaleX(float scaleX) {
      if (this.scaleX == scaleX) {
         return 0;
      }

      this.scaleX = scaleX;
      this.updateWorldScaleX();
      this.drawable.requestRedraw(false);
      if (this.eventListenerCount > 0) {
         NativeBridge2.sendObjects(IntPacking.pack(302, this.nodeId), null, null, null);
      }

      return 0;
   }

   public final int updateEnabledState() {
      // Children receive the effective state enabled && parentEnabled, so disabling any ancestor
      // disables the whole subtree while each node keeps its own enabled flag.
      M3List children = this.children;
      if (children != null) {
         int count = children.size();

         for (int i = 0; i < count; i++) {
            this.children.get(i).setParentEnabled(this.enabled && this.parentEnabled);
         }
      }

      // The renderer gets the same effective value through setPaused, and a node that loses it
      // while active gives up activation.
      this.drawable.setPaused(this.enabled && this.parentEnabled);
      if ((!this.enabled || !this.parentEnabled) && this.isActive()) {
         clearActiveNode(false);
      }

      return 0;
   }

   public final boolean isInteractionSuspended() {
      return this.interactionSuspended;
   }

   public final MoveToAction exitToRight(float duration, int flags) {
      if (flags != 0) {
         return MoveToAction.create(this, duration, flags | 0x20000);
      }

      return MoveToAction.create(this, duration, 131074);
   }

   public final float getLeft() {
      return this.posX - this.width * this.anchorX * this.scaleX;
   }

   public final float getScaleY() {
      return this.scaleY;
   }

   public final PooledValue buildFontState() {
      return PooledValue.ofAll(this.fontId, this.fontSize, this.text);
   }

   public final boolean isInteractive() {
      return this.isInteractive;
   }

   public final int setInteractive(boolean interactive) {
      // Only a change touches the renderer, which clips only while touch is also enabled.
      if (this.isInteractive != interactive) {
         this.isInteractive = interactive;
         this.drawable.setClipping(interactive && this.disabledDepth <= 0);
      }

      return 0;
   }

   public final MoveToAction exitToTop(float duration, int flags) {
      if (flags != 0) {
         return MoveToAction.create(this, duration, flags | 0x40000);
      }

      return MoveToAction.create(this, duration, 262146);
   }

   public final int setScaleY(float scaleY) {
      if (this.scaleY == scaleY) {
         return 0;
      }

      this.scaleY = scaleY;
      this.updateWorldScaleY();
      this.drawable.requestRedraw(false);
      if (this.eventListenerCount > 0) {
         NativeBridge2.sendObjects(IntPacking.pack(302, this.nodeId), null, null, null);
      }

      return 0;
   }

   public final float getFontSize() {
      return this.fontSize;
   }

   public final int suspendInteraction() {
      // Only nodes that were interactive are switched off and marked, so resumeInteraction turns
      // back on exactly those; the walk covers the whole subtree either way.
      if (this.isInteractive) {
         this.setInteractive(false);
         this.interactionSuspended = true;
      }

      M3List children = this.children;
      if (children != null) {
         int count = children.size();

         for (int i = 0; i < count; i++) {
            this.children.get(i).suspendInteraction();
         }
      }

      return 0;
   }

   public final MoveToAction exitToBottom(float duration, int flags) {
      if (flags != 0) {
         return MoveToAction.create(this, duration, flags | 0x80000);
      }

      return MoveToAction.create(this, duration, 524290);
   }

   public final int setRendererOption(int mode) {
      // The renderer is reattached after its z order changes.
      this.getRenderer().setZOrder(mode);
      this.getRenderer().reattach();
      return 0;
   }

   public final int setShape(Actor shape) {
      this.shape = shape;
      return 0;
   }

   public int setFontSize(float fontSize) {
      this.fontSize = fontSize;
      return 0;
   }

   public final int resumeInteraction() {
      if (this.interactionSuspended) {
         this.setInteractive(true);
         this.interactionSuspended = false;
      }

      M3List children = this.children;
      if (children != null) {
         int count = children.size();

         for (int i = 0; i < count; i++) {
            this.children.get(i).resumeInteraction();
         }
      }

      return 0;
   }

   public final MoveToAction exitToLeft(float duration, int flags) {
      if (flags != 0) {
         return MoveToAction.create(this, duration, flags | 0x10000);
      }

      return MoveToAction.create(this, duration, 65538);
   }

   public final int reloadDrawables() {
      // applyPending runs on each renderer, parents before children.
      this.drawable.applyPending();
      M3List children = this.children;
      if (children != null) {
         int count = children.size();

         for (int i = 0; i < count; i++) {
            this.children.get(i).reloadDrawables();
         }
      }

      return 0;
   }

   public final Actor getShape() {
      return this.shape;
   }

   public final int getFontId() {
      return this.fontId;
   }

   public SceneNode3 findTouchTarget(float x, float y) {
      // A disabled node hides its whole subtree. Children are tried from last to first, so later
      // children win; this node itself qualifies only when interactionSuspended is set and hitTest
      // passes.
      if (!this.isEnabled()) {
         return null;
      }

      M3List children = this.children;
      if (children != null) {
         for (int i = children.size() - 1; i >= 0; i--) {
            SceneNode3 target = this.children.get(i).findTouchTarget(x, y);
            if (target != null) {
               return target;
            }
         }
      }

      if (this.interactionSuspended && this.hitTest(x, y)) {
         return this;
      }

      return null;
   }

   public final float getPivotX() {
      return this.pivotX;
   }

   public final IntDiffComparator getNamedNodes() {
      return this.namedNodes;
   }

   public final int setAnchor(float anchorX, float anchorY) {
      this.setAnchorX(anchorX);
      this.setAnchorY(anchorY);
      return 0;
   }

   public final int setFontId(int fontId) {
      this.fontId = fontId;
      return 0;
   }

   public final int dispatchScroll(float x, float y, float amount) {
      // The scroll goes to the node found by the same search used for touches.
      SceneNode3 target = this.findTouchTarget(x, y);
      if (target != null) {
         target.onScroll(x, y, amount);
      }

      return 0;
   }

   public final int setPivotX(float pivotX) {
      this.pivotX = pivotX;
      this.drawable.requestRedraw(true);
      return 0;
   }

   public final int setTemplate(Widget template) {
      this.template = template;
      return 0;
   }

   public final int setClipToBounds(boolean horizontal, boolean vertical) {
      // Stores the flags and recomputes the clip at once; they take effect only when the relative
      // clip rectangle is all zero.
      this.clipHorizontally = horizontal;
      this.clipVertically = vertical;
      this.updateClip();
      return 0;
   }

   public final String getText() {
      return this.text;
   }

   public final int forwardDrag(float x, float y) {
      SceneNode3 target = this.touchedChild;
      if (target != null) {
         target.handleDrag(x, y);
      }

      return 0;
   }

   public final float getPivotY() {
      return this.pivotY;
   }

   public final Widget getTemplateRef() {
      return this.template;
   }

   public final int setScaleFactor(float scaleFactorX, float scaleFactorY) {
      this.setScaleFactorX(scaleFactorX);
      this.setScaleFactorY(scaleFactorY);
      return 0;
   }

   public final int setText(String text) {
      this.text = text;
      return 0;
   }

   public final int cancelChildTouch() {
      // touchedChild is cleared even when no touch was active.
      SceneNode3 target = this.touchedChild;
      if (target != null) {
         target.endTouch();
      }

      this.touchedChild = null;
      return 0;
   }

   public final int setPivotY(float pivotY) {
      this.pivotY = pivotY;
      this.drawable.requestRedraw(true);
      return 0;
   }

   public final int applyScaleFactor() {
      float factorX = this.scaleFactorX;
      if (factorX != 1.0F || this.scaleFactorY != 1.0F) {
         Graphics.scale(factorX, this.scaleFactorY);
      }

      return 0;
   }

   public final int activate() {
      // An already active node returns without callbacks; otherwise the previous node is
      // deactivated first and onActivate runs on this one.
      if (activeNode == this) {
         return 0;
      }

      clearActiveNode(false);
      activeNode = this;
      this.onActivate();
      return 0;
   }

   public int setEnabled(boolean enabled) {
      // On a change, listeners get message 303. A node in its parent's layout asks for a parent
      // layout after 0.25, which requestLayout drops when the parent's flags include 0x1000,
      // because force is false.
      if (this.enabled != enabled) {
         this.enabled = enabled;
         this.updateEnabledState();
         if (this.eventListenerCount > 0) {
            NativeBridge2.sendBoolean(IntPacking.pack(303, this.nodeId), this.enabled);
         }

         if (this.parent != null && this.isInLayout()) {
            if (!this.enabled) {
               // Cleared so the node jumps into place the next time it is laid out.
               this.layoutDone = false;
            }

            this.parent.requestLayout(0.25F, false, false);
         }
      }

      return 0;
   }

   @Override
   public final int score(int type, PooledValue first, PooledValue second, PooledValue third) {
      // Scorer entry point; forwards the event unchanged to onEvent.
      this.onEvent(type, first, second, third);
      return 0;
   }

   public final int forwardTouchBegin(float x, float y) {
      // Any earlier child touch is cancelled first. Children are searched first to last and
      // touchedChild keeps the result of the last search, so it ends null when no child is hit.
      if (this.children != null) {
         if (this.touchedChild != null) {
            this.cancelChildTouch();
         }

         int count = this.children.size();

         for (int i = 0; i < count; i++) {
            SceneNode3 target = this.children.get(i).findTouchTarget(x, y);
            this.touchedChild = target;
            if (target != null) {
               target.beginTouch(x, y);
               return 0;
            }
         }
      }

      return 0;
   }

   public final float getScaleFactorX() {
      return this.scaleFactorX;
   }

   public final int applyPivotTranslation() {
      // Width 100, anchorX 0.5 and pivotX 10 translate by -40.
      float offsetX = this.shiftX + this.pivotX;
      float offsetY = this.shiftY + this.pivotY;
      if (offsetX != 0.0F || offsetY != 0.0F) {
         Graphics.translate(offsetX, offsetY);
      }

      return 0;
   }

   public final int putNamedNode(int key, SceneNode3 node) {
      if (this.namedNodes == null) {
         IntDiffComparator map = new IntDiffComparator();
         map.reset();
         this.namedNodes = map;
      }

      this.namedNodes.put(key, node);
      return 0;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public final int forwardMove(float x, float y) {
      SceneNode3 target = this.touchedChild;
      if (target != null) {
         target.handleMove(x, y);
      }

      return 0;
   }

   public final int setScaleFactorX(float scaleFactorX) {
      this.scaleFactorX = scaleFactorX;
      this.drawable.requestRedraw(true);
      return 0;
   }

   public int applyPositionTranslation() {
      float x = this.posX;
      if (x != 0.0F || this.posY != 0.0F) {
         Graphics.translate(x, this.posY);
      }

      return 0;
   }

   public final int requestLayout(float delay, boolean immediate, boolean force) {
      // Requests made while flushCommands runs layouts are ignored.
      if (isSorting) {
         return 0;
      }

      if (this.isGroupForwarding) {
         SceneNode3 parent = this.parent;
         if (parent != null) {
            parent.requestLayout(delay, immediate, force);
         }
      } else {
         Widget widget = this.getTemplate();
         if (widget != null) {
            int flags = widget.getLayoutFlags();
            if (flags != 0) {
               // With bit 0x1000 set, a delayed request without force is dropped; negative delays
               // count as 0.
               boolean enabledOnly = (flags & 0x1000) == 0;
               if (!force && !enabledOnly && delay > 0.0F) {
                  return 0;
               }

               if (delay < 0.0F) {
                  delay = 0.0F;
               }

               // The immediate path lowers pendingDelay and lays out at once, and performLayout
               // then resets it.
               if (immediate) {
                  float current = this.pendingDelay;
                  if (current < 0.0F || current > delay) {
                     this.pendingDelay = delay;
                  }

                  this.performLayout();
               } else {
                  // Only the first request enqueues command 4; later ones can only lower the
                  // delay, so requests of 0.25 then 0 leave pendingDelay 0 and a single queued
                  // command.
                  float current = this.pendingDelay;
                  if (current < 0.0F) {
                     this.pendingDelay = delay;
                     enqueueCommand(4, this, null);
                  } else if (current > delay) {
                     this.pendingDelay = delay;
                  }
               }
            }
         }
      }

      return 0;
   }

   public final int postMessage(int message) {
      // The MessageHub is created on the first message and released in release.
      if (this.overlay == null) {
         this.overlay = MessageHub.obtain(this);
      }

      this.overlay.increment(message);
      return 0;
   }

   public final int forwardTouchEnd(float x, float y) {
      SceneNode3 target = this.touchedChild;
      // touchedChild is cleared after the end is delivered, or when no child held the touch.
      if (target != null) {
         target.endTouch(x, y);
      }

      this.touchedChild = null;
      return 0;
   }

   public final float getScaleFactorY() {
      return this.scaleFactorY;
   }

   public final int applyRotation() {
      float angle = this.rotation;
      if (angle != 0.0F) {
         Graphics.rotate(angle);
      }

      return 0;
   }

   public int undoParentTransform() {
      // Reverses the parent's scale factor and then its pivot offset, the opposite order to
      // updateMatrix applying them; the parent's shift is not reversed, and a zero factor is
      // skipped so nothing is divided by zero.
      SceneNode3 parent = this.parent;
      if (parent != null) {
         float parentScaleX = parent.scaleFactorX;
         if ((parentScaleX != 1.0F || parent.scaleFactorY != 1.0F) && parentScaleX != 0.0F && parent.scaleFactorY != 0.0F) {
            Graphics.scale(1.0F / parentScaleX, 1.0F / parent.scaleFactorY);
         }

         SceneNode3 owner = this.parent;
         float parentPivotX = owner.pivotX;
         if (parentPivotX != 0.0F || owner.pivotY != 0.0F) {
            Graphics.translate(-parentPivotX, -owner.pivotY);
         }
      }

      return 0;
   }

   public float getWidth() {
      return this.width;
   }

   /**
    * Teardown order matters: queued commands, activation, touches, messages and updater go first,
    * then the node leaves its parent and registry, then input, children and renderer are released,
    * and only then are fields reset.
    */
   @Override
   public int release() {
      // Returns early when already released or when deferred because the parent is walking its
      // children.
      if (!this.canRelease(true)) {
         return 0;
      }

      if (!isUpdating) {
         removeCommandsFor(this);
      }

      // Passes true so onDeactivate can tell that the node is being released.
      if (this.isActive()) {
         clearActiveNode(true);
      }

      this.onDetach();
      if (this.touchedChild != null) {
         this.cancelChildTouch();
      }

      if (this.pressed) {
         this.endTouch();
      }

      MessageHub overlay = this.overlay;
      if (overlay != null) {
         overlay.release();
         this.overlay = null;
      }

      this.stopUpdater();
      // The parent's registry and child list drop this node before its own children go.
      SceneNode3 parent = this.parent;
      if (parent != null) {
         parent.unregisterNamedNode(this);
         this.parent.removeChild(this);
      }

      NodeAction input = this.input;
      if (input != null) {
         input.release();
         this.input = null;
      }

      // Children are detached by clearing their parent field, so their release does not call back
      // into this list; iteratingChildren queues any other edit aimed at this node meanwhile.
      M3List children = this.children;
      if (children != null) {
         this.iteratingChildren = true;
         int count = children.size();

         for (int i = 0; i < count; i++) {
            SceneNode3 child = this.children.get(i);
            child.parent = null;
            child.release();
         }

         this.iteratingChildren = false;
         this.children.clear();
      }

      // Without a renderer, hasNoRenderer becomes true, so queued commands for this node are
      // skipped and canRelease refuses a second release.
      this.drawable.release();
      this.drawable = null;
      int id = this.nodeId;
      if (id != -1) {
         RenderQueue.release(id);
         this.nodeId = -1;
      }

      // Every field returns to its declared default so a pooled instance starts clean when
      // initNode or initWithTemplate runs again.
      this.isGroupForwarding = false;
      this.tag = 0;
      this.posX = 0.0F;
      this.posY = 0.0F;
      this.width = 0.0F;
      this.height = 0.0F;
      this.scaleX = 1.0F;
      this.scaleY = 1.0F;
      this.scaleFactorX = 1.0F;
      this.scaleFactorY = 1.0F;
      this.pivotX = 0.0F;
      this.pivotY = 0.0F;
      this.rotation = 0.0F;
      this.skewY = 0.0F;
      this.skewX = 0.0F;
      this.anchorX = 0.0F;
      this.anchorY = 0.0F;
      this.shiftX = 0.0F;
      this.shiftY = 0.0F;
      this.worldX = 0.0F;
      this.worldY = 0.0F;
      this.scaledWidth = 0.0F;
      this.scaledHeight = 0.0F;
      this.worldScaleX = 1.0F;
      this.worldScaleY = 1.0F;
      this.worldRotation = 0.0F;
      this.cascadedAlpha = 1.0F;
      this.alpha = 1.0F;
      this.opacity = 1.0F;
      this.blendMode = 0;
      this.tintColor = 16777215;
      float[] tintRgb = this.tintRgb;
      tintRgb[0] = 255.0F;
      tintRgb[1] = 255.0F;
      tintRgb[2] = 255.0F;
      this.borderColor = 16777215;
      this.clipHorizontally = false;
      this.clipVertically = false;
      this.hasClip = false;
      this.clipX = 0.0F;
      this.clipY = 0.0F;
      this.clipWidth = 0.0F;
      this.clipHeight = 0.0F;
      this.screenClipX = 0.0F;
      this.screenClipY = 0.0F;
      this.screenClipWidth = 0.0F;
      this.screenClipHeight = 0.0F;
      this.hasClipRect = false;
      this.pendingDelay = -1.0F;
      this.layoutDone = false;
      this.enabled = true;
      this.parentEnabled = true;
      this.shape = null;
      this.text = "";
      this.fontId = 0;
      this.fontSize = 0.0F;
      this.eventListenerCount = 0;
      this.disabledDepth = 0;
      this.pressed = false;
      this.inputHit = false;
      this.hasInputCapture = false;
      this.isInteractive = false;
      this.interactionSuspended = false;
      this.iteratingChildren = false;
      this.namedNodes = null;
      this.template = null;
      this.templateId = 0;
      this.useAltEffect = false;
      super.release();
      return 0;
   }

   public final int replaceChildLayer(int from, int to) {
      // Children whose renderer depth equals either from or to end at to: with from 2 and to 5,
      // children at 2 or 5 all end at 5.
      M3List children = this.children;
      if (children != null) {
         int count = children.size();

         for (int i = 0; i < count; i++) {
            SceneNode3 child = this.children.get(i);
            if (child.getDrawableIndexAlt() == from || child.getDrawableIndexAlt() == to) {
               child.setDrawableIndex(to);
            }
         }
      }

      return 0;
   }

   public final int setScaleFactorY(float scaleFactorY) {
      this.scaleFactorY = scaleFactorY;
      this.drawable.requestRedraw(true);
      return 0;
   }

   public final int applyScale() {
      float factorX = this.scaleX;
      if (factorX != 1.0F || this.scaleY != 1.0F) {
         Graphics.scale(factorX, this.scaleY);
      }

      return 0;
   }

   public final int setRelativeClip(float x, float y, float width, float height) {
      // The values are fractions of the node's size (see updateClip); unchanged values return
      // early, and hasClip stays set until release.
      if (this.clipX == x && this.clipY == y && this.clipWidth == width && this.clipHeight == height) {
         return 0;
      }

      this.clipX = x;
      this.clipY = y;
      this.clipWidth = width;
      this.clipHeight = height;
      this.hasClip = true;
      this.updateClip();
      return 0;
   }

   public int setWidth(float width) {
      if (this.width == width) {
         return 0;
      }

      // A new width updates scaledWidth (and the clip), shiftX and the redraw, sends message 301
      // to listeners and, for an enabled node in its parent's layout, asks the parent for a layout
      // with no delay.
      this.width = width;
      this.updateScaledWidth();
      this.updateShiftX();
      this.drawable.requestRedraw(false);
      if (this.eventListenerCount > 0) {
         NativeBridge2.sendObjects(IntPacking.pack(301, this.nodeId), null, null, null);
      }

      if (this.parent != null && this.isInLayout() && this.enabled) {
         this.parent.requestLayout(0.0F, false, false);
      }

      return 0;
   }

   public final int clearScreenClip() {
      // Clears the screen rectangle and marks the renderer so the clip is dropped; updateClip
      // calls it when no clip applies.
      this.screenClipX = 0.0F;
      this.screenClipY = 0.0F;
      this.screenClipHeight = 0.0F;
      this.screenClipWidth = 0.0F;
      this.hasClipRect = false;
      this.drawable.markColorDirty();
      return 0;
   }

   public final FadeAction fadeTo(float duration, boolean flag) {
      // Target value 1; flag adds 262144 to the base flags 65538.
      return FadeAction.createForSprite(this, 1.0F, duration, (flag ? 262144 : 0) + 65538);
   }

   public final int applySkew() {
      // Skew angles are degrees turned into shear factors with tan, so 45 degrees gives a factor
      // of 1.
      float angleX = this.skewX;
      if (angleX != 0.0F) {
         Graphics.multiplyTransform(1.0F, 0.0F, (float) Math.tan(angleX * StringUtil.degToRad), 1.0F, 0.0F, 0.0F);
      }

      float angleY = this.skewY;
      if (angleY != 0.0F) {
         Graphics.multiplyTransform(1.0F, (float) Math.tan(angleY * StringUtil.degToRad), 0.0F, 1.0F, 0.0F, 0.0F);
      }

      return 0;
   }

   public int setPositionXY(float x, float y) {
      this.setPosX(x);
      this.setPosY(y);
      return 0;
   }

   public final BounceAction blink(float duration, float delay, int flags) {
      return BounceAction.create(this, 3, delay, duration, flags);
   }

   public final int stopUpdater() {
      // Does nothing once released (no renderer); the updater reference itself is kept.
      if (this.drawable != null) {
         NodeAction updater = this.updater;
         if (updater != null) {
            updater.end();
         }
      }

      return 0;
   }

   public final FadeAction fadeToWith(float duration, boolean first, boolean second, int flags) {
      // Target value 0; first adds 262144, second adds 1048576, and 131074 is added last.
      if (first) {
         flags += 262144;
      }

      return FadeAction.createForSprite(this, 0.0F, duration, (second ? flags + 1048576 : flags) + 131074);
   }

   public final int reorderChild(SceneNode3 child) {
      M3List children = this.children;
      // Reordering goes through the renderer's syncStage and only happens when there are at least
      // two children.
      if (children != null && children.size() > 1) {
         this.drawable.syncStage(child);
      }

      return 0;
   }

   public final int setScaleXY(float scaleX, float scaleY) {
      this.setScaleX(scaleX);
      this.setScaleY(scaleY);
      return 0;
   }

   public final float getPosX() {
      return this.posX;
   }

   public final SceneNode3 initWithId(int id) {
      super.setPoolIndex(id);
      return this;
   }

   public int setBorderColor(int borderColor) {
      if (this.borderColor == borderColor) {
         return 0;
      }

      this.borderColor = borderColor;
      this.drawable.invalidatePosition();
      return 0;
   }

   public final int clearActions() {
      NodeAction input = this.input;
      if (input == null) {
         return 0;
      }

      input.finishChildren();
      return 0;
   }

   public final boolean isVisibleInLayout() {
      // True only for an enabled node whose template is part of the layout; performLayout uses it
      // when bit 0x1000 is clear.
      Widget widget = this.getTemplate();
      return widget != null && this.enabled && widget.isInLayout();
   }

   public int setSizeXY(float width, float height) {
      this.setWidth(width);
      this.setHeight(height);
      return 0;
   }

   public final int setPosX(float x) {
      if (this.posX == x) {
         return 0;
      }

      this.posX = x;
      this.drawable.requestRedraw(false);
      if (this.eventListenerCount > 0) {
         NativeBridge2.sendObjects(IntPacking.pack(300, this.nodeId), null, null, null);
      }

      return 0;
   }

   public int getBorderColor() {
      return this.borderColor;
   }

   public final SceneNode3 getChildAt(int index) {
      M3List children = this.children;
      // Returns null for an index outside the list or when there are no children.
      if (children != null && index >= 0 && index < children.size()) {
         return this.children.get(index);
      }

      return null;
   }

   public final int invalidateChildren() {
      M3List children = this.children;
      if (children != null) {
         int count = children.size();

         for (int i = 0; i < count; i++) {
            this.children.get(i).getRenderer().markDirty();
         }
      }

      return 0;
   }

   /**
    * templateId and template are set before renderChildren so nodes created from the widget can
    * see them; the node then registers in owner's map (the node whose create method built it),
    * applies template properties and asks for a layout. Without a widget it takes its owner's
    * size.
    */
   public int bindTemplate(Widget widget, SceneNode3 owner, Actor dialog) {
      if (widget != null) {
         this.templateId = widget.getTypeCode();
         this.template = widget;
         widget.renderChildren(this, dialog);
         owner.registerNamedNode(this);
         this.applyTemplate();
         this.requestLayout(0.0F, false, false);
      } else {
         this.setSizeXY(owner.getWidth(), owner.getHeight());
      }

      return 0;
   }

   public final float getPosY() {
      return this.posY;
   }

   public final int setGroupForwarding(boolean forwarding) {
      this.isGroupForwarding = forwarding;
      return 0;
   }

   public final SceneNode3 findChildByTag(int tag) {
      M3List children = this.children;
      if (children != null) {
         int count = children.size();

         for (int i = 0; i < count; i++) {
            SceneNode3 child = this.children.get(i);
            if (child.tag == tag) {
               return child;
            }
         }
      }

      return null;
   }

   /**
    * The render queue id and renderer are created before any setter because the setters call the
    * renderer; attaching to owner comes after all geometry is set, and onInit runs last.
    */
   public final int initNode(SceneNode3 owner, int tag, float x, float y, float width, float height, float anchorX, float anchorY, float scaleX, float scaleY, float rotation, int mode, float alpha, int tintColor) {
      this.setTag(tag);
      this.nodeId = RenderQueue.enqueue(this);
      this.drawable = SceneNode4.obtain(this);
      this.drawable.setZOrder(mode);
      this.setPositionXY(x, y);
      this.setSizeXY(width, height);
      this.setScaleXY(scaleX, scaleY);
      this.setAnchor(anchorX, anchorY);
      this.setRotation(rotation);
      this.setAlpha(alpha);
      this.setTintColor(tintColor);
      if (owner != null) {
         owner.addChild(this);
      }

      this.onInit();
      return 0;
   }

   public final int applyAlpha() {
      // The renderer receives cascadedAlpha * opacity through setScale and blendMode through
      // setRotation.
      this.drawable.setScale(this.cascadedAlpha * this.opacity);
      this.drawable.setRotation(this.blendMode);
      return 0;
   }

   public final int setPosY(float y) {
      if (this.posY == y) {
         return 0;
      }

      this.posY = y;
      this.drawable.requestRedraw(false);
      if (this.eventListenerCount > 0) {
         NativeBridge2.sendObjects(IntPacking.pack(300, this.nodeId), null, null, null);
      }

      return 0;
   }

   public final WordNode createAtlas(Widget widget, int tag, Actor dialog, String first, String second) {
      WordNode node = WordNode.create(this.getContainer(), tag, widget, first, second, false);
      node.bindTemplate(widget, this, dialog);
      return node;
   }

   public final SceneNode3 findDescendantByTag(int tag) {
      // All direct children are checked before descending, then each child's whole subtree is
      // searched in order, so a deep match under the first child wins over one under a later
      // child.
      M3List children = this.children;
      if (children != null) {
         int count = children.size();

         for (int i = 0; i < count; i++) {
            SceneNode3 child = this.children.get(i);
            if (child.tag == tag) {
               return child;
            }
         }

         for (int i = 0; i < count; i++) {
            SceneNode3 found = this.children.get(i).findDescendantByTag(tag);
            if (found != null) {
               return found;
            }
         }
      }

      return null;
   }

   /**
    * Same as initNode, but position and size come from the widget; with a null widget they keep
    * their current values.
    */
   public final int initWithTemplate(SceneNode3 owner, int tag, Widget widget, float anchorX, float anchorY, float scaleX, float scaleY, float rotation, int mode, float alpha, int tintColor) {
      this.setTag(tag);
      this.nodeId = RenderQueue.enqueue(this);
      this.drawable = SceneNode4.obtain(this);
      this.drawable.setZOrder(mode);
      if (widget != null) {
         this.setPositionXY(widget.getPosX(), widget.getPosY());
         this.setSizeXY(widget.getScaledWidth(), widget.getScaledHeight());
      }

      this.setScaleXY(scaleX, scaleY);
      this.setAnchor(anchorX, anchorY);
      this.setRotation(rotation);
      this.setAlpha(alpha);
      this.setTintColor(tintColor);
      if (owner != null) {
         owner.addChild(this);
      }

      this.onInit();
      return 0;
   }

   // intersects the node's own screen clip with the parent's clip rectangle
   public final int updateDrawableClip() {
      SceneNode3 parent = this.parent;
      float clippedHeight = 0.0F;
      // With a clipped parent and an own clip, the two rectangles are intersected and negative
      // sizes become 0: parent [0, 0, 100, 100] and own [20, 30, 50, 200] give [20, 30, 50, 70].
      if (parent != null && parent.getRenderer().isClipped()) {
         float[] parentClip = this.parent.getRenderer().getSize();
         if (this.hasClipRect) {
            float left = parentClip[0];
            float top = parentClip[1];
            float clipW = parentClip[2];
            float clipH = parentClip[3];
            float parentRight = parentClip[0] + parentClip[2];
            float ownLeft = this.screenClipX;
            float ownRight = this.screenClipWidth + ownLeft;
            float parentBottom = parentClip[1] + parentClip[3];
            float ownTop = this.screenClipY;
            float ownBottom = this.screenClipHeight + ownTop;
            if (ownLeft > parentClip[0]) {
               clipW -= ownLeft - parentClip[0];
               if (clipW < 0.0F) {
                  left = ownLeft;
                  clipW = 0.0F;
               } else {
                  left = ownLeft;
               }
            }

            if (ownTop > parentClip[1]) {
               clipH -= ownTop - parentClip[1];
               top = ownTop;
               if (clipH < 0.0F) {
                  clipH = 0.0F;
               }
            }

            if (ownRight < parentRight) {
               clipW = ownRight - left;
               if (clipW < 0.0F) {
                  clipW = 0.0F;
               }
            }

            if (ownBottom < parentBottom) {
               float remaining = ownBottom - top;
               if (!(remaining < 0.0F)) {
                  clippedHeight = remaining;
               }
            } else {
               clippedHeight = clipH;
            }

            float[] buffer = clipRectBuffer;
            buffer[0] = left;
            buffer[1] = top;
            buffer[2] = clipW;
            buffer[3] = clippedHeight;
         } else {
            // With a clipped parent and no own clip, the parent's rectangle is copied unchanged.
            float[] buffer = clipRectBuffer;
            buffer[0] = parentClip[0];
            buffer[1] = parentClip[1];
            buffer[2] = parentClip[2];
            buffer[3] = parentClip[3];
         }

         this.drawable.setClipped(true);
      } else if (this.hasClipRect) {
         // With no clipped parent, the node's own screen rectangle is used as is.
         float[] buffer = clipRectBuffer;
         buffer[0] = this.screenClipX;
         buffer[1] = this.screenClipY;
         buffer[2] = this.screenClipWidth;
         buffer[3] = this.screenClipHeight;
         this.drawable.setClipped(true);
      } else {
         // With no clip anywhere, the buffer spans the full screen size and the renderer is marked
         // unclipped.
         float[] buffer = clipRectBuffer;
         buffer[0] = 0.0F;
         buffer[1] = 0.0F;
         buffer[2] = ClockSource.getWidth();
         clipRectBuffer[3] = ClockSource.getHeight();
         this.drawable.setClipped(false);
      }

      this.drawable.setSize(clipRectBuffer);
      return 0;
   }

   public final TimedSoundSprite createBitmapText(Widget widget, int tag, Actor dialog, String value, int align, float size, float spacing) {
      TimedSoundSprite node = TimedSoundSprite.create(this.getContainer(), tag, widget, value, align, size, spacing);
      node.bindTemplate(widget, this, dialog);
      return node;
   }

   public final M3List getChildren() {
      return this.children;
   }

   public int applyColor() {
      // The renderer tint is tintRgb multiplied by the border colour converted to floats.
      this.drawable.setTint(ColorUtil.multiply(this.tintRgb, ColorUtil.toFloats(this.borderColor)));
      return 0;
   }

   public final SpriteObject createProgress(Widget widget, int tag, Actor dialog, float first, float second, float third) {
      SpriteObject node = SpriteObject.create(this.getContainer(), tag, widget, first, second, third);
      node.bindTemplate(widget, this, dialog);
      return node;
   }

   /**
    * Builds the local matrix on a pushed transform so the shared Graphics state is restored
    * afterwards. The order is parent corrections, position, skew, rotation, scale, anchor and
    * pivot offset, then scale factor; since the steps are multiplied in sequence, reordering
    * changes the result.
    */
   public int updateMatrix() {
      Graphics.pushTransform();
      this.undoParentTransform();
      this.applyPositionTranslation();
      this.applySkew();
      this.applyRotation();
      this.applyScale();
      this.applyPivotTranslation();
      this.applyScaleFactor();
      this.drawable.setLocalMatrix(Graphics.getTransform());
      Graphics.popTransform();
      return 0;
   }

   public final TextButton createTextButton(Widget widget, int tag, Actor dialog, String first, String second, boolean firstFlag, boolean secondFlag) {
      TextButton button = TextButton.create(this.getContainer(), tag, widget, first, second, firstFlag, secondFlag, dialog.getSession());
      // A border colour from attribute 6 is set before bindTemplate applies the rest of the
      // template.
      if (widget.hasAttribute(6)) {
         button.setBorderColor(widget.getIntAttribute(6, 16777215));
      }

      button.bindTemplate(widget, this, dialog);
      return button;
   }

   public final TextButton getTextButton(int id, boolean recursive) {
      return StringUtil.cast(TextButton.class, this.findNodeById(IntPacking.pack(1014, id), recursive, 0));
   }

   public final RepeatingTrail wobble(float duration, float delay, int flags) {
      if (flags != 0) {
         // Runs with a third of duration; flags of 0 become 131072.
         return RepeatingTrail.create(this, 3, delay, 0.0F, duration / 3.0F, flags);
      }

      return RepeatingTrail.create(this, 3, delay, 0.0F, duration / 3.0F, 131072);
   }

   public final PooledRectSprite createColorRect(Widget widget, int tag, Actor dialog, int color) {
      PooledRectSprite node = PooledRectSprite.obtain(this.getContainer(), tag, widget, color);
      node.bindTemplate(widget, this, dialog);
      return node;
   }

   public final PieTimer getPieTimer(int id, boolean recursive) {
      return StringUtil.cast(PieTimer.class, this.findNodeById(IntPacking.pack(1010, id), recursive, 0));
   }

   public final int setRenderPass(int pass) {
      // offsetDepth is applied to this node's renderer and to every descendant's.
      SceneNode4 drawable = this.drawable;
      if (drawable != null) {
         drawable.offsetDepth(pass);
      }

      M3List children = this.children;
      if (children != null) {
         int count = children.size();

         for (int i = 0; i < count; i++) {
            this.children.get(i).setRenderPass(pass);
         }
      }

      return 0;
   }

   public final PieTimer createTiledImage(Widget widget, int tag, Actor dialog, String image, int columns, int rows, boolean flag) {
      PieTimer node = PieTimer.create(this.getContainer(), tag, widget, image, columns, rows, flag);
      node.bindTemplate(widget, this, dialog);
      return node;
   }

   public final TextFitLabel getTextFitLabel(int id, boolean recursive) {
      return StringUtil.cast(TextFitLabel.class, this.findNodeById(IntPacking.pack(1012, id), recursive, 0));
   }

   public final MoveAction addGs(float duration, int flags) {
      return MoveAction.obtainFromNode(this, 0.0F, 0.0F, duration, flags + 65538);
   }

   public final SwipeSelector createScroll(Widget widget, int tag, Actor dialog) {
      SwipeSelector node = SwipeSelector.create(this.getContainer(), tag, widget, dialog.getSession());
      node.bindTemplate(widget, this, dialog);
      return node;
   }

   public final TextInputField getTextInput(int id, boolean recursive) {
      return StringUtil.cast(TextInputField.class, this.findNodeById(IntPacking.pack(1016, id), recursive, 0));
   }

   public final SpinEffect delayBy(float duration) {
      return SpinEffect.create(this, duration, -1);
   }

   public final float getScaledHeight() {
      return this.scaledHeight;
   }

   public final TextFitLabel createImageSprite(Widget widget, int tag, Actor dialog, String image, int frame, boolean flag) {
      TextFitLabel sprite = TextFitLabel.createAttached(this.getContainer(), tag, widget, image, frame, 0.0F, 0.0F, 1.0F, 1.0F, flag);
      sprite.bindTemplate(widget, this, dialog);
      return sprite;
   }

   public final RichTextLabel getRichTextLabel(int id, boolean recursive) {
      return StringUtil.cast(RichTextLabel.class, this.findNodeById(IntPacking.pack(1015, id), recursive, 0));
   }

   public final int getTagValue() {
      return this.tag;
   }

   public final float getCascadedAlpha() {
      return this.cascadedAlpha;
   }

   public final TextInputField createLabelText(Widget widget, int tag, Actor dialog, String first, String second, float size, int align, int lines, int maxLines, boolean flag) {
      TextInputField label = TextInputField.create(this.getContainer(), tag, widget, first, second, size, align, lines == -1 ? align == 0 ? 4 : 1 : lines, maxLines, flag, dialog != null ? dialog.getSession() : null);
      label.bindTemplate(widget, this, dialog);
      return label;
   }

   public final VirtualList getVirtualList(int id, boolean recursive) {
      return StringUtil.cast(VirtualList.class, this.findNodeById(IntPacking.pack(1005, id), recursive, 0));
   }

   public final int setTag(int tag) {
      this.tag = tag;
      return 0;
   }

   public final float getWorldRotation() {
      return this.worldRotation;
   }

   public final RichTextLabel createParagraph(Widget widget, int tag, Actor dialog, String first, String second, float size, int align, int lines, int maxLines, boolean firstFlag, boolean secondFlag) {
      RichTextLabel node = RichTextLabel.createFromAttributes(this.getContainer(), tag, widget, first, second, size, align, lines == -1 ? align == 0 ? 4 : 1 : lines, maxLines, firstFlag, secondFlag,
            dialog != null ? dialog.getSession() : null);
      node.bindTemplate(widget, this, dialog);
      return node;
   }

   public final SceneNode3 findNode(int id, boolean recursive) {
      return this.findNodeById(IntPacking.pack(1000, id), recursive, 0);
   }

   public final int setTintColor(int tintColor) {
      // Children are set to the same tint, replacing their own; an unchanged value stops the walk
      // at this node.
      if (this.tintColor == tintColor) {
         return 0;
      }

      this.tintColor = tintColor;
      this.tintRgb[0] = ColorUtil.red(tintColor);
      this.tintRgb[1] = ColorUtil.green(this.tintColor);
      this.tintRgb[2] = ColorUtil.blue(this.tintColor);
      M3List children = this.children;
      if (children != null) {
         int count = children.size();

         for (int i = 0; i < count; i++) {
            this.children.get(i).setTintColor(tintColor);
         }
      }

      this.drawable.invalidatePosition();
      return 0;
   }

   public final float getWorldScaleX() {
      return this.worldScaleX;
   }

   public final VirtualList createList(Widget widget, int tag, Actor dialog, boolean vertical, int count) {
      VirtualList list = VirtualList.create(this.getContainer(), tag, widget, vertical, count, dialog);
      list.bindTemplate(widget, this, dialog);
      return list;
   }

   public final SceneNode3 findNodeById(int key, boolean recursive, int depth) {
      // With no registry the result is null even when recursive is set. Otherwise a direct hit
      // wins; with recursive set, each registered node's own registry is searched depth-first in
      // ascending key order, with depth + 1 passed along.
      IntDiffComparator map = this.namedNodes;
      if (map == null) {
         return null;
      }

      SceneNode3 node = map.get(key);
      if (node != null) {
         return node;
      }

      if (recursive) {
         LinkedStack iterator = this.namedNodes.ascendingIterator();

         while (iterator.hasNext()) {
            SceneNode3 found = iterator.pop().getItem().findNodeById(key, true, depth + 1);
            if (found != null) {
               return found;
            }
         }
      }

      return null;
   }

   public final float[] getTintRgb() {
      return this.tintRgb;
   }

   public final float getWorldScaleY() {
      return this.worldScaleY;
   }

   public final FrameAnimation createToggle(Widget widget, int tag, Actor dialog, String first, String second, String third, boolean firstFlag, boolean secondFlag, int value) {
      FrameAnimation toggle = FrameAnimation.create(this.getContainer(), tag, widget, first, second, third, firstFlag, secondFlag, value, 0.0F, 0.0F, 1.0F, 1.0F);
      toggle.bindTemplate(widget, this, dialog);
      return toggle;
   }

   public final WordBoard getWordBoard(int id, boolean recursive) {
      return StringUtil.cast(WordBoard.class, this.findNodeById(IntPacking.pack(1019, id), recursive, 0));
   }

   public final float getTop() {
      // posY 200, height 50, anchorY 1 and scaleY 1 give top 150 and getBottom 200.
      return this.posY - this.height * this.anchorY * this.scaleY;
   }

   /**
    * Hook called by beginTouch after the press is marked, even when the input captured it.
    */
   public int onDrag(float x, float y) {
      return 0;
   }

   /**
    * Hook called by handleMove for a press the input did not capture.
    */
   public int onTouchMove(float x, float y) {
      return 0;
   }

   /**
    * Hook called by endTouch(x, y) for a press the input did not capture.
    */
   public int onDragEnd(float x, float y) {
      return 0;
   }

   /**
    * Hook called at the end of a real setTouchable transition with the new state.
    */
   public int onDisplayChanged(boolean enabled) {
      return 0;
   }

   /**
    * First step of update, called with the frame delta before input and children advance.
    */
   public int onAlphaChange(float delta) {
      return 0;
   }

   /**
    * Per-node readiness used by isReady; a plain node is always ready.
    */
   public boolean isSelfReady() {
      return true;
   }

   @Override
   public int transform(int value) {
      return 0;
   }

   /**
    * Called early in release, before touches are cancelled and children released.
    */
   public int onDetach() {
      return 0;
   }

   /**
    * Draws the node's own content. Its renderer (SceneNode4.applyGlState) calls it in the render
    * pass with the node's transform, clip, alpha and colour already set; a plain node draws nothing.
    */
   public int onPreUpdate() {
      return 0;
   }

   /**
    * Owner handed to every create method; a plain node returns itself, and performLayout lays out
    * the container's children.
    */
   public SceneNode3 getContainer() {
      return this;
   }

   /**
    * Receives events forwarded by score.
    */
   public int onEvent(int type, PooledValue first, PooledValue second, PooledValue third) {
      return 0;
   }

   /**
    * Called last by initNode and initWithTemplate, after the node is attached to its owner.
    */
   public final int onInit() {
      return 0;
   }

   /**
    * Receives scrolls routed by dispatchScroll.
    */
   public int onScroll(float x, float y, float amount) {
      return 0;
   }

   /**
    * Called last in update, after all children have updated.
    */
   public final int afterUpdate() {
      return 0;
   }

   /**
    * Called by clearActiveNode after activeNode is cleared; released is true when the call comes
    * from release.
    */
   public int onDeactivate(boolean released) {
      return 0;
   }

   public int onReset() {
      return 0;
   }

   /**
    * Called by refresh before the clip is recomputed.
    */
   public int onPreLayout() {
      return 0;
   }

   /**
    * Called by activate after this node becomes active.
    */
   public int onActivate() {
      return 0;
   }

   /**
    * Hook called by handleDrag for a press the input did not capture.
    */
   public int onDragMove(float x, float y) {
      return 0;
   }

   /**
    * Hook called by endTouch() when a press the input did not capture is cancelled.
    */
   public int onTouchEnd() {
      return 0;
   }
}
