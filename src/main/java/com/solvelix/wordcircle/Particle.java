package com.solvelix.wordcircle;

/**
 * One live particle of a RenderBatch, set up by its ParticleEmitter (type) at spawn. Field roles
 * follow ParticleEmitter.spawn: fromColor/toColor are the start and end size, drawX/Y/Z the
 * current red, green and blue (animState the start colour, animTarget the end colour),
 * startScale/currentScale/endScale the alpha, rotation and angles in radians. baseAlpha, tint and
 * baseScale hold the sub-emitter's delay, emission time and accumulator for this particle.
 */
class Particle {
  static ParticlePool free = new ParticlePool();

  ParticleEmitter type = null;
  ParticleNode renderable = null;
  float posX = 0.0F;
  float posY = 0.0F;
  float velocityX = 0.0F;
  float velocityY = 0.0F;
  float rotation = 0.0F;
  float angularVelocity = 0.0F;
  float scale = 1.0F;
  float fromColor = 1.0F;
  float toColor = 1.0F;
  float startScale = 1.0F;
  float currentScale = 1.0F;
  float endScale = 1.0F;
  float baseAlpha = 0.0F;
  float tint = 0.0F;
  float baseScale = 0.0F;
  float life = 0.0F;
  float lifeMax = 0.0F;
  int frameIndex = 0;
  float frameElapsed = 0.0F;
  int drawX = 255;
  int drawY = 255;
  int drawZ = 255;
  int animStateA = 255;
  int animStateB = 255;
  int animStateC = 255;
  int animTargetA = 255;
  int animTargetB = 255;
  int animTargetC = 255;
  boolean finished = false;

  /**
   * A particle from the free pool, or a new one; it is not finished and has no sub-emitter state.
   */
  public static Particle obtain() {
    Particle particle = free.pop();
    if (particle == null) {
      particle = new Particle();
    }
    particle.finished = false;
    particle.baseAlpha = 0.0F;
    particle.tint = 0.0F;
    particle.baseScale = 0.0F;
    return particle;
  }

  /**
   * Takes the particle out of its layer and back to the free pool.
   */
  public final int recycle() {
    if (this.renderable != null) {
      this.renderable.unlink();
      this.renderable = null;
    }
    this.type = null;
    free.push(this);
    return 0;
  }

  /**
   * Advances by delta seconds: life runs down (finished at 0), the emitter's forces act on the
   * velocity (scaled like the spawn), then position, spin, size, colour, alpha and animation frame
   * follow. Size, colour and alpha go linearly from their start to their end value over the life.
   */
  public final int update(float delta, float scaleX, float scaleY) {
    this.life -= delta;
    if (this.life <= 0.0F) {
      this.life = 0.0F;
      this.finished = true;
      return 0;
    }
    ParticleEmitter emitter = this.type;
    Interpolator[] forces = emitter.forces;
    for (int i = 0; i < forces.length; i++) {
      Interpolator force = forces[i];
      if (force != null && force.active) {
        // Interpolator's fields: currentY/currentZ the position, targetZ/currentX the velocity.
        force.currentY = this.posX;
        force.currentZ = this.posY;
        force.targetZ = this.velocityX;
        force.currentX = this.velocityY;
        force.update(delta, scaleX, scaleY);
        this.velocityX = force.targetZ;
        this.velocityY = force.currentX;
      }
    }
    this.posX += this.velocityX * delta;
    this.posY += this.velocityY * delta;
    if (emitter.alignMovement && (this.velocityX != 0.0F || this.velocityY != 0.0F)) {
      this.rotation = (float) Math.atan2(this.velocityY, this.velocityX);
    } else {
      this.rotation += this.angularVelocity * delta;
    }
    float t = 1.0F;
    if (this.lifeMax > 0.0F) {
      t = 1.0F - this.life / this.lifeMax;
    }
    this.scale = this.fromColor + (this.toColor - this.fromColor) * t;
    this.drawX = this.animStateA + (int) ((this.animTargetA - this.animStateA) * t);
    this.drawY = this.animStateB + (int) ((this.animTargetB - this.animStateB) * t);
    this.drawZ = this.animStateC + (int) ((this.animTargetC - this.animStateC) * t);
    this.currentScale = this.startScale + (this.endScale - this.startScale) * t;
    if (emitter.frameInterval > 0.0F && emitter.frameTotal > 1) {
      this.frameElapsed += delta;
      while (this.frameElapsed >= emitter.frameInterval) {
        this.frameElapsed -= emitter.frameInterval;
        this.frameIndex = (this.frameIndex + 1) % emitter.frameTotal;
      }
    }
    return 0;
  }

  /**
   * Draws the current frame of the emitter's sprite sheet centred on the position. With tinted,
   * the colour is multiplied by r, g, b (0..1); alpha is multiplied by the caller's alpha.
   */
  public final int draw(boolean tinted, float r, float g, float b, float alpha) {
    ParticleEmitter emitter = this.type;
    Drawable sprite = emitter.sprite;
    if (sprite == null || !sprite.isLoaded() || emitter.spriteWidth <= 0.0F) {
      return 0;
    }
    float red = this.drawX;
    float green = this.drawY;
    float blue = this.drawZ;
    if (tinted) {
      red *= r;
      green *= g;
      blue *= b;
    }
    Graphics.setColor(red, green, blue);
    Graphics.setPointSize(this.currentScale * alpha);
    Graphics.setAlphaMode(emitter.blendType);
    int column = this.frameIndex % emitter.frameCountX;
    int row = this.frameIndex / emitter.frameCountX;
    int frameWidth = (int) emitter.spriteWidth;
    int frameHeight = (int) emitter.spriteHeight;
    Graphics.pushTransform();
    Graphics.translate(this.posX, this.posY);
    if (this.rotation != 0.0F) {
      // Radians with y down turn clockwise on screen; Graphics.rotate takes degrees the other way.
      Graphics.rotate(-this.rotation * 57.29578F);
    }
    Graphics.scale(this.scale, this.scale);
    sprite.drawRegion(-emitter.halfWidth, -emitter.halfHeight, column * frameWidth, row * frameHeight, frameWidth, frameHeight);
    Graphics.popTransform();
    return 0;
  }
}
