/*
 * Plays a frame-sheet animation as a pooled scene node. create pulls an instance from the pool and
 * runs setup, and setup calls load, which fetches the sheet and optional bindings, builds one
 * SpriteSet per sheet image, sizes frameStates to the sheet's layer count and applies the first
 * frame. On each tick, onAlphaChange adds the elapsed time and steps currentFrame once per
 * frameRate interval. applyFrame then replays each frame's slot records into per-layer Sprite
 * states, and onPreUpdate draws those states. onDetach disposes images and effects and resets most
 * fields to their constructor values, so a pooled instance starts fresh.
 */
package com.solvelix.wordcircle;

class FrameAnimation extends SceneNode3 {
   boolean looping;
   String framePrefix;
   boolean autoStart;
   String sheetName;
   MovieData sheet;
   String bindingName;
   CharacterRig bindings;
   int currentFrame;
   /**
    * -1 means no frame has been applied yet; applyFrame starts replaying at lastFrame + 1, so the
    * first apply begins at frame 0.
    */
   int lastFrame;
   /**
    * Time gathered since the last frame step; each step subtracts one frameRate from it, so
    * leftover time carries into the next tick.
    */
   float elapsed;
   int loopCount;
   /**
    * Extra wraps still allowed when looping is false; each wrap decrements it until it reaches
    * zero.
    */
   int repeatsLeft;
   /**
    * True only during the tick in which the animation wrapped past its last frame; the next
    * onAlphaChange clears it first.
    */
   boolean justLooped;
   boolean finished;
   SpriteSet[] images;
   Sprite[] frameStates;
   EntryStack activeEffects;
   /**
    * The layer whose state keeps lockedImage as its owner instead of going through releaseFrame;
    * -1 means no layer is locked.
    */
   int lockedIndex;
   SpriteSet lockedImage;
   /**
    * Effects drawn between layers in onPreUpdate; applyFrame clears the stack after every replay.
    */
   EntryStack finishedEffects;
   boolean paused;
   boolean stopped;

   FrameAnimation() {
      this.looping = true;
      this.framePrefix = "";
      this.autoStart = true;
      this.sheetName = "";
      this.sheet = null;
      this.bindingName = "";
      this.bindings = null;
      this.currentFrame = 0;
      this.lastFrame = -1;
      this.elapsed = 0.0F;
      this.loopCount = 0;
      this.repeatsLeft = 0;
      this.justLooped = false;
      this.finished = false;
      this.images = new SpriteSet[0];
      this.frameStates = new Sprite[0];
      EntryStack active = new EntryStack();
      active.self();
      this.activeEffects = active;
      this.lockedIndex = -1;
      this.lockedImage = null;
      EntryStack done = new EntryStack();
      done.self();
      this.finishedEffects = done;
      this.paused = false;
      this.stopped = false;
   }

   /**
    * Returns the same instance it configures, whether that instance was recycled from the pool or
    * newly built.
    */
   public static FrameAnimation create(SceneNode3 parent, int id, Widget template, String sheetFile, String bindingFile, String prefix, boolean randomStart, boolean loop, int color, float x, float y, float width, float height) {
      FrameAnimation animation;
      FrameAnimation result = animation = ArrayUtil.<FrameAnimation>cast(FrameAnimation.class, acquirePooledNode());
      animation.setup(parent, id, template, sheetFile, bindingFile, prefix, randomStart, loop, color, x, y, width, height);
      return result;
   }

   /**
    * Pops a recycled node from pool 9 when one is available; otherwise it builds one and registers
    * it with the same pool id, so the instance can later go back to that pool.
    */
   public static Object acquirePooledNode() {
      ObjectPool6 pool = PoolableObject.getPool(9);
      if(pool.getSize() > 0) {
         return pool.pop();
      } else {
         FrameAnimation animation = new FrameAnimation();
         animation.init(9);
         return animation;
      }
   }

   @Override
   public final int onAlphaChange(float delta) {
      if(this.justLooped) {
         this.justLooped = false;
      }

      // A stopped or finished node, a missing sheet or a non-positive frameRate all leave the
      // state unchanged; the frameRate check also keeps the catch-up loop below from spinning
      // forever when nothing is subtracted.
      if(!this.stopped && !this.finished && this.sheet != null && this.sheet.frameRate > 0.0F) {
         if(this.sheet.movieCount <= 0) {
            return 0;
         } else {
            this.elapsed = this.elapsed + delta;
            if(this.elapsed >= this.sheet.frameRate) {
               // Remembers the frame already on screen so applyFrame can replay every frame from
               // the next one up to the new currentFrame.
               this.lastFrame = this.currentFrame;

               // Takes one frame step for each whole frameRate held in elapsed; for example,
               // frameRate 0.1 and elapsed 0.35 advance three frames and leave 0.05.
               while(!this.finished && this.elapsed >= this.sheet.frameRate) {
                  ++this.currentFrame;
                  if(this.currentFrame >= this.sheet.movieCount) {
                     this.justLooped = true;
                     // Notifies the native side on every wrap, before deciding whether to stop or
                     // restart.
                     NativeBridge2.sendObjects(IntPacking.pack(104, this.getNodeId()), PooledValue.ofInt(this.getTagValue()), PooledValue.ofInt(this.getFontId()), null);
                     // Stops only when looping is off and no repeats remain; otherwise it restarts
                     // at frame 0 and counts the loop.
                     if(!this.looping && this.repeatsLeft == 0) {
                        this.finished = true;
                     } else {
                        if(this.repeatsLeft != 0) {
                           --this.repeatsLeft;
                        }

                        this.currentFrame = 0;
                        ++this.loopCount;
                     }

                     // Called on every wrap, including ordinary loops, not only when playback
                     // finishes.
                     this.onFinished();
                  }

                  this.elapsed -= this.sheet.frameRate;
               }

               // Runs only when at least one frame step happened during this tick.
               this.applyFrame();
            }

            return 0;
         }
      } else {
         return 0;
      }
   }

   @Override
   public final float getHeight() {
      return super.getHeight();
   }

   /**
    * Re-derives only the vertical scale factor from the new height.
    */
   @Override
   public final int setHeight(float height) {
      super.setHeight(height);
      this.applyScale(false, true);
      return 0;
   }

   @Override
   public final float getWidth() {
      return super.getWidth();
   }

   /**
    * Re-derives only the horizontal scale factor from the new width.
    */
   @Override
   public final int setWidth(float width) {
      super.setWidth(width);
      this.applyScale(true, false);
      return 0;
   }

   /**
    * Called when the node leaves the scene: it disposes owned images, refreshes and drops frame
    * states, releases both effect stacks, and restores defaults so a recycled node replays from
    * scratch.
    */
   @Override
   public final int onDetach() {
      this.sheetName = "";
      this.bindingName = "";
      this.sheet = null;
      this.bindings = null;
      this.currentFrame = 0;
      this.lastFrame = -1;
      this.elapsed = 0.0F;
      SpriteSet[] oldImages = this.images;
      int imageIndex = 0;

      for(int imageCount = ArrayUtil.getLength(oldImages); imageIndex < imageCount; ++imageIndex) {
         SpriteSet image = oldImages[imageIndex];
         if(image != null) {
            image.dispose();
         }
      }

      this.images = (SpriteSet[])ArrayUtil.resizeArray(this.images, 0, SpriteSet.class);
      Sprite[] oldStates = this.frameStates;
      int stateIndex = 0;

      for(int stateCount = ArrayUtil.getLength(oldStates); stateIndex < stateCount; ++stateIndex) {
         Sprite state = oldStates[stateIndex];
         if(state != null) {
            state.refresh();
         }
      }

      this.frameStates = (Sprite[])ArrayUtil.resizeArray(this.frameStates, 0, Sprite.class);
      // Walks a copy of the active stack, then clears the stack itself.
      TargetIterator activeIterator = this.activeEffects.copy();

      while(activeIterator.hasNext()) {
         Effect effect = activeIterator.next();
         if(effect != null) {
            effect.release();
         }
      }

      this.activeEffects.clear();
      TargetIterator finishedIterator = this.finishedEffects.copy();

      while(finishedIterator.hasNext()) {
         Effect effect = finishedIterator.next();
         if(effect != null) {
            effect.release();
         }
      }

      this.finishedEffects.clear();
      SpriteSet locked = this.lockedImage;
      if(locked != null) {
         locked.dispose();
      }

      this.lockedIndex = -1;
      this.paused = false;
      this.loopCount = 0;
      this.repeatsLeft = 0;
      this.autoStart = true;
      this.looping = true;
      this.justLooped = false;
      this.finished = false;
      this.stopped = false;
      return 0;
   }

   /**
    * Tints the renderer with the constant 16777215 regardless of the border colour; onPreUpdate
    * applies the border colour itself while drawing the colour layers.
    */
   @Override
   public final int applyColor() {
      this.getRenderer().setTint(ColorUtil.toFloats(16777215));
      return 0;
   }

   public final FrameAnimation init(int poolId) {
      super.initWithId(poolId);
      return this;
   }

   /**
    * Requires a loaded sheet; onAlphaChange checks for one before calling, and load calls this
    * only when a sheet exists.
    */
   public final int applyFrame() {
      // Does nothing when currentFrame has already been applied or when the sheet has no frames.
      if(this.currentFrame != this.lastFrame && ArrayUtil.getLength(this.sheet.movieFrames) != 0) {
         // For example, lastFrame 2 and currentFrame 5 replay frames 3, 4 and 5; with 8 frames,
         // lastFrame 7 and currentFrame 1, the start wraps to 0 and frames 0 and 1 are replayed.
         int startFrame = this.lastFrame + 1;
         if(startFrame >= this.sheet.movieCount) {
            startFrame = 0;
         }

         // Counted before the replay, so handleCompletion sees the effects that were active when
         // this apply began.
         int activeCount = this.activeEffects.getCount();
         int frame = startFrame;

         // replay every frame from the one after the last applied frame up to the current one
         while(true) {
            // Reaching frame 0 hides every layer, so a wrapped cycle builds its states up again
            // from hidden ones.
            if(frame == 0) {
               Sprite[] states = this.frameStates;
               int stateIndex = 0;

               for(int stateCount = ArrayUtil.getLength(states); stateIndex < stateCount; ++stateIndex) {
                  Sprite state = states[stateIndex];
                  if(state != null) {
                     state.visible = false;
                  }
               }
            }

            Slot3[] slots = this.sheet.movieFrames[frame].slots;
            int slotIndex = 0;

            for(int slotCount = ArrayUtil.getLength(slots); slotIndex < slotCount; ++slotIndex) {
               Slot3 slot = slots[slotIndex];
               // slot.layer must be below the layerCount that frameStates was sized to in
               // load.
               Sprite state = this.frameStates[slot.layer];
               if(state == null) {
                  state = new Sprite();
                  state.self();
                  this.frameStates[slot.layer] = state;
               }

               // Kinds 1 and 3 assign a skin through state.layer and may set a transform and an
               // owner; kind 2 only updates the transform and alpha; kind 4 hides the layer; any
               // other kind is ignored.
               int kind = slot.frame;
               if(kind != 1 && kind != 3) {
                  if(kind == 2) {
                     if(slot.hasTransform) {
                        state.x = slot.x;
                        state.y = slot.y;
                        state.scaleX = slot.scaleX;
                        state.scaleY = slot.scaleY;
                        state.rotation = slot.angle;
                     }

                     if(slot.hasAlpha) {
                        state.alpha = slot.alpha;
                        if(state.alpha == 0.0F) {
                           state.visible = false;
                        } else {
                           state.visible = true;
                        }
                     }
                  } else if(kind == 4) {
                     state.visible = false;
                  }
               } else {
                  // Kind 1 hides the layer first; a transform in the same slot makes it visible
                  // again.
                  if(slot.frame == 1) {
                     state.visible = false;
                  }

                  state.layer = slot.skin;
                  if(slot.hasTransform) {
                     state.x = slot.x;
                     state.y = slot.y;
                     state.scaleX = slot.scaleX;
                     state.scaleY = slot.scaleY;
                     state.rotation = slot.angle;
                     state.visible = true;
                  }

                  if(slot.hasAlpha) {
                     state.alpha = slot.alpha;
                     if(state.alpha == 0.0F) {
                        state.visible = false;
                     }
                  }

                  // The locked layer keeps lockedImage as its owner; every other layer goes
                  // through releaseFrame, which disposes and clears any owner it had.
                  if(this.lockedIndex == slot.layer) {
                     state.owner = this.lockedImage;
                  } else {
                     this.releaseFrame(state, activeCount);
                  }
               }
            }

            ++frame;
            // Stops right after currentFrame has been replayed.
            if(frame == this.currentFrame + 1) {
               break;
            }

            if(frame >= this.sheet.movieCount) {
               frame = 0;
            }

            // Stops after one full cycle even when currentFrame is never reached.
            if(frame == startFrame) {
               break;
            }
         }

         if(this.finishedEffects.getCount() != 0) {
            this.finishedEffects.clear();
         }

         if(activeCount != 0) {
            this.handleCompletion(activeCount);
            return 0;
         } else {
            return 0;
         }
      } else {
         return 0;
      }
   }

   public final int handleCompletion(int count) {
      ArrayUtil.getLength(this.frameStates);
      if(count > 0) {
         StubValue stub = this.activeEffects.get(0).stub;
         CharacterRig wordTree = this.sheet.wordTree;
         stub.getValue();
         throw null;
      }

      return 0;
   }

   public final int setAutoStart(boolean enabled) {
      this.autoStart = enabled;
      return 0;
   }

   /**
    * Each requested axis gets scale = node size / sheet size; for example, sheet width 200 and
    * node width 300 give 1.5. With no sheet, or a non-positive sheet dimension, the scale is 1.
    */
   public final int applyScale(boolean horizontal, boolean vertical) {
      float size;
      if(horizontal) {
         if(this.sheet != null && this.sheet.width > 0) {
            size = this.sheet.width;
            if(size == this.getWidth()) {
               this.setScaleFactorX(1.0F);
            } else {
               this.setScaleFactorX(this.getWidth() / size);
            }
         } else {
            this.setScaleFactorX(1.0F);
         }
      }

      if(vertical) {
         if(this.sheet != null && this.sheet.height > 0) {
            size = this.sheet.height;
            if(size == this.getHeight()) {
               this.setScaleFactorY(1.0F);
               return 0;
            } else {
               this.setScaleFactorY(this.getHeight() / size);
               return 0;
            }
         } else {
            this.setScaleFactorY(1.0F);
            return 0;
         }
      } else {
         return 0;
      }
   }

   public final int setLooping(boolean enabled) {
      this.looping = enabled;
      return 0;
   }

   /**
    * Draws the visible layers in index order. Each finished effect is drawn just before the layer
    * whose index equals its frameIndex, or after all layers when frameIndex equals the layer
    * count. This relies on finishedEffects being in ascending frameIndex order, because the inner
    * loop stops at the first effect that is ahead of the current index.
    */
   @Override
   public final int onPreUpdate() {
      boolean tinted;
      // Tinting is on only when the border colour differs from the constant 16777215; colorApplied
      // tracks whether the tint is currently set, so it can be reset to 255s before untinted
      // draws.
      if(this.getBorderColor() != 16777215) {
         tinted = true;
      } else {
         tinted = false;
      }

      float red = 0.0F;
      float green = 0.0F;
      float blue = 0.0F;
      if(tinted) {
         red = ColorUtil.red(this.getBorderColor());
         green = ColorUtil.green(this.getBorderColor());
         blue = ColorUtil.blue(this.getBorderColor());
      }

      int effectCount = this.finishedEffects.getCount();
      int stateCount = ArrayUtil.getLength(this.frameStates);
      boolean colorApplied = false;
      int effectIndex = 0;

      // Runs one index past the last layer so that trailing effects still get drawn before the
      // loop breaks.
      for(int index = 0; index <= stateCount; ++index) {
         if(effectCount != 0) {
            while(effectIndex < effectCount) {
               Effect effect = this.finishedEffects.get(effectIndex);
               if(effect.frameIndex > index) {
                  break;
               }

               Graphics.pushTransform();
               if(effect.x != 0.0F || effect.y != 0.0F) {
                  Graphics.translate(effect.x, effect.y);
               }

               if(effect.rotation != 0.0F) {
                  Graphics.rotate(effect.rotation);
               }

               if(effect.scaleX != 1.0F || effect.scaleY != 1.0F) {
                  Graphics.scale(effect.scaleX, effect.scaleY);
               }

               if(tinted && colorApplied) {
                  Graphics.setColor(255.0F, 255.0F, 255.0F);
                  colorApplied = false;
               }

               effect.layer.draw(0.0F, 0.0F);
               Graphics.popTransform();
               ++effectIndex;
            }
         }

         if(index == stateCount) {
            break;
         }

         Sprite state = this.frameStates[index];
         if(state != null && state.visible && state.layer != -1) {
            // The state's skin indexes sheet.shapes; shape.width picks the entry in images, and
            // shape.height and shape.depth give an extra offset.
            IntTriple shape = this.sheet.shapes[state.layer];
            SpriteSet image = state.owner;
            // An owner set by applyFrame, such as the locked image, takes precedence over the
            // sheet's image.
            if(image == null) {
               image = this.images[shape.width];
            }

            if(image != null) {
               float savedAlpha = 0.0F;
               boolean alphaChanged = false;
               // Alpha is applied by scaling the Graphics point-size value, which is saved here
               // and restored after drawing.
               if(state.alpha != 1.0F) {
                  alphaChanged = true;
                  savedAlpha = Graphics.getPointSize();
                  Graphics.setPointSize(state.alpha * savedAlpha);
               }

               Graphics.pushTransform();
               if(state.x != 0.0F || state.y != 0.0F) {
                  Graphics.translate(state.x, state.y);
               }

               if(state.rotation != 0.0F) {
                  Graphics.rotate(state.rotation);
               }

               if(state.scaleX != 1.0F || state.scaleY != 1.0F) {
                  Graphics.scale(state.scaleX, state.scaleY);
               }

               if(shape.height != 0 || shape.depth != 0) {
                  Graphics.translate(shape.height, shape.depth);
               }

               if(image.base != null) {
                  if(tinted && colorApplied) {
                     Graphics.setColor(255.0F, 255.0F, 255.0F);
                     colorApplied = false;
                  }

                  image.base.draw(0.0F, 0.0F);
               }

               if(image.color != null) {
                  // A per-image colour other than 16777215 overrides the node tint for the colour
                  // layer only, and the colour is reset right after that layer is drawn.
                  if(image.frameCount != 16777215) {
                     Graphics.setColor(ColorUtil.red(image.frameCount), ColorUtil.green(image.frameCount), ColorUtil.blue(image.frameCount));
                     image.color.draw(0.0F, 0.0F);
                     Graphics.setColor(255.0F, 255.0F, 255.0F);
                     colorApplied = false;
                  } else {
                     if(tinted && !colorApplied) {
                        Graphics.setColor(red, green, blue);
                        colorApplied = true;
                     }

                     image.color.draw(0.0F, 0.0F);
                  }
               }

               if(image.shadow != null) {
                  if(tinted && colorApplied) {
                     Graphics.setColor(255.0F, 255.0F, 255.0F);
                     colorApplied = false;
                  }

                  image.shadow.draw(0.0F, 0.0F);
               }

               Graphics.popTransform();
               if(alphaChanged) {
                  Graphics.setPointSize(savedAlpha);
               }
            }
         }
      }

      if(tinted && colorApplied) {
         Graphics.setColor(255.0F, 255.0F, 255.0F);
      }

      return 0;
   }

   /**
    * The order matters: framePrefix must be set before load builds image paths from it, and
    * autoStart is turned off so load scales the sheet into the given size instead of resizing the
    * node to the sheet.
    */
   public final int setup(SceneNode3 parent, int id, Widget template, String sheetFile, String bindingFile, String prefix, boolean randomStart, boolean loop, int color, float x, float y, float width, float height) {
      super.initWithTemplate(parent, id, template, x, y, width, height, 0.0F, 0, 1.0F, 16777215);
      this.setBorderColor(color);
      this.setLooping(loop);
      this.framePrefix = prefix;
      this.setAutoStart(false);
      this.load(sheetFile, bindingFile, randomStart);
      this.setInteractive(false);
      return 0;
   }

   public final int load(String sheetFile, String bindingFile, boolean randomStart) {
      // The sheet and the bindings are reloaded only when their names change; all playback
      // counters are reset on every call.
      if(this.sheetName.compareTo(sheetFile) != 0) {
         this.sheetName = sheetFile;
         if(sheetFile.length() != 0) {
            this.sheet = Assets.loadSprite(sheetFile);
         } else {
            this.sheet = null;
         }

         // With autoStart, the node takes the sheet's dimensions, or 0 by 0 when there is no
         // sheet; without it, the node keeps its size and rescales.
         if(this.autoStart) {
            if(this.sheet != null && this.autoStart) {
               this.setSizeXY(this.sheet.width, this.sheet.height);
            } else {
               this.setSizeXY(0.0F, 0.0F);
            }
         } else {
            this.applyScale(true, true);
         }
      }

      if(this.bindingName.compareTo(bindingFile) != 0) {
         this.bindingName = bindingFile;
         if(bindingFile.length() != 0) {
            this.bindings = Assets.loadAnimation(bindingFile, "");
         } else {
            this.bindings = null;
         }
      }

      this.currentFrame = 0;
      this.lastFrame = -1;
      this.elapsed = 0.0F;
      this.loopCount = 0;
      this.repeatsLeft = 0;
      this.justLooped = false;
      boolean noSheet;
      if(this.sheet == null) {
         noSheet = true;
      } else {
         noSheet = false;
      }

      // Without a sheet the animation is marked finished, so onAlphaChange stays idle.
      this.finished = noSheet;
      if(this.sheet != null) {
         if(randomStart) {
            int frameCount = ArrayUtil.getLength(this.sheet.movieFrames);
            // Scales the random value by frameCount - 1 and truncates; for example, 10 frames and
            // a random value of 0.5 give frame 4.
            this.currentFrame = (int)(RandomUtil.nextFloat() * (frameCount - 1));
         }

         int imageCount = this.sheet.imageCount;
         this.images = (SpriteSet[])ArrayUtil.resizeArray(this.images, imageCount, SpriteSet.class);

         for(int index = 0; index < imageCount; ++index) {
            SpriteSet image;
            if(this.sheet.images[index].length() != 0) {
               // When the bindings carry replacements, each sheet image name is mapped through
               // them, and an empty replacement leaves that image slot null; otherwise the sheet
               // name is used directly. Both paths prefix the name with framePrefix.
               if(this.bindings != null && this.bindings.replacements.last() != null) {
                  String replacement = this.bindings.replacements.get(this.sheet.images[index]);
                  if(replacement.length() != 0) {
                     image = new SpriteSet();
                     image.load(this.framePrefix + replacement, 16777215);
                  } else {
                     image = null;
                  }
               } else {
                  image = new SpriteSet();
                  image.load(this.framePrefix + this.sheet.images[index], 16777215);
               }
            } else {
               image = null;
            }

            this.images[index] = image;
         }

         // Rebuilt from an empty array so that no state from a previous sheet survives; the length
         // is the sheet's layer count, which slot layers must stay below.
         this.frameStates = new Sprite[0];
         this.frameStates = (Sprite[])ArrayUtil.resizeArray(this.frameStates, this.sheet.layerCount, Sprite.class);
         // lastFrame is -1 here, so this replays frames 0 through currentFrame; a random start of
         // 4 applies frames 0 to 4 before the first draw.
         this.applyFrame();
         return 0;
      } else {
         this.images = new SpriteSet[0];
         this.frameStates = new Sprite[0];
         return 0;
      }
   }

   /**
    * Looks up the sheet image for the state's skin, then disposes and clears any owner the state
    * had.
    */
   public final int releaseFrame(Sprite state, int activeCount) {
      IntTriple shape = this.sheet.shapes[state.layer];
      SpriteSet image = this.images[shape.width];
      if(image != null) {
         Unsupported resource = ResourceIds.findResource(image.name);
         if(resource != null) {
            resource.fail();
            throw null;
         }
      }

      if(state.owner != null) {
         state.owner.dispose();
      }

      state.owner = null;
      return 0;
   }

   /**
    * Hook called on every wrap from onAlphaChange; it does nothing here.
    */
   public final int onFinished() {
      return 0;
   }
}
