/*
 * Holds a single icon-bar screen and a static facade that the rest of the game calls. initScenes
 * builds the child layers, which are settings, back, coins, levels, extra words, logo, win, reward
 * video, dictionary and promo, and stores most of them in static fields. It then sets up a
 * full-screen backdrop, registers with ClockSource and increments session counters 10001 and
 * 10002. Most static setters do nothing while instance is null. However, updateGameLayer,
 * setVolume, setMusicOn, registerListener, setDictionaryName and setBoardLevel use the layer
 * statics without that check, so they need initScenes to have run first. score switches the paused
 * flag, which stops update from reaching the superclass.
 */
package com.solvelix.wordcircle;

class IconBar extends IconScreen {
   /**
    * Set by score type 10001 and cleared by type 10002; while it is true, update skips the
    * superclass update.
    */
   boolean paused = false;
   /**
    * Assigned by ensureInstance, showScene and onStart2. The layer statics below point to
    * whichever instance ran initScenes last.
    */
   static IconBar instance = null;
   static SettingsButton menuLayer = null;
   static CoinWidget boardLayer = null;
   static LevelsScreen levelLayer = null;
   static ExtraWordsButton gameLayer = null;
   static LogoScreen overlayLayer = null;
   static WinScreen popupLayer = null;
   static DictionaryPanel2 dictionaryA = null;
   static DictionaryButton dictionaryB = null;

   public static int updateGameLayer(int newLevel, float cropX, float cropY, float cropWidth, float cropHeight, float totalLevels) {
      // There is no instance check here; gameLayer stays null until initScenes has run.
      gameLayer.spawnBurst(newLevel, cropX, cropY, cropWidth, cropHeight, totalLevels);
      return 0;
   }

   public static int refreshScene() {
      IconScreen screen = instance;
      if (screen != null) {
         screen.clearIcons();
      }

      return 0;
   }

   public static int setBoardEnabled(boolean enabled) {
      if (instance != null) {
         boardLayer.setVisible(enabled);
      }

      return 0;
   }

   public static int spawnCoins(int delta, float elapsed, float x, float y, float duration) {
      IconScreen screen = instance;
      if (screen != null) {
         // The flying-icon animation runs only when both y and duration are positive. For example,
         // delta 5, y 100 and duration 0.5 animate "coffee_pot_bar_coin" as icon 8, while y 0 only
         // plays the board's pop.
         if (y > 0.0F && duration > 0.0F) {
            screen.updateIcon(8, delta, delta > 1 ? "coffee_pot_bar_coin" : "coin", elapsed, x, y, duration, 1, true);
         } else {
            boardLayer.playPop();
         }
      }

      return 0;
   }

   public static int ensureInstance() {
      if (instance == null) {
         IconBar game = new IconBar();
         game.initScenes();
         instance = game;
      }

      return 0;
   }

   public static int setGameSpeed(float speed) {
      if (instance != null) {
         gameLayer.playFlash(speed);
      }

      return 0;
   }

   public static TextButton getGameSprite() {
      if (instance != null) {
         return StringUtil.cast(TextButton.class, gameLayer.getView());
      } else {
         return null;
      }
   }

   public static TextButton getBoardSprite() {
      if (instance != null) {
         return boardLayer.getView().getTextButton(30, true);
      } else {
         return null;
      }
   }

   public static int setSceneState(int id, boolean state) {
      IconScreen screen = instance;
      if (screen != null) {
         screen.removeIcon(id, state);
      }

      return 0;
   }

   public static int setPauseState(boolean paused) {
      Actor screen = instance;
      if (screen != null) {
         if (paused) {
            screen.getHostNode().resumeInteraction();
         } else {
            screen.getHostNode().suspendInteraction();
         }
      }

      return 0;
   }

   public static int lowerCoinCounter() {
      if (instance != null) {
         // The counter is lowered by setting drawable index 10; raiseCoinCounter uses whatever
         // index the caller passes.
         boardLayer.getView().setDrawableIndex(10);
      }

      return 0;
   }

   public static int refreshLayout() {
      IconScreen screen = instance;
      if (screen != null) {
         screen.advanceQueue();
      }

      return 0;
   }

   public static int raiseCoinCounter(int drawableIndex) {
      if (instance != null) {
         boardLayer.getView().setDrawableIndex(drawableIndex);
      }

      return 0;
   }

   public static int setVolume(float volume) {
      dictionaryB.startHideTimer(volume);
      return 0;
   }

   public static int setMusicOn(boolean active) {
      boardLayer.setActive2(active);
      return 0;
   }

   public static int setOverlay(boolean state, float flag) {
      if (instance != null) {
         overlayLayer.updateLogo(state, flag);
      }

      return 0;
   }

   public static int setLevel(int level) {
      IconScreen screen = instance;
      if (screen != null) {
         screen.enqueue(level);
      }

      return 0;
   }

   public static int registerListener(RoundState listener) {
      dictionaryA.setLevel(listener);
      dictionaryB.setLevel(listener);
      return 0;
   }

   public static int addListener(RoundState listener) {
      if (instance != null) {
         gameLayer.refresh(listener);
      }

      return 0;
   }

   public static int showScene(int id, boolean state) {
      // Unlike most setters, this one creates the instance on demand, so the call is never
      // dropped.
      if (instance == null) {
         IconBar game = new IconBar();
         game.initScenes();
         instance = game;
      }

      instance.setIconVisible(id, state);
      return 0;
   }

   public static int markOverlayVisible() {
      if (instance != null) {
         overlayLayer.showPending = true;
      }

      return 0;
   }

   public static int setSoundOn(boolean active) {
      Actor screen = instance;
      if (screen != null) {
         screen.getHostNode().setEnabled(active);
      }

      return 0;
   }

   public static int setDictionaryName(String scale) {
      dictionaryA.addWord(scale);
      dictionaryB.addWord(scale);
      return 0;
   }

   public static int setBoardLevel(int maxLevel) {
      boardLayer.addCoinsClamped(maxLevel);
      return 0;
   }

   public final int onStart2() {
      // Builds a new IconBar and replaces instance even when one already exists, so the layer
      // statics move to the new bar's layers.
      IconBar game = new IconBar();
      game.initScenes();
      instance = game;
      return 0;
   }

   public final IconBar initScenes() {
      super.initIcon("iconbar", true, 1000);
      SettingsButton settingsButton = new SettingsButton();
      settingsButton.init(this);
      menuLayer = settingsButton;
      // BackButton, RewardVideoButton and WordChumsPromo are set up against this bar but are not
      // kept in any static field.
      new BackButton().setup(this);
      CoinWidget coinWidget = new CoinWidget();
      coinWidget.init(this);
      boardLayer = coinWidget;
      LevelsScreen levelsScreen = new LevelsScreen();
      levelsScreen.init(this);
      levelLayer = levelsScreen;
      ExtraWordsButton extraWordsButton = new ExtraWordsButton();
      extraWordsButton.setup(this);
      gameLayer = extraWordsButton;
      LogoScreen logoScreen = new LogoScreen();
      logoScreen.setup(this);
      overlayLayer = logoScreen;
      WinScreen winScreen = new WinScreen();
      winScreen.init(this);
      popupLayer = winScreen;
      new RewardVideoButton().configure(this);
      DictionaryPanel2 dictionaryPanel = new DictionaryPanel2();
      dictionaryPanel.initWithParams(this, 2048, "dictionary");
      dictionaryA = dictionaryPanel;
      DictionaryButton dictionaryButton = new DictionaryButton();
      dictionaryButton.setup(this);
      dictionaryB = dictionaryButton;
      new WordChumsPromo().configure(this);
      this.initBackground();
      this.render();
      this.layoutAll(0.0F);
      // The id-90 backdrop from initBackground is moved by the negative ClockSource offset and
      // sized to the last window size so it covers the whole screen. onAfterRefresh repeats this
      // after each refresh.
      SceneNode3 background = this.getTextButton(90, true);
      if (background != null) {
         background.setPositionXY(-ClockSource.offsetX, -ClockSource.offsetY);
         background.setSizeXY(GameBridge.getLastWidth(), GameBridge.getLastHeight());
         background.getRectangle(90, true).setSizeXY(GameBridge.getLastWidth(), GameBridge.getLastHeight());
      }

      this.setDrawable(10);
      ClockSource.addActor(this);
      // These are the same two codes that score treats as resume (10002) and pause (10001).
      this.getSession().increment(10002);
      this.getSession().increment(10001);
      return this;
   }

   @Override
   public final int onAfterRefresh() {
      super.onAfterRefresh();
      SceneNode3 background = this.getTextButton(90, true);
      if (background != null) {
         background.setPositionXY(-ClockSource.offsetX, -ClockSource.offsetY);
         background.setSizeXY(GameBridge.getLastWidth(), GameBridge.getLastHeight());
         background.getRectangle(90, true).setSizeXY(GameBridge.getLastWidth(), GameBridge.getLastHeight());
      }

      return 0;
   }

   public final int initBackground() {
      this.initLayers();
      // The second pair of sizes passes the base height before the base width, the reverse of the
      // first pair.
      this.setLayerSizes(ClockSource.getBaseWidth(), ClockSource.getBaseHeight(), ClockSource.getBaseHeight(), ClockSource.getBaseWidth());
      Widget backdrop = Widget.createSpriteButton(this.getRootWidget(), 0.0F, 0.0F, 640.0F, 960.0F, 0, 90, "", "", false, 0.0F, false);
      backdrop.setTouchable(false);
      backdrop.setLeftInset(1);
      // A full-screen picture with alternate alpha 0.5 sits under the id-90 backdrop, and the bar
      // itself starts fully transparent.
      Widget.createPicture(backdrop, 0.0F, 0.0F, 640.0F, 960.0F, 0, 90, 0).setAlternateAlpha(0.5F);
      this.setAlpha(0.0F);
      return 0;
   }

   @Override
   public final int score(int type, PooledValue f, PooledValue d, PooledValue e) {
      // Codes 10001 and 10002 are handled here and not passed on; every other code goes to the
      // superclass.
      if (type == 10001) {
         this.paused = true;
      } else if (type == 10002) {
         this.paused = false;
      } else {
         super.score(type, f, d, e);
      }

      return 0;
   }

   @Override
   public final int update(float deltaTime) {
      if (!this.paused) {
         super.update(deltaTime);
      }

      return 0;
   }
}
