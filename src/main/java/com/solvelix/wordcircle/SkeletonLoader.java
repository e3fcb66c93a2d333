/*
 * Loads a skeleton and its atlas through a state number: 0 new, 2 reading the .skel file, 3
 * reading the .json file, 4 loaded, 1 failed. loadSpritesheet loads the texture pack, creates the
 * atlas and enters state 2, which opens the file with this object as its callback. handle parses
 * the file when it is read, or falls back from 2 to 3 and from 3 to 1. Sound requests made before
 * loading finishes are queued and replayed on reaching state 4, while requests made after a
 * failure are dropped. setDataName must run first, because the static levelName and dataUrl appear
 * in every path.
 */
package com.solvelix.wordcircle;

class SkeletonLoader implements ResultCallback3 {
  static String dataUrl;
  static String levelName;
  SkeletonData skeletonData;
  String name;
  Atlas atlas;
  TextOptionQueue eventQueue;
  int state;
  static SkeletonJson jsonLoader;
  static SkeletonBinary spineRenderer;

  SkeletonLoader() {
    this.name = "";
    this.atlas = null;
    this.state = 0;
    TextOptionQueue queue = new TextOptionQueue();
    queue.init();
    this.eventQueue = queue;
    this.skeletonData = null;
  }

  public static int setDataName(String dataName) {
    levelName = dataName;
    dataUrl = "monkey://data/" + dataName;

    return 0;
  }

  @Override
  public final void handle(ByteBufferReader reader, String text) {
    // A null reader in state 2 means the binary file could not be read, so the JSON file is tried
    // next; a null in state 3 marks the load as failed. Callbacks that arrive in any other state
    // are ignored.
    if (this.state == 2) {
      if (reader != null) {
        loadBinarySkeleton(reader);
      } else {
        setState(3);
      }
    } else if (this.state == 3) {
      if (reader != null) {
        loadJsonSkeleton(reader);
      } else {
        setState(1);
      }
    }
  }

  public final SkeletonLoader loadSpritesheet(String name, boolean cacheable) {
    this.name = name;
    TextureManager.loadPack("spritesheet/", this.name + ".json", levelName + this.name + "/", cacheable, true);

    this.atlas = ResourceFactory.instance.create(levelName + this.name + "/", SelfProvider.instance);
    setState(2);
    return (this);
  }

  public final Atlas getAtlas() {
    return this.atlas;
  }

  public final SkeletonData getSkeletonData() {
    return this.skeletonData;
  }

  public final boolean hasFailed() {
    return (this.state == 1);
  }

  public final int loadJsonSkeleton(ByteBufferReader reader) {
    // reset before parsing and hide afterwards bracket the parse, and hide runs whether or not
    // data came back.
    this.atlas.reset();
    jsonLoader.setAtlas(this.atlas, SelfProvider.instance);
    this.skeletonData = jsonLoader.readSkeletonDataFile(reader, this.name);
    this.atlas.hide();
    // Null data leads to state 1, which also drops the atlas.
    if (this.skeletonData != null) {
      setState(4);
    } else {
      setState(1);
    }

    return 0;
  }

  public final int loadBinarySkeleton(ByteBufferReader reader) {
    this.atlas.reset();
    spineRenderer.loadAtlas(this.atlas, SelfProvider.instance);
    this.skeletonData = spineRenderer.readSkeletonDataFromFile(reader, this.name);
    this.atlas.hide();
    if (this.skeletonData != null) {
      setState(4);
    } else {
      setState(1);
    }

    return 0;
  }

  public final boolean isFinished() {
    return (this.state == 4 || this.state == 1);
  }

  public final boolean isLoading() {
    return (this.state == 2 || this.state == 3);
  }

  public final int playSoundEvents(PlaceholderView placeholder, String text, boolean looping) {
    if (this.state == 4) {
      // Loaded data with no animations preloads nothing.
      if (this.skeletonData != null && this.skeletonData.animations.length != 0) {
        KvList events = new KvList();
        events.self();
        this.skeletonData.applyAnimations(events, placeholder);
        KvIterator iterator = events.copy();
        while (iterator.hasNext()) {
          ButtonConfig entry = iterator.next();
          // A handler named "sound..." preloads the label as it is, while "charSound..." puts the
          // text in front of it: text "boy_" with label "hi" preloads "boy_hi".
          if (entry.handler.name.startsWith("sound")) {
            SoundPlayer.preloadSound(entry.label, entry.count, looping);
          } else if (entry.handler.name.startsWith("charSound")) {
            SoundPlayer.preloadSound(text + entry.label, entry.count, looping);
          }
        }
      }
    } else if (this.state != 1) {
      TextOptionQueue queue = this.eventQueue;
      TextOption option = new TextOption();
      option.configure(placeholder, text, looping);
      queue.enqueue(option);
    }

    return 0;
  }

  public final int setState(int newState) {
    // Entering the current state again does nothing, so an unchanged state never reopens a file.
    if (this.state == newState) {
      return 0;
    }
    this.state = newState;
    if (newState == 4) {
      // The state is already 4 while the queue drains, so each queued request is played now and
      // not queued again.
      while (!this.eventQueue.isEmpty()) {
        TextOption option = this.eventQueue.poll();
        playSoundEvents(option.element, option.label, option.enabled);
      }
    } else if (newState == 1) {
      // After a failure, getAtlas and getSkeletonData return null and hasFailed returns true.
      this.atlas = null;
      this.skeletonData = null;
    } else if (newState == 2) {
      ByteBufferReader.openWith(dataUrl + this.name + "/skeleton.skel", this);
    } else if (newState == 3) {
      ByteBufferReader.openWith(dataUrl + this.name + "/skeleton.json", this);
    }

    return 0;
  }
}
