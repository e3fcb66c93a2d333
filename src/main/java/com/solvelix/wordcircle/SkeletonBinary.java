/*
 * Decodes a binary skeleton stream, read value by value through PuzzleInfo, into a SkeletonData.
 * readSkeletonData fixes the section order: version, bones, slots, default skin, named skins,
 * events, then one readAnimation call per animation. readSkin calls readAttachment for each entry,
 * and readAnimation calls readCurve after every key but the last. The version field set during
 * parsing decides which extra sections exist, and many of these are read and discarded only to
 * keep the stream position in step. setLoaders or loadAtlas must run first, and positional values
 * are multiplied by scale.
 */
package com.solvelix.wordcircle;

class SkeletonBinary {
  /**
   * Builds attachments for readAttachment; readSkeletonData returns null while this is null.
   */
  AttachmentLoader attachmentLoader;
  ObjectFactory fileLoader;
  /**
   * Multiplier for positions, lengths and sizes; setLoaders resets it to 1, so change it after
   * that call.
   */
  float scale;
  /**
   * Set by readSkeletonData as major*1000 + minor*100 + patch and compared against thresholds such
   * as 1917, 2020 and 3011.
   */
  int version;
  
  SkeletonBinary() {
    attachmentLoader = null;
    fileLoader = null;
    scale = 1.0f;
    version = 0;
  }
  
  /**
   * Maps one byte from getWordCount to 0..1: negative values become unsigned by adding 256, so -1
   * becomes 255 and yields 1.0, while -128 becomes 128 and yields about 0.502.
   */
  public static float readNormalizedByte(PuzzleInfo input) {
    int byte0 = input.getWordCount();
    if (byte0 < 0) {
      byte0 = 256 + byte0;
    }
    return byte0 / 255.0f;
  }
  
  public final SkeletonBinary self() {
    return this;
  }
  
  /**
   * Reads slot timelines, bone timelines, a 1917+ block, per-skin keys, a version check, draw
   * order and events, in that order, keeping the largest final key time as the duration. Returns 0
   * whenever it ends normally.
   */
  public final int readAnimation(String name, PuzzleInfo input, SkeletonData skeletonData) {
    EntryList timelines = new EntryList().self();
    float duration2_float = 0.0f;
    // Slot section: type 4 holds a time and four normalized bytes per frame, type 3 a time and a
    // name; other type codes read nothing past the type and frame count.
    int slotCount = input.getCountFor(true);
    for (int ii_1 = 0; ii_1 < slotCount; ++ii_1) {
      int slotIndex = input.getCountFor(true);
      int timelineCount = input.getCountFor(true);
      for (int ii = 0; ii < timelineCount; ++ii) {
        final int timelineType = input.getWordCount();
        final int frameCount_1 = input.getCountFor(true);
        switch (timelineType) {
        case 4: {
          ColorTimeline timeline = new ColorTimeline();
          timeline.setCapacity(frameCount_1);
          timeline.index = slotIndex;
          for (int frameIndex = 0; frameIndex < frameCount_1; ++frameIndex) {
            timeline.setPoint(frameIndex, input.getProgress(), readNormalizedByte(input), readNormalizedByte(input), readNormalizedByte(input), readNormalizedByte(input));
            if (frameIndex < frameCount_1 - 1) {
              this.readCurve(input, frameIndex, timeline);
            }
          }
          timelines.add(timeline);
          // Index size()*5-5 is the first value of the last five-value group written by setPoint
          // (time, then four channels); with size() 3 that is index 10.
          duration2_float = MathUtils.maxFloat(duration2_float, timeline.points[timeline.size() * 5 - 5]);
          break;
        }
        case 3: {
          AttachmentTimeline timeline2 = new AttachmentTimeline();
          timeline2.allocate(frameCount_1);
          timeline2.index = slotIndex;
          for (int frameIndex = 0; frameIndex < frameCount_1; ++frameIndex) {
            timeline2.set(frameIndex, input.getProgress(), input.getLabel());
          }
          timelines.add(timeline2);
          duration2_float = MathUtils.maxFloat(duration2_float, timeline2.times[timeline2.size() - 1]);
          break;
        }
        }
      }
    }
    // Bone section: type 2 reads three floats per frame, type 1 two, type 0 a time plus two values
    // multiplied by scale; types 5 and 6 are consumed without building a timeline.
    int boneCount = input.getCountFor(true);
    for (int ii_2 = 0; ii_2 < boneCount; ++ii_2) {
      int boneIndex = input.getCountFor(true);
      int timelineCount = input.getCountFor(true);
      for (int ii = 0; ii < timelineCount; ++ii) {
        final int timelineType = input.getWordCount();
        final int frameCount_1 = input.getCountFor(true);
        switch (timelineType) {
        case 2: {
          TranslateTimeline timeline3 = new TranslateTimeline();
          timeline3.setPointCount(frameCount_1);
          timeline3.boneIndex = boneIndex;
          for (int frameIndex = 0; frameIndex < frameCount_1; ++frameIndex) {
            timeline3.setPoint(frameIndex, input.getProgress(), input.getProgress(), input.getProgress());
            if (frameIndex < frameCount_1 - 1) {
              this.readCurve(input, frameIndex, timeline3);
            }
          }
          timelines.add(timeline3);
          duration2_float = MathUtils.maxFloat(duration2_float, timeline3.points[timeline3.size() * 3 - 3]);
          break;
        }
        case 1: {
          RotateTimeline timeline4 = new RotateTimeline();
          timeline4.allocate(frameCount_1);
          timeline4.index = boneIndex;
          for (int frameIndex = 0; frameIndex < frameCount_1; ++frameIndex) {
            timeline4.setPoint(frameIndex, input.getProgress(), input.getProgress());
            if (frameIndex < frameCount_1 - 1) {
              this.readCurve(input, frameIndex, timeline4);
            }
          }
          timelines.add(timeline4);
          duration2_float = MathUtils.maxFloat(duration2_float, timeline4.angles[timeline4.size() * 2 - 2]);
          break;
        }
        case 0: {
          ScaleTimeline timeline5 = new ScaleTimeline();
          timeline5.allocate(frameCount_1);
          timeline5.boneIndex = boneIndex;
          for (int frameIndex = 0; frameIndex < frameCount_1; ++frameIndex) {
            timeline5.setPoint(frameIndex, input.getProgress(), input.getProgress() * this.scale, input.getProgress() * this.scale);
            if (frameIndex < frameCount_1 - 1) {
              this.readCurve(input, frameIndex, timeline5);
            }
          }
          timelines.add(timeline5);
          duration2_float = MathUtils.maxFloat(duration2_float, timeline5.points[timeline5.size() * 3 - 3]);
          break;
        }
        case 5:
        case 6: {
          // Read and discarded.
          for (int frameIndex = 0; frameIndex < frameCount_1; ++frameIndex) {
            input.getProgress();
            input.isLocked();
          }
          break;
        }
        }
      }
    }
    // Per entry a name, then per key two floats and a byte; readCurve gets a null timeline, so
    // only the stream advances.
    if (this.version >= 1917) {
      final int boneCount_2 = input.getCountFor(true);
      for (int ii_3 = 0; ii_3 < boneCount_2; ++ii_3) {
        input.getLabel();
        int timelineCount = input.getCountFor(true);
        for (int n = 0; n < timelineCount; ++n) {
          input.getProgress();
          input.getProgress();
          input.getWordCount();
          if (n < timelineCount - 1) {
            this.readCurve(input, n, null);
          }
        }
      }
    }
    // For each skin, slot and attachment, every frame has a time, an end value and, when end is
    // nonzero, a start value followed by end minus start floats, all read and discarded.
    int skinCount = input.getCountFor(true);
    for (int ii_4 = 0; ii_4 < skinCount; ++ii_4) {
      Skin skin = skeletonData.skins[input.getCountFor(true) + 1];
      int skinSlotCount = input.getCountFor(true);
      for (int ii = 0; ii < skinSlotCount; ++ii) {
        input.getCountFor(true);
        int attachmentCount = input.getCountFor(true);
        for (int k = 0; k < attachmentCount; ++k) {
          int frameCount = input.getCountFor(true);
          for (int frameIndex = 0; frameIndex < frameCount; ++frameIndex) {
            input.getProgress();
            int end = input.getCountFor(true);
            if (end != 0) {
              for (int start = input.getCountFor(true); start < end; ++start) {
                input.getProgress();
              }
            }
            if (frameIndex < frameCount - 1) {
              this.readCurve(input, frameIndex, null);
            }
          }
        }
      }
    }
    if (this.version >= 2018 && this.version < 2020) {
      // Any entries in these two counts are rejected.
      if (input.getCountFor(true) > 0) {
        ArrayUtil.fail("1");
        throw null;
      }
      if (input.getCountFor(true) > 0) {
        ArrayUtil.fail("1");
        throw null;
      }
    }
    // Each key lists (slot, offset) pairs; a listed slot moves to slot+offset, and unlisted slots
    // fill the remaining -1 holes in their original order. With 3 slots and the pair (0, +2):
    // drawOrder becomes [-1,-1,0], unchanged is [1,2], and the backward fill gives [1,2,0].
    int drawOrderCount = input.getCountFor(true);
    if (drawOrderCount > 0) {
      final DrawOrderTimeline timeline6 = new DrawOrderTimeline();
      timeline6.allocate(drawOrderCount);
      int slotTotal = ArrayUtil.getLength(skeletonData.slots);
      for (int duration2 = 0; duration2 < drawOrderCount; ++duration2) {
        int offsetCount = input.getCountFor(true);
        int[] drawOrder = new int[slotTotal];
        for (int ii = 0; ii < slotTotal; ++ii) {
          drawOrder[ii] = -1;
        }
        int[] unchanged = new int[slotTotal - offsetCount];
        int frameIndex2 = 0;
        int nextIndex2 = 0;
        for (int k = 0; k < offsetCount; ++k) {
          int slotIndex = input.getCountFor(true);
          // Listed slot indices must rise; a smaller one keeps this loop running until unchanged
          // is indexed out of bounds.
          while (frameIndex2 != slotIndex) {
            unchanged[nextIndex2++] = frameIndex2++;
          }
          drawOrder[input.getCountFor(true) + frameIndex2] = frameIndex2;
          ++frameIndex2;
        }
        while (frameIndex2 < slotTotal) {
          unchanged[nextIndex2++] = frameIndex2++;
        }
        // Walking from the end while decrementing nextIndex2 takes unchanged in reverse, so the
        // holes receive unlisted slots in ascending order.
        for (int n = slotTotal - 1; n >= 0; --n) {
          if (drawOrder[n] == -1) {
            --nextIndex2;
            drawOrder[n] = unchanged[nextIndex2];
          }
        }
        timeline6.setEntry(duration2, input.getProgress(), drawOrder);
      }
      timelines.add(timeline6);
      duration2_float = MathUtils.maxFloat(duration2_float, timeline6.thresholds[drawOrderCount - 1]);
    }
    // Each event key holds a time, an index into skeletonData.events, an int, a float and a flag;
    // when the flag is set, a trimmed string replaces the label inherited from the event.
    int eventCount = input.getCountFor(true);
    if (eventCount > 0) {
      final EventTimeline timeline7 = new EventTimeline();
      timeline7.allocate(eventCount);
      for (int keyframe2 = 0; keyframe2 < eventCount; ++keyframe2) {
        final float time = input.getProgress();
        final EventData event = skeletonData.events[input.getCountFor(true)];
        final ButtonConfig _e = new ButtonConfig();
        _e.setHandler(event);
        _e.count = input.getCountFor(false);
        _e.weight = input.getProgress();
        _e.label = input.isLocked() ? input.getLabel().trim() : event.label;
        timeline7.setEntry(keyframe2, time, _e);
      }
      timelines.add(timeline7);
      duration2_float = MathUtils.maxFloat(duration2_float, timeline7.keys[eventCount - 1]);
    }
    Timeline[] timelines_array = timelines.toArray();
    // An animation with no timelines is not added, though its data has been consumed.
    if (ArrayUtil.getLength(timelines_array) > 0) {
      Animation animation = new Animation();
      animation.configure(name, timelines_array, duration2_float);
      skeletonData.addAnimation(animation);
    }
    return 0;
  }

  /**
   * An optional name replaces slotName when non-empty, then a type byte selects the data. Only
   * type 0 is handled; other types throw Label, which readSkeletonData catches, logs and turns
   * into a null result.
   */
  public final Attachment readAttachment(PuzzleInfo input, Skin skin, String slotName, boolean nonessential) {
    float scale = this.scale;
    String name = input.getLabel();
    if (name.compareTo("") != 0) {
      slotName = name;
    }
    int type = input.getWordCount();
    switch (type) {
    case 0: {
      input.getLabel().compareTo("");
      RegionAttachment region = ArrayUtil.<RegionAttachment>cast(RegionAttachment.class, attachmentLoader.create(skin, 0, slotName));
      if (region == null) {
        return null;
      }
      // Offsets and size are multiplied by scale; scale factors and rotation are kept as read.
      region.offsetX = input.getProgress() * scale;
      region.offsetY = input.getProgress() * scale;
      region.scaleX = input.getProgress();
      region.scaleY = input.getProgress();
      region.rotation = input.getProgress();
      region.width = input.getProgress() * scale;
      region.height = input.getProgress() * scale;
      input.getLevelCount();
      region.computeVertices();
      return region;
    }
    default: {
      final Label _e = new Label();
      _e.setText("Unsupported attachment type detected: " + String.valueOf(type));
      throw _e;
    }

    }
  }

  /**
   * Reads the curve byte for the segment after frameIndex: 1 calls terminateSegment, 2 reads four
   * floats for setSegment, and other values read nothing more. With a null timeline the four
   * floats are still consumed, so discarded sections stay aligned.
   */
  public final int readCurve(PuzzleInfo input, int frameIndex, CurveTimeline timeline) {
    int curve = input.getWordCount();
    switch (curve) {
    case 1: {
      if (timeline != null) {
        timeline.terminateSegment(frameIndex);
      }
      break;
    }
    case 2: {
      if (timeline != null) {
        timeline.setSegment(frameIndex, input.getProgress(), input.getProgress(), input.getProgress(), input.getProgress());
      }
      else {
        input.getProgress();
        input.getProgress();
        input.getProgress();
        input.getProgress();
      }
      break;
    }
    }
    return 0;
  }
  
  /**
   * Returns null without reading when no attachment loader is set or input.isComplete() is true,
   * and after any Label thrown while parsing; other exceptions reach the caller.
   */
  public final SkeletonData readSkeletonData(PuzzleInfo input, String path) {
    if (attachmentLoader == null) {
      return null;
    }
    if (input.isComplete()) {
      return null;
    }
    int skinCount;
    int eventCount;
    int ii;
    String name;
    int i;
    SkeletonData skeletonData = new SkeletonData().self();
    try {
      // If the first string has no dot, the version is the second string; otherwise the first
      // string is the version and the second is skipped.
      String legacyVersion = input.getLabel();
      boolean isLegacy = legacyVersion.indexOf(".") == -1;
      String version;
      if (isLegacy) {
        version = input.getLabel();
      }
      else {
        input.getLabel();
        version = legacyVersion;
      }
      final String[] version_array = ArrayUtil.split(version, ".");
      // Needs at least three numeric parts; "3.8.99" gives 3000 + 800 + 99 = 3899.
      this.version = 1000 * Integer.parseInt(version_array[0].trim()) + 100 * Integer.parseInt(version_array[1].trim()) + Integer.parseInt(version_array[2].trim());
      input.getProgress();
      input.getProgress();
      boolean isNonessential = input.isLocked();
      if (isNonessential && this.version >= 2020) {
        input.getLabel();
      }
      int boneCount = input.getCountFor(true);
      skeletonData.ensureBoneCapacity(boneCount);
      for (int ii_1 = 0; ii_1 < boneCount; ++ii_1) {
        String boneName = input.getLabel();
        // The parent index is stored plus one, so 0 means no parent; parents must precede children
        // because only bones already added can be indexed.
        int parentIndex = input.getCountFor(true) - 1;
        BoneData parent = (parentIndex != -1) ? skeletonData.bones[parentIndex] : null;
        final BoneData bone = new BoneData();
        bone.setup(boneName, parent);
        bone.x = input.getProgress() * this.scale;
        bone.y = input.getProgress() * this.scale;
        bone.scaleX = input.getProgress();
        bone.scaleY = input.getProgress();
        bone.rotation = input.getProgress();
        bone.length = input.getProgress() * this.scale;
        // Versions from 2020 up to but not including 3000 carry two extra flags that are skipped.
        if (this.version >= 2020 && this.version < 3000) {
          input.isLocked();
          input.isLocked();
        }
        bone.inheritRotation = input.isLocked();
        bone.inheritScale = input.isLocked();
        if (isNonessential) {
          input.getLevelCount();
        }
        skeletonData.addBone(bone);
      }
      // Read only to advance the stream: from 1917, entries with a name, an int list, an int, a
      // float and a byte; from 3011, entries with a name, two ints and three floats.
      if (this.version >= 1917) {
        int eventsCount = input.getCountFor(true);
        for (i = 0; i < eventsCount; ++i) {
          input.getLabel();
          int listCount = input.getCountFor(true);
          for (int parentIndex = 0; parentIndex < listCount; ++parentIndex) {
            input.getCountFor(true);
          }
          input.getCountFor(true);
          input.getProgress();
          input.getWordCount();
        }
      }
      if (this.version >= 3011) {
        int legacyBoneCount = input.getCountFor(true);
        for (i = 0; i < legacyBoneCount; ++i) {
          input.getLabel();
          input.getCountFor(true);
          input.getCountFor(true);
          input.getProgress();
          input.getProgress();
          input.getProgress();
        }
      }
      int slotCount = input.getCountFor(true);
      skeletonData.ensureSlotCapacity(slotCount);
      for (int ii_2 = 0; ii_2 < slotCount; ++ii_2) {
        String slotName = input.getLabel();
        // The bone index refers to bones read above.
        BoneData slotBone = skeletonData.bones[input.getCountFor(true)];
        final SlotData slot = new SlotData();
        slot.init(slotName, slotBone);
        input.getLevelCount();
        slot.label = input.getLabel();
        slot.flipped = input.isLocked();
        skeletonData.addSlot(slot);
      }
      // readSkin returns null for a skin with no slots, and then no default skin is set.
      skeletonData.ensureSkinCapacity(1);
      final Skin defaultSkin = readSkin(input, "default", isNonessential);
      if (defaultSkin != null) {
        skeletonData.defaultSkin = defaultSkin;
        skeletonData.addSkin(defaultSkin);
      }
      skinCount = input.getCountFor(true);
      // The extra place is for the default skin.
      skeletonData.ensureSkinCapacity(skinCount + 1);
      for (ii = 0; ii < skinCount; ++ii) {
        name = input.getLabel();
        final Skin namedSkin = readSkin(input, name, isNonessential);
        // Skins with an empty name are still read so the stream stays aligned, but they are not
        // added.
        if (name.compareTo("") != 0) {
          skeletonData.addSkin(namedSkin);
        }
      }
      eventCount = input.getCountFor(true);
      skeletonData.ensureEventCapacity(eventCount);
      for (ii = 0; ii < eventCount; ++ii) {
        final EventData labeledItem = new EventData();
        labeledItem.setName(input.getLabel());
        labeledItem.count = input.getCountFor(false);
        labeledItem.scale = input.getProgress();
        labeledItem.label = input.getLabel().trim();
        skeletonData.addEvent(labeledItem);
      }
      int animationCount = input.getCountFor(true);
      skeletonData.ensureAnimationCapacity(animationCount);
      for (ii = 0; ii < animationCount; ++ii) {
        String animationName = input.getLabel();
        readAnimation(animationName, input, skeletonData);
      }
    }
    catch (Label _e) {
      // Any partly built SkeletonData is dropped.
      ArrayUtil.logError(_e.text);
      return null;
    }
    skeletonData.trimToSize();
    return skeletonData;
  }
  
  /**
   * fileLoader must already be set by setLoaders or loadAtlas.
   */
  public final SkeletonData readSkeletonDataFromFile(ByteBufferReader path, String folder) {
    return readSkeletonData(fileLoader.create(path), folder);
  }
  
  /**
   * Returns null for zero slots. Each attachment name read here keys putAttachment, while
   * readAttachment may use its own non-empty name; a null attachment is stored as given.
   */
  public final Skin readSkin(PuzzleInfo input, String name, boolean nonessential) {
    int slotCount = input.getCountFor(true);
    if (slotCount == 0) {
      return null;
    }
    final Skin skin = new Skin();
    skin.setName(name);
    for (int ii = 0; ii < slotCount; ++ii) {
      int slotIndex = input.getCountFor(true);
      int attachmentsCount = input.getCountFor(true);
      for (int ii_1 = 0; ii_1 < attachmentsCount; ++ii_1) {
        String attachmentName = input.getLabel();
        skin.putAttachment(slotIndex, attachmentName, readAttachment(input, skin, attachmentName, nonessential));
      }
    }
    return skin;
  }
  
  /**
   * Throws TextBuilder when either loader is null, leaving the fields unchanged; on success it
   * also resets scale to 1.
   */
  public final void setLoaders(AttachmentLoader attachmentLoader, ObjectFactory fileLoader) {
    if (attachmentLoader == null) {
      final TextBuilder _e = new TextBuilder();
      _e.setMessage("attachment loader cannot be null.");
      throw _e;
    }
    if (fileLoader == null) {
      final TextBuilder _e2 = new TextBuilder();
      _e2.setMessage("file loader cannot be null.");
      throw _e2;
    }
    this.attachmentLoader = attachmentLoader;
    this.fileLoader = fileLoader;
    this.scale = 1.0f;
  }
  
  /**
   * Wraps atlas in an AtlasAttachmentLoader; fileLoader is checked for null by setLoaders.
   */
  public final void loadAtlas(Atlas atlas, ObjectFactory fileLoader) {
    if (atlas == null) {
      final TextBuilder _e = new TextBuilder();
      _e.setMessage("atlas cannot be null.");
      throw _e;
    }
    final AtlasAttachmentLoader attachmentLoader = new AtlasAttachmentLoader();
    attachmentLoader.setAtlas(atlas);
    setLoaders(attachmentLoader, fileLoader);
  }
}
