/*
 * Scene node that replays a named sound at a jittered interval while enabled, scaling the volume
 * by the node's world scale and optionally fading it near the screen edges. onAlphaChange counts
 * down by the elapsed delta and then either starts a voice through playSound or adjusts the live
 * one. cancelSound, setEnabled and onDetach stop playback. Instances come from the type-18 object
 * pool, and onDetach restores the fields for reuse.
 */
package com.solvelix.wordcircle;

class TimedSoundSprite extends SceneNode3
{
   /**
    * Sound name; an empty name disables playback in onAlphaChange.
    */
   String text8 = "";
   int fontId2 = 0;
   PoolItem activeSound = null;
   /**
    * Countdown to the next play; once it is at or below zero, the next tick plays.
    */
   float timeUntilNext = 0.0F;
   float interval = 1.0F;
   float randomRange = 0.0F;
   float lastVolume = 0.0F;
   /**
    * Bit 1 fades horizontally and bit 2 vertically towards the screen edges in computeVolume.
    */
   int edgeFlags = 0;
   /**
    * The -999 sentinels make the first computeVolume call miss its cache.
    */
   float lastX = -999.0F;
   float lastY = -999.0F;
   float lastScale = -999.0F;
   boolean firstUpdate = true;

   public static Object acquirePooledNode()
   {
      ObjectPool6 pool = PoolableObject.getPool(18);
      if(pool.getSize() > 0)
      {
         return pool.pop();
      }

      TimedSoundSprite sprite = new TimedSoundSprite();
      sprite.setType(18);
      return sprite;
   }

   public static TimedSoundSprite create(SceneNode3 parent, int id, Widget template, String sound, int soundFlags, float interval, float randomRange)
   {
      TimedSoundSprite sprite = StringUtil.cast(TimedSoundSprite.class, acquirePooledNode());
      sprite.init(parent, id, template, sound, soundFlags, interval, randomRange);
      return sprite;
   }

   @Override
   public final int onAlphaChange(float delta)
   {
      // With sounds turned off, any voice is released and the timer zeroed, so playback resumes on
      // the first tick after sounds come back.
      if(SoundPlayer.isSoundsDisabled())
      {
         if(this.activeSound != null)
         {
            this.stopSound();
            this.timeUntilNext = 0.0F;
         }
      }
      else if(this.text8.length() != 0 && this.isEnabled())
      {
         this.timeUntilNext -= delta;
         if(this.timeUntilNext <= 0.0F)
         {
            // Reschedules at interval plus a random extra from RandomUtil.randomUpTo(randomRange).
            this.timeUntilNext = this.interval + RandomUtil.randomUpTo(this.randomRange);
            this.playSound(this.computeVolume());
         }
         else if(this.activeSound != null)
         {
            float volume = this.computeVolume();
            // Volume is pushed to the voice only when it changed: silence cancels the voice, and a
            // failed update drops the handle.
            if(volume != this.lastVolume)
            {
               this.lastVolume = volume;
               if(volume <= 0.0F)
               {
                  this.cancelSound();
               }
               else if(!SoundPlayer.updateVoiceVolume(this.activeSound, volume))
               {
                  this.stopSound();
               }
            }
         }
      }

      return 0;
   }

   @Override
   public final int setEnabled(boolean enabled)
   {
      // Disabling cancels any playing voice before the base class updates its state.
      if(!enabled)
      {
         this.cancelSound();
      }

      super.setEnabled(enabled);
      return 0;
   }

   @Override
   public final boolean isEnabled()
   {
      return super.isEnabled();
   }

   public final TimedSoundSprite setType(int type)
   {
      super.initWithId(type);
      return this;
   }

   @Override
   public final int onDetach()
   {
      this.cancelSound();
      this.text8 = "";
      this.timeUntilNext = 0.0F;
      this.interval = 1.0F;
      this.randomRange = 0.0F;
      this.stopSound();
      this.lastVolume = 1.0F;
      this.edgeFlags = 0;
      this.fontId2 = 0;
      this.lastX = -999.0F;
      this.lastY = -999.0F;
      this.lastScale = -999.0F;
      this.firstUpdate = true;
      return 0;
   }

   // Volume from the node's scale, faded out towards the screen edges selected by edgeFlags.
   public final float computeVolume()
   {
      // The base volume is the product of the world scales, so half scale on both axes starts at
      // 0.25.
      float volume = this.getWorldScaleX() * this.getWorldScaleY();
      int x = (int)this.getWorldX();
      int y = (int)this.getWorldY();
      // An unchanged truncated position and scale returns lastVolume, the value last recorded by
      // playSound or onAlphaChange.
      if(volume == this.lastScale && x == this.lastX && y == this.lastY)
      {
         return this.lastVolume;
      }
      else
      {
         float storedX = this.lastX = (float)x;
         float storedY = this.lastY = (float)y;
         this.lastScale = volume;
         if((this.edgeFlags & 3) != 0)
         {
            int screenWidth = (int)ClockSource.getWidth();
            int screenHeight = (int)ClockSource.getHeight();
            float width = (float)screenWidth;
            // The inner band runs from 1/6 to 5/6 of each screen dimension, and only the distance
            // outside it lowers the volume.
            float marginX = width / 6.0F;
            int left = (int)marginX;
            float height = (float)screenHeight;
            float marginY = height / 6.0F;
            int top = (int)marginY;
            int right = (int)(width - marginX);
            int bottom = (int)(height - marginY);
            int flags = this.edgeFlags;
            float offsetX = 0.0F;
            if((flags & 1) != 0)
            {
               if(x < left)
               {
                  offsetX = (float)(-(x - left));
               }
               else if(x <= right)
               {
                  offsetX = 0.0F;
               }
               else
               {
                  offsetX = (float)(x - right);
               }
            }

            float offsetY = 0.0F;
            if((flags & 2) != 0)
            {
               if(y < top)
               {
                  offsetY = (float)(-(y - top));
               }
               else if(y <= bottom)
               {
                  offsetY = 0.0F;
               }
               else
               {
                  offsetY = (float)(y - bottom);
               }
            }

            float relativeX = offsetX / width;
            float relativeY = offsetY / height;
            // Example: width 600 gives a band of 100..500; x=40 lies 60 outside, so relativeX=0.1
            // and the volume is multiplied by 0.7, reaching zero one third of a screen beyond the
            // band.
            volume *= 1.0F - (float)Math.sqrt((double)(relativeX * relativeX + relativeY * relativeY)) * 3.0F;
         }
         else if(!this.firstUpdate)
         {
            // Without edge fading, a node that is off screen after its first update is silenced
            // outright.
            int screenWidth = (int)ClockSource.getWidth();
            int screenHeight = (int)ClockSource.getHeight();
            if(storedX < 0.0F || x > screenWidth)
            {
               volume = 0.0F;
            }

            if(storedY < 0.0F || y > screenHeight)
            {
               volume = 0.0F;
            }
         }

         this.firstUpdate = false;

         // Clamped to 0..1, since scale products can exceed 1 and the fade factor can go negative.
         if(volume > 1.0F)
         {
            volume = 1.0F;
         }

         if(volume < 0.0F)
         {
            volume = 0.0F;
         }

         return volume;
      }
   }

   public final int init(SceneNode3 parent, int id, Widget template, String sound, int soundFlags, float interval, float randomRange)
   {
      super.initWithTemplate(parent, id, template, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
      this.setTiming(sound, soundFlags, interval, randomRange);
      return 0;
   }

   public final int playSound(float volume)
   {
      this.stopSound();
      this.lastVolume = volume;
      // Zero volume plays nothing and retries after 0.1 instead of a full interval.
      if(volume <= 0.0F)
      {
         this.timeUntilNext = 0.1F;
         return 0;
      }
      else
      {
         this.activeSound = SoundPlayer.playSound(this.text8, this.fontId2, volume, 0, true, false);
         return 0;
      }
   }

   public final int stopSound()
   {
      // Only recycles the handle; unlike cancelSound, it does not call SoundPlayer.stopVoice.
      PoolItem sound = this.activeSound;
      if(sound != null)
      {
         sound.recycle();
         this.activeSound = null;
      }

      return 0;
   }

   public final int setSound(String sound, int soundFlags)
   {
      this.text8 = sound;
      this.fontId2 = soundFlags;
      this.cancelSound();
      return 0;
   }

   public final int setTiming(String sound, int soundFlags, float interval, float randomRange)
   {
      this.setSound(sound, soundFlags);
      this.interval = interval;
      this.randomRange = randomRange;
      // The first play is staggered by a random delay from RandomUtil.randomUpTo(randomRange)
      // rather than a full interval.
      this.timeUntilNext = RandomUtil.randomUpTo(randomRange);
      return 0;
   }

   public final int cancelSound()
   {
      PoolItem sound = this.activeSound;
      if(sound != null)
      {
         // Stops the voice, releases the handle and zeroes the timer, so an enabled sprite plays
         // again on the next tick.
         SoundPlayer.stopVoice(sound);
         this.stopSound();
         this.timeUntilNext = 0.0F;
      }

      return 0;
   }
}
