/*
 * Spawns one coffee-bean sprite over a source node and animates it. The animation is an optional
 * delayed burst outward, a scale pop, a slide and a fade, and it ends with the ui_coin sound. The
 * animations are queued together and staggered with delay() calls, so each timing counts from the
 * moment of the call.
 */
package com.solvelix.wordcircle;

class CoffeeBeanSpawner extends ScoreBadge {
  public final CoffeeBeanSpawner spawnCoins(SceneNode3 source, int count, float delay, float distance, float sourceSizeX, float sourceSizeY, float targetSize, float scaleDown, float finalScale, float scaleUp) {
    this.getThis();
    this.count = count;

    float actorHalfSize = source.getWorldX();
    float actorPositionY = source.getWorldY();
    float sourceHalfSize = source.getWidth();
    float sourceSize = source.getHeight();
    // The position is relative to the source's world position plus half its size; for example
    // sourceSizeX 100, world x 40 and width 20 give 100 - 40 + 10 = 70.
    float sourceX = sourceSizeX - actorHalfSize + sourceHalfSize * 0.5F;
    float sourceY = sourceSizeY - actorPositionY + sourceSize * 0.5F;
    float scaleX = targetSize / source.getWidth();
    float scaleY = scaleDown / source.getHeight();

    this.badgeSprite = TextFitLabel.create(source, 0, sourceX, sourceY, sourceHalfSize, sourceSize, "coffee_bean", 16777215, 0.0F, 0.0F, 1.0F, 1.0F, false);

    this.badgeSprite.setSizeXY(0.5F, 0.5F);
    this.badgeSprite.setScaleXY(scaleX, scaleY);

    if (delay > 0.0F) {
      this.badgeSprite.setEnabled(false);

      FadeAction.createForSprite(this.badgeSprite, 1.0F, 0.1F, 65538);

      // The burst direction is the distance argument in degrees, and its length is targetSize
      // times a random factor; at 90 degrees sin is 1 and cos is 0, so the bean moves only along
      // x.
      float destX = (float)Math.sin((double)(StringUtil.degToRad * distance)) * targetSize * RandomUtil.randomUpTo(1.0F) * 1.0F;
      float destY = (float)Math.cos((double)(StringUtil.degToRad * distance)) * targetSize * RandomUtil.randomUpTo(1.0F) * 1.0F;

      TweenSprite.createForActor(this.badgeSprite, destX + sourceX, destY + sourceY, delay, 2);
    }

    // About 0.7 seconds with a random spread around it. The pop to 1.3 uses the first half and the
    // settle to finalScale uses the second half.
    float duration = 0.7F + (RandomUtil.randomUpTo(0.2F) - 0.1F);

    this.badgeSprite.setDrawableIndex(source.getDrawableIndexAlt() + 1);
    MoveAction.obtainFromNode(this.badgeSprite, 1.3F, 1.3F, duration * 0.5F, 16).delay(delay);
    MoveAction.obtainFromNode(this.badgeSprite, finalScale, finalScale, duration * 0.5F, 8).delay(delay + duration * 0.5F);
    SlideAnimation.create(this.badgeSprite, sourceHalfSize / 2.0F, sourceSize / 2.0F, scaleUp, duration, 2).delay(delay);
    // The fade-out starts 0.1 before the movement ends, and the coin sound is scheduled right at
    // its end.
    FadeAction.createForSprite(this.badgeSprite, 0.0F, 0.1F, 655362).delay(delay + duration - 0.1F);
    SoundPlayer.scheduleSound("ui_coin", delay + duration, 0, 0, false, 0, null, null);

    return this;
  }
}
