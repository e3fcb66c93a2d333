package com.solvelix.wordcircle;

/**
 * The game's main module. init sets the globals that the code reads and nothing else assigns; load
 * creates the App, whose create shows the loading scene.
 * The rest are the start-up steps the loading scene runs, the music and the cross-promo lookups.
 */
class GameBootstrap {
  // The three bitmap fonts the labels use, registered one per loading step.
  static String[] fontNames;
  static int fontStep;
  // The kept background track and whether the music was started.
  static String musicTrack;
  static boolean musicStarted;

  /**
   * The App of this game: ClockSource with the game's one-time start-up after its create, and the
   * game's per-frame work before the actors update.
   */
  static class Game extends ClockSource {
    @Override
    public int destroyGame() {
      super.destroyGame();
      // The screens are designed at 640x960; each actor's layout scales that to the view.
      ClockSource.setBaseSize(640.0F, 960.0F);
      SkeletonLoader.setDataName("skeletons/");
      WordBoard.setBasePath("particles/");
      new LoadingScene().loadScene();
      return 0;
    }

    @Override
    public int updateExtras(float delta) {
      RemoteFileManager.pump();
      PlayerProfile.syncClock();
      Analytics.update();
      AdScheduler.updateTimers();
      return 0;
    }
  }

  public static int init() {
    // A second start in the same process begins with no App, screens or singletons left over.
    // The screens of an earlier start are removed first, while the globals they hold still stand.
    for (int i = 0; ClockSource.removeQueue != null && i < 2; i++) {
      ReferenceList list = i == 0 ? ClockSource.overlayActors : ClockSource.actors;
      while (list.size() != 0) {
        Actor actor = list.get(list.size() - 1);
        list.removeAll(actor);
        actor.onRemoved();
        actor.destroy();
      }
    }
    GameBridge.viewHandler = null;
    GameBridge.resources = null;
    ClockSource.instance = null;
    LoadingScene.isStartedFlag = false;
    IconBar.instance = null;
    LevelManager.instance = null;
    LevelManager.ready = false;
    GameData.instance = null;
    Analytics.instance = null;
    StoreManager.instance = null;
    AdScheduler.initialized = false;
    AdScheduler.preloaded = false;
    AdScheduler.activeAd = null;
    AdScheduler.pendingInterstitial = null;
    MaxAds.instance = null;
    StoreDialog.openCount = 0;
    DailyRewardScreen.dailyRewardActive = false;
    AdLoadingScreen.activeCount = 0;
    TextureManager.syncPending = 0;
    TextureManager.asyncPending = 0;

    GameBridge.gameState = BBGame.getInstance();
    Graphics.state = new GraphicsState();

    ClockSource.actors = new ReferenceList().asView();
    ClockSource.overlayActors = new ReferenceList().asView();
    ClockSource.removeQueue = new ReferenceList().asView();
    ClockSource.touchPosition = new Vec2();
    ClockSource.lastTouch = new Vec2();
    ClockSource.yFilter = new EmptyBase();
    ClockSource.tiltFilter = new EmptyBase();
    ClockSource.fpsHistory = new float[30];
    ClockSource.timeScale = 1.0F;
    ClockSource.fontScale = 1.0F;

    EventSourceManager.sources = new ObjectList5().asBase();
    // Requests of an earlier start are no longer polled: none may block the new start's own.
    GameManager.upclRequest = null;
    GameManager.loadRequest = null;
    GameManager.afcRequest = null;
    GameManager.dlgfRequest = null;
    GameManager.gdprRequest = null;
    // The network state is asked again on the first check.
    AdThrottle.lastCheckTime = 0;
    AdvertisingId.cachedId = null;
    Task2.queue = new TaskStack().self();
    DeferredQueue.addQueue = new ItemQueue();
    DeferredQueue.removeQueue = new ItemQueue();
    DeferredQueue.itemMap = new SubtractOp().init();
    DisplayChangeQueue.listPool = new CommandListPool();
    DisplayChangeQueue.recycledCommands = new CommandList().init();
    SceneNode3.sceneTree = new SortableItemList().self();
    SceneNode3.clipRectBuffer = new float[4];
    RenderManager.layers = new SortableItemList().self();
    RenderManager.commandPool = new AsPool().self();
    RenderManager.commandQueue = new AsPool().self();
    RenderManager.batchMap = new SubtractOp2().reset();
    RenderManager.batchSource = new BatchSource();
    RenderManager.objectList = new NodeList().getThis();
    RenderQueue.instance = new RenderQueue().self();
    RenderBatch.pool = new ParticlePool().self();
    SpriteBatch.batchPool = new SpriteBatchStack().self();
    SpriteBatch.listPool = new ListPool();
    NativeBridge2.engine = new IntComparator2().init();
    NativeBridge2.nameTable = new StringComparator17().reset();
    Actor.nodePool = new NodePool().self();
    NativeWidget.widgetTable = new NativeWidgetMap().init();
    MessageHub.pool = new ItemStack4().self();

    // Pools of the pooled iterators, cursors and values.
    ActorIterator.pool = new ActorIteratorPool();
    AngleAccumulator.pool = new IntInit().init6();
    ArrayIterator.pool = new ArrayIteratorStack().self();
    BoneFollower.pool = new BoneFollowerStack().self();
    EventSlot.pool = new RecycledStack().self();
    FloatArrayPoolItem.pool11 = new FloatArrayPoolItemStack().self();
    FloatRowIterator.pool = new FloatRowIteratorPool();
    FrameListReverseIterator.pool4 = new FrameListReverseIteratorPool();
    IdIterator.pool = new ObjectPool2().self();
    ItemIterator.pool = new StackPool().self();
    ItemIterator2.pool = new ItemStack5().getSelf();
    ItemIterator3.pool = new ObjectPool5().reset();
    LevelIterator.pool = new ObjectPool3();
    ListIterator.pool = new DfPool().instance();
    MuEffect.itemPool = new ItemStack9().getSelf();
    MuEffect.wrapperPool = new ElementStack4().self();
    NetworkTask.pool = new ObjectStack11().self();
    NodeCursor2.pool = new NodeCursor2Pool().self();
    NodeCursorPool.pool = new JgPool().instance();
    NodeHolder.pool = new D6Pool().self();
    NodeIterator.pool = new NodeIteratorPool().self();
    NodeIterator2.pool = new NodeIterator2Stack().self();
    ObjectIterator.pool15 = new ObjectPool4();
    OePool2.pool = new NodeStack().self();
    PoolItem.pool = new MuStack().self();
    PooledBeanIterator.pool = new QfPool().instance();
    PooledCommand.pool = new H8Pool().instance();
    PooledCursor.pool = new JStack().getThis();
    PooledEntryIterator.pool = new QgStack().self();
    PooledIntIterator.pool = new ObjectStack7().init();
    PooledIntStack.pool9 = new IntStackPool().self();
    PooledIterator.pool = new EffectStack().getThis();
    PooledIterator2.pool = new PooledIterator2Stack();
    PooledIterator3.pool = new ItemStack3().self();
    PooledIterator4.pool16 = new ObjectPool7().self();
    PooledNodeCursor.pool = new PooledNodeCursorStack().asSelf();
    PooledNodeList.pool = new ElementStack().asSelf();
    PooledRef.pool = new PooledRefStack().self();
    PooledSourceWrapper.pool = new PooledSourceWrapperStack().self();
    PooledTask.pool = new PooledTaskStack().self();
    PooledValue.pool = new PooledValueStack().self();
    PooledValue.pool2 = new PooledValueStack().self();
    PooledWordTileIterator.pool = new WordTileIteratorPool();
    QueuedEvent.pool = new TileStack().getThis();
    ResultCursorPool.pool7 = new ResultCursorPoolStack().self();
    ResultSlot.pool = new ObjectStack9().self();
    ReverseItemIterator.pool12 = new ReverseItemIteratorStack().self();
    ReverseIterator.pool = new ReverseIteratorPool();
    ReverseIterator2.pool8 = new MfPool().self();
    ReverseOffsetIterator.pool = new ReverseOffsetIteratorPool();
    ReverseX4Iterator.pool13 = new ReverseX4IteratorPool().self();
    RewardStateIterator.pool10 = new RewardStateIteratorStack();
    SortableItemListIterator.pool = new SortableItemListIteratorPool();
    StackIterator.pool3 = new StackIteratorPool().asSelf();
    StringListIterator.pool = new StringListIteratorPool();
    TcCursor.pool = new ElementStack5().init();
    TokenIterator.pool = new TokenStack().self();
    ValueIterator.pool = new ValueIteratorPool().self();
    WordTokenIterator.pool = new WordTokenIteratorPool().self();

    // JSON, skeletons and text.
    JSONToken.shared = new JSONToken();
    NullValueCell.instance = new NullValueCell().init();
    JsonString.EMPTY = new JsonString();
    BooleanValue.FALSE_VALUE = new BooleanValue();
    BooleanValue.TRUE_VALUE = new BooleanValue();
    BooleanValue.TRUE_VALUE.value = true;
    BinaryReader.scratchBuffer = new ByteBufferReader().allocate2(4);
    ObjectCache.cache = new StringComparator16().init();
    SelfProvider.instance = new SelfProvider().self();
    ResourceFactory.instance = new ResourceFactory().self();
    SkeletonLoader.jsonLoader = new SkeletonJson().self();
    SkeletonLoader.spineRenderer = new SkeletonBinary().self();
    AnimatedScene.fxQueue = new StringStack2().getSelf();
    ResourceIds.stringTable = new StringComparator2().reset();
    ResourceIds.resourceTable = new StringComparator3().reset();
    // Monkey's string escape character: ~q ~n ~r ~t.
    RichTextLabel.markupPrefix = "~";
    RichTextLabel.lineBreakCharA = '\n';
    RichTextLabel.lineBreakCharB = '\r';
    // The unreserved URL characters pass urlEncode unchanged.
    MiscUtils.safeChars = new int[128];
    String unreserved = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_.~";
    for (int i = 0; i < unreserved.length(); i++) {
      MiscUtils.safeChars[unreserved.charAt(i)] = 1;
    }

    // Textures and sounds: one load of each kind may run at a time, released images are disposed.
    TextureManager.pathPrefix = "";
    TextureManager.syncLimit = 1;
    TextureManager.asyncLimit = 1;
    TextureManager.drainDisposal = true;
    SoundPlayer.cooldownDurations = new StringComparator8().init();
    SoundPlayer.lastPlayTimes = new StringComparator8().init();
    SoundPlayer.loadQueue = new RingList().self();
    SoundPlayer.masterVolume = 1.0F;
    SoundPlayer.sfxVolume = 1.0F;

    // Game state, account, store and remote files.
    Analytics.config = new JsonObject2().reset();
    GameState.wordList = new MessageInfoList().asSelf();
    GameState.records = new UserProfileList().self();
    GameState.recordMap = new StringOrderSet().init();
    GameState.pendingList = new UserProfileList().self();
    GameState.pendingMap = new StringOrderSet().init();
    GameState.prefs = new StringComparator18().reset();
    RemoteFileManager.resources = new StringComparator12().reset();
    RemoteFileManager.iterators = new ItemList3().asSelf();
    RemoteFileManager.dArray = new HandleList2().asSelf();
    RemoteFileManager.elementArray = new ElementArray().self();
    RemoteFileManager.pathCache = new StringComparator().reset();
    RemoteFileManager.queue = new ItemList2().self();
    RemoteFileManager.active = new ItemList2().self();
    RemoteFileManager.yArray = new HandleList2().asSelf();
    RemoteFileManager.handles = new HandleList2().asSelf();
    RemoteFileManager.basePath = "";
    PlayerProfile.intStore = new IntList().clearAll();
    PlayerProfile.flags = new IntList().clearAll();
    PlayerProfile.offerList = new BrPool().self();
    PlayerProfile.enabledLevels = new IntComparator4().prepare();
    PlayerProfile.hiddenLevels = new IntComparator4().prepare();
    // a new game's defaults come from loadProfile's migrations, which run below these versions
    PlayerProfile.saveVersion = 0;
    PlayerProfile.newGame = false;
    PlayerProfile.puzzleData = null;
    GameManager.gifts = new ItemRecordList();
    GameManager.itemDefs = new ItemList().self();
    GameManager.dataProviders = new ProviderList().asList();
    FriendProfile.sharedFriends = new ItemList7().getSelf();
    FriendProfile.otherFriends = new ItemList7().getSelf();
    // Strings start empty, as in Monkey.
    ConnectionManager.serverAddress = "";
    PendingFlagState.pendingName = "";
    SocialLoginManager.userId = "";
    SocialLoginManager.userName = "";
    SocialLoginManager.userEmail = "";
    SocialLoginManager.firstName = "";
    Analytics.gameUserId = "";
    GameState.levelName = "";
    GameState.lastInput = "";
    LetterScores.dataName = "";
    LetterScores.resultWord = "";
    NativeStore2.url = "";
    NativeStore2.storeKey = "";
    NativeStore2.userid = "";
    NativeStore2.adid = "";
    Owner.rootName = "";
    PuzzleBuilder.log = "";
    WordGenerator.letters = "";
    NativeStore2.products = new ElementList4().self();
    NativeStore2.productCallbacks = new StringComparator7().self2();
    NativeStore2.hProductList = new ProductMap().init();
    StoreManager.items = new ObjectList4().asSelf();
    StoreManager.ownedItems = new ObjectList4().asSelf();
    StoreManager.purchaseTracker = new StringComparator18().reset();
    StoreManager.productRegistry = new StringComparator5().init4();
    // No attribution links are bundled: no other games are offered.
    AttributionLinks.eventTokens = new String[0];
    AttributionLinks.eventPrefixes = new String[0];
    AttributionLinks.campaignNames = new String[0];
    AttributionLinks.creativePaths = new String[0];
    WeightedBanner.registry = new XiList().getThis();
    WordBoard.itemPool = new SpriteAnimatorStack().asSelf();
    WordBoard.levelCache = new StringComparator14().self();

    // Screen templates: empty, so each screen builds its tree on first open.
    FacebookConnectScene.layer = new DifferenceOperator().init();
    LoginScene.layer = new DifferenceOperator().init();
    GdprPromptScreen.stage6 = new DifferenceOperator().init();
    GdprConsentDialog.layout = new DifferenceOperator().init();
    GdprPromptScreen.shown = false;
    GdprConsentDialog.shown = false;
    YesNoDialog.sharedDefinition = new DifferenceOperator().init();
    WordChumsPromoDialog.dialogStyle = new DifferenceOperator().init();

    GameBootstrap.fontNames = new String[]{"txt", "hdr", "num"};
    GameBootstrap.fontStep = 0;
    GameBootstrap.musicTrack = "";
    GameBootstrap.musicStarted = false;
    return 0;
  }

  /**
   * Creates the App; its create (on the engine's first frame) shows the loading scene.
   */
  public static int load() {
    ClockSource.setInstance(new Game().configure());
    return 0;
  }

  /**
   * Loads the splash's images before the splash is built, so it shows at once.
   */
  public static int loadMainSheet() {
    String[] names = new String[]{"background_a.jpg", "title01", "slider_bar", "slider_handle"};
    for (int i = 0; i < names.length; i++) {
      Drawable image = TextureManager.loadImage(names[i], false, true);
      TextureManager.cacheImage(image.path, image);
      image.retain();
      image.upload();
    }
    return 0;
  }

  /**
   * The saved game (its flags and fields), its first sync, and the level and game data.
   */
  public static int ensureFlags() {
    PlayerProfile.bootstrap();
    // The first upload brings the player's server state, which the loading scene waits for.
    PlayerProfile.flushPending();
    LevelManager.ensureInstance(false);
    GameData.ensureInstance(false);
    return 0;
  }

  /**
   * The sound folders and the sounds the game plays, loaded ahead.
   */
  public static int registerSounds() {
    SoundPlayer.setBasePath("sounds/");
    SoundPlayer.setSoundFolder("music/");
    String[] names = new String[]{"ui_slide_in", "ui_slide_out", "ui_popup", "click", "collect_coin", "ui_coin", "swoosh",
        "word_valid", "word_invalid", "word_already", "word_extra", "place_letter", "shuffle_letters", "hint", "hint_jiggle",
        "attaboy", "pouring_coffee", "jar_full", "level_unlock", "set_unlocked", "well_played", "win", "game_win",
        "daily_reward_show", "purchase_complete"};
    for (int i = 0; i < names.length; i++) {
      SoundPlayer.preloadSound(names[i], 0, true);
    }
    // One variant per selected tile count, letter_select_01 to _09.
    SoundPlayer.preloadSound("letter_select", 9, true);
    SoundPlayer.preloadSound("letter_deselect", 9, true);
    // Coin fly-ins can land together; they sound once per 50 ms.
    SoundPlayer.setCooldown("ui_coin", 50);
    return 0;
  }

  /**
   * Registers the "level" content group the loading scene waits on and starts its downloads.
   */
  public static int loadSpriteSheets() {
    RemoteFileManager.getOrAddEntry("level");
    RemoteFileManager.releaseTexture("level");
    return 0;
  }

  /**
   * Registers the next font (loaded now); true while more fonts remain.
   */
  public static boolean loadFontStep() {
    if (GameBootstrap.fontStep < GameBootstrap.fontNames.length) {
      String name = GameBootstrap.fontNames[GameBootstrap.fontStep];
      FontCache.getOrCreateFont(name, 32.0F, "fonts/" + name, 0.0F, 0.0F, true, 0.0F, 0.0F);
      GameBootstrap.fontStep++;
    }
    return GameBootstrap.fontStep < GameBootstrap.fontNames.length;
  }

  public static int getRemainingFontSteps() {
    return GameBootstrap.fontNames.length - GameBootstrap.fontStep;
  }

  /**
   * Once the saved data is ready (consent known): analytics, ads and the store start.
   */
  public static int onGameStart() {
    Analytics.initialize();
    AdScheduler.initialize();
    StoreManager.initialize();
    // The sign-in SDK (its ids come from the manifest), portraits of 128 as the friend tiles ask.
    GameState.startLevel("", "", 128, false, true);
    return 0;
  }

  /**
   * Reserves the banner's height (at the top in mode 1, else at the bottom) once the banner shows.
   */
  public static int updateLayout() {
    int bannerHeight = 0;
    if (AdScheduler.isBannerVisible() && !PlayerProfile.hasRemoveAds()) {
      bannerHeight = (int) MaxAds.getAdHeight(ClockSource.isLargeScreen(), 0);
    }
    ClockSource.setTopOffset(bannerHeight);
    ClockSource.setOffsetY(PlayerProfile.getMode() == 1 ? bannerHeight : 0);
    return 0;
  }

  /**
   * The session starts when the first screen takes over.
   */
  public static int markStartupDone() {
    Analytics.recordFirstRun();
    return 0;
  }

  /**
   * The update badge: opens the game's store page.
   */
  public static int restartGame() {
    MiscUtils.sendEvent("com.solvelix.wordcircle", 1207472160, false, true);
    return 0;
  }

  /**
   * After signing in again, the saved game of the account is loaded.
   */
  public static int refreshGame() {
    GameManager.requestLoad();
    return 0;
  }

  /**
   * Keeps the track; music already playing switches to it.
   */
  public static int setMusic(String track) {
    if (GameBootstrap.musicTrack.compareTo(track) == 0) {
      return 0;
    }
    GameBootstrap.musicTrack = track;
    if (GameBootstrap.musicStarted) {
      GameBootstrap.playMusic();
    }
    return 0;
  }

  public static String getCurrentScene() {
    return GameBootstrap.musicTrack;
  }

  public static int initMusicOnce() {
    if (!GameBootstrap.musicStarted) {
      GameBootstrap.musicStarted = true;
      GameBootstrap.playMusic();
    }
    return 0;
  }

  /**
   * Plays the kept track again (after the music setting changed); while muted nothing plays.
   */
  public static int playMusic() {
    if (GameBootstrap.musicStarted && GameBootstrap.musicTrack.length() != 0) {
      SoundPlayer.queueSound(GameBootstrap.musicTrack, true);
    }
    return 0;
  }

  /**
   * Up to count of the other games (the attribution link entries), in random order when shuffle
   * is set, without the exclude one (-1 excludes none).
   */
  public static IntList pickLevelIndices(int count, boolean shuffle, int exclude) {
    IntList games = new IntList().clearAll();
    int total = StringUtil.getLength(AttributionLinks.creativePaths);
    for (int i = 0; i < total; i++) {
      if (i != exclude) {
        games.add(i);
      }
    }
    if (shuffle) {
      games.shuffle();
    }
    while (games.size() > count) {
      games.removeLast();
    }
    return games;
  }

  /**
   * The attribution code of a game: its index in the link tables.
   */
  public static int getLevelCoins(int gameIndex) {
    if (gameIndex >= 0 && gameIndex < StringUtil.getLength(AttributionLinks.creativePaths)) {
      return gameIndex;
    }
    return -1;
  }

  /**
   * The banner image of a game: its campaign name with "_banner".
   */
  public static String getLevelName(int gameIndex) {
    return AttributionLinks.getCampaign(GameBootstrap.getLevelCoins(gameIndex)) + "_banner";
  }
}
