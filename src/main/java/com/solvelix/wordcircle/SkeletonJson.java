package com.solvelix.wordcircle;

// Reads skeleton data (bones, slots, skins, events and animations) from Spine JSON.
class SkeletonJson
{
    FileLoader fileLoader;
    AttachmentLoader attachmentLoader;
    float scale;

    public SkeletonJson(){
        this.attachmentLoader = null;
        this.fileLoader = null;
        // A scale of 1 keeps coordinates as authored. setLoaders also resets it to 1.
        this.scale = 1.0f;
    }

    // Returns the byte at the given index of an RRGGBBAA hex string as a value from 0 to 1.
    public static float parseHexByte(final String hex, final int index) {
        // Only the 8-digit RRGGBBAA form is accepted, so a 6-digit RGB color throws here.
        if (hex.length() != 8) {
            final ArgumentError error = new ArgumentError();
            error.init("Color hexidecimal length must be 8, recieved: " + hex);
            throw error;
        }
        int value = 0;
        // Index 0 to 3 selects red, green, blue or alpha. Index 3 reads characters 6 and 7.
        final int start = index * 2;
        // Uppercasing lets lowercase letters take the same letter branch as uppercase ones.
        final String upperCase = hex.toUpperCase();
        for (int i = start; i < start + 2; ++i) {
            if (upperCase.charAt(i) >= '0' && upperCase.charAt(i) <= '9') {
                value = value * 16 + upperCase.charAt(i) - '0';
            }
            else {
                // In ASCII, 'A' - '7' is 10, so the letters A to F map to digits 10 to 15.
                value = value * 16 + upperCase.charAt(i) - '7';
            }
        }
        // Example: "80" gives 8*16+0 = 128, and 128/255 is about 0.502.
        return value / 255.0f;
    }

    public final SkeletonJson self(){
        return this;
    }

    /**
     * Builds one Animation from its JSON map and adds it to skeletonData. Timelines are collected
     * in a fixed order: bones, slots, events, then draw order. Duration is the latest key time
     * across all of them. Unknown bones, events, draw-order slots and timeline types throw
     * SkeletonError.
     */
    public final void readAnimation(final String name, final JsonObject map, final SkeletonData skeletonData) {
        // Grows like a list: when full, capacity becomes n*2+10, so 0, then 10, 30, 70. It is
        // trimmed to timelineCount at the end.
        Curve[] timelines = new Curve[0];
        final JsonObject bones = LangUtil.cast(JsonObject.class, map.get("bones"));
        int timelineCount = 0;
        float duration = 0.0f;
        if (bones != null) {
            final KeyIterator boneNames = bones.keys().iterator();
            while (boneNames.hasNext()) {
                final String boneName = boneNames.next();
                final JsonObject boneMap = LangUtil.cast(JsonObject.class, bones.get(boneName));
                // Bone entries that are not objects are skipped without error.
                if (boneMap == null) {
                    continue;
                }
                final int boneIndex = skeletonData.findBoneIndex(boneName);
                if (boneIndex == -1) {
                    final SkeletonError error = new SkeletonError();
                    error.init("SpineBone not found: " + boneName);
                    throw error;
                }
                final KeyIterator timelineNames = boneMap.keys().iterator();
                while (timelineNames.hasNext()) {
                    final String timelineName = timelineNames.next();
                    final JsonArray timelineMap = LangUtil.cast(JsonArray.class, boneMap.get(timelineName));
                    if (timelineMap == null) {
                        continue;
                    }
                    if (timelineName.compareTo("rotate") == 0) {
                        final RotateTimeline rotateTimeline = new RotateTimeline();
                        // Frame storage is sized from the key count before the loop, so frameIndex
                        // stays within it.
                        rotateTimeline.init(timelineMap.list.size());
                        rotateTimeline.boneIndex = boneIndex;
                        ValueIterator valueMaps = timelineMap.iterator();
                        int frameIndex = 0;
                        while (valueMaps.hasNext()) {
                            final JsonObject valueMap = LangUtil.cast(JsonObject.class, valueMaps.next());
                            rotateTimeline.setFrame(frameIndex, valueMap.getFloat("time", 0.0f), valueMap.getFloat("angle", 0.0f));
                            // Curves are read per key. readCurve leaves the frame alone when the
                            // key has no "curve".
                            this.readCurve(rotateTimeline, frameIndex, valueMap);
                            ++frameIndex;
                        }
                        if (timelineCount >= LangUtil.length(timelines)) {
                            timelines = (Curve[]) LangUtil.resize(timelines, LangUtil.length(timelines) * 2 + 10, Curve.class);
                        }
                        timelines[timelineCount] = rotateTimeline;
                        ++timelineCount;
                        // A rotate frame holds two floats per key (time, angle), so
                        // getPointCount()*2-2 is the last key's time. This assumes at least one
                        // key.
                        duration = MathUtils.max(duration, rotateTimeline.frames[rotateTimeline.getPointCount() * 2 - 2]);
                    }
                    else {
                        if (timelineName.compareTo("translate") != 0 && timelineName.compareTo("scale") != 0) {
                            final SkeletonError error = new SkeletonError();
                            error.init("Invalid type:timeline for a bone: " + timelineName + " (" + boneName + ")");
                            throw error;
                        }
                        float valueScale = 1.0f;
                        TranslateTimeline translateTimeline;
                        // Scale keys are unitless factors, so only translate values are multiplied
                        // by this.scale.
                        if (timelineName.compareTo("scale") == 0) {
                            translateTimeline = new ScaleTimeline();
                            ((ScaleTimeline)translateTimeline).setup(timelineMap.list.size());
                        }
                        else {
                            translateTimeline = new TranslateTimeline();
                            translateTimeline.init(timelineMap.list.size());
                            valueScale = this.scale;
                        }
                        translateTimeline.boneIndex = boneIndex;
                        ValueIterator valueMaps = timelineMap.iterator();
                        int frameIndex = 0;
                        while (valueMaps.hasNext()) {
                            final JsonObject valueMap = LangUtil.cast(JsonObject.class, valueMaps.next());
                            translateTimeline.setFrame(frameIndex, valueMap.getFloat("time", 0.0f), valueMap.getFloat("x", 0.0f) * valueScale, valueMap.getFloat("y", 0.0f) * valueScale);
                            this.readCurve(translateTimeline, frameIndex, valueMap);
                            ++frameIndex;
                        }
                        if (timelineCount >= LangUtil.length(timelines)) {
                            timelines = (Curve[]) LangUtil.resize(timelines, LangUtil.length(timelines) * 2 + 10, Curve.class);
                        }
                        timelines[timelineCount] = translateTimeline;
                        ++timelineCount;
                        // Three floats per key (time, x, y). Example: with 4 keys, frames[9] is
                        // the last time.
                        duration = MathUtils.max(duration, translateTimeline.frames[translateTimeline.getPointCount() * 3 - 3]);
                    }
                }
            }
        }
        final JsonObject slots = LangUtil.cast(JsonObject.class, map.get("slots"));
        if (slots != null) {
            final KeyIterator slotNames = slots.keys().iterator();
            while (slotNames.hasNext()) {
                final String slotName = slotNames.next();
                final JsonObject slotMap = LangUtil.cast(JsonObject.class, slots.get(slotName));
                if (slotMap == null) {
                    continue;
                }
                final int slotIndex = skeletonData.findSlotIndex(slotName);
                final KeyIterator timelineNames = slotMap.keys().iterator();
                while (timelineNames.hasNext()) {
                    final String timelineName = timelineNames.next();
                    final JsonArray timelineMap = LangUtil.cast(JsonArray.class, slotMap.get(timelineName));
                    if (timelineName.compareTo("color") == 0) {
                        final ColorTimeline colorTimeline = new ColorTimeline();
                        colorTimeline.init(timelineMap.list.size());
                        colorTimeline.slotIndex = slotIndex;
                        ValueIterator valueMaps = timelineMap.iterator();
                        int frameIndex = 0;
                        while (valueMaps.hasNext()) {
                            final JsonObject valueMap = LangUtil.cast(JsonObject.class, valueMaps.next());
                            final String color = valueMap.getString("color", "");
                            // Channels are read in the order R, G, B, A. Each key needs an 8-digit
                            // color.
                            colorTimeline.setFrame(frameIndex, valueMap.getFloat("time", 0.0f), parseHexByte(color, 0), parseHexByte(color, 1), parseHexByte(color, 2), parseHexByte(color, 3));
                            this.readCurve(colorTimeline, frameIndex, valueMap);
                            ++frameIndex;
                        }
                        if (timelineCount >= LangUtil.length(timelines)) {
                            timelines = (Curve[]) LangUtil.resize(timelines, LangUtil.length(timelines) * 2 + 10, Curve.class);
                        }
                        timelines[timelineCount] = colorTimeline;
                        ++timelineCount;
                        // Five floats per key (time plus four channels), so the last time is at
                        // count*5-5.
                        duration = MathUtils.max(duration, colorTimeline.frames[colorTimeline.getPointCount() * 5 - 5]);
                    }
                    else {
                        if (timelineName.compareTo("attachment") != 0) {
                            final SkeletonError error = new SkeletonError();
                            error.init("Invalid type:timeline for a slot: " + timelineName + " (" + slotName + ")");
                            throw error;
                        }
                        final AttachmentTimeline attachmentTimeline = new AttachmentTimeline();
                        attachmentTimeline.init(timelineMap.list.size());
                        attachmentTimeline.slotIndex = slotIndex;
                        ValueIterator valueMaps = timelineMap.iterator();
                        int frameIndex = 0;
                        while (valueMaps.hasNext()) {
                            final JsonObject valueMap = LangUtil.cast(JsonObject.class, valueMaps.next());
                            // Attachment keys are not curved, so readCurve is not called for them.
                            attachmentTimeline.setFrame(frameIndex, valueMap.getFloat("time", 0.0f), valueMap.getString("name", ""));
                            ++frameIndex;
                        }
                        if (timelineCount >= LangUtil.length(timelines)) {
                            timelines = (Curve[]) LangUtil.resize(timelines, LangUtil.length(timelines) * 2 + 10, Curve.class);
                        }
                        timelines[timelineCount] = attachmentTimeline;
                        ++timelineCount;
                        // One time per key here, so the last entry is the last key time.
                        duration = MathUtils.max(duration, attachmentTimeline.frames[attachmentTimeline.getPointCount() - 1]);
                    }
                }
            }
        }
        final JsonArray eventsMap = LangUtil.cast(JsonArray.class, map.get("events"));
        if (eventsMap != null) {
            // All events share a single timeline, unlike bones and slots, which get one timeline
            // per property.
            final EventTimeline eventTimeline = new EventTimeline();
            eventTimeline.init(eventsMap.list.size());
            ValueIterator eventMaps = eventsMap.iterator();
            int frameIndex = 0;
            while (eventMaps.hasNext()) {
                final JsonObject eventMap = LangUtil.cast(JsonObject.class, eventMaps.next());
                final String eventName = eventMap.get("name").stringValue();
                final int eventIndex = skeletonData.findEventIndex(eventName);
                if (eventIndex == -1) {
                    final SkeletonError error = new SkeletonError();
                    error.init("Event not found: " + eventName);
                    throw error;
                }
                final EventData eventData = skeletonData.events[eventIndex];
                final Event event = new Event();
                event.init(eventData);
                // Values given on a key override the defaults declared in the skeleton's "events"
                // section.
                event.intValue = eventMap.getInt("int", eventData.getInt());
                event.floatValue = eventMap.getFloat("float", eventData.getFloat());
                event.stringValue = eventMap.getString("string", eventData.getString());
                eventTimeline.setFrame(frameIndex, eventMap.getFloat("time", 0.0f), event);
                ++frameIndex;
            }
            if (timelineCount >= LangUtil.length(timelines)) {
                timelines = (Curve[]) LangUtil.resize(timelines, LangUtil.length(timelines) * 2 + 10, Curve.class);
            }
            timelines[timelineCount] = eventTimeline;
            ++timelineCount;
            duration = MathUtils.max(duration, eventTimeline.getFrames()[eventTimeline.getFrameCount() - 1]);
        }
        // The key is matched exactly as the lowercase "draworder".
        final JsonArray drawOrderValues = LangUtil.cast(JsonArray.class, map.get("draworder"));
        if (drawOrderValues != null) {
            final int slotCount = skeletonData.slotCount;
            final DrawOrderTimeline drawOrderTimeline = new DrawOrderTimeline();
            drawOrderTimeline.init(drawOrderValues.list.size());
            ValueIterator drawOrderMaps = drawOrderValues.iterator();
            int frameIndex = 0;
            while (drawOrderMaps.hasNext()) {
                final JsonObject drawOrderMap = LangUtil.cast(JsonObject.class, drawOrderMaps.next());
                final JsonArray offsets = LangUtil.cast(JsonArray.class, drawOrderMap.get("offsets"));
                int offsetCount;
                if (offsets != null) {
                    offsetCount = offsets.list.size();
                }
                else {
                    offsetCount = 0;
                }
                // For each draw position, holds the index of the slot drawn there. -1 marks a
                // position not yet filled.
                final int[] drawOrder = new int[slotCount];
                for (int i = slotCount - 1; i >= 0; --i) {
                    drawOrder[i] = -1;
                }
                // Slots without an offset keep their original relative order in the free positions.
                final int[] unchanged = new int[slotCount - offsetCount];
                int unchangedIndex = 0;
                int originalIndex = 0;
                if (offsetCount > 0) {
                    final ValueIterator offsetMaps = offsets.iterator();
                    while (offsetMaps.hasNext()) {
                        final JsonObject offsetMap = LangUtil.cast(JsonObject.class, offsetMaps.next());
                        final String slotName = offsetMap.get("slot").stringValue();
                        final int slotIndex = skeletonData.findSlotIndex(slotName);
                        if (slotIndex == -1) {
                            final SkeletonError error = new SkeletonError();
                            error.init("Slot not found: " + slotName);
                            throw error;
                        }
                        // Offsets must be listed in ascending slot order. Slots skipped on the way
                        // keep their order in unchanged. Example: with 4 slots and one offset
                        // {slot 1, offset 2}, unchanged becomes [0,2,3], slot 1 goes to position
                        // 3, and the result is [0,2,3,1].
                        while (originalIndex != slotIndex) {
                            unchanged[unchangedIndex] = originalIndex;
                            ++unchangedIndex;
                            ++originalIndex;
                        }
                        // The target position is the slot's own index plus its offset. It must
                        // fall within 0 to slotCount-1.
                        drawOrder[originalIndex + offsetMap.getInt("offset", 0)] = originalIndex;
                        ++originalIndex;
                    }
                }
                for (; originalIndex < slotCount; ++originalIndex) {
                    unchanged[unchangedIndex] = originalIndex;
                    ++unchangedIndex;
                }
                // Filling free positions from the end with the last unchanged entries keeps the
                // unchanged slots in ascending order.
                for (int i = slotCount - 1; i >= 0; --i) {
                    if (drawOrder[i] == -1) {
                        --unchangedIndex;
                        drawOrder[i] = unchanged[unchangedIndex];
                    }
                }
                drawOrderTimeline.setFrame(frameIndex, drawOrderMap.getFloat("time", 0.0f), drawOrder);
                ++frameIndex;
            }
            if (timelineCount >= LangUtil.length(timelines)) {
                timelines = (Curve[]) LangUtil.resize(timelines, LangUtil.length(timelines) * 2 + 10, Curve.class);
            }
            timelines[timelineCount] = drawOrderTimeline;
            ++timelineCount;
            duration = MathUtils.max(duration, drawOrderTimeline.getFrames()[drawOrderTimeline.getFrameCount() - 1]);
        }
        // Shrinks the array so the Animation holds exactly timelineCount timelines, with no empty
        // tail.
        if (timelineCount < LangUtil.length(timelines)) {
            timelines = (Curve[]) LangUtil.resize(timelines, timelineCount, Curve.class);
        }
        final Animation animation = new Animation();
        animation.init(name, timelines, duration);
        skeletonData.addAnimation(animation);
    }

    /**
     * Creates an attachment through the attachment loader. A JSON "name" overrides the skin key,
     * and a missing "type" gives type 0. Only region attachments have their transform read here.
     */
    public final Attachment readAttachment(final AttachmentHolder attachmentHolder, final String name, final JsonObject map) {
        final JsonValue nameValue = map.get("name");
        String attachmentName;
        if (nameValue != null) {
            attachmentName = nameValue.stringValue();
        }
        else {
            attachmentName = name;
        }
        final JsonValue typeValue = map.get("type");
        int parseRegionType;
        if (typeValue != null) {
            parseRegionType = AttachmentType.parseRegionType(typeValue.stringValue());
        }
        else {
            parseRegionType = 0;
        }
        final Attachment attachment = this.attachmentLoader.create(attachmentHolder, parseRegionType, attachmentName);
        final RegionAttachment region = LangUtil.cast(RegionAttachment.class, attachment);
        if (region != null) {
            // Position and size are scaled, but scale factors and rotation are not. A missing
            // width or height defaults to 32 before scaling.
            region.x = map.getFloat("x", 0.0f) * this.scale;
            region.y = map.getFloat("y", 0.0f) * this.scale;
            region.scaleX = map.getFloat("scaleX", 1.0f);
            region.scaleY = map.getFloat("scaleY", 1.0f);
            region.rotation = map.getFloat("rotation", 0.0f);
            region.width = map.getFloat("width", 32.0f) * this.scale;
            region.height = map.getFloat("height", 32.0f) * this.scale;
            // Called after every field is assigned, so it sees the final values.
            region.updateOffset();
        }
        return attachment;
    }

    /**
     * "curve" is either an array of four control values or the string "stepped". Any other string,
     * or no curve at all, leaves the frame's curve unchanged.
     */
    public final void readCurve(final SplineCurve splineCurve, final int frameIndex, final JsonObject map) {
        final JsonValue curveValue = map.get("curve");
        if (curveValue == null) {
            return;
        }
        final JsonArray points = LangUtil.cast(JsonArray.class, curveValue);
        if (points != null) {
            final JsonValue[] values = points.list.toArray();
            // Only the first four entries are used. An array with fewer than four throws.
            splineCurve.setCurve(frameIndex, values[0].floatValue(), values[1].floatValue(), values[2].floatValue(), values[3].floatValue());
            return;
        }
        if (curveValue.stringValue().compareTo("stepped") == 0) {
            splineCurve.setStepped(frameIndex);
        }
    }

    /**
     * Parses the JSON held in puzzleInfo's subtitle into a new SkeletonData. Returns null when no
     * attachment loader is set or when puzzleInfo reports complete. Sections are read in
     * dependency order: bones, slots, skins, events, animations.
     */
    public final SkeletonData readSkeletonData(final PuzzleInfo puzzleInfo, final String name) {
        if (this.attachmentLoader == null) {
            return null;
        }
        if (puzzleInfo.isComplete()) {
            return null;
        }
        final SkeletonData skeletonData = new SkeletonData();
        skeletonData.self();
        final JsonObject root = LangUtil.cast(JsonObject.class, JsonParser.parse(puzzleInfo.getSubtitle()));
        if (root == null) {
            final SkeletonError error = new SkeletonError();
            error.init("Invalid JSON.");
            throw error;
        }
        // Bones are read in array order, so a parent must appear before its children or the lookup
        // throws.
        final JsonArray bones = LangUtil.cast(JsonArray.class, root.get("bones"));
        if (bones != null) {
            final ValueIterator boneMaps = bones.iterator();
            while (boneMaps.hasNext()) {
                final JsonObject boneMap = LangUtil.cast(JsonObject.class, boneMaps.next());
                if (boneMap == null) {
                    continue;
                }
                final JsonValue parentValue = boneMap.get("parent");
                BoneData parent = null;
                if (parentValue != null) {
                    final String parentName = parentValue.stringValue();
                    parent = skeletonData.findBone(parentName);
                    if (parent == null) {
                        final SkeletonError error = new SkeletonError();
                        error.init("Parent not:bone found: " + parentName);
                        throw error;
                    }
                }
                final BoneData boneData = new BoneData();
                boneData.setup(boneMap.getString("name", ""), parent);
                boneData.length = boneMap.getFloat("length", 0.0f) * this.scale;
                boneData.x = boneMap.getFloat("x", 0.0f) * this.scale;
                boneData.y = boneMap.getFloat("y", 0.0f) * this.scale;
                boneData.rotation = boneMap.getFloat("rotation", 0.0f);
                boneData.scaleX = boneMap.getFloat("scaleX", 1.0f);
                boneData.scaleY = boneMap.getFloat("scaleY", 1.0f);
                boneData.inheritScale = boneMap.getBool("inheritRotation", true);
                boneData.inheritRotation = boneMap.getBool("inheritScale", true);
                skeletonData.addBone(boneData);
            }
        }
        // Slots follow bones because each slot resolves its bone by name.
        final JsonArray slots = LangUtil.cast(JsonArray.class, root.get("slots"));
        if (slots != null) {
            final ValueIterator slotMaps = slots.iterator();
            while (slotMaps.hasNext()) {
                final JsonObject slotMap = LangUtil.cast(JsonObject.class, slotMaps.next());
                if (slotMap == null) {
                    continue;
                }
                final String slotName = slotMap.getString("name", "");
                final String boneName = slotMap.getString("bone", "");
                final BoneData boneData = skeletonData.findBone(boneName);
                if (boneData == null) {
                    final SkeletonError error = new SkeletonError();
                    error.init("SpineSlot not:bone found: " + boneName);
                    throw error;
                }
                final SlotData slotData = new SlotData();
                slotData.init(slotName, boneData);
                final JsonValue colorValue = slotMap.get("color");
                if (colorValue != null) {
                    final String color = colorValue.stringValue();
                    slotData.scaleX = parseHexByte(color, 0);
                    slotData.scaleY = parseHexByte(color, 1);
                    slotData.shearX = parseHexByte(color, 2);
                    slotData.shearY = parseHexByte(color, 3);
                }
                final JsonValue attachmentValue = slotMap.get("attachment");
                if (attachmentValue != null) {
                    slotData.label = attachmentValue.stringValue();
                }
                skeletonData.addSlot(slotData);
            }
        }
        // Skins follow slots because attachments are stored by slot index.
        final JsonObject skins = LangUtil.cast(JsonObject.class, root.get("skins"));
        if (skins != null) {
            final KeyIterator skinNames = skins.keys().iterator();
            while (skinNames.hasNext()) {
                final String skinName = skinNames.next();
                final JsonObject skinMap = LangUtil.cast(JsonObject.class, skins.get(skinName));
                final AttachmentHolder attachmentHolder = new AttachmentHolder();
                attachmentHolder.setName(skinName);
                final KeyIterator slotNames = skinMap.keys().iterator();
                while (slotNames.hasNext()) {
                    final String slotName = slotNames.next();
                    final JsonObject slotEntry = LangUtil.cast(JsonObject.class, skinMap.get(slotName));
                    final int findSlotIndex = skeletonData.findSlotIndex(slotName);
                    final KeyIterator attachmentNames = slotEntry.keys().iterator();
                    while (attachmentNames.hasNext()) {
                        final String attachmentName = attachmentNames.next();
                        attachmentHolder.putAttachment(findSlotIndex, attachmentName, this.readAttachment(attachmentHolder, attachmentName, LangUtil.cast(JsonObject.class, slotEntry.get(attachmentName))));
                    }
                }
                skeletonData.addSkin(attachmentHolder);
                // Every skin is added to the list. The one named "default" is also kept as
                // defaultSkin.
                if (attachmentHolder.name.compareTo("default") != 0) {
                    continue;
                }
                skeletonData.defaultSkin = attachmentHolder;
            }
        }
        // Events are read before animations because event timelines look them up by name.
        final JsonObject events = LangUtil.cast(JsonObject.class, root.get("events"));
        if (events != null) {
            final KeyIterator eventNames = events.keys().iterator();
            while (eventNames.hasNext()) {
                final String eventName = eventNames.next();
                final JsonObject eventMap = LangUtil.cast(JsonObject.class, events.get(eventName));
                final EventData eventData = new EventData();
                eventData.setName(eventName);
                eventData.count = eventMap.getInt("int", 0);
                eventData.value = eventMap.getFloat("float", 0.0f);
                eventData.label = eventMap.getString("string", "");
                skeletonData.addEvent(eventData);
            }
        }
        // Animations come last because they need the bones, slots and events already added.
        final JsonObject animations = LangUtil.cast(JsonObject.class, root.get("animations"));
        if (animations != null) {
            final KeyIterator animationNames = animations.keys().iterator();
            while (animationNames.hasNext()) {
                final String animationName = animationNames.next();
                this.readAnimation(animationName, LangUtil.cast(JsonObject.class, animations.get(animationName)), skeletonData);
            }
        }
        // Runs once, after every section has been added.
        skeletonData.trimToSize();
        return skeletonData;
    }

    /**
     * Reads through the file loader, so setLoaders or setAtlas must be called first.
     */
    public final SkeletonData readSkeletonDataFile(final ByteBufferReader byteBufferReader, final String name) {
        return this.readSkeletonData(this.fileLoader.create(byteBufferReader), name);
    }

    /**
     * Both loaders are required, and nothing is assigned if either is null. This also resets scale
     * to 1, so any scale must be set after this call.
     */
    public final void setLoaders(final AttachmentLoader attachmentLoader, final FileLoader fileLoader) {
        if (attachmentLoader == null) {
            final ArgumentError error = new ArgumentError();
            error.init("attachment loader cannot be null.");
            throw error;
        }
        if (fileLoader == null) {
            final ArgumentError error = new ArgumentError();
            error.init("file loader cannot be null.");
            throw error;
        }
        this.attachmentLoader = attachmentLoader;
        this.fileLoader = fileLoader;
        this.scale = 1.0f;
    }

    /**
     * Wraps the atlas in an AtlasAttachmentLoader. The null check on fileLoader happens inside
     * setLoaders, after the loader is built.
     */
    public final void setAtlas(final Atlas atlas, final FileLoader fileLoader) {
        if (atlas == null) {
            final ArgumentError error = new ArgumentError();
            error.init("atlas cannot be null.");
            throw error;
        }
        final AtlasAttachmentLoader atlasAttachmentLoader = new AtlasAttachmentLoader();
        atlasAttachmentLoader.setAtlas(atlas);
        this.setLoaders(atlasAttachmentLoader, fileLoader);
    }
}
