/*
 * Runs one round of the word puzzle on a single screen. startGame builds the widget tree for a
 * level, binds the front panel and letter panel to a fresh RoundState, and bumps the session event
 * ids that onEvent later handles. The stage callbacks slide the board in (onStartStage) and out
 * (onReturn), and meterLevel times each transition. onEvent turns word results into capsule
 * animations, round counters, popup bars and delayed word commits through setPendingWord and
 * flushPendingWord. update runs each frame: it pauses the round clock, starts the round once the
 * screen is ready, opens and retires first-time tutorials through the pending* fields that
 * isTutorialActive checks, and wobbles the hint button after idle time.
 */
package com.solvelix.wordcircle;

class PlayScreen extends SimpleDialog implements ScreenListener {
   Level currentLevel = null;
   RoundState round = null;
   boolean replayMode = false;
   TextButton hintButton = null;
   /**
    * Seconds of idle play before the hint button wobbles. resetHintIdle loads it from profile int
    * 44, decayHintTimer lowers it after wrong answers, and update compares hintIdleTime against
    * it.
    */
   float hintCooldown = 0.0F;
   boolean noSave = false;
   /**
    * Each pending* field holds the tutorial that is open right now, or null. A non-null value
    * makes isTutorialActive true, which pauses the round clock, blocks other tutorials and stops
    * the hint wobble. update clears a field once its tutorial reports itself dismissed or
    * finished, and onFinish closes and clears all of them at once.
    */
   TutorialScene pendingLetterAnim = null;
   StuckTutorial pendingSplash = null;
   ExtraWordTutorial pendingExtraAnim = null;
   TutorialPopup pendingStirAnim = null;
   TutorialScreen pendingFlyAnim = null;
   GoldBeanTutorial pendingShakeAnim = null;
   TutorialDialog pendingBurstAnim = null;
   StubScreen bonusTask;
   RemoveAdsTutorial pendingSteamAnim = null;
   SpecialWordTutorial pendingCoinAnim = null;
   /**
    * Seconds left in the current enter or exit transition. onStartStage and onReturn set it and
    * update subtracts each frame's delta. canEnter and isTransitionDone both report true once it
    * reaches zero or below.
    */
   float meterLevel = 0.0F;
   boolean started = false;
   boolean ending = false;
   /**
    * Value of GameBridge.getCount() taken when the round clock was paused, or 0 while the clock is
    * running. update divides the elapsed count by 1000 to get whole seconds, which it takes back
    * off the round.
    */
   int idleStartTime = 0;
   /**
    * Countdown before pendingWord is committed. When it reaches zero or below, update calls
    * flushPendingWord.
    */
   float pendingWordTimer = 0.0F;
   /**
    * A word that has been accepted but not yet applied to the panel or sent flying. The empty
    * string means nothing is pending, so flushPendingWord returns at once.
    */
   String pendingWord = "";
   boolean pendingWordExtra = false;
   boolean pendingWordHidden = false;
   boolean finished = false;
   /**
    * Text now shown in the word capsule. setHintText compares each frame's selection against it,
    * so an unchanged selection does not restart the capsule animation.
    */
   String currentWord = "";
   /**
    * Set by the first onReturn call. After that, a second onReturn only detaches the IconBar
    * listener, and setHintText stops touching the capsule.
    */
   boolean resultsShown = false;
   /**
    * These three flags record which popup bar is out: 730 for the swipe hint, 720 for the word
    * length, 710 for a bonus word already found. clearPopups retracts only the bars whose flag is
    * set.
    */
   boolean swipeHintShown = false;
   boolean bonusAlreadyShown = false;
   boolean extraWordHintShown = false;
   /**
    * Seconds of idle time, added up in update only while every other wobble condition holds. It is
    * reset by resetHintIdle and cut back by shuffleLetters.
    */
   float hintIdleTime = 0.0F;
   int idleCount = 0;
   /**
    * Count of consecutive misses, meaning taps or one-letter selections that produced no word.
    * registerMiss shows the swipe bar on the third one, and cancelPending resets the count on any
    * real action.
    */
   int missCount = 0;

   /**
    * Prepares the screen for a level and returns this so the call can be chained. The order
    * matters: the level is resolved first, then the round is built, then initBoard creates the
    * widgets whose codes (110, 200, 300, 500, 600, 710 to 730) every later lookup in the method
    * relies on.
    */
   public final PlayScreen startGame(Level level, boolean replay, boolean startHidden) {
      super.setTitle("game");
      // Turns the banner ad on once puzzle progress passes the threshold held in profile int 77.
      // If the banner is already showing, nothing changes.
      if (!AdScheduler.isBannerVisible() && PlayerProfile.getPuzzleData().getProgress() > PlayerProfile.getInt(77)) {
         AdScheduler.setBannerVisible(true);
      }

      // A null level falls back to LevelManager.findLastAction().
      if (level == null) {
         level = LevelManager.findLastAction();
      }

      LevelSelectAction.setCurrentLevel(level);
      // Outside replay, a level other than the profile's current one goes through
      // PlayerProfile.resolveLevel. In replay the requested level is kept as given.
      if (!replay && level != PlayerProfile.getPuzzleData().getCurrentLevel()) {
         level = PlayerProfile.resolveLevel(level);
      }

      this.currentLevel = level;
      RoundState newRound = new RoundState();
      newRound.start(level, replay);
      this.round = newRound;
      this.replayMode = replay;
      IconBar.popupLayer.setWinner(level);
      IconBar.menuLayer.setGiftAvailable(false);
      this.initBoard();
      this.render();
      this.refreshBoard();
      this.hintButton = this.getTextButton(500, true);
      // Bumps the session ids that onEvent dispatches on. Ids 10024 and 10025 are bumped only
      // while their one-time tutorial flag (1024 or 512) is still missing from the profile.
      this.getSession().increment(10003);
      this.getSession().increment(10004);
      this.getSession().increment(10006);
      this.getSession().increment(10009);
      this.getSession().increment(10016);
      if (PlayerProfile.flagMissing(1024) != 0) {
         this.getSession().increment(10024);
      }

      if (PlayerProfile.flagMissing(512) != 0) {
         this.getSession().increment(10025);
      }

      LevelGroup levelSet = this.round.getLevel().levelSet;
      this.refreshLetterTiles(false);
      this.getFrontPanel(200, true).setGame(this.round);
      this.getPanel(300, true).setBoard(this.round);
      this.getRichTextLabel(600, true).setAutoWidth(true);
      this.getFrontPanel(200, true).setHintLabel(this.getRichTextLabel(600, true));
      // The three popup bars draw at drawable index 19, while praise banners use 20.
      this.findNode(710, true).setDrawableIndex(19);
      this.findNode(720, true).setDrawableIndex(19);
      this.findNode(730, true).setDrawableIndex(19);
      this.getAnimatedScene(307, true).stopPlaying();
      ClockSource.addActor(this);
      // The hint button starts fully faded at zero duration, and onStartStage slides it in from
      // the right.
      fadeOut(this.getTextButton(500, true), 0.0F);
      this.hintCooldown = (float)PlayerProfile.getInt(44);
      level.levelSet.parent.displayName.toUpperCase();
      // With startHidden, the host node stays disabled until onStartStage enables it. Otherwise
      // onPrimaryHook activates the screen at once.
      if (startHidden) {
         this.getHostNode().setEnabled(false);
      } else {
         this.onPrimaryHook();
      }

      return this;
   }

   @Override
   public final boolean canEnter() {
      return this.meterLevel <= 0.0F;
   }

   @Override
   public final boolean isCurrent() {
      // The screen counts as current only after the round has started, while no word is in the
      // capsule, no tutorial is open and the screen is not suspended.
      return this.started && !isWordShowing() && !isTutorialActive() && isUnsuspended();
   }

   /**
    * Plays the enter animation: the fill animation starts, froth and panels fade in with staggered
    * delays, and the buttons and wheel slide in.
    */
   @Override
   public final int onStartStage() {
      this.getHostNode().setEnabled(true);
      IconBar.refreshScene();
      IconBar.addListener(this.round);
      IconBar.registerListener(this.round);
      // Replay and normal play ask IconBar for different scenes (44 and 3626).
      IconBar.showScene(this.replayMode ? 44 : 3626, false);
      SoundPlayer.playSound("pouring_coffee", 0, 1.0F, 0, false, false);
      GameBootstrap.setMusic(GameBootstrap.getCurrentScene());
      GameBootstrap.initMusicOnce();
      this.getTextFitLabel(1, true).fadeTo(0.25F, false);
      AnimatedScene fillAnimation = this.getAnimatedScene(307, true);
      fillAnimation.fadeTo(0.25F, false);
      fillAnimation.fadeToWith(0.25F, false, false, 0).delay(1.0F);
      fillAnimation.startPlaying();
      fillAnimation.playMusic("animation", false, 0.0F, false);
      this.animateFroth();
      this.getTextFitLabel(305, true).fadeTo(0.0F, false).delay(1.0F);
      this.getPanel(300, true).fadeTo(0.25F, false).delay(0.8F);
      this.getFrontPanel(200, true).setEnabled(true);
      // The transition time comes from the front panel's fitWidth and is raised to at least 0.6 s.
      // For example, a fit time of 0.2 becomes 0.6, so canEnter stays false for at least that
      // long.
      this.meterLevel = this.getFrontPanel(200, true).fitWidth(0.0F);
      this.getTextButton(400, true).enterFromLeft(0.25F, 0);
      this.getTextButton(500, true).enterFromRight(0.25F, 0);
      this.findNode(110, true).enterFromTop(0.25F, 0);
      if (this.meterLevel < 0.6F) {
         this.meterLevel = 0.6F;
      }

      return 0;
   }

   @Override
   public final int onReturn() {
      if (!this.resultsShown) {
         this.flushPendingWord();
         // A won round waits 1.3 s before the wheel leaves, giving time for the win state to show.
         // A lost round waits 0.
         float delay = ConditionalValues.selectFloat(this.round.isWon(), 1.3F, 0.0F);
         this.setDrawable(-1000);
         this.getTextFitLabel(1, true).fadeTo(0.15F, false);
         this.getTextBlock(600, true).clearActions();
         this.getTextBlock(600, true).fadeToWith(0.25F, false, false, 0).delay(0.3F);
         this.pendingWordTimer = 0.0F;
         this.getPanel(300, true).endTouch();
         this.meterLevel = this.getFrontPanel(200, true).fitHeight(delay);
         this.getTextButton(400, true).exitToLeft(0.25F, 0);
         this.getTextButton(500, true).exitToRight(0.25F, 0);
         if (!this.round.isWon()) {
            // A round that was not won keeps only 40% of the fit time, and the result is never
            // below 0.3 s. For example, a fit time of 1.0 becomes 0.4, and 0.5 becomes 0.2, which
            // is then raised to 0.3.
            this.meterLevel *= 0.4F;
         }

         if (this.meterLevel < 0.3F) {
            this.meterLevel = 0.3F;
         }

         this.resultsShown = true;
         this.finished = true;
         this.findNode(110, true).exitToTop(0.25F, 0).delay(delay);
      } else {
         // Later calls only detach the round from IconBar.
         IconBar.addListener(null);
      }

      return 0;
   }

   @Override
   public final boolean onBackPressed() {
      if (!this.finished) {
         // Replay goes back to the level editor without saving anything. In normal play, a won
         // round or an open tutorial leaves the press unhandled.
         if (this.replayMode) {
            new LevelEditScene().setUpScene();
         } else {
            if (this.round.isWon()) {
               return false;
            }

            if (this.isTutorialActive()) {
               return false;
            }

            // Saves the round clock before leaving, and shows a pending rewarded ad if there is
            // one, before opening the main menu.
            this.round.updateTimer();
            if (AdScheduler.isPendingReward()) {
               AdScheduler.showPendingAd(true);
            }

            new MainMenuScreen().initScene(false, false);
         }

         this.finished = true;
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final int onExit() {
      this.getFrontPanel(200, true).setEnabled(false);
      return 0;
   }

   @Override
   public final int onFinish() {
      TutorialScene letterTutorial = this.pendingLetterAnim;
      if (letterTutorial != null) {
         letterTutorial.toggleSuccess();
         this.pendingLetterAnim = null;
      }

      StuckTutorial splash = this.pendingSplash;
      if (splash != null) {
         splash.finish(8);
         this.pendingSplash = null;
      }

      ExtraWordTutorial extraTutorial = this.pendingExtraAnim;
      if (extraTutorial != null) {
         extraTutorial.dismiss();
         this.pendingExtraAnim = null;
      }

      TutorialPopup stirTutorial = this.pendingStirAnim;
      if (stirTutorial != null) {
         stirTutorial.dismiss();
         this.pendingStirAnim = null;
      }

      TutorialScreen flyTutorial = this.pendingFlyAnim;
      if (flyTutorial != null) {
         flyTutorial.dismiss();
         this.pendingFlyAnim = null;
      }

      GoldBeanTutorial shakeTutorial = this.pendingShakeAnim;
      if (shakeTutorial != null) {
         shakeTutorial.finish();
         this.pendingShakeAnim = null;
      }

      TutorialDialog burstTutorial = this.pendingBurstAnim;
      if (burstTutorial != null) {
         burstTutorial.dismiss();
         this.pendingBurstAnim = null;
      }

      StubScreen task = this.bonusTask;
      if (task != null) {
         task.isEnabled();
         throw null;
      }

      RemoveAdsTutorial steamTutorial = this.pendingSteamAnim;
      if (steamTutorial != null) {
         steamTutorial.close();
         this.pendingSteamAnim = null;
      }

      SpecialWordTutorial coinTutorial = this.pendingCoinAnim;
      if (coinTutorial != null) {
         coinTutorial.dismiss();
         this.pendingCoinAnim = null;
      }

      return 0;
   }

   @Override
   public final int onEvent(int id, PooledValue first, PooledValue second, PooledValue third) {
      // Each one-time tutorial sets its profile flag before it is built, so it appears once per
      // profile. It opens only while the screen is unsuspended, started and free of other
      // tutorials, and the stir one also needs the round not finished.
      if (id == 10024) {
         if (this.isUnsuspended() && this.started && PlayerProfile.flagMissing(1024) != 0 && !this.isTutorialActive()) {
            PlayerProfile.addFlag(1024);
            TutorialDialog tutorial = new TutorialDialog();
            tutorial.configure(this);
            this.pendingBurstAnim = tutorial;
         }
      } else if (id == 10025) {
         if (this.isUnsuspended() && this.started && !this.finished && !this.isTutorialActive() && PlayerProfile.flagMissing(512) != 0) {
            PlayerProfile.addFlag(512);
            TutorialPopup tutorial = new TutorialPopup();
            tutorial.show(this);
            this.pendingStirAnim = tutorial;
         }
      } else if (id != 10006) {
         if (id == 10003) {
            this.onBackPressed();
         } else if (id == 10004) {
            // Ending the level is skipped in replay.
            if (!this.replayMode) {
               this.ending = true;
               boolean solved = PlayerProfile.getPuzzleData().isSolved(this.currentLevel);
               // Level-up analytics are sent only for a solved level, and only when noSave is off.
               if (!this.noSave && solved) {
                  Analytics.sendLevelUp(this.round);
               }

               if (solved) {
                  int extra = this.currentLevel.extra;
                  // The star count depends on the level's extra value: 1 gives 2, 2 gives 4, 3
                  // gives 9 and 4 gives 10. Any other value, or an unsolved level, leaves it
                  // unchanged.
                  if (extra == 1) {
                     PlayerProfile.setStarCount(2);
                  } else if (extra == 2) {
                     PlayerProfile.setStarCount(4);
                  } else if (extra == 3) {
                     PlayerProfile.setStarCount(9);
                  } else if (extra == 4) {
                     PlayerProfile.setStarCount(10);
                  }
               }

               if (solved) {
                  Level level = this.currentLevel;
                  // Solving the second-to-last level of a set asks for the "levels" config. For
                  // example, a set with 20 levels triggers this on index 18.
                  if (level.index == level.levelSet.getLevelListSize() - 2) {
                     Analytics.requestConfig("levels");
                  }
               }

               // onReturn runs before the dialog is built, because it computes the meterLevel that
               // WinDialog receives and flushes any pending word into the round.
               this.clearPopups();
               this.onReturn();
               new WinDialog().setup(this.round, solved, this.meterLevel);
            }
         } else if (id == 10016) {
            this.cancelPending();
            new CoffeeBinDialog().show(this.round);
         } else if (id == 10009) {
            // Result of a submitted word: 1 valid, 2 already found, 3 extra, 4 extra already found, 5 length not in puzzle, 6 invalid
            RichTextLabel wordLabel = this.getRichTextLabel(600, true);
            SceneNode3 capsule = this.getTextBlock(600, true);
            // first carries the result code and second the submitted word.
            int result = first.getInt();
            String word = second.getString();
            this.getRound();
            if (result == 1) {
               // A valid word is committed 0.3 s later through setPendingWord, so the capsule
               // animation plays before the panel updates. No hint-timer penalty applies on this
               // path.
               this.cancelPending();
               capsule.fadeToWith(0.15F, false, false, 0).delay(0.3F);
               capsule.addRectShape(0.25F, 1.25F, 0);
               SoundPlayer.playSound("word_valid", 0, 1.0F, 0, false, false);
               TweenAnimation.obtainFrom(capsule, 2600544, 0.1F, 65536);
               this.setPendingWord(word, false, 0.3F, false);
               this.resetHintIdle();
               // The first word of a round may refresh the interstitial if the ad scheduler allows
               // it.
               if (this.round.isFirstWord() && AdScheduler.canShowAdWithOffset(10, 1)) {
                  AdScheduler.refreshInterstitial();
               }
            } else {
               this.getRound();
               if (result == 2) {
                  this.cancelPending();
                  // A repeated word shakes the capsule and has the front panel mark the word as
                  // already found.
                  this.round.countRepeat();
                  capsule.wobble(0.2F, 5.0F, 131072);
                  capsule.fadeToWith(0.15F, false, false, 0).delay(0.3F);
                  TweenAnimation.obtainFrom(capsule, 2600544, 0.1F, 65536);
                  SoundPlayer.playSound("word_already", 0, 1.0F, 0, false, false);
                  this.getFrontPanel(200, true).markWordFound(word);
               } else {
                  this.getRound();
                  if (result == 3) {
                     // An extra word is also committed after 0.3 s, but flagged extra so
                     // flushPendingWord sends it to the game layer instead of the panel. The first
                     // one per profile opens the extra-word tutorial.
                     this.cancelPending();
                     this.round.countExtra();
                     capsule.fadeToWith(0.15F, false, false, 0).delay(0.3F);
                     capsule.addRectShape(0.25F, 1.25F, 0);
                     TweenAnimation.obtainFrom(capsule, 15844367, 0.1F, 65536);
                     this.setPendingWord(word, true, 0.3F, false);
                     SoundPlayer.playSound("word_extra", 0, 1.0F, 0, false, false);
                     if (PlayerProfile.flagMissing(4) != 0) {
                        PlayerProfile.addFlag(4);
                        ExtraWordTutorial tutorial = new ExtraWordTutorial();
                        tutorial.showTutorial(this);
                        this.pendingExtraAnim = tutorial;
                     }

                     // It returns early so decayHintTimer does not run. A correct extra word
                     // resets the idle timer instead of shortening the cooldown.
                     this.resetHintIdle();
                     return 0;
                  }

                  this.getRound();
                  if (result == 5) {
                     // It counts as a miss only when the swipe bar is not already out and the
                     // capsule is hidden or holds at most one letter, which looks like a tap
                     // rather than a swipe.
                     if (!this.swipeHintShown && (!capsule.isEnabled() || wordLabel.getText2().length() <= 1)) {
                        this.registerMiss();
                     }

                     this.round.countShort();
                     if (capsule.isEnabled()) {
                        String sound;
                        // One or zero selected letters only fades the capsule. Two or more count
                        // as a real wrong answer with the invalid feedback and a shorter hint
                        // cooldown.
                        if (wordLabel.getText2().length() == 1) {
                           capsule.fadeToWith(0.15F, false, false, 0);
                           sound = "letter_deselect_01";
                           SoundPlayer.playSound(sound, 0, 1.0F, 0, false, false);
                        } else if (wordLabel.getText2().length() == 0) {
                           capsule.fadeToWith(0.25F, false, false, 0);
                        } else {
                           this.cancelPending();
                           capsule.fadeToWith(0.15F, false, false, 0).delay(0.3F);
                           capsule.wobble(0.2F, 5.0F, 131072);
                           TweenAnimation.obtainFrom(capsule, 12597547, 0.1F, 65536);
                           sound = "word_invalid";
                           SoundPlayer.playSound(sound, 0, 1.0F, 0, false, false);
                        }

                        this.decayHintTimer();
                     }

                     // The message uses the submitted word's length. A 7-letter word gives "No 7
                     // letter words in this puzzle". The bar slides in and leaves again after 2 s.
                     this.getRichTextLabel(720, true).setText3("No " + String.valueOf(second.getString().length()) + " letter words in this puzzle");
                     this.findNode(720, true).clearActions();
                     this.findNode(720, true).enterFromTop(0.2F, 1048578);
                     this.findNode(720, true).exitToTop(0.2F, 1048578).delay(2.0F);
                     this.bonusAlreadyShown = true;
                     return 0;
                  }

                  this.getRound();
                  // An extra word that was already found shakes the capsule, shows bar 710 for 2 s
                  // and sets the IconBar game speed to 0.2.
                  if (result == 4) {
                     this.cancelPending();
                     this.round.countRepeat();
                     capsule.wobble(0.2F, 5.0F, 131072);
                     capsule.fadeToWith(0.15F, false, false, 0).delay(0.3F);
                     TweenAnimation.obtainFrom(capsule, 15844367, 0.1F, 65536);
                     SoundPlayer.playSound("word_already", 0, 1.0F, 0, false, false);
                     IconBar.setGameSpeed(0.2F);
                     this.decayHintTimer();
                     this.findNode(710, true).clearActions();
                     this.findNode(710, true).enterFromTop(0.2F, 1048578);
                     this.findNode(710, true).exitToTop(0.2F, 1048578).delay(2.0F);
                     this.extraWordHintShown = true;
                     return 0;
                  }

                  this.getRound();
                  // Codes outside 1 to 6 do nothing.
                  if (result != 6) {
                     return 0;
                  }

                  // This uses the same miss rule as code 5.
                  if (!this.swipeHintShown && (!capsule.isEnabled() || wordLabel.getText2().length() <= 1)) {
                     this.registerMiss();
                  }

                  if (!capsule.isEnabled()) {
                     return 0;
                  }

                  // A selection of zero or one letters is a tap rather than a guess, so it is
                  // neither counted as invalid nor penalised through the hint timer.
                  if (wordLabel.getText2().length() == 1) {
                     capsule.fadeToWith(0.15F, false, false, 0);
                     SoundPlayer.playSound("letter_deselect_01", 0, 1.0F, 0, false, false);
                     return 0;
                  }

                  if (wordLabel.getText2().length() == 0) {
                     capsule.fadeToWith(0.25F, false, false, 0);
                     return 0;
                  }

                  this.cancelPending();
                  // Only invalid guesses of two or more letters reach countInvalid.
                  this.round.countInvalid();
                  capsule.fadeToWith(0.15F, false, false, 0).delay(0.3F);
                  capsule.wobble(0.2F, 5.0F, 131072);
                  TweenAnimation.obtainFrom(capsule, 12597547, 0.1F, 65536);
                  SoundPlayer.playSound("word_invalid", 0, 1.0F, 0, false, false);
               }

               // Reached by repeated words (code 2) and invalid guesses of two or more letters
               // (code 6). Each wrong answer brings the hint wobble closer.
               this.decayHintTimer();
            }
         }
      }

      return 0;
   }

   @Override
   public final boolean onKey(String key) {
      if (key.compareTo("T") != 0
         && key.compareTo("t") != 0
         && key.compareTo("S") != 0
         && key.compareTo("s") != 0
         && key.compareTo("N") != 0
         && key.compareTo("n") != 0
         && key.compareTo("W") != 0
         && key.compareTo("w") != 0
         && key.compareTo("A") != 0) {
         key.compareTo("a");
      }

      return false;
   }

   @Override
   public final int onNodeEvent(int id, PooledValue first, PooledValue second) {
      if (id == 400) {
         this.shuffleLetters();
      } else if (id == 500) {
         this.cancelPending();
         this.resetHintIdle();
         // Profile field 0 is the balance a hint is paid from, and profile int 25 is the price
         // that useHint subtracts. When the balance is short, the store opens with that price
         // instead.
         if (PlayerProfile.getInt(0) >= PlayerProfile.getInt(25)) {
            this.useHint();
         } else {
            SoundPlayer.playSound("click", 0, 1.0F, 0, false, false);
            new StoreDialog().show(PlayerProfile.getInt(25), true);
         }
      } else if (id != 900) {
         if (id == 710 || id == 720 || id == 730) {
            this.clearPopups();
         }
      }

      return 0;
   }

   @Override
   public final int onAfterRefresh() {
      this.refreshBoard();
      return 0;
   }

   @Override
   public final int onResume() {
      this.round.resume();
      return 0;
   }

   /**
    * Shows a random praise banner built from template 1010. source 0 comes from flushPendingWord.
    * Sources 2 and 3 each count as qualifying on their own, and any non-zero source forces the
    * banner unless a tutorial is open.
    */
   public final int showPraise(String word, int source) {
      // longEnough is 1 when the word is at least as long as the level's longest word, or when
      // source is 2.
      int longEnough = word.length() < this.currentLevel.getLongestWord().length() && source != 2 ? 0 : 1;
      // special is 1 for a bonus word, for source 3, or for a word the front panel already lists
      // as found.
      int special = !this.currentLevel.isBonusWord(word) && source != 3 && !this.getFrontPanel(200, true).isWordFound(word) ? 0 : 1;
      // For example, with source 0 in an unfinished round, a 4-letter word in a level whose
      // longest word has 6 letters is praised with probability 0.25. A 3-letter word is never
      // praised by chance.
      if (!this.isTutorialActive() && (source != 0 || this.round.isWon() || special != 0 || word.length() > 3 && (longEnough != 0 || RandomUtil.nextFloat() < 0.25F))) {
         WeightedBanner banner = WeightedBanner.pickRandom();
         if (banner != null) {
            Widget template = this.getRootWidget().findByCode(1010, true);
            if (template != null) {
               SceneNode3 node = SceneNode3.obtainNodeFromTemplate(this.getHostNode(), 1010, template, 0.5F, 0.5F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
               template.renderChildren(node, this);
               node.setDrawableIndex(20);
               node.getTextFitLabel(1010, true).setText2(banner.imageName);
               node.setScaleXY(1.0F, 1.0F);
               node.setEnabled(true);
               node.setAlpha(0.0F);
               // The banner appears 0.6 s after the panel's current progress value, grows to 1.2,
               // then after 0.65 s (won) or 0.9 s (not won) grows to 1.8 and fades out. The sound
               // is scheduled for the start time.
               float start = this.getFrontPanel(200, true).getProgress() + 0.6F;
               float end = ConditionalValues.selectFloat(this.round.isWon(), 0.65F, 0.9F) + start;
               node.fadeTo(0.1F, false).delay(start);
               MoveAction.obtainFromNode(node, 1.2F, 1.2F, 0.2F, 8).delay(start);
               MoveAction.obtainFromNode(node, 1.8F, 1.8F, 0.2F, 8).delay(end);
               FadeAction.createForSprite(node, 0.0F, 0.2F, 131081).delay(end);
               SoundPlayer.scheduleSound("attaboy", start, 0, 4, false, 0, null, null);
            }
         }
      }

      return 0;
   }

   @Override
   public final int onPause() {
      // Saves the round clock when the app pauses, and onResume restarts it.
      this.round.updateTimer();
      return 0;
   }

   public final int refreshBoard() {
      // Fits the camera to the recipe label 1 and refreshes the layout. It is called at start and
      // after every refresh.
      this.fitCamera(this.getTextFitLabel(1, true));
      GameBootstrap.updateLayout();
      SceneNode3 layers = this.findNode(110, true);

      for(int index = 0; index < 5; ++index) {
         layers.getTextFitLabel(index + 10, false).getWidth();
      }

      return 0;
   }

   /**
    * Clears each flag before retracting its bar, so a repeated call does nothing. Each bar keeps
    * its existing 0.2 s exit-to-top animation.
    */
   public final int clearPopups() {
      if (this.extraWordHintShown) {
         this.extraWordHintShown = false;
         this.findNode(710, true).clearActions();
         this.findNode(710, true).exitToTop(0.2F, 1048578);
      }

      if (this.bonusAlreadyShown) {
         this.bonusAlreadyShown = false;
         this.findNode(720, true).clearActions();
         this.findNode(720, true).exitToTop(0.2F, 1048578);
      }

      if (this.swipeHintShown) {
         this.swipeHintShown = false;
         this.findNode(730, true).clearActions();
         this.findNode(730, true).exitToTop(0.2F, 1048578);
      }

      return 0;
   }

   public final RoundState getRound() {
      return this.round;
   }

   /**
    * Charges and reports a hint only when the front panel has an active target. Otherwise only a
    * click plays and nothing is spent.
    */
   public final int useHint() {
      if (this.getFrontPanel(200, true).hasAnyActive()) {
         SoundPlayer.playSound("hint", 0, 1.0F, 0, false, false);
         // Replay gives hints for free. Normal play spends the hint on the round, subtracts the
         // price from profile field 0 and sends the round summary out as event 10008.
         if (!this.replayMode) {
            this.round.spendHint();
            PlayerProfile.addToField(0, -PlayerProfile.getInt(25));
            NativeBridge2.sendObjects(10008, PooledValue.ofString(this.round.getSummary()), PooledValue.ofBoolean(false), null);
         }
      } else {
         SoundPlayer.playSound("click", 0, 1.0F, 0, false, false);
      }

      return 0;
   }

   /**
    * Returns true while any pending* tutorial field or bonusTask is non-null.
    */
   public final boolean isTutorialActive() {
      if (this.pendingLetterAnim == null && this.pendingSplash == null && this.pendingExtraAnim == null && this.pendingFlyAnim == null) {
         GoldBeanTutorial shakeTutorial = this.pendingShakeAnim;
         if (shakeTutorial == null
            && this.bonusTask == null
            && this.pendingSteamAnim == null
            && this.pendingCoinAnim == null
            && shakeTutorial == null
            && this.pendingBurstAnim == null
            && this.pendingStirAnim == null) {
            return false;
         }
      }

      return true;
   }

   public final boolean isWordShowing() {
      // True only while the capsule holds a word and its node is enabled.
      return this.currentWord.length() != 0 && this.getTextBlock(600, true).isEnabled();
   }

   /**
    * Called after wrong answers. It brings the next wobble closer by 10 s, but never below 10 s
    * and never closer than 2 s from now. For example, a cooldown of 25 with 14 s idle drops to 15,
    * then is raised to 16. A cooldown of 12 drops to 2, is raised to 10, then to 16 if 14 s have
    * already passed.
    */
   public final int decayHintTimer() {
      ++this.idleCount;
      this.hintCooldown -= 10.0F;
      if (this.hintCooldown < 10.0F) {
         this.hintCooldown = 10.0F;
      }

      if (this.hintCooldown < this.hintIdleTime + 2.0F) {
         this.hintCooldown = this.hintIdleTime + 2.0F;
      }

      return 0;
   }

   @Override
   public final int update(float delta) {
      float meter = this.meterLevel;
      if (meter > 0.0F) {
         this.meterLevel = meter - delta;
      }

      // The round clock does not run while the screen is unfocused or a tutorial is open
      if (this.started && !this.ending) {
         if (this.isUnsuspended() && !this.isTutorialActive()) {
            // On resuming, whole elapsed seconds are taken back off the round. For example, a
            // 3500-count pause removes 3 s, and a pause under 1000 removes nothing. The paused
            // mark is cleared either way.
            if (this.idleStartTime != 0) {
               int seconds = (GameBridge.getCount() - this.idleStartTime) / 1000;
               if (seconds > 0) {
                  this.round.addTime(-seconds);
               }

               this.idleStartTime = 0;
            }
         } else if (this.idleStartTime == 0) {
            this.idleStartTime = GameBridge.getCount();
         }
      }

      float timer = this.pendingWordTimer;
      if (timer > 0.0F) {
         this.pendingWordTimer = timer - delta;
         if (this.pendingWordTimer <= 0.0F) {
            this.flushPendingWord();
         }
      }

      if (this.finished) {
         return 0;
      } else if (!this.isReady()) {
         return 0;
      } else {
         // One-time round start, once the screen is ready and no longer running its transition.
         if (!this.started && !this.isRunning()) {
            this.started = true;
            this.round.resume();
            // The mission-start event is sent only for a fresh (not restored) round of the
            // profile's current level, and only once per trackingId. The stored last streak stops
            // replays of the same level from resending it.
            if (!this.round.isRestored() && PlayerProfile.getPuzzleData().getCurrentLevel() == this.currentLevel) {
               int lastStreak = PlayerProfile.getLastLevelStreak();
               int trackingId = this.currentLevel.trackingId;
               if (lastStreak != trackingId) {
                  PlayerProfile.setLastLevelStreak(trackingId);
                  Analytics.sendStartedMission(this.round);
               }
            }

            // Only the first matching branch runs, so this block opens at most one of these
            // tutorials per round start. Each one sets its profile flag so it shows only once.
            if (PlayerProfile.flagMissing(1) != 0 && this.currentLevel.extra == 1 && !this.currentLevel.isCompleted()) {
               PlayerProfile.setStarCount(1);
               PlayerProfile.addFlag(1);
               TutorialScene tutorial = new TutorialScene();
               // The letter tutorial starts on the level's first word at step 1. Retiring it below
               // can chain further steps.
               tutorial.setup(this, this.currentLevel.words.get(0), 1);
               this.pendingLetterAnim = tutorial;
            } else if (PlayerProfile.flagMissing(2) != 0 && this.currentLevel.extra == 3 && !this.currentLevel.isCompleted()) {
               PlayerProfile.addFlag(2);
               StuckTutorial tutorial = new StuckTutorial();
               tutorial.init(this);
               this.pendingSplash = tutorial;
            } else if (PlayerProfile.flagMissing(8) != 0) {
               // This picks the first bonus word the round does not yet know, and opens the
               // tutorial on it only if such a word exists.
               if (this.getFrontPanel(200, true).getSelection() != null) {
                  int wordCount = this.currentLevel.words.size();

                  for(int index = 0; index < wordCount; ++index) {
                     String word = this.currentLevel.words.get(index);
                     boolean bonus = this.currentLevel.bonusFlags.get(index);
                     if (!this.round.isKnownWord(word) && bonus) {
                        PlayerProfile.addFlag(8);
                        TutorialScreen tutorial = new TutorialScreen();
                        tutorial.showTutorial(this, word);
                        this.pendingFlyAnim = tutorial;
                        break;
                     }
                  }
               }
            } else if (PlayerProfile.flagMissing(4096) != 0 && this.currentLevel.special && this.getFrontPanel(200, true).getSelection() != null) {
               PlayerProfile.addFlag(4096);
               SpecialWordTutorial tutorial = new SpecialWordTutorial();
               tutorial.show(this);
               this.pendingCoinAnim = tutorial;
            }
         }

         // Copies the letter panel's current selection into the capsule every frame.
         this.setHintText(this.getPanel(300, true).getCurrentWord());
         // This one-time tutorial can open on any frame after the start, but only while no
         // tutorial is open and no word is showing.
         if (this.started && !this.ending && PlayerProfile.isEligibleForRating() && PlayerProfile.flagMissing(256) != 0 && !this.isTutorialActive() && !this.isWordShowing()) {
            PlayerProfile.addFlag(256);
            RemoveAdsTutorial tutorial = new RemoveAdsTutorial();
            tutorial.build(this);
            this.pendingSteamAnim = tutorial;
         }

         // At most one tutorial is retired per frame, because this is an else-if chain. A finished
         // letter tutorial whose step is below 2 is replaced by the next step on words[step].
         TutorialScene letterTutorial = this.pendingLetterAnim;
         if (letterTutorial != null && letterTutorial.isFinished()) {
            if (this.pendingLetterAnim.getTutorialStep() < 2) {
               TutorialScene nextTutorial = new TutorialScene();
               nextTutorial.setup(this, this.currentLevel.words.get(this.pendingLetterAnim.getTutorialStep()), this.pendingLetterAnim.getTutorialStep() + 1);
               this.pendingLetterAnim = nextTutorial;
            } else {
               this.pendingLetterAnim = null;
            }
         } else {
            StuckTutorial splash = this.pendingSplash;
            if (splash != null && splash.isDismissed()) {
               this.pendingSplash = null;
            } else {
               ExtraWordTutorial extraTutorial = this.pendingExtraAnim;
               if (extraTutorial != null && extraTutorial.isDismissed()) {
                  this.pendingExtraAnim = null;
               } else {
                  TutorialPopup stirTutorial = this.pendingStirAnim;
                  if (stirTutorial != null && stirTutorial.isDismissed()) {
                     this.pendingStirAnim = null;
                  } else {
                     TutorialScreen flyTutorial = this.pendingFlyAnim;
                     if (flyTutorial != null && flyTutorial.isDismissed()) {
                        this.pendingFlyAnim = null;
                     } else {
                        GoldBeanTutorial shakeTutorial = this.pendingShakeAnim;
                        if (shakeTutorial != null && shakeTutorial.isFinished()) {
                           this.pendingShakeAnim = null;
                        } else {
                           StubScreen task = this.bonusTask;
                           if (task != null) {
                              task.isVisible();
                              throw null;
                           }

                           RemoveAdsTutorial steamTutorial = this.pendingSteamAnim;
                           if (steamTutorial != null && steamTutorial.isClosed()) {
                              this.pendingSteamAnim = null;
                           } else {
                              SpecialWordTutorial coinTutorial = this.pendingCoinAnim;
                              if (coinTutorial != null && coinTutorial.isDismissed()) {
                                 // Dismissing the special-word tutorial chains straight into the
                                 // gold-bean tutorial, once per profile.
                                 this.pendingCoinAnim = null;
                                 if (PlayerProfile.flagMissing(2048) != 0) {
                                    PlayerProfile.addFlag(2048);
                                    GoldBeanTutorial nextTutorial = new GoldBeanTutorial();
                                    nextTutorial.start(this);
                                    this.pendingShakeAnim = nextTutorial;
                                 }
                              } else {
                                 TutorialDialog burstTutorial = this.pendingBurstAnim;
                                 if (burstTutorial != null && burstTutorial.isDismissed()) {
                                    this.pendingBurstAnim = null;
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }

         Level level = this.currentLevel;
         // When the level set's parent is flagged firstLoad, the overlay labels are refreshed and
         // the flag is cleared, so this happens once.
         if (level != null && level.levelSet.parent.firstLoad) {
            this.refreshLetterTiles(true);
            this.currentLevel.levelSet.parent.firstLoad = false;
         }

         // Because of short-circuit evaluation, idle time only builds up while the button is
         // untouched, the level's extra value is above 3, no word is showing and no tutorial is
         // open. When it reaches the cooldown, the button wobbles once and the timers reset.
         if (!this.hintButton.hasTouchAt(0, true) && this.currentLevel.extra > 3 && !this.isWordShowing() && !this.isTutorialActive() && (this.hintIdleTime += delta) >= this.hintCooldown) {
            this.hintButton.wobble(0.1F, 0.05F, 0);
            SoundPlayer.playSound("hint_jiggle", 0, 1.0F, 0, false, false);
            this.resetHintIdle();
         }

         return 0;
      }
   }

   /**
    * Clears the idle time and count, and reloads the cooldown from profile int 44.
    */
   public final int resetHintIdle() {
      this.hintIdleTime = 0.0F;
      this.idleCount = 0;
      this.hintCooldown = (float)PlayerProfile.getInt(44);
      return 0;
   }

   public final boolean isAnimating() {
      return this.getHostNode().hasTouchAt(0, true);
   }

   /**
    * The swipe bar appears on exactly the third miss, and only while game item 50 is below 20.
    * Reaching 3 at item value 20 or more leaves the count running, and only cancelPending resets
    * it.
    */
   public final int registerMiss() {
      ++this.missCount;
      if (this.missCount == 3 && GameManager.getItemValue(50) < 20) {
         this.findNode(730, true).clearActions();
         this.findNode(730, true).enterFromTop(0.2F, 1048578);
         this.findNode(730, true).exitToTop(0.2F, 1048578).delay(2.0F);
         this.swipeHintShown = true;
         this.missCount = 0;
      }

      return 0;
   }

   /**
    * Any real action (a word result, a shuffle or a hint) retracts the popups and resets the miss
    * streak.
    */
   public final int cancelPending() {
      this.clearPopups();
      this.missCount = 0;
      return 0;
   }

   @Override
   public final int onPrimaryHook() {
      this.setActive(true);
      // Opens the rating dialog when the profile allows it.
      if (PlayerProfile.canPlayNow()) {
         new RatingDialog().show();
      }

      return 0;
   }

   /**
    * Commits the pending word and then clears it and its timer, so a second call does nothing.
    * update calls it when the delay runs out, onReturn calls it before exit, and setHintText calls
    * it before a new word takes the capsule.
    */
   public final int flushPendingWord() {
      if (this.pendingWord.length() == 0) {
         return 0;
      } else {
         if (this.pendingWordExtra) {
            // An extra word flies from the capsule anchor node 610 into the IconBar game layer,
            // unless it was marked hidden. A regular word advances the front panel and may earn
            // praise.
            if (!this.pendingWordHidden) {
               SceneNode3 capsule = this.findNode(610, true);
               IconBar.updateGameLayer(1, capsule.getWorldX(), capsule.getWorldY(), capsule.getScaledWidth(), capsule.getScaledHeight(), -0.2F);
            }
         } else {
            this.getFrontPanel(200, true).updateProgress(this.pendingWord);
            this.showPraise(this.pendingWord, 0);
         }

         IconBar.setDictionaryName(this.pendingWord);
         this.pendingWord = "";
         this.pendingWordTimer = 0.0F;
         return 0;
      }
   }

   public final int animateFroth() {
      // Picks three random indices, possibly equal. Froth pieces at those indices skip the
      // fade-in, flip and drift, so up to three of the five stay unanimated while all five are
      // enabled.
      int skipFirst = (int)RandomUtil.randomUpTo(5.0F);
      int skipSecond = (int)RandomUtil.randomUpTo(5.0F);
      int skipThird = (int)RandomUtil.randomUpTo(5.0F);

      for(int index = 0; index < 5; ++index) {
         TextFitLabel froth = this.getTextFitLabel(index + 320, true);
         if (skipFirst != index && skipSecond != index && skipThird != index) {
            froth.fadeTo(0.25F, false).delay(0.8F);
            // Each animated piece gets a random mirror, a random rotation and a slow drift between
            // 1 and 2.5.
            if (RandomUtil.randomUpTo(2.0F) >= 1.0F) {
               froth.setMirrorX(true);
            }

            froth.setRotation(RandomUtil.randomUpTo(360.0F));
            TimedMove.createFromView(froth, -(RandomUtil.randomUpTo(1.5F) + 1.0F), 1.0F, 65536);
         }

         froth.setEnabled(true);
      }

      return 0;
   }

   /**
    * Builds the widget tree once per screen. The codes set here are what the rest of the class
    * finds: capsule 600 with anchor 610, wheel 110 holding overlay labels 10 to 14, cup 300 with
    * froth 320 to 324 and fill animation 307, shuffle 400, hint 500, banner template 1010, and
    * popup bars 710, 720 and 730.
    */
   public final int initBoard() {
      LevelGroup levelSet = this.currentLevel.levelSet;
      // The level number counts from the first index of the parent's first set. For example,
      // cursor 12 with firstIndex 10 gives level 3.
      int levelNumber = levelSet.cursor - levelSet.parent.setAt(0).firstIndex + 1;
      String title = this.currentLevel.levelSet.parent.displayName.toUpperCase() + " " + String.valueOf(levelNumber);
      Widget root = this.getRootWidget();
      Widget background = Widget.createScaledImage(root, 0.0F, 0.0F, 960.0F, 960.0F, 126, 1, "background_a.jpg", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      background.setTouchable(false);
      background.setStretch(0.5F, 0.5F);
      Widget content = Widget.createSpacer(root, 0.0F, 0.0F, 640.0F, 960.0F, 58, 100);
      BaseScreen.addBackSprite(root, 0.0F, 80.0F, 600.0F, 310.0F, 410, 200);
      Widget capsule = Widget.createFrame(content, 0.0F, 392.0F, 70.0F, 60.0F, 378, 600, "word_capsule", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      capsule.setStretch(0.5F, 0.5F);
      capsule.setTouchable(false);
      Widget.createLabelWithImage(capsule, 0.0F, 0.0F, 70.0F, 50.0F, 30, 600, "", "hdr", 55.0F, 16777215, 0, 0, false, false).setStretch(0.5F, 0.5F);
      Widget.createSpacer(capsule, 0.0F, 0.0F, 60.0F, 70.0F, 30, 610);
      Widget wheel = Widget.createSpacer(content, 0.0F, 0.0F, 600.0F, 600.0F, 380, 110);
      wheel.setTouchable(false);
      Widget cup = Widget.createSpacer(wheel, 0.0F, 66.0F, 600.0F, 400.0F, 380, 300);
      BaseScreen.addFrontSprite(cup, 0.0F, 0.0F, 600.0F, 400.0F, 30, 300).setTouchable(false);
      Widget.createSpacer(cup, 0.0F, 0.0F, 1.0F, 1.0F, 30, 400);
      Widget coffee = Widget.createScaledImage(cup, 0.0F, 0.0F, 480.0F, 480.0F, 30, 305, "coffee_a", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      coffee.setStretch(0.5F, 0.5F);
      coffee.setZOrder(-1);
      coffee.setTouchable(false);
      Widget fill = Widget.createBoxedText(cup, 0.0F, 0.0F, 1.0F, 1.0F, 30, 307, "coffee_fill_anim", "coffee_fill_anim", "animation", "");
      fill.setTouchable(false);
      fill.setZOrder(-2);
      Widget.createNamedNode(cup, 0.0F, 0.0F, 1.0F, 1.0F, 30, 310, "wm_steam").setZOrder(1001);
      Widget froth1 = Widget.createScaledImage(cup, 0.0F, 0.0F, 480.0F, 480.0F, 30, 320, "coffee_cup_froth_01", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      froth1.setStretch(0.5F, 0.5F);
      froth1.setTouchable(false);
      froth1.setZOrder(1000);
      Widget froth2 = Widget.createScaledImage(cup, 0.0F, 0.0F, 480.0F, 480.0F, 30, 321, "coffee_cup_froth_02", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      froth2.setStretch(0.5F, 0.5F);
      froth2.setTouchable(false);
      froth2.setZOrder(1000);
      Widget froth3 = Widget.createScaledImage(cup, 0.0F, 0.0F, 480.0F, 480.0F, 30, 322, "coffee_cup_froth_03", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      froth3.setStretch(0.5F, 0.5F);
      froth3.setTouchable(false);
      froth3.setZOrder(1000);
      Widget froth4 = Widget.createScaledImage(cup, 0.0F, 0.0F, 480.0F, 480.0F, 30, 323, "coffee_cup_froth_04", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      froth4.setStretch(0.5F, 0.5F);
      froth4.setTouchable(false);
      froth4.setZOrder(1000);
      Widget froth5 = Widget.createScaledImage(cup, 0.0F, 0.0F, 480.0F, 480.0F, 30, 324, "coffee_cup_froth_05", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      froth5.setStretch(0.5F, 0.5F);
      froth5.setTouchable(false);
      froth5.setZOrder(1000);
      Widget.createScaledImage(wheel, 0.0F, -210.0F, 960.0F, 960.0F, 250, 10, "", -1, 0.0F, 0.0F, 1.0F, 1.0F).setTouchable(false);
      Widget.createScaledImage(wheel, 0.0F, -210.0F, 960.0F, 960.0F, 250, 11, "", -1, 0.0F, 0.0F, 1.0F, 1.0F).setTouchable(false);
      Widget.createScaledImage(wheel, 0.0F, -210.0F, 960.0F, 960.0F, 250, 12, "", -1, 0.0F, 0.0F, 1.0F, 1.0F).setTouchable(false);
      Widget.createScaledImage(wheel, 0.0F, -210.0F, 960.0F, 960.0F, 250, 13, "", -1, 0.0F, 0.0F, 1.0F, 1.0F).setTouchable(false);
      Widget.createScaledImage(wheel, 0.0F, -210.0F, 960.0F, 960.0F, 250, 14, "", -1, 0.0F, 0.0F, 1.0F, 1.0F).setTouchable(false);
      Widget.createSpriteButton(root, 5.0F, 455.0F, 120.0F, 120.0F, 874, 400, "button_shuffle", "", false, 0.0F, false).setTouchable(false);
      Widget hintWidget = Widget.createSpriteButton(root, 5.0F, 455.0F, 120.0F, 120.0F, 1394, 500, "button_hint", "", false, 0.0F, false);
      hintWidget.setTouchable(false);
      // The hint button's label starts from the hint price held in profile int 25.
      Widget.createLabelWithImage(hintWidget, 4.0F, 28.0F, 60.0F, 22.0F, 28, 500, String.valueOf(PlayerProfile.getInt(25)) + "\u221e", "hdr", 20.0F, 16777215, 0, 0, false, false);
      // Banner template 1010 is copied by showPraise for each praise banner.
      Widget banner = root.createChild(0.0F, 515.0F, 640.0F, 384.0F, 348, 1010, null);
      banner.setStretch(0.5F, 0.5F);
      Widget.createScaledImage(banner, 0.0F, 0.0F, 384.0F, 384.0F, 126, 1010, "", -1, 0.0F, 0.0F, 1.0F, 1.0F).setStretch(0.5F, 0.5F);
      Widget.createScaledImage(banner, 0.0F, 0.0F, 640.0F, 192.0F, 30, 1000, "set_banner_background_bar", -1, 0.0F, 0.0F, 1.0F, 1.0F).setStretch(0.5F, 0.5F);
      // Each popup bar carries a backdrop, a label, a thin line at 0.3 alpha and a full-size
      // button with the same code. That button sends the tap that onNodeEvent uses to retract the
      // bars.
      Widget bonusBar = Widget.createSpacer(root, 0.0F, 0.0F, 640.0F, 80.0F, 90, 710);
      bonusBar.setTouchable(false);
      Widget.createPicture(bonusBar, 0.0F, -120.0F, 640.0F, 200.0F, 26, 700, 16777215);
      Widget.createLabelWithImage(bonusBar, 0.0F, 0.0F, 640.0F, 80.0F, 30, 710, "Bonus word already found", "txt", 36.0F, 0, 0, 0, true, false);
      Widget bonusLine = Widget.createPicture(bonusBar, 0.0F, -2.0F, 640.0F, 2.0F, 28, 710, 0);
      bonusLine.setAlternateAlpha(0.3F);
      bonusLine.setZOrder(-1);
      Widget.createSpriteButton(bonusBar, 0.0F, 0.0F, 640.0F, 80.0F, 0, 710, "", "", false, 0.0F, false);
      Widget lengthBar = Widget.createSpacer(root, 0.0F, 0.0F, 640.0F, 80.0F, 90, 720);
      lengthBar.setTouchable(false);
      Widget.createPicture(lengthBar, 0.0F, -120.0F, 640.0F, 200.0F, 26, 700, 16777215);
      Widget.createLabelWithImage(lengthBar, 0.0F, 0.0F, 640.0F, 80.0F, 30, 720, "", "txt", 36.0F, 0, 0, 0, true, false);
      Widget lengthLine = Widget.createPicture(lengthBar, 0.0F, -2.0F, 640.0F, 2.0F, 28, 720, 0);
      lengthLine.setAlternateAlpha(0.3F);
      lengthLine.setZOrder(-1);
      Widget.createSpriteButton(lengthBar, 0.0F, 0.0F, 640.0F, 80.0F, 0, 720, "", "", false, 0.0F, false);
      Widget swipeBar = Widget.createSpacer(root, 0.0F, 0.0F, 640.0F, 80.0F, 90, 730);
      swipeBar.setTouchable(false);
      Widget.createPicture(swipeBar, 0.0F, -120.0F, 640.0F, 200.0F, 26, 700, 16777215);
      Widget.createLabelWithImage(swipeBar, 0.0F, 0.0F, 640.0F, 80.0F, 30, 730, "Swipe the letters", "txt", 36.0F, 0, 0, 0, true, false);
      Widget swipeLine = Widget.createPicture(swipeBar, 0.0F, -2.0F, 640.0F, 2.0F, 28, 730, 0);
      swipeLine.setAlternateAlpha(0.3F);
      swipeLine.setZOrder(-1);
      Widget.createSpriteButton(swipeBar, 0.0F, 0.0F, 640.0F, 80.0F, 0, 730, "", "", false, 0.0F, false);
      this.layoutAll(0.0F);
      return 0;
   }

   /**
    * Shuffles both the tiles and the round, and plays the stir effect and froth reshuffle.
    */
   public final int shuffleLetters() {
      this.cancelPending();
      this.getPanel(300, true).shuffleTiles(true);
      this.round.shuffle();
      float idleTime = this.hintIdleTime;
      float cooldown = this.hintCooldown;
      // A shuffle pushes the next wobble back by capping idle time at half the cooldown. For
      // example, with a 30 s cooldown and 20 s idle, idle becomes 15, leaving 15 s to go.
      if (idleTime > cooldown / 2.0F) {
         this.hintIdleTime = cooldown / 2.0F;
      }

      SoundPlayer.playSound("shuffle_letters", 0, 1.0F, 0, false, false);
      SceneNode3 shuffleNode = this.findNode(400, true);
      WordBoard stir = WordBoard.createPositioned(shuffleNode, 0, shuffleNode.getWidth() / 2.0F, shuffleNode.getHeight() / 2.0F, "wm_stir", shuffleNode.getWidth(), shuffleNode.getHeight());
      stir.fadeToWith(0.5F, false, false, 0).delay(0.35F);
      stir.setStopWhenDone(true);
      int skipFirst = (int)RandomUtil.randomUpTo(5.0F);
      int skipSecond = (int)RandomUtil.randomUpTo(5.0F);
      int skipThird = (int)RandomUtil.randomUpTo(5.0F);

      for(int index = 0; index < 5; ++index) {
         TextFitLabel froth = this.getTextFitLabel(index + 320, true);
         // Visible froth drifts away and fades out. Then a new random set of up to five pieces
         // fades back in after 0.25 s, using the same three-index skip as animateFroth.
         if (froth.isEnabled()) {
            froth.clearActions();
            TimedMove.createFromView(froth, -(RandomUtil.randomUpTo(20.0F) + 20.0F), 0.25F, 8);
            froth.fadeToWith(0.25F, false, false, 0);
         }

         if (skipFirst != index && skipSecond != index && skipThird != index) {
            froth.setMirrorX(RandomUtil.randomUpTo(2.0F) >= 1.0F);
            froth.setRotation(RandomUtil.randomUpTo(360.0F));
            froth.fadeTo(0.25F, false).delay(0.25F);
            TimedMove.createFromView(froth, -(RandomUtil.randomUpTo(30.0F) + 30.0F), 0.8F, 16).delay(0.25F);
            TimedMove.createFromView(froth, -(RandomUtil.randomUpTo(1.5F) + 1.0F), 1.0F, 65536).delay(1.0F);
         }
      }

      return 0;
   }

   /**
    * Copies the parent set's recipe text, five overlay texts and their colours onto the labels.
    * Each overlay label is enabled only when its text is non-empty. A null level leaves everything
    * as it was.
    */
   public final int refreshLetterTiles(boolean animate) {
      if (this.currentLevel != null) {
         boolean shown = true;
         this.getTextFitLabel(1, true).setText2(this.currentLevel.levelSet.parent.recipeText);
         this.getTextFitLabel(10, true).setText2(this.currentLevel.levelSet.parent.overlay1);
         this.getTextFitLabel(11, true).setText2(this.currentLevel.levelSet.parent.overlay2);
         this.getTextFitLabel(12, true).setText2(this.currentLevel.levelSet.parent.overlay3);
         this.getTextFitLabel(13, true).setText2(this.currentLevel.levelSet.parent.overlay4);
         this.getTextFitLabel(14, true).setText2(this.currentLevel.levelSet.parent.overlay5);
         this.getTextFitLabel(10, true).setBorderColor(this.currentLevel.levelSet.parent.overlayColor1);
         this.getTextFitLabel(11, true).setBorderColor(this.currentLevel.levelSet.parent.overlayColor2);
         this.getTextFitLabel(12, true).setBorderColor(this.currentLevel.levelSet.parent.overlayColor3);
         this.getTextFitLabel(13, true).setBorderColor(this.currentLevel.levelSet.parent.overlayColor4);
         this.getTextFitLabel(14, true).setBorderColor(this.currentLevel.levelSet.parent.overlayColor5);
         this.getPanel(300, true).setBorderColor(this.currentLevel.levelSet.parent.levelColor);
         this.getTextFitLabel(10, true).setEnabled(this.currentLevel.levelSet.parent.overlay1.compareTo("") != 0);
         this.getTextFitLabel(11, true).setEnabled(this.currentLevel.levelSet.parent.overlay2.compareTo("") != 0);
         this.getTextFitLabel(12, true).setEnabled(this.currentLevel.levelSet.parent.overlay3.compareTo("") != 0);
         this.getTextFitLabel(13, true).setEnabled(this.currentLevel.levelSet.parent.overlay4.compareTo("") != 0);
         this.getTextFitLabel(14, true).setEnabled(this.currentLevel.levelSet.parent.overlay5.compareTo("") == 0 ? false : shown);
      }

      return 0;
   }

   /**
    * Keeps the capsule in sync with the selection. After the results have shown it does nothing.
    */
   public final int setHintText(String word) {
      if (this.resultsShown) {
         return 0;
      } else {
         if (this.swipeHintShown) {
            SceneNode3 swipeBar = this.findNode(730, true);
            // The swipe flag is cleared once its bar has left and stopped animating, so later
            // selections can clear popups again.
            if (!swipeBar.isEnabled() && !swipeBar.hasTouchAt(0, true)) {
               this.swipeHintShown = false;
            }
         }

         if (word.compareTo(this.currentWord) != 0) {
            TextBlock capsule = this.getTextBlock(600, true);
            if (word.compareTo("") == 0) {
               // An empty selection fades the capsule only when it is visible and idle.
               // currentWord changes only then, so the fade is tried again on the next frame.
               if (capsule.isEnabled() && !capsule.hasTouchAt(0, true)) {
                  this.currentWord = word;
                  capsule.fadeToWith(0.25F, false, false, 0);
               }
            } else {
               // While the swipe hint is out, a new selection leaves it in place. Otherwise
               // starting a word retracts all bars.
               if (!this.swipeHintShown) {
                  this.clearPopups();
               }

               this.currentWord = word;
               // Any earlier pending word is committed before the capsule shows a new one.
               this.flushPendingWord();
               capsule.clearActions();
               capsule.setBorderColor(0);
               RichTextLabel wordLabel = this.getRichTextLabel(600, true);
               wordLabel.setBorderColor(16777215);
               wordLabel.setText3(word);
               wordLabel.setEnabled(true);
               wordLabel.setAnchor(0.5F, 0.5F);
               wordLabel.setScaleXY(1.0F, 1.0F);
               wordLabel.clearActions();
               ConditionalValues.selectFloat(word.compareTo("") != 0, 0.0F, wordLabel.getWidth());
               // The capsule is the label width plus 60% of the template width, and never narrower
               // than the template. For a 70-wide template and a 100-wide label, that gives 142.
               // The label then sits at 48.5% of that width.
               float width = wordLabel.getWidth() + capsule.getTemplateRef().getScaledWidth() * 0.6F;
               capsule.setWidth(width < capsule.getTemplateRef().getScaledWidth() ? capsule.getTemplateRef().getScaledWidth() : width);
               capsule.setEnabled(true);
               capsule.setAlpha(1.0F);
               wordLabel.setPositionXY(capsule.getWidth() * 0.485F, capsule.getHeight() * 0.5F);
            }
         }

         return 0;
      }
   }

   /**
    * setHintText runs before the fields are overwritten, so any earlier pending word is flushed
    * rather than lost.
    */
   public final int setPendingWord(String word, boolean extra, float delay, boolean hidden) {
      this.setHintText(word);
      this.pendingWord = word;
      this.pendingWordExtra = extra;
      this.pendingWordHidden = hidden;
      this.pendingWordTimer = delay;
      return 0;
   }

   @Override
   public final boolean isTransitionDone() {
      return this.meterLevel <= 0.0F;
   }
}
