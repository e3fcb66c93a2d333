/*
 * Cross-promotion button for a companion app. configure attaches and disables it, then runs
 * onUpdate, which hides it for good once ads are marked removed or the app is detected. isVisible
 * enables it only when watch-ad offers apply, and enabling picks a weighted random variant that
 * sets the button text and selectedPromo. A tap with event 80 hides it, records analytics and
 * opens the promo dialog for that variant.
 */
package com.solvelix.wordcircle;

class WordChumsPromo extends Widget2
{
   boolean promoShown = false;
   int selectedPromo = 0;

   @Override
   public final Widget transformRegion(Widget parent, boolean flag)
   {
      Widget button = Widget.createSpriteButton(parent, 10.0F, 20.0F, 120.0F, 120.0F, 1396, 80, "wordchums_crosspromo1", "button_1", true, 0.0F, false);
      button.setStretch(0.5F, 0.5F);
      button.setTouchable(false);
      return button;
   }

   @Override
   public final int onDraw(int eventId, PooledValue first, PooledValue second)
   {
      if(eventId == 80)
      {
         this.setEnabled(false);
         // Tapping re-enables the watch-ad coins that isVisible turns off while the promo shows.
         PlayerProfile.setWatchAdCoinsAvailable(true);
         Analytics.sendCrossPromo("tap", this.selectedPromo, "", "");
         new WordChumsPromoDialog().showPromo(this.selectedPromo);
      }

      return 0;
   }

   @Override
   public final int onUpdate()
   {
      if(!PlayerProfile.isNoAdsPurchased())
      {
         // Detecting the promoted app also marks ads as removed before hiding the promo.
         if(!this.isWordChumsInstalled())
         {
            return 0;
         }

         PlayerProfile.setNoAdsPurchased(true);
      }

      this.promoShown = true;
      this.setEnabled(false);
      return 0;
   }

   public final WordChumsPromo configure(IconScreen screen)
   {
      super.attachTo(screen, 128, "wordchums");
      this.setMode(3);
      this.setLayer(80);
      this.setEnabled(false);
      // Runs the install check right away, so an installed app hides the promo before its first
      // showing.
      this.onUpdate();
      return this;
   }

   public final boolean isWordChumsInstalled()
   {
      return MiscUtils.isSupported("com.solvelix.wordchums");
   }

   @Override
   public final int animateOut()
   {
      SceneNode3 view = this.getView();
      if(view != null)
      {
         view.setHitMode(512);
         view.exitToBottom(0.3F, 0);
         SoundPlayer.playSound("ui_slide_out", 0, 1.0F, 0, false, false);
      }

      return 0;
   }

   @Override
   public final boolean isVisible()
   {
      boolean showAds = PlayerProfile.shouldShowWatchAds();
      // Shown only while not yet dismissed, while watch ads apply and while game item 1 is
      // non-zero; both branches also set the enabled state.
      if(!this.promoShown && showAds && GameManager.getItemValue(1) != 0)
      {
         PlayerProfile.setWatchAdCoinsAvailable(false);
         this.setEnabled(true);
         return true;
      }
      else
      {
         this.setEnabled(false);
         return false;
      }
   }

   @Override
   public final int onEnabledChanged(boolean enabled)
   {
      if(enabled && this.getView() != null)
      {
         TextButton button = StringUtil.cast(TextButton.class, this.getView());
         // weighted random choice among the cross-promo variants
         int[] weights = new int[]{33, 33, 33};
         int slot = 0;
         int chosen = -1;
         int total = 0;

         int value;
         // The first pass totals the weights and leaves chosen at the last non-zero slot, 1-based;
         // for example, 33,33,33 gives total 99 and chosen 3.
         for(; slot < 3; ++slot)
         {
            value = chosen;
            if(weights[slot] != 0)
            {
               total += weights[slot];
               value = slot + 1;
            }

            chosen = value;
         }

         slot = chosen;
         if(total > 0)
         {
            // Walks the cumulative sums 33, 66, 99: a draw of 50 first falls below 66 and picks
            // slot 2, and if no sum exceeds the draw, the last non-zero slot stays chosen.
            value = (int)RandomUtil.randomUpTo((float)total);
            total = 0;
            int index = 0;

            while(true)
            {
               slot = chosen;
               if(index >= 3)
               {
                  break;
               }

               total += weights[index];
               slot = chosen;
               if(weights[index] > 0)
               {
                  slot = chosen;
                  if(value < total)
                  {
                     slot = index + 1;
                     break;
                  }
               }

               ++index;
               chosen = slot;
            }
         }

         // With all weights zero, slot stays -1, so the promo is disabled and marked as shown.
         if(slot > 0)
         {
            button.setText6("wordchums_crosspromo" + String.valueOf(slot));
            this.selectedPromo = slot;
         }
         else
         {
            this.setEnabled(false);
            this.promoShown = true;
         }
      }

      return 0;
   }
}
