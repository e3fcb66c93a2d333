/*
 * Mirrors scene nodes onto elements on the native UI side, each tied to an integer handle.
 * createNative builds the element that matches the node's pool index (24 to 29) and registers the
 * node in the static widgetTable under the returned handle. pushToNative then sends the current
 * geometry and state, and onPreUpdate calls it only when cached values have changed.
 * dispatchEvents polls JSON messages from the bridge, finds the widget for each handle and calls
 * one of the overridable hooks. onDetach removes the node from the table and the native side and
 * clears the caches.
 */
package com.solvelix.wordcircle;

class NativeWidget extends SceneNode3 {

   /**
    * Maps native handles to widgets. createNative fills it, onDetach removes entries one handle at
    * a time, and findWidget and dispatchEvents read it.
    */
   static RedBlackTree5 widgetTable;

   /**
    * A handle of 0 means no native element exists, so pushToNative does nothing and onDetach skips
    * the removal.
    */
   int handle;
   /**
    * Stays false until the first onPreUpdate sync. It is ANDed into every enabled flag sent to the
    * bridge, so an element is reported as disabled until that sync happens.
    */
   boolean highlighted;
   float cachedX;
   float cachedY;
   float cachedWidth;
   float cachedHeight;
   /**
    * cachedScaleX holds the cascaded alpha and cachedScaleY holds the opacity from the last push,
    * because that is what onPreUpdate stores in them.
    */
   float cachedScaleX;
   float cachedScaleY;
   int cachedOffsetY;
   int cachedOffsetX;

   NativeWidget() {
      this.handle = 0;
      this.highlighted = false;
      this.cachedX = 0.0F;
      this.cachedY = 0.0F;
      this.cachedWidth = 0.0F;
      this.cachedHeight = 0.0F;
      this.cachedScaleX = 0.0F;
      this.cachedScaleY = 0.0F;
      this.cachedOffsetY = 0;
      this.cachedOffsetX = 0;
   }

   public static int resetNative() {
      NativeUiBridge.reset();
      MiscUtils.lookupValue("");
      DelayedFlusher.flushIfSet(0, false);
      return 0;
   }

   /**
    * Callers treat a null result as meaning no widget is registered for the handle.
    */
   public static NativeWidget findWidget(int handle) {
      return widgetTable.getValue(handle);
   }

   /**
    * When close is false nothing happens. When it is true, only the onClose hook runs and the
    * native element is left in place.
    */
   public static int dismissWidget(int handle, boolean close) {
      if(close) {
         NativeWidget widget = findWidget(handle);
         if(widget != null) {
            widget.onClose();
         }
      }

      return 0;
   }

   // Drains the queued native events and routes each one to the widget with the given handle.
   public static int dispatchEvents() {
      if(NativeUiBridge.isNativeAvailable()) {
         ClockSource.instance.getState();
      }

      while(true) {
         String message = NativeUiBridge.pollMessage();
         // An empty message is the only way out of the loop, so the loop ends once the bridge
         // queue is drained.
         if(message.length() == 0) {
            return 0;
         }

         JsonObject2 attributes = new JsonObject2();
         attributes.parseFrom(message);
         // Missing "n" or "e" keys default to 0.
         int id = attributes.optInt("n", 0);
         int event = attributes.optInt("e", 0);
         // The text goes through lookupString first and is used only by event 2.
         String text = MiscUtils.lookupString(attributes.optString("t", ""));
         NativeWidget widget = findWidget(id);
         // Event codes map as follows: 1 to onPress, 2 to onText, 3 to onTap, 4 to onRelease and 5
         // to onHover. Other codes, and handles with no registered widget, are ignored.
         if(widget != null) {
            if(event == 1) {
               widget.onPress();
            } else if(event == 2) {
               widget.onText(text);
            } else if(event == 3) {
               widget.onTap();
            } else if(event == 4) {
               widget.onRelease();
            } else if(event == 5) {
               widget.onHover();
            }
         }
      }
   }

   public final int hideNative() {
      NativeUiBridge.hideElement(this.handle);
      return 0;
   }

   public final int showNative() {
      NativeUiBridge.showElement(this.handle);
      return 0;
   }

   /**
    * Recurses only into direct children whose pool index is 26 to 29. Children of type 24 or 25
    * are skipped together with their subtrees. Each visited child gets a non-immediate push.
    */
   public final int refreshChildren() {
      int count = this.getChildCount();

      for(int i = 0; i < count; ++i) {
         PoolableObject child = this.getChildAt(i);
         if(child.getPoolIndex() >= 26 && child.getPoolIndex() <= 29) {
            NativeWidget widget = ArrayUtil.cast(NativeWidget.class, child);
            widget.pushToNative(false);
            widget.refreshChildren();
         }
      }

      return 0;
   }

   /**
    * Picks the bridge update call by pool index. Position is the world coordinate plus the
    * ClockSource offset (world X 100 with offsetX 20 sends 120). Size is the scaled size. The
    * enabled flag is enabled && parentEnabled && highlighted, and alpha is the cascaded alpha
    * times the opacity. Only type 26 forwards immediate. Types outside 24 to 29 send nothing.
    */
   public final int pushToNative(boolean immediate) {
      if(this.handle != 0) {
         int type = this.getPoolIndex();
         if(type == 24) {
            TouchableSprite touchable = ArrayUtil.cast(TouchableSprite.class, this);
            NativeUiBridge.updateElement(this.handle, this.getWorldX() + ClockSource.offsetX, this.getWorldY() + ClockSource.offsetY, this.getScaledWidth(), this.getScaledHeight(), touchable.isEnabled() && touchable.isParentEnabled() && this.highlighted, touchable.isTouchEnabled(), this.getParentValue());
         } else if(type == 25) {
            Sprite2 group = ArrayUtil.cast(Sprite2.class, this);
            NativeUiBridge.updateRect(this.handle, this.getWorldX() + ClockSource.offsetX, this.getWorldY() + ClockSource.offsetY, this.getScaledWidth(), this.getScaledHeight());
         } else if(type == 26) {
            WordTile tile = ArrayUtil.cast(WordTile.class, this);
            NativeUiBridge.updateTextBox(this.handle, this.getWorldX() + ClockSource.offsetX, this.getWorldY() + ClockSource.offsetY, this.getScaledWidth(), this.getScaledHeight(), tile.getWord(), tile.getHint(), tile.getScore(), tile.isEnabled() && tile.isParentEnabled() && this.highlighted, tile.getCascadedAlpha() * tile.getOpacity(), this.getParentValue(), immediate);
         } else if(type == 27) {
            PngSprite image = ArrayUtil.cast(PngSprite.class, this);
            NativeUiBridge.updateImage(this.handle, this.getWorldX() + ClockSource.offsetX, this.getWorldY() + ClockSource.offsetY, this.getScaledWidth(), this.getScaledHeight(), image.getImagePath(), image.isEnabled() && image.isParentEnabled() && this.highlighted, image.getCascadedAlpha() * image.getOpacity(), this.getParentValue());
         } else if(type == 28) {
            TextLabel label = ArrayUtil.cast(TextLabel.class, this);
            NativeUiBridge.updateGroup(this.handle, this.getWorldX() + ClockSource.offsetX, this.getWorldY() + ClockSource.offsetY, this.getScaledWidth(), this.getScaledHeight(), label.getText3(), label.getSubtitle(), label.getScaledSize(), label.getStyle(), label.getMaxLines(), label.getAlign(), label.isBold(), label.isEnabled() && label.isParentEnabled() && this.highlighted, label.getCascadedAlpha() * label.getOpacity(), this.getParentValue(), label.getTag());
         } else if(type == 29) {
            LevelTile tile = ArrayUtil.cast(LevelTile.class, this);
            // tile.consumeClick() is evaluated on every type-29 push, not only when a click
            // occurs.
            NativeUiBridge.updateButton(this.handle, this.getWorldX() + ClockSource.offsetX, this.getWorldY() + ClockSource.offsetY, this.getScaledWidth(), this.getScaledHeight(), tile.getLevelName(), tile.getSubtitle(), tile.getScaledSize(), tile.getStarCount(), tile.getMaxStars(), tile.isLocked(), tile.isCompleted(), tile.isHighlighted(), tile.isEnabled() && tile.isParentEnabled() && this.highlighted, tile.getCascadedAlpha() * tile.getOpacity(), tile.consumeClick(), this.getParentValue(), tile.getSelectedIndex(), tile.isVisible());
         }
      }

      return 0;
   }

   @Override
   public final boolean isParentEnabled() {
      return super.isParentEnabled();
   }

   @Override
   public final int setParentEnabled(boolean active) {
      // Pushes only on a real change, so repeated calls with the same value make no bridge call.
      if(active != super.isParentEnabled()) {
         super.setParentEnabled(active);
         this.pushToNative(false);
      }

      return 0;
   }

   @Override
   public int bindTemplate(Widget template, float x, float y) {
      super.bindTemplate(template, x, y);
      this.pushToNative(false);
      // Type-25 nodes are the ones getParentValue reports to descendants, so their direct native
      // children are refreshed to follow the new binding.
      if(this.getPoolIndex() == 25) {
         this.refreshChildren();
      }

      return 0;
   }

   @Override
   public final int setEnabled(boolean enabled) {
      if(enabled != super.isEnabled()) {
         super.setEnabled(enabled);
         this.pushToNative(false);
      }

      return 0;
   }

   @Override
   public final boolean isEnabled() {
      return super.isEnabled();
   }

   /**
    * Unregisters the handle before removing the native element, so dispatchEvents can no longer
    * route events to it. Clearing highlighted and the position, size and offset caches makes the
    * next onPreUpdate push again.
    */
   @Override
   public int onDetach() {
      int current = this.handle;
      if(current != 0) {
         widgetTable.remove(current);
      }

      current = this.handle;
      if(current != 0) {
         NativeUiBridge.removeElement(current);
         this.handle = 0;
      }

      this.cachedX = 0.0F;
      this.cachedY = 0.0F;
      this.cachedWidth = 0.0F;
      this.cachedHeight = 0.0F;
      this.cachedOffsetY = 0;
      this.cachedOffsetX = 0;
      this.highlighted = false;
      return 0;
   }

   // Pushes to the native side only when the geometry, alpha or screen offset changed.
   @Override
   public int onPreUpdate() {
      super.onPreUpdate();
      // The !highlighted term forces a push on the first update after construction or detach, even
      // when the geometry matches the zeroed cache. Otherwise any change triggers a push: a node
      // that moves from X 10 to X 12 is pushed and 12 is cached.
      if(this.getWorldX() != this.cachedX || this.getWorldY() != this.cachedY || this.getScaledWidth() != this.cachedWidth || this.getScaledHeight() != this.cachedHeight || this.getCascadedAlpha() != this.cachedScaleX || this.getOpacity() != this.cachedScaleY || !this.highlighted || ClockSource.offsetY != this.cachedOffsetY || ClockSource.offsetX != this.cachedOffsetX) {
         this.highlighted = true;
         this.cachedX = this.getWorldX();
         this.cachedY = this.getWorldY();
         this.cachedWidth = this.getScaledWidth();
         this.cachedHeight = this.getScaledHeight();
         this.cachedScaleX = this.getCascadedAlpha();
         this.cachedScaleY = this.getOpacity();
         this.cachedOffsetY = ClockSource.offsetY;
         this.cachedOffsetX = ClockSource.offsetX;
         // The caches are updated before the push, so pushToNative always reflects the values just
         // stored.
         this.pushToNative(false);
      }

      return 0;
   }

   /**
    * Returns this so the call can be chained.
    */
   public final NativeWidget withId(int id) {
      super.initWithId(id);
      return this;
   }

   /**
    * For any node that is not type 25, walks up to the nearest ancestor of type 25 and returns
    * that ancestor's handle. A type-25 node, or a node with no such ancestor, gets 0.
    */
   public final int getParentValue() {
      if(this.getPoolIndex() != 25) {
         for(SceneNode3 node = this.getParent(); node != null; node = node.getParent()) {
            if(node.getPoolIndex() == 25) {
               return ArrayUtil.cast(Sprite2.class, node).getHandle();
            }
         }
      }

      return 0;
   }

   /**
    * Uses the same per-type dispatch as pushToNative but sends the unscaled getWidth/getHeight. It
    * stores the returned handle and registers this node under it. Pool indices outside 24 to 29
    * leave the handle unchanged. Until a handle is set, pushToNative does nothing.
    */
   public final int createNative() {
      int type = this.getPoolIndex();
      if(type == 24) {
         TouchableSprite touchable = ArrayUtil.cast(TouchableSprite.class, this);
         int created = NativeUiBridge.addRectWithFlags(this.getWorldX() + ClockSource.offsetX, this.getWorldY() + ClockSource.offsetY, this.getWidth(), this.getHeight(), touchable.isEnabled() && touchable.isParentEnabled() && this.highlighted, touchable.isTouchEnabled(), this.getParentValue());
         this.handle = created;
         widgetTable.put(created, touchable);
      } else if(type == 25) {
         Sprite2 group = ArrayUtil.cast(Sprite2.class, this);
         int created = NativeUiBridge.addRect(this.getWorldX() + ClockSource.offsetX, this.getWorldY() + ClockSource.offsetY, this.getWidth(), this.getHeight());
         this.handle = created;
         widgetTable.put(created, group);
      } else if(type == 26) {
         WordTile tile = ArrayUtil.cast(WordTile.class, this);
         int created = NativeUiBridge.addTextBox(this.getWorldX() + ClockSource.offsetX, this.getWorldY() + ClockSource.offsetY, this.getWidth(), this.getHeight(), tile.getWord(), tile.getHint(), tile.getScore(), tile.isEnabled() && tile.isParentEnabled() && this.highlighted, tile.getCascadedAlpha() * tile.getOpacity(), this.getParentValue());
         this.handle = created;
         widgetTable.put(created, tile);
      } else if(type == 27) {
         PngSprite image = ArrayUtil.cast(PngSprite.class, this);
         int created = NativeUiBridge.addImage(this.getWorldX() + ClockSource.offsetX, this.getWorldY() + ClockSource.offsetY, this.getWidth(), this.getHeight(), image.getImagePath(), image.isEnabled() && image.isParentEnabled() && this.highlighted, image.getCascadedAlpha() * image.getOpacity(), this.getParentValue());
         this.handle = created;
         widgetTable.put(created, image);
      } else if(type == 28) {
         TextLabel label = ArrayUtil.cast(TextLabel.class, this);
         // Type 28 multiplies opacity by alpha in the reverse order, which gives the same product,
         // and adds a trailing true argument.
         int created = NativeUiBridge.addGroup(this.getWorldX() + ClockSource.offsetX, this.getWorldY() + ClockSource.offsetY, this.getWidth(), this.getHeight(), label.getText3(), label.getSubtitle(), label.getScaledSize(), label.getStyle(), label.getMaxLines(), label.getAlign(), label.isBold(), label.isEnabled() && label.isParentEnabled() && this.highlighted, label.getOpacity() * label.getCascadedAlpha(), this.getParentValue(), label.getTag(), true);
         this.handle = created;
         widgetTable.put(created, label);
      } else if(type == 29) {
         LevelTile tile = ArrayUtil.cast(LevelTile.class, this);
         int created = NativeUiBridge.addButton(this.getWorldX() + ClockSource.offsetX, this.getWorldY() + ClockSource.offsetY, this.getWidth(), this.getHeight(), tile.getLevelName(), tile.getSubtitle(), tile.getScaledSize(), tile.getStarCount(), tile.getMaxStars(), tile.isLocked(), tile.isCompleted(), tile.isHighlighted(), tile.isEnabled() && tile.isParentEnabled() && this.highlighted, tile.getCascadedAlpha() * tile.getOpacity(), this.getParentValue());
         this.handle = created;
         widgetTable.put(created, tile);
      }

      return 0;
   }

   /**
    * The default event hooks do nothing and return 0. dispatchEvents and dismissWidget call them,
    * and subclasses override them.
    */
   public int onTap() {
      return 0;
   }

   public int onRelease() {
      return 0;
   }

   public int onHover() {
      return 0;
   }

   public int onPress() {
      return 0;
   }

   public int onText(String text) {
      return 0;
   }

   public int onClose() {
      return 0;
   }

   public final int getHandle() {
      return this.handle;
   }

   public final int drawTo(SceneNode3 parent, int id, Widget template) {
      super.initWithTemplate(parent, id, template, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
      return 0;
   }

   public static int stubStatic(boolean flag) {
      return 0;
   }
}
