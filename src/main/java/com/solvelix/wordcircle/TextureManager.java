/*
 * Keeps static image state: a name-to-Drawable cache, a separate cache of atlas sheets built by
 * loadPack, sync and async load queues with in-flight counters, and a dispose stack. initialize
 * creates the caches, queues and stack that the other methods use. enqueue sorts a Drawable into a
 * queue by isAsync, flushQueues starts loads while canProceed or canLoadAsync allow, and
 * onLoadStarted and onLoadFinished move the counters. The async limit adapts: it grows when a load
 * stalls and shrinks when slots sit free.
 */
package com.solvelix.wordcircle;

class TextureManager {
  /**
   * When not empty, loadImage, loadPack and isCached strip it from the front of names.
   */
  static String pathPrefix;
  /**
   * Counter value at the last async start, reset to 0 by every finish.
   */
  static int lastAsyncTime;
  static int syncPending;
  static StringDrawableMap cache;
  static RingQueue2 syncQueue;
  static int asyncPending;
  static RingQueue2 asyncQueue;
  /**
   * Number of async loads allowed at once; canLoadAsync raises it on a stall, and onLoadFinished
   * lowers it.
   */
  static int asyncLimit;
  static int syncLimit;
  /**
   * Gate for emptying disposeQueue in flushQueues.
   */
  static boolean drainDisposal;
  static ElementStack2 disposeQueue;
  /**
   * Atlas sheets keyed by folder+dataPath, kept apart from single images in cache.
   */
  static StringDrawableMap packCache;

  public static int cacheImage(String name, Drawable d) {
    cache.put(name, d);
    return 0;
  }

  public static Drawable loadPack(String folder, String dataPath, String imagePath, boolean flipY, boolean filter) {
    String packKey = folder + dataPath;
    String imgPath = imagePath;
    boolean hasPrefix = TextureManager.pathPrefix.length() != 0;
    if (hasPrefix) {
      boolean startsWithPrefix = imagePath.startsWith(TextureManager.pathPrefix);
      if (startsWithPrefix) {
        String substituted = ArrayUtil.substringFrom(imagePath, pathPrefix.length());
        imgPath = substituted;
      }
    }
    // The key is folder plus dataPath; a cached sheet is returned without reparsing.
    Drawable existing = packCache.get(packKey);
    Drawable result = existing;
    if (existing != null) {
      return result;
    }
    String rawData = GameBridge.lookupString(packKey);
    String imageFile = "";
    // Empty lookup text leaves result null, so nothing is cached and the next call tries again.
    boolean hasData = rawData.compareTo("") != 0;
    if (hasData) {
      JsonObject2 parsed = new JsonObject2();
      parsed.parseFrom(rawData);
      JsonObject2 root = parsed;
      JsonObject2 meta = parsed.getObject("meta");
      // Without a meta block, the scale stays 0 and the sheet path is just folder.
      float preScale = 0.0f;
      if (meta != null) {
        String scaleStr = meta.optString("scale", "1.0");
        preScale = Float.parseFloat(scaleStr.trim());
        imageFile = meta.optString("image", "");
      }
      Drawable sheet = new Drawable();
      String sheetPath = folder + imageFile;
      // A filter value of true selects mode 1, false selects mode 0.
      int filterMode = ConditionalValues.selectInt(filter, 1, 0);
      sheet.load(sheetPath, flipY, filterMode, true);
      JsonArray2 frames = root.getArray("frames");
      if (frames != null) {
        int count = frames.size();
        int i = 0;
        while (i < count) {
          JsonObject2 frame = frames.getValue(i);
          if (frame != null) {
            AtlasSprite sprite = new AtlasSprite();
            // Each frame becomes an AtlasSprite tied to the sheet, the scale and the
            // prefix-stripped imagePath.
            sprite.load(frame, sheet, preScale, imgPath);
          }
          i = i + 1;
        }
      }
      result = sheet;
    }
    if (result != null) {
      packCache.put(packKey, result);
    }
    return result;
  }

  // An async load stalled for 500 ms lets one more run at the same time.
  public static int canLoadAsync() {
    if (TextureManager.asyncPending < TextureManager.asyncLimit) {
      return 1;
    }
    // lastAsyncTime 0 means no load has started since the last finish, so no stall is counted.
    // Example: limit 2, pending 2 and a last start 600 counts ago give limit 3 and a result of 1.
    if (lastAsyncTime != 0 && MiscUtils.getCount() - lastAsyncTime >= 500) {
      TextureManager.asyncLimit = TextureManager.asyncLimit + 1;
      return 1;
    }
    return 0;
  }

  public static int enqueue(Drawable d) {
    if (d.isAsync) {
      asyncQueue.offer(d);
    } else {
      syncQueue.offer(d);
    }
    return 0;
  }

  /**
   * A null or sync Drawable checks the sync limit; an async one goes through canLoadAsync, which
   * can raise the limit.
   */
  public static int canProceed(Drawable pending) {
    if (pending != null) {
      if (pending.isAsync) {
        return canLoadAsync();
      }
    }
    if (syncPending < syncLimit) {
      return 1;
    }
    return 0;
  }

  public static int onLoadStarted(Drawable img) {
    if (img.isAsync) {
      TextureManager.asyncPending = TextureManager.asyncPending + 1;
      lastAsyncTime = MiscUtils.getCount();
    } else {
      TextureManager.syncPending = TextureManager.syncPending + 1;
    }
    return 0;
  }

  public static int onLoadFinished(Drawable img) {
    if (img.isAsync) {
      TextureManager.asyncPending = TextureManager.asyncPending - 1;
      lastAsyncTime = 0;
      // The limit drops by one only while it is above 1 and more than one slot is free. Example:
      // limit 3 with pending falling to 1 leaves spare 2, so the limit becomes 2; this path never
      // lowers it below 1.
      if (TextureManager.asyncLimit > 1) {
        int spare = asyncLimit - TextureManager.asyncPending;
        if (spare > 1) {
          TextureManager.asyncLimit = asyncLimit - 1;
        }
      }
    } else {
      TextureManager.syncPending = TextureManager.syncPending - 1;
    }
    return 0;
  }

  public static int initialize() {
    RemoteFileManager.flushCache();
    StringDrawableMap images = new StringDrawableMap();
    images.init();
    cache = images;
    StringDrawableMap packs = new StringDrawableMap();
    packs.init();
    packCache = packs;
    RingQueue2 sync = new RingQueue2();
    sync.self();
    syncQueue = sync;
    RingQueue2 async = new RingQueue2();
    async.self();
    asyncQueue = async;
    ElementStack2 disposeStack = new ElementStack2();
    disposeStack.self();
    disposeQueue = disposeStack;
    return 0;
  }

  public static int releaseAll() {
    // release is called on each cached Drawable, but the entries stay in cache.
    if (TextureManager.cache != null) {
      NodeChain entries = cache.snapshot();
      while (entries.hasHead()) {
        entries.pop().getValue().release();
      }
    }
    return 0;
  }

  public static int releaseLater(Drawable image) {
    // Images pushed here are disposed only in flushQueues, and only while drainDisposal is true.
    disposeQueue.push(image);
    return 0;
  }

  public static int pendingCount() {
    // Counts only sync work, both queued and started; async loads are left out.
    return syncQueue.size() + TextureManager.syncPending;
  }

  public static Drawable loadImage(String path, boolean keepAspect, boolean powerOfTwo) {
    String name = path;
    // Names without an extension that are not remote default to PNG.
    if (name.indexOf(".") == -1 && !name.startsWith("http") && !name.startsWith("gp:")) {
      name = name + ".png";
    }
    if (TextureManager.pathPrefix.length() != 0) {
      boolean starts = name.startsWith(TextureManager.pathPrefix);
      if (starts) {
        String subbed = ArrayUtil.substringFrom(name, pathPrefix.length());
        name = subbed;
      }
    }
    // Only cache hits are shared; a miss builds a new Drawable on each call, and only cacheImage
    // adds entries to cache.
    Drawable image = cache.get(name);
    if (image != null) {
      return image;
    }
    Drawable loaded = new Drawable();
    // powerOfTwo goes in the second argument and keepAspect as 1 or 0 in the third.
    loaded.load(name, powerOfTwo, keepAspect ? 1 : 0, false);
    return loaded;
  }

  public static String getPathPrefix() {
    return TextureManager.pathPrefix;
  }

  public static boolean isCached(String path) {
    // Strips the prefix as loadImage does but adds no .png, so a name without an extension is
    // checked as given.
    String cleaned = TextureManager.pathPrefix.length() != 0 && path.startsWith(TextureManager.pathPrefix)
        ? ArrayUtil.substringFrom(path, pathPrefix.length())
        : path;
    Drawable found = cache.get(cleaned);
    return found != null;
  }

  public static int updateAll() {
    if (TextureManager.cache != null) {
      NodeChain entries = cache.snapshot();
      while (entries.hasHead()) {
        entries.pop().getValue().onReload();
      }
    }
    return 0;
  }

  public static Drawable loadImageUploaded(String path, boolean keepAspect, boolean fill) {
    // Always loads with powerOfTwo true; fill decides whether upload runs.
    Drawable tex = loadImage(path, keepAspect, true);
    if (tex != null) {
      if (fill) {
        tex.upload();
      }
    }
    return tex;
  }

  public static int scheduleDispose(Drawable image) {
    // Takes the image back out of the dispose queue through removeAll.
    disposeQueue.removeAll(image);
    return 0;
  }

  public static int setPathPrefix(String prefix) {
    TextureManager.pathPrefix = prefix;
    return 0;
  }

  public static int flushQueues() {
    // Sync loads start first and stop at the sync limit or an empty queue; async loads follow
    // under canLoadAsync, which may raise its limit during the loop.
    while (true) {
      int result = canProceed(null);
      if (result == 0 || syncQueue.isEmpty()) {
        break;
      }
      Drawable syncLoad = syncQueue.poll();
      syncLoad.startLoad();
    }
    while (true) {
      int result2 = canLoadAsync();
      if (result2 == 0 || asyncQueue.isEmpty()) {
        break;
      }
      Drawable asyncLoad = asyncQueue.poll();
      asyncLoad.startLoad();
    }
    if (drainDisposal) {
      while (!disposeQueue.isEmpty()) {
        Drawable toDestroy = disposeQueue.pop();
        toDestroy.dispose();
      }
    }
    return 0;
  }
}
