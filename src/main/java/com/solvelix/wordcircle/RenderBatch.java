package com.solvelix.wordcircle;

/**
 * Owns particles grouped by integer layer, with each layer a StateStack in layers that is created
 * on first use. obtain hands out particles while count stays below limit, update advances them and
 * spawns death or sub-emitter particles, and render draws them using the current colour as a tint
 * and then restores the graphics state. translateX and translateY pile up an offset that the next
 * render adds to every particle's position once and then clears.
 */
class RenderBatch {
  /**
   * Static holding stack that update fills with finished particles before releasing them; every
   * batch shares it.
   */
  static ParticlePool pool;
  int limit = 0;
  int count = 0;
  IntStateStackMap layers;
  float offsetX;
  float offsetY;
  boolean dirty;

  RenderBatch() {
    IntStateStackMap storage = new IntStateStackMap();
    storage.init();
    layers = storage;
    offsetX = 0.0F;
    offsetY = 0.0F;
    dirty = false;
  }

  /**
   * Sets limit to 0, so obtain returns null until setLimit raises it; count and layers are left
   * untouched.
   */
  public final RenderBatch reset(WordBoard board) {
    limit = 0;
    return this;
  }

  public final int getCount() {
    return count;
  }

  /**
   * Refuses once count reaches limit: with limit 100 and count 100 it returns null. Otherwise
   * count rises, the layer's stack is made if missing, and the particle keeps what stack.advance
   * returns as its renderable.
   */
  public final Particle obtain(int layerIndex) {
    if (count >= limit) {
      return null;
    }
    count++;
    StateStack stack = layers.get(layerIndex);
    if (stack == null) {
      stack = new StateStack();
      stack.asSelf();
      StateStack.initHelper();
      layers.put(layerIndex, stack);
    }
    Particle particle = Particle.obtain();
    particle.renderable = stack.advance(particle);
    return particle;
  }

  public final int translateX(float dx) {
    offsetX += dx;
    dirty = true;
    return 0;
  }

  public final int translateY(float dy) {
    offsetY += dy;
    dirty = true;
    return 0;
  }

  public final int setLimit(int newLimit) {
    limit = newLimit;
    return 0;
  }

  public final void release(Particle particle) {
    count--;
    particle.recycle();
  }

  public final void render() {
    float[] colorBuffer = Graphics.getColor();
    float originalSize = Graphics.getPointSize();
    int originalBlend = Graphics.getAlphaMode();
    boolean usingOffset = false;
    float tintR = 1.0F;
    float tintG = 1.0F;
    float tintB = 1.0F;
    // Tinting is on only when some channel is below 255: red 128 gives tintR 128/255, about 0.502,
    // while full white draws untinted.
    if (colorBuffer[0] < 255.0F || colorBuffer[1] < 255.0F || colorBuffer[2] < 255.0F) {
      usingOffset = true;
      tintR = colorBuffer[0] / 255.0F;
      tintG = colorBuffer[1] / 255.0F;
      tintB = colorBuffer[2] / 255.0F;
    }
    NodeCursorPool cursor = layers.values().iterator();
    while (cursor.hasNext()) {
      StateStack stack = cursor.next();
      ParticleCursor iterator = stack.snapshot();
      while (iterator.hasNext()) {
        Particle particle = iterator.next();
        if (dirty) {
          particle.posX += offsetX;
          particle.posY += offsetY;
        }
        particle.draw(usingOffset, tintR, tintG, tintB, originalSize);
      }
    }
    // Puts back the colour, point size and alpha mode read before the loop.
    Graphics.setColor(colorBuffer[0], colorBuffer[1], colorBuffer[2]);
    Graphics.setPointSize(originalSize);
    Graphics.setAlphaMode(originalBlend);
    // The offset is cleared only after every layer has drawn, so each particle moves by it exactly
    // once.
    if (dirty) {
      offsetX = 0.0F;
      offsetY = 0.0F;
      dirty = false;
    }
  }

  /**
   * Sets count to 0 and, for each layer, keeps recycling the stack's root while hasChanged reports
   * true; the pending offset is dropped too.
   */
  public final void clearAll() {
    count = 0;
    NodeCursorPool cursor = layers.values().iterator();
    while (cursor.hasNext()) {
      StateStack stack = cursor.next();
      while (stack.hasChanged()) {
        stack.getRoot().recycle();
      }
    }
    offsetX = 0.0F;
    offsetY = 0.0F;
    dirty = false;
  }

  /**
   * dx is also passed to each live particle's sub-emitter.
   */
  public final void update(float dx, float dy, float dt) {
    NodeCursorPool cursor = layers.values().iterator();
    while (cursor.hasNext()) {
      StateStack stack = cursor.next();
      ParticleCursor iterator = stack.snapshot();
      while (iterator.hasNext()) {
        Particle particle = iterator.next();
        particle.update(dx, dy, dt);
        if (particle.finished) {
          ParticleEmitter deathEmitter = particle.type.deathEmitter;
          if (deathEmitter != null) {
            deathEmitter.spawnInitial(this, particle);
          }
          pool.push(particle);
        } else {
          ParticleEmitter subEmitter = particle.type.subEmitter;
          if (subEmitter != null) {
            subEmitter.update(this, particle, dx);
          }
        }
      }
    }
    // Finished particles are released only after the walk over every layer ends, so no particle is
    // recycled while the layer snapshots are still being walked; release lowers count for each
    // one.
    while (pool.hasItems()) {
      Particle particle = pool.pop();
      release(particle);
    }
  }
}
