/*
 * Holds the settings of one particle emitter and uses them to spawn particles into a RenderBatch.
 * initialize stores the ParticleConfig library before calling load, because the sub- and
 * death-emitter name setters look emitters up in it. spawn fills each Particle it gets from the
 * batch with a random position, velocity, life, rotation, scale, color and alpha. emit,
 * emitParticles and spawnInitial are thin entry points into spawn. update runs emission for one
 * parent particle, using counters that spawn seeded on that particle from the sub-emitter's delay,
 * duration and initialTime.
 */
package com.solvelix.wordcircle;

class ParticleEmitter {
   /**
    * Read by setSubEmitterName, setDeathEmitterName and resolveEmitters. It must be set before a
    * non-empty emitter name is assigned, which is why initialize sets it before load.
    */
   ParticleConfig library = null;
   float vxRandom = 0.0F;
   /**
    * Set only by resetMotion. When true, spawn builds velocity from pv and pva; when false, it
    * builds velocity from vx and vy.
    */
   boolean polar = false;
   float vx = 0.0F;
   float vy = 0.0F;
   float vyRandom = 0.0F;
   float pv = 0.0F;
   float pvRandom = 0.0F;
   /**
    * pva and pvaRandom hold radians: their setters multiply the degree input by pi/180.
    */
   float pva = 0.0F;
   float pvaRandom = 0.0F;
   float life = 0.0F;
   float rate = 0.0F;
   String image = "";
   Drawable sprite = null;
   /**
    * Raised by reloadSprite so that the next spawn after the sprite reports loaded recomputes
    * spriteWidth, spriteHeight and their halves once.
    */
   boolean spritePending = false;
   float duration = 0.0F;
   float lifeRandom = 0.0F;
   /**
    * Each start/end alpha and color channel is a min–max pair. spawn picks a uniform value inside
    * the pair, and the paired setters keep min no greater than max.
    */
   float startAlphaMin = 1.0F;
   float startAlphaMax = 1.0F;
   float endAlphaMin = 0.0F;
   float endAlphaMax = 0.0F;
   int startBlueMin = 255;
   int startBlueMax = 255;
   int endBlueMin = 255;
   int endBlueMax = 255;
   int startGreenMin = 255;
   int startGreenMax = 255;
   int endGreenMin = 255;
   int endGreenMax = 255;
   int startRedMin = 255;
   int startRedMax = 255;
   int endRedMin = 255;
   int endRedMax = 255;
   /**
    * spawnMin and spawnMax bound the radius of the random ring offset in spawn. setSpawnMin and
    * setSpawnMax raise or lower the other bound so that min never exceeds max.
    */
   float spawnMax = 0.0F;
   float spawnMin = 0.0F;
   float spawnSpreadX = 0.0F;
   float spawnSpreadY = 0.0F;
   float originX = 0.0F;
   float originY = 0.0F;
   float rotationSpeed = 0.0F;
   float rotationSpeedRandom = 0.0F;
   float rotation = 0.0F;
   float rotationRandom = 0.0F;
   /**
    * Grown one slot per addForce call. Entries come from the "forces" array in load.
    */
   Interpolator[] forces = new Interpolator[0];
   float startScale = 1.0F;
   float startScaleRandom = 0.0F;
   float endScale = 1.0F;
   float endScaleRandom = 0.0F;
   String name = "";
   boolean seoEnabled = false;
   /**
    * In radians. emit adds it to the caller's rotation to get the direction that spawn turns
    * velocities by.
    */
   float angle = 0.0F;
   float initialTime = 0.0F;
   float delay = 0.0F;
   int zIndex = 0;
   float scaleFactor = 0.0F;
   int frameCountX = 1;
   int frameCountY = 1;
   int frameTotal = 1;
   float animSpeed = 0.0F;
   /**
    * Equals animSpeed / frameTotal, recomputed whenever either input changes. A zero value makes
    * spawn give each particle a random starting frame instead of frame 0.
    */
   float frameInterval = 0.0F;
   String subEmitterName = "";
   ParticleEmitter subEmitter = null;
   String deathEmitterName = "";
   ParticleEmitter deathEmitter = null;
   boolean smoothScale = true;
   boolean soundEnabled = true;
   boolean alignMovement = false;
   int blendType = 0;
   boolean animScale = true;
   boolean animColor = true;
   boolean animAlpha = true;
   /**
    * Size of one animation frame cell (sprite size divided by the frame counts) and its half.
    * These are filled in by spawn once the sprite is loaded.
    */
   float spriteWidth = 0.0F;
   float spriteHeight = 0.0F;
   float halfWidth = 0.0F;
   float halfHeight = 0.0F;

   /**
    * Linear blend where amount 0 gives from and 1 gives to. For example, from 2, to 6 and amount
    * 0.25 give 2 + 4 * 0.25 = 3.
    */
   public final float lerp(float from, float to, float amount) {
      return from + (to - from) * amount;
   }

   public final float interpolate(float from, float to, float amount) {
      return from + (to - from) * amount;
   }

   public final float mix(float from, float to, float amount) {
      return from + (to - from) * amount;
   }

   public final void setLifeRandom(float value) {
      this.lifeRandom = value;
   }

   /**
    * A non-zero value switches the emitter to cartesian motion, and resetMotion(false) clears
    * every polar setting.
    */
   public final void setVxRandom(float value) {
      this.vxRandom = value;
      if(value != 0.0F) {
         this.resetMotion(false);
      }

   }

   /**
    * Reads every key with a default and hands it to a setter, so the clamping and mode rules in
    * the setters apply to config input too. Many color, alpha and scale keys default to -1, which
    * the matching setters treat as "leave unchanged". Always returns 0.
    */
   public final int load(JsonObject2 config) {
      this.setName(config.optString("name", ""));
      this.seoEnabled = config.optBoolean("seo", false);
      this.originX = config.optFloat("x", 0.0F);
      this.setOriginY(config.optFloat("y", 0.0F));
      this.setAngle(config.optFloat("ang", 0.0F));
      this.rate = config.optFloat("rate", 10.0F);
      this.initialTime = config.optFloat("init", 0.0F);
      this.delay = config.optFloat("delay", 0.0F);
      this.duration = config.optFloat("duration", 0.0F);
      this.zIndex = config.optInt("z", 0);
      // The cartesian keys are applied before the polar ones. If a config sets both vx 5 and pv 3,
      // setPv runs last, clears vx and leaves the emitter polar.
      this.setVx(config.optFloat("vx", 0.0F));
      this.setVy(config.optFloat("vy", 0.0F));
      this.setVxRandom(config.optFloat("vx_r", 0.0F));
      this.setVyRandom(config.optFloat("vy_r", 0.0F));
      this.setPv(config.optFloat("pv", 0.0F));
      this.setPvRandom(config.optFloat("pv_r", 0.0F));
      this.setPva(config.optFloat("pva", 0.0F));
      this.setPvaRandom(config.optFloat("pva_r", 0.0F));
      this.setSpawnMin(config.optFloat("spwn_mn", 0.0F));
      this.setSpawnMax(config.optFloat("spwn_mx", 0.0F));
      this.setSpawnSpreadX(config.optFloat("spwn_xs", 0.0F));
      this.setSpawnSpreadY(config.optFloat("spwn_ys", 0.0F));
      this.setLife(config.optFloat("life", 1.0F));
      this.setLifeRandom(config.optFloat("life_r", 0.0F));
      this.scaleFactor = config.optFloat("sc", 0.0F);
      // Frame counts are set before the image and the anim speed. frameTotal is therefore final
      // when setAnimSpeed divides by it, and setImage loads the sprite once.
      this.setFrameCountX(config.optInt("fr_x", 1));
      this.setFrameCountY(config.optInt("fr_y", 1));
      this.setImage(config.optString("image", ""));
      this.setAnimSpeed(config.optFloat("anim", 0.0F));
      this.setSubEmitterName(config.optString("sub_em", ""));
      this.setDeathEmitterName(config.optString("dth_em", ""));
      this.setSmoothScale(config.optBoolean("ss", true));
      this.setSoundEnabled(config.optBoolean("se", true));
      // The broad "scale" key is applied first. "sscale" and "escale" then override only the end
      // they name, because their -1 default is ignored.
      this.setScale(config.optFloat("scale", 1.0F));
      this.setScaleRandom(config.optFloat("scale_r", 0.0F));
      this.setStartScale(config.optFloat("sscale", -1.0F));
      this.setStartScaleRandom(config.optFloat("sscale_r", -1.0F));
      this.setEndScale(config.optFloat("escale", -1.0F));
      this.setEndScaleRandom(config.optFloat("escale_r", -1.0F));
      this.setRotation(config.optFloat("rot", 0.0F));
      this.setRotationRandom(config.optFloat("rot_r", 0.0F));
      this.setRotationSpeed(config.optFloat("rots", 0.0F));
      this.setRotationSpeedRandom(config.optFloat("rots_r", 0.0F));
      this.setAlignMovement(config.optBoolean("ma", false));
      // The order runs from broad to narrow: "r" sets all four red bounds, "sr" then sets both
      // start bounds, and "sr_mn" sets only the start minimum. Each later key present overrides
      // what the earlier ones wrote.
      this.setRed(config.optInt("r", -1));
      this.setGreen(config.optInt("g", -1));
      this.setBlue(config.optInt("b", -1));
      this.setStartRed(config.optInt("sr", -1));
      this.setStartGreen(config.optInt("sg", -1));
      this.setStartBlue(config.optInt("sb", -1));
      this.setEndRed(config.optInt("er", -1));
      this.setEndGreen(config.optInt("eg", -1));
      this.setEndBlue(config.optInt("eb", -1));
      this.setStartRedMin(config.optInt("sr_mn", -1));
      this.setStartRedMax(config.optInt("sr_mx", -1));
      this.setStartGreenMin(config.optInt("sg_mn", -1));
      this.setStartGreenMax(config.optInt("sg_mx", -1));
      this.setStartBlueMin(config.optInt("sb_mn", -1));
      this.setStartBlueMax(config.optInt("sb_mx", -1));
      this.setEndRedMin(config.optInt("er_mn", -1));
      this.setEndRedMax(config.optInt("er_mx", -1));
      this.setEndGreenMin(config.optInt("eg_mn", -1));
      this.setEndGreenMax(config.optInt("eg_mx", -1));
      this.setEndBlueMin(config.optInt("eb_mn", -1));
      this.setEndBlueMax(config.optInt("eb_mx", -1));
      this.setAlpha(config.optFloat("a", -1.0F));
      this.setStartAlpha(config.optFloat("sa", -1.0F));
      this.setEndAlpha(config.optFloat("ea", -1.0F));
      this.setStartAlphaMin(config.optFloat("sa_mn", -1.0F));
      this.setStartAlphaMax(config.optFloat("sa_mx", -1.0F));
      this.setEndAlphaMin(config.optFloat("ea_mn", -1.0F));
      this.setEndAlphaMax(config.optFloat("ea_mx", -1.0F));
      this.blendType = config.optInt("bt", 0);
      this.animScale = config.optBoolean("animScale", true);
      this.animColor = config.optBoolean("animColor", true);
      this.animAlpha = config.optBoolean("animAlpha", true);
      // Entries that are not objects give null from getValue and are skipped. addForce also
      // ignores a null result from Interpolator.fromConfig.
      JsonArray2 forceList = config.getArray("forces");
      if(forceList != null) {
         int size = forceList.size();

         for(int index = 0; index < size; ++index) {
            JsonObject2 forceConfig = forceList.getValue(index);
            if(forceConfig != null) {
               this.addForce(Interpolator.fromConfig(forceConfig));
            }
         }
      }

      return 0;
   }

   public final void setVy(float value) {
      this.vy = value;
      if(value != 0.0F) {
         this.resetMotion(false);
      }

   }

   /**
    * Reports true when there is no sprite, so an emitter without an image never blocks on loading.
    */
   public final boolean isLoaded() {
      boolean loaded;
      if(this.sprite != null) {
         loaded = this.sprite.isLoaded();
      } else {
         loaded = true;
      }

      return loaded;
   }

   public final void setVyRandom(float value) {
      this.vyRandom = value;
      if(value != 0.0F) {
         this.resetMotion(false);
      }

   }

   /**
    * -1 means "not given" and leaves the field alone. Otherwise the value is clamped to 0..1, and
    * the minimum is pulled down when it lies above the raw value. For example, with min 0.8, a
    * call with 0.5 sets max 0.5 and then min 0.5.
    */
   public final void setEndAlphaMax(float value) {
      if(value != -1.0F) {
         // The same clamp-then-reorder pattern is used by every start/end color and alpha min and
         // max setter below, with 0..255 as the range for colors.
         this.endAlphaMax = MathUtils.minFloat(MathUtils.maxFloat(value, 0.0F), 1.0F);
         if(this.endAlphaMin > value) {
            this.setEndAlphaMin(value);
         }
      }

   }

   public final void setOriginY(float value) {
      this.originY = value;
   }

   public final void setEndBlueMax(int value) {
      if(value != -1) {
         this.endBlueMax = MathUtils.minInt(MathUtils.maxInt(value, 0), 255);
         // The recursion stops after one step. setEndBlueMin(value) calls back into this setter
         // only if the max is below the new min, which is no longer the case once both hold the
         // same value.
         if(this.endBlueMin > value) {
            this.setEndBlueMin(value);
         }
      }

   }

   public final void setEndGreenMax(int value) {
      if(value != -1) {
         this.endGreenMax = MathUtils.minInt(MathUtils.maxInt(value, 0), 255);
         if(this.endGreenMin > value) {
            this.setEndGreenMin(value);
         }
      }

   }

   public final void setEndRedMax(int value) {
      if(value != -1) {
         this.endRedMax = MathUtils.minInt(MathUtils.maxInt(value, 0), 255);
         if(this.endRedMin > value) {
            this.setEndRedMin(value);
         }
      }

   }

   public final void setStartAlphaMax(float value) {
      if(value != -1.0F) {
         this.startAlphaMax = MathUtils.minFloat(MathUtils.maxFloat(value, 0.0F), 1.0F);
         if(this.startAlphaMin > value) {
            this.setStartAlphaMin(value);
         }
      }

   }

   public final void setStartBlueMax(int value) {
      if(value != -1) {
         this.startBlueMax = MathUtils.minInt(MathUtils.maxInt(value, 0), 255);
         if(this.startBlueMin > value) {
            this.setStartBlueMin(value);
         }
      }

   }

   public final void setStartGreenMax(int value) {
      if(value != -1) {
         this.startGreenMax = MathUtils.minInt(MathUtils.maxInt(value, 0), 255);
         if(this.startGreenMin > value) {
            this.setStartGreenMin(value);
         }
      }

   }

   public final void setStartRedMax(int value) {
      if(value != -1) {
         this.startRedMax = MathUtils.minInt(MathUtils.maxInt(value, 0), 255);
         if(this.startRedMin > value) {
            this.setStartRedMin(value);
         }
      }

   }

   /**
    * Mirror of the max setter: the new minimum pushes the maximum up when the maximum is smaller.
    * For example, with max 0.3, a call with 0.6 makes both 0.6.
    */
   public final void setEndAlphaMin(float value) {
      if(value != -1.0F) {
         this.endAlphaMin = MathUtils.minFloat(MathUtils.maxFloat(value, 0.0F), 1.0F);
         if(this.endAlphaMax < value) {
            this.setEndAlphaMax(value);
         }
      }

   }

   public final void setEndBlueMin(int value) {
      if(value != -1) {
         this.endBlueMin = MathUtils.minInt(MathUtils.maxInt(value, 0), 255);
         if(this.endBlueMax < value) {
            this.setEndBlueMax(value);
         }
      }

   }

   public final void setEndGreenMin(int value) {
      if(value != -1) {
         this.endGreenMin = MathUtils.minInt(MathUtils.maxInt(value, 0), 255);
         if(this.endGreenMax < value) {
            this.setEndGreenMax(value);
         }
      }

   }

   public final void setEndRedMin(int value) {
      if(value != -1) {
         this.endRedMin = MathUtils.minInt(MathUtils.maxInt(value, 0), 255);
         if(this.endRedMax < value) {
            this.setEndRedMax(value);
         }
      }

   }

   public final void setStartAlphaMin(float value) {
      if(value != -1.0F) {
         this.startAlphaMin = MathUtils.minFloat(MathUtils.maxFloat(value, 0.0F), 1.0F);
         if(this.startAlphaMax < value) {
            this.setStartAlphaMax(value);
         }
      }

   }

   public final void setStartBlueMin(int value) {
      if(value != -1) {
         this.startBlueMin = MathUtils.minInt(MathUtils.maxInt(value, 0), 255);
         if(this.startBlueMax < value) {
            this.setStartBlueMax(value);
         }
      }

   }

   public final void setStartGreenMin(int value) {
      if(value != -1) {
         this.startGreenMin = MathUtils.minInt(MathUtils.maxInt(value, 0), 255);
         if(this.startGreenMax < value) {
            this.setStartGreenMax(value);
         }
      }

   }

   public final void setStartRedMin(int value) {
      if(value != -1) {
         this.startRedMin = MathUtils.minInt(MathUtils.maxInt(value, 0), 255);
         if(this.startRedMax < value) {
            this.setStartRedMax(value);
         }
      }

   }

   public final void setAlignMovement(boolean value) {
      this.alignMovement = value;
   }

   public final String getName() {
      return this.name;
   }

   /**
    * Always returns 0.
    */
   public final int setName(String value) {
      this.name = value;
      return 0;
   }

   /**
    * A non-zero speed switches to polar motion, and resetMotion(true) clears vx, vy and their
    * random parts.
    */
   public final void setPv(float value) {
      this.pv = value;
      if(value != 0.0F) {
         this.resetMotion(true);
      }

   }

   public final void setPvRandom(float value) {
      this.pvRandom = value;
      if(value != 0.0F) {
         this.resetMotion(true);
      }

   }

   /**
    * Converts degrees to radians (90 gives about 1.5708). The zero test uses the degree input, so
    * a zero angle leaves the motion mode unchanged.
    */
   public final void setPva(float degrees) {
      this.pva = degrees * 0.017453292F;
      if(degrees != 0.0F) {
         this.resetMotion(true);
      }

   }

   public final void setPvaRandom(float degrees) {
      this.pvaRandom = degrees * 0.017453292F;
      if(degrees != 0.0F) {
         this.resetMotion(true);
      }

   }

   /**
    * Stores the library first because load's sub- and death-emitter setters call
    * library.findEmitter. Returns this so creation and loading can be chained.
    */
   public final ParticleEmitter initialize(ParticleConfig config, JsonObject2 data) {
      this.library = config;
      this.load(data);
      return this;
   }

   /**
    * Looks up again only the names whose emitter field is still null, so a lookup that returned
    * null during load can be retried later. Emitters already found are kept.
    */
   public final int resolveEmitters() {
      if(this.subEmitterName.compareTo("") != 0 && this.subEmitter == null) {
         this.subEmitter = this.library.findEmitter(this.subEmitterName);
      }

      if(this.deathEmitterName.compareTo("") != 0 && this.deathEmitter == null) {
         this.deathEmitter = this.library.findEmitter(this.deathEmitterName);
      }

      return 0;
   }

   /**
    * Asks StringUtil.resizeArray for an array one longer and stores the force in the new last
    * slot. A null force leaves the array as it is.
    */
   public final int addForce(Interpolator force) {
      if(force != null) {
         int length = StringUtil.getLength(this.forces);
         this.forces = (Interpolator[])StringUtil.resizeArray(this.forces, length + 1, Interpolator.class);
         this.forces[length] = force;
      }

      return 0;
   }

   /**
    * One value for the whole red range: start and end, min and max all get the clamped value, so
    * the particle's red neither varies nor animates.
    */
   public final void setRed(int value) {
      if(value != -1) {
         value = MathUtils.minInt(MathUtils.maxInt(value, 0), 255);
         this.endRedMin = value;
         this.endRedMax = value;
         this.startRedMin = value;
         this.startRedMax = value;
      }

   }

   /**
    * Same as setRed but for alpha, clamped to 0..1.
    */
   public final void setAlpha(float value) {
      if(value != -1.0F) {
         value = MathUtils.minFloat(MathUtils.maxFloat(value, 0.0F), 1.0F);
         this.startAlphaMin = value;
         this.startAlphaMax = value;
         this.endAlphaMin = value;
         this.endAlphaMax = value;
      }

   }

   /**
    * Calls dispose but leaves the field pointing at the Drawable. reloadSprite is what clears and
    * replaces it.
    */
   public final int disposeSprite() {
      if(this.sprite != null) {
         this.sprite.dispose();
      }

      return 0;
   }

   /**
    * The angle, rotation and rotation-speed setters all store radians by multiplying degrees by
    * pi/180.
    */
   public final void setAngle(float degrees) {
      this.angle = degrees * 0.017453292F;
   }

   public final void setRotation(float degrees) {
      this.rotation = degrees * 0.017453292F;
   }

   public final void setRotationSpeed(float degrees) {
      this.rotationSpeed = degrees * 0.017453292F;
   }

   public final void setRotationSpeedRandom(float degrees) {
      this.rotationSpeedRandom = degrees * 0.017453292F;
   }

   /**
    * Recomputes frameInterval only when the speed actually changes. For example, a speed of 1.0
    * with 4 × 2 frames gives 1.0 / 8 = 0.125.
    */
   public final int setAnimSpeed(float value) {
      if(value != this.animSpeed) {
         this.animSpeed = value;
         this.frameInterval = value / (float)this.frameTotal;
      }

      return 0;
   }

   public final void setBlue(int value) {
      if(value != -1) {
         value = MathUtils.minInt(MathUtils.maxInt(value, 0), 255);
         this.startBlueMin = value;
         this.startBlueMax = value;
         this.endBlueMin = value;
         this.endBlueMax = value;
      }

   }

   /**
    * Resolves the emitter at once through the library, so library must already be set. An empty
    * name clears the link.
    */
   public final int setDeathEmitterName(String emitterName) {
      this.deathEmitterName = emitterName;
      if(this.deathEmitterName.compareTo("") != 0) {
         this.deathEmitter = this.library.findEmitter(this.deathEmitterName);
      } else {
         this.deathEmitter = null;
      }

      return 0;
   }

   public final void setRotationRandom(float degrees) {
      this.rotationRandom = degrees * 0.017453292F;
   }

   /**
    * Emits a one-off burst of (int)initialTime particles, so 2.7 emits 2. It passes the parent's
    * position divided by its scale because spawn multiplies the position by the scale again.
    */
   public final int spawnInitial(RenderBatch batch, Particle parent) {
      if(this.initialTime > 0.0F) {
         this.emitParticles(batch, (int)this.initialTime, parent.posX / parent.scale, parent.posY / parent.scale, parent.rotation, parent.scale, parent.scale, 1.0F, (float)parent.drawX / 255.0F, (float)parent.drawY / 255.0F, (float)parent.drawZ / 255.0F);
      }

      return 0;
   }

   /**
    * Sets start and end scale together. setStartScale and setEndScale can override either end
    * afterwards.
    */
   public final void setScale(float value) {
      this.startScale = value;
      this.endScale = value;
   }

   /**
    * Spawns from the emitter's own origin. The caller's rotation turns the spawn positions, and
    * rotation plus the emitter angle turns the velocities.
    */
   public final void emit(RenderBatch batch, int count, float rotation, float scaleX, float scaleY) {
      this.spawn(batch, count, this.originX, this.originY, rotation + this.angle, rotation, scaleX, scaleY, false, 1.0F, 1.0F, 1.0F, 1.0F);
   }

   public final void setScaleRandom(float value) {
      this.startScaleRandom = value;
      this.endScaleRandom = value;
   }

   /**
    * Used for emission from a parent particle. rotation is passed as the velocity angle, and 0 as
    * the position rotation, so offsets are not turned. tinted is true, so the color and alpha
    * factors scale each particle.
    */
   public final void emitParticles(RenderBatch batch, int count, float x, float y, float rotation, float scaleX, float scaleY, float alpha, float red, float green, float blue) {
      this.spawn(batch, count, x, y, rotation, 0.0F, scaleX, scaleY, true, alpha, red, green, blue);
   }

   public final void setSoundEnabled(boolean value) {
      this.soundEnabled = value;
   }

   /**
    * Emits up to count particles. It stops early when the batch has no particle to give, and each
    * particle draws fresh random values for every ranged setting.
    */
   public final void spawn(RenderBatch batch, int count, float x, float y, float angle, float rotation, float scaleX, float scaleY, boolean tinted, float alpha, float red, float green, float blue) {
      // The frame cell size can only be measured after the Drawable reports loaded. For example, a
      // width of 256 with frameCountX 4 gives a cell of 64 and a half-width of 32.
      if(this.spritePending && this.sprite != null && this.sprite.isLoaded()) {
         this.spriteWidth = this.sprite.getWidth() / this.frameCountX;
         this.spriteHeight = this.sprite.getHeight() / this.frameCountY;
         this.halfWidth = this.spriteWidth / 2.0F;
         this.halfHeight = this.spriteHeight / 2.0F;
         this.spritePending = false;
      }

      // The particle's size uses the smaller of the two axis scales, so unequal scaling does not
      // enlarge particles along the larger axis.
      float minScale;
      if(scaleX < scaleY) {
         minScale = scaleX;
      } else {
         minScale = scaleY;
      }

      float cos;
      float sin;
      // When rotation is 0, cos and sin are left at 0 but are never read, because each rotation
      // branch below also tests rotation != 0.
      if(rotation != 0.0F) {
         cos = (float)Math.cos((double)rotation);
         sin = (float)Math.sin((double)rotation);
      } else {
         sin = 0.0F;
         cos = 0.0F;
      }

      // Rotate the spawn origin around (0, 0) by the rotation
      float baseX;
      float baseY = y;
      if(rotation != 0.0F && (x != 0.0F || y != 0.0F)) {
         baseX = x * cos - y * sin;
         baseY = x * sin + y * cos;
      } else {
         baseX = x;
      }

      for(int index = 0; index < count; ++index) {
         // A null from obtain ends the whole loop, and the rest of count is dropped rather than
         // retried.
         Particle particle = batch.obtain(this.zIndex);
         if(particle == null) {
            break;
         }

         // Seeds the counters that update reads on this particle when it acts as a parent.
         // baseAlpha gets the sub-emitter's delay, tint its duration and baseScale its
         // initialTime.
         ParticleEmitter sub = this.subEmitter;
         if(sub != null) {
            particle.baseAlpha = sub.delay;
            particle.tint = sub.duration;
            particle.baseScale = sub.initialTime;
         }

         // Picks a random point on a ring: a uniform angle in 0..2π and a radius between spawnMin
         // and spawnMax.
         float spawnAngle = RandomUtil.nextFloat() * 2.0F * 3.1415927F;
         float spawnRadius = this.spawnMin + RandomUtil.nextFloat() * (this.spawnMax - this.spawnMin);
         particle.frameElapsed = 0.0F;
         // With no frame animation (frameInterval 0), each particle shows a random frame from the
         // sheet. With animation, every particle starts at frame 0.
         if(this.frameTotal > 0 && this.frameInterval == 0.0F) {
            particle.frameIndex = (int)RandomUtil.randomUpTo(this.frameTotal);
         } else {
            particle.frameIndex = 0;
         }

         // X * 0.5 - rand * X is the centered jitter used throughout: with spawnSpreadX 10, the
         // extra offset lies between about -5 and +5.
         float offsetX = (float)Math.cos((double)spawnAngle) * spawnRadius + (this.spawnSpreadX * 0.5F - RandomUtil.nextFloat() * this.spawnSpreadX);
         float offsetY = (float)Math.sin((double)spawnAngle) * spawnRadius + (this.spawnSpreadY * 0.5F - RandomUtil.nextFloat() * this.spawnSpreadY);
         // Rotates the offset by the same angle as the base point, so the spawn shape turns with
         // the emitter.
         if(rotation != 0.0F && (offsetX != 0.0F || offsetY != 0.0F)) {
            float rotatedX = offsetX * cos - offsetY * sin;
            offsetY = offsetY * cos + offsetX * sin;
            offsetX = rotatedX;
         }

         // The scale is applied after rotation, so the whole offset-plus-origin point is scaled
         // about (0, 0).
         particle.posX = (offsetX + baseX) * scaleX;
         particle.posY = (offsetY + baseY) * scaleY;
         // Polar mode: direction is the emitter's pva plus the incoming angle plus jitter, and
         // speed is pv plus jitter. The result is split into x and y and scaled per axis.
         if(this.polar) {
            float direction = this.pva + angle + (this.pvaRandom * 0.5F - RandomUtil.nextFloat() * this.pvaRandom);
            float speed = this.pv + (this.pvRandom * 0.5F - RandomUtil.nextFloat() * this.pvRandom);
            particle.velocityX = (float)Math.cos((double)direction) * speed * scaleX;
            particle.velocityY = (float)Math.sin((double)direction) * speed * scaleY;
         } else {
            // Cartesian mode: vx and vy with jitter, then turned by angle with a standard 2D
            // rotation.
            float velocityX = this.vx + (this.vxRandom * 0.5F - RandomUtil.nextFloat() * this.vxRandom);
            float velocityY = this.vy + (this.vyRandom * 0.5F - RandomUtil.nextFloat() * this.vyRandom);
            if(angle != 0.0F) {
               float rotatedX = (float)Math.cos((double)angle) * velocityX - (float)Math.sin((double)angle) * velocityY;
               velocityY = velocityY * (float)Math.cos((double)angle) + velocityX * (float)Math.sin((double)angle);
               velocityX = rotatedX;
            }

            particle.velocityX = velocityX * scaleX;
            particle.velocityY = velocityY * scaleY;
         }

         // A life of zero or less gives a fixed life of 1. A jittered life that drops below 0
         // becomes 0.01. For example, life 1 with lifeRandom 4 ranges over about -1..3.
         if(this.life <= 0.0F) {
            particle.life = 1.0F;
         } else {
            particle.life = this.life + (this.lifeRandom * 0.5F - RandomUtil.nextFloat() * this.lifeRandom);
            if(particle.life < 0.0F) {
               particle.life = 0.01F;
            }
         }

         particle.lifeMax = particle.life;
         // The spawn rotation is subtracted. The emitter's own base rotation and its jitter are
         // added on top.
         particle.rotation = -rotation + this.rotation + (this.rotationRandom * 0.5F - RandomUtil.nextFloat() * this.rotationRandom);
         particle.angularVelocity = this.rotationSpeed + (this.rotationSpeedRandom * 0.5F - RandomUtil.nextFloat() * this.rotationSpeedRandom);
         // fromColor receives the start size and toColor the end size, both multiplied by
         // minScale. With animScale off, the end size equals the start size, so the size does not
         // change over the particle's life.
         particle.fromColor = (this.startScale + (this.startScaleRandom * 0.5F - RandomUtil.nextFloat() * this.startScaleRandom)) * minScale;
         if(this.animScale) {
            particle.toColor = (this.endScale + (this.endScaleRandom * 0.5F - RandomUtil.nextFloat() * this.endScaleRandom)) * minScale;
         } else {
            particle.toColor = particle.fromColor;
         }

         // Both sizes are floored at 0.01, so a jittered or scaled size never reaches zero or goes
         // negative.
         if(particle.fromColor < 0.01F) {
            particle.fromColor = 0.01F;
         }

         if(particle.toColor < 0.01F) {
            particle.toColor = 0.01F;
         }

         particle.scale = particle.fromColor;
         particle.type = this;
         // The start red is drawn inside [startRedMin, startRedMax] and clamped to 0..255. It goes
         // into animStateA, and green and blue go into B and C in the same way.
         if(this.startRedMin != this.startRedMax) {
            particle.animStateA = MathUtils.maxInt(0, MathUtils.minInt(255, (int)((float)this.startRedMin + RandomUtil.nextFloat() * (float)(this.startRedMax - this.startRedMin))));
         } else {
            particle.animStateA = this.startRedMin;
         }

         if(this.startGreenMin != this.startGreenMax) {
            particle.animStateB = MathUtils.maxInt(0, MathUtils.minInt(255, (int)((float)this.startGreenMin + RandomUtil.nextFloat() * (float)(this.startGreenMax - this.startGreenMin))));
         } else {
            particle.animStateB = this.startGreenMin;
         }

         if(this.startBlueMin != this.startBlueMax) {
            particle.animStateC = MathUtils.maxInt(0, MathUtils.minInt(255, (int)((float)this.startBlueMin + RandomUtil.nextFloat() * (float)(this.startBlueMax - this.startBlueMin))));
         } else {
            particle.animStateC = this.startBlueMin;
         }

         // drawX, drawY and drawZ start at the start color.
         particle.drawX = particle.animStateA;
         particle.drawY = particle.animStateB;
         particle.drawZ = particle.animStateC;
         // With animColor off, the end color equals the start color, so the color stays fixed over
         // the particle's life.
         if(this.animColor) {
            if(this.endRedMin != this.endRedMax) {
               particle.animTargetA = MathUtils.maxInt(0, MathUtils.minInt(255, (int)((float)this.endRedMin + RandomUtil.nextFloat() * (float)(this.endRedMax - this.endRedMin))));
            } else {
               particle.animTargetA = this.endRedMin;
            }

            if(this.endGreenMin != this.endGreenMax) {
               particle.animTargetB = MathUtils.maxInt(0, MathUtils.minInt(255, (int)((float)this.endGreenMin + RandomUtil.nextFloat() * (float)(this.endGreenMax - this.endGreenMin))));
            } else {
               particle.animTargetB = this.endGreenMin;
            }

            if(this.endBlueMin != this.endBlueMax) {
               particle.animTargetC = MathUtils.maxInt(0, MathUtils.minInt(255, (int)((float)this.endBlueMin + RandomUtil.nextFloat() * (float)(this.endBlueMax - this.endBlueMin))));
            } else {
               particle.animTargetC = this.endBlueMin;
            }
         } else {
            particle.animTargetA = particle.drawX;
            particle.animTargetB = particle.drawY;
            particle.animTargetC = particle.drawZ;
         }

         // Alpha uses the particle's startScale, currentScale and endScale fields: startScale gets
         // the start alpha, currentScale copies it, and endScale gets the end alpha.
         if(this.startAlphaMin != this.startAlphaMax) {
            particle.startScale = MathUtils.maxFloat(0.0F, MathUtils.minFloat(1.0F, this.startAlphaMin + RandomUtil.nextFloat() * (this.startAlphaMax - this.startAlphaMin)));
         } else {
            particle.startScale = this.startAlphaMin;
         }

         particle.currentScale = particle.startScale;
         if(this.animAlpha) {
            if(this.endAlphaMin != this.endAlphaMax) {
               particle.endScale = MathUtils.maxFloat(0.0F, MathUtils.minFloat(1.0F, this.endAlphaMin + RandomUtil.nextFloat() * (this.endAlphaMax - this.endAlphaMin)));
            } else {
               particle.endScale = this.endAlphaMin;
            }
         } else {
            particle.endScale = particle.currentScale;
         }

         // Multiplies every color value by the caller's 0..1 channel factors, and alpha by the
         // alpha factor. For example, a parent drawX of 128 gives a red factor of about 0.502, so
         // a start red of 255 becomes 128.
         if(tinted) {
            particle.drawX = (int)((float)particle.drawX * red);
            particle.animStateA = (int)((float)particle.animStateA * red);
            particle.animTargetA = (int)((float)particle.animTargetA * red);
            particle.drawY = (int)((float)particle.drawY * green);
            particle.animStateB = (int)((float)particle.animStateB * green);
            particle.animTargetB = (int)((float)particle.animTargetB * green);
            particle.drawZ = (int)((float)particle.drawZ * blue);
            particle.animStateC = (int)((float)particle.animStateC * blue);
            particle.animTargetC = (int)((float)particle.animTargetC * blue);
            particle.currentScale *= alpha;
            particle.startScale *= alpha;
            particle.endScale *= alpha;
         }
      }

   }

   public final void setSmoothScale(boolean value) {
      this.smoothScale = value;
   }

   /**
    * The setters for a single start or end value clamp it and write both min and max of that
    * range. -1 leaves the range unchanged.
    */
   public final void setEndAlpha(float value) {
      if(value != -1.0F) {
         this.endAlphaMax = this.endAlphaMin = MathUtils.minFloat(MathUtils.maxFloat(value, 0.0F), 1.0F);
      }

   }

   /**
    * Lowers spawnMin to the new value when needed, so spawnMax - spawnMin in spawn is never
    * negative.
    */
   public final void setSpawnMax(float value) {
      if(this.spawnMin > value) {
         this.spawnMin = value;
      }

      this.spawnMax = value;
   }

   public final void setEndBlue(int value) {
      if(value != -1) {
         this.endBlueMax = this.endBlueMin = MathUtils.minInt(MathUtils.maxInt(value, 0), 255);
      }

   }

   public final void setSpawnMin(float value) {
      if(this.spawnMax < value) {
         this.spawnMax = value;
      }

      this.spawnMin = value;
   }

   public final void setEndGreen(int value) {
      if(value != -1) {
         this.endGreenMax = this.endGreenMin = MathUtils.minInt(MathUtils.maxInt(value, 0), 255);
      }

   }

   public final void setSpawnSpreadX(float value) {
      this.spawnSpreadX = value;
   }

   public final void setEndRed(int value) {
      if(value != -1) {
         this.endRedMax = this.endRedMin = MathUtils.minInt(MathUtils.maxInt(value, 0), 255);
      }

   }

   public final void setSpawnSpreadY(float value) {
      this.spawnSpreadY = value;
   }

   /**
    * -1 means "not given" in the scale setters. Any other value, including negatives, is stored
    * unclamped; spawn later floors the scaled result at 0.01.
    */
   public final void setEndScale(float value) {
      if(value != -1.0F) {
         this.endScale = value;
      }

   }

   public final void setStartAlpha(float value) {
      if(value != -1.0F) {
         this.startAlphaMax = this.startAlphaMin = MathUtils.minFloat(MathUtils.maxFloat(value, 0.0F), 1.0F);
      }

   }

   public final void setEndScaleRandom(float value) {
      if(value != -1.0F) {
         this.endScaleRandom = value;
      }

   }

   public final void setStartBlue(int value) {
      if(value != -1) {
         this.startBlueMax = this.startBlueMin = MathUtils.minInt(MathUtils.maxInt(value, 0), 255);
      }

   }

   /**
    * Rejects values of zero or less and unchanged values. Otherwise it updates frameTotal and
    * frameInterval, and reloads an existing sprite so that spritePending makes spawn measure the
    * new cell size.
    */
   public final int setFrameCountX(int value) {
      if(value > 0 && value != this.frameCountX) {
         this.frameCountX = value;
         this.frameTotal = value * this.frameCountY;
         this.frameInterval = this.animSpeed / (float)this.frameTotal;
         if(this.sprite != null) {
            this.reloadSprite();
         }
      }

      return 0;
   }

   public final void setStartGreen(int value) {
      if(value != -1) {
         this.startGreenMax = this.startGreenMin = MathUtils.minInt(MathUtils.maxInt(value, 0), 255);
      }

   }

   public final int setFrameCountY(int value) {
      if(value > 0 && value != this.frameCountY) {
         this.frameCountY = value;
         this.frameTotal = this.frameCountX * value;
         this.frameInterval = this.animSpeed / (float)this.frameTotal;
         if(this.sprite != null) {
            this.reloadSprite();
         }
      }

      return 0;
   }

   public final void setStartRed(int value) {
      if(value != -1) {
         this.startRedMax = this.startRedMin = MathUtils.minInt(MathUtils.maxInt(value, 0), 255);
      }

   }

   /**
    * Passes a load call to the sprite when one exists. isLoaded reports the outcome.
    */
   public final int stepSprite() {
      if(this.sprite != null) {
         this.sprite.load();
      }

      return 0;
   }

   public final void setStartScale(float value) {
      if(value != -1.0F) {
         this.startScale = value;
      }

   }

   public final void setGreen(int value) {
      if(value != -1) {
         value = MathUtils.minInt(MathUtils.maxInt(value, 0), 255);
         this.startGreenMin = value;
         this.startGreenMax = value;
         this.endGreenMin = value;
         this.endGreenMax = value;
      }

   }

   public final void setStartScaleRandom(float value) {
      if(value != -1.0F) {
         this.startScaleRandom = value;
      }

   }

   /**
    * Removes a leading "art/" before loading. For example, "art/fx/spark" becomes "fx/spark" and
    * loads "fx/spark.png".
    */
   public final int setImage(String path) {
      this.image = path;
      if(path.startsWith("art/")) {
         this.image = StringUtil.substringFrom(this.image, 4);
      }

      this.reloadSprite();
      return 0;
   }

   /**
    * Resolves the emitter at once through the library, so library must be set first. An empty name
    * clears the link. update reads nothing from this link; spawn copies its timing into new
    * particles.
    */
   public final int setSubEmitterName(String emitterName) {
      this.subEmitterName = emitterName;
      if(this.subEmitterName.compareTo("") != 0) {
         this.subEmitter = this.library.findEmitter(this.subEmitterName);
      } else {
         this.subEmitter = null;
      }

      return 0;
   }

   /**
    * Advances emission for one parent particle by delta. It does nothing while the sprite is still
    * loading, and always returns 0.
    */
   public final int update(RenderBatch batch, Particle parent, float delta) {
      if(this.sprite != null && !this.sprite.isLoaded()) {
         return 0;
      }

      // Count down the start delay; time left over after it ends is used for emission
      if(this.delay > 0.0F) {
         // parent.baseAlpha is the countdown seeded by spawn. For example, with 0.05 left and a
         // delta of 0.1, remaining is -0.05, so emission runs for the 0.05 left over in this step.
         float delayLeft = parent.baseAlpha;
         if(delayLeft > 0.0F) {
            float remaining = delayLeft - delta;
            parent.baseAlpha = remaining;
            if(remaining >= 0.0F) {
               return 0;
            }

            delta = -remaining;
         }
      }

      // parent.tint holds the emission time left. Once it reaches 0 the parent emits nothing more,
      // and a step that crosses the end is cut to the time that remained.
      if(this.duration > 0.0F) {
         float timeLeft = parent.tint;
         if(timeLeft <= 0.0F) {
            return 0;
         }

         if(timeLeft < delta) {
            parent.tint = 0.0F;
            delta = timeLeft;
         } else {
            parent.tint = timeLeft - delta;
         }
      }

      // Emission is accumulated in parent.baseScale. For example, rate 10 and delta 0.016 add 0.16
      // per step, so one particle leaves about every seventh step, and the fraction is kept by
      // subtracting only the whole count.
      int emitCount = (int)(parent.baseScale += this.rate * delta);
      if(emitCount > 0) {
         // Position is divided by the parent's scale because spawn multiplies it back by the same
         // scale. The parent's current color, read as 0..1 factors, tints the new particles.
         this.emitParticles(batch, emitCount, parent.posX / parent.scale, parent.posY / parent.scale, parent.rotation, parent.scale, parent.scale, 1.0F, (float)parent.drawX / 255.0F, (float)parent.drawY / 255.0F, (float)parent.drawZ / 255.0F);
         parent.baseScale -= (float)emitCount;
      }

      return 0;
   }

   /**
    * Disposes any old sprite before replacing it. An empty image name leaves no sprite, which
    * makes isLoaded true and skips the frame-size step in spawn.
    */
   public final int reloadSprite() {
      if(this.sprite != null) {
         this.sprite.dispose();
      }

      this.sprite = null;
      if(this.image.length() != 0) {
         // The ".png" extension is always added, so image holds a path without it.
         this.sprite = TextureManager.loadImage(this.image + ".png", true, true);
      }

      if(this.sprite != null) {
         this.spritePending = true;
      }

      return 0;
   }

   // Polar (speed and angle) and cartesian velocity settings exclude each other
   public final void resetMotion(boolean usePolar) {
      // Whichever non-zero motion setter ran last decides the mode, because each call clears the
      // other family's four fields before setting the flag.
      if(usePolar) {
         this.vx = 0.0F;
         this.vy = 0.0F;
         this.vxRandom = 0.0F;
         this.vyRandom = 0.0F;
      } else {
         this.pv = 0.0F;
         this.pvRandom = 0.0F;
         this.pva = 0.0F;
         this.pvaRandom = 0.0F;
      }

      this.polar = usePolar;
   }

   /**
    * Values of zero or less are stored as given, and spawn then gives every particle a life of 1.
    */
   public final void setLife(float value) {
      this.life = value;
   }

   public final void setVx(float value) {
      this.vx = value;
      if(value != 0.0F) {
         this.resetMotion(false);
      }

   }
}
