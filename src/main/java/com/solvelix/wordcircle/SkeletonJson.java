/*
 * Builds a SkeletonData from a JSON document. readSkeletonData parses the text and reads bones,
 * slots, skins, events and then animations in that order, because each section looks up names
 * added by the ones before it. readAnimation turns each animation's bone, slot, event and
 * draw-order entries into Timeline objects and takes the animation's duration from their last key
 * times. readAttachment and readCurve handle the details of each attachment and each keyframe.
 * setLoaders or setAtlas must be called first, because readSkeletonData returns null while no
 * attachment loader is set, and malformed input is reported by throwing a TextBuilder that carries
 * a message.
 */
package com.solvelix.wordcircle;

// Reads skeleton data (bones, slots, skins, events and animations) from Spine JSON.
class SkeletonJson
{
    /**
     * Turns a ByteBufferReader into the PuzzleInfo that readSkeletonDataFile passes on; it is null
     * until setLoaders runs, so a loader must be set before reading from a file.
     */
    ObjectFactory fileLoader;
    /**
     * Creates each attachment for readAttachment; while it is null, readSkeletonData returns null
     * without reading anything.
     */
    AttachmentLoader attachmentLoader;
    /**
     * Multiplies positional values only: bone length, x and y, translate keyframes, and region
     * offsets and sizes; rotations, scale factors and scale keyframes are stored as read.
     */
    float scale;

    public SkeletonJson(){
        this.attachmentLoader = null;
        this.fileLoader = null;
        this.scale = 1.0f;
    }

    // Returns the byte at the given index of an RRGGBBAA hex string as a value from 0 to 1.
    public static float parseHexByte(final String hex, final int index) {
        // Only the length is checked; the characters are read after toUpperCase, so lowercase hex
        // digits also work.
        if (hex.length() != 8) {
            final TextBuilder error = new TextBuilder();
            error.setMessage("Color hexidecimal length must be 8, recieved: " + hex);
            throw error;
        }
        int value = 0;
        // A byte index from 0 to 3 selects characters 2*index and 2*index+1, so index 2 reads
        // characters 4 and 5.
        final int start = index * 2;
        final String upperCase = hex.toUpperCase();
        for (int i = start; i < start + 2; ++i) {
            if (upperCase.charAt(i) >= '0' && upperCase.charAt(i) <= '9') {
                value = value * 16 + upperCase.charAt(i) - '0';
            }
            else {
                // Subtracting '7' maps letters to their digit value because '7' is 55 in ASCII and
                // 'A' is 65, so 'C' gives 67 - 55 = 12.
                value = value * 16 + upperCase.charAt(i) - '7';
            }
        }
        // Two hex digits give 0 to 255, which is scaled to 0 to 1: "80" is 8*16+0 = 128, which
        // returns about 0.502.
        return value / 255.0f;
    }

    public final SkeletonJson self(){
        return this;
    }

    /**
     * Reads one animation object into timelines and adds them to skeletonData as a new Animation;
     * every bone, slot and event it names must already be in skeletonData, so readSkeletonData
     * calls it last.
     */
    public final void readAnimation(final String name, final JsonObject map, final SkeletonData skeletonData) {
        // Starts empty, grows as timelines are found, and is trimmed to timelineCount at the end.
        Timeline[] timelines = new Timeline[0];
        final JsonObject bones = StringUtil.cast(JsonObject.class, map.get("bones"));
        int timelineCount = 0;
        // Becomes the largest last-key time across all timelines, and stays 0 when the animation
        // has none.
        float duration = 0.0f;
        if (bones != null) {
            final KeyIterator boneNames = bones.keys().iterator();
            while (boneNames.hasNext()) {
                final String boneName = boneNames.next();
                final JsonObject boneMap = StringUtil.cast(JsonObject.class, bones.get(boneName));
                // BoneData entries that are not objects are skipped without error.
                if (boneMap == null) {
                    continue;
                }
                final int boneIndex = skeletonData.findBoneIndex(boneName);
                // An unknown bone name aborts the whole read, unlike a bone entry that is not an
                // object.
                if (boneIndex == -1) {
                    final TextBuilder error = new TextBuilder();
                    error.setMessage("SpineBone not found: " + boneName);
                    throw error;
                }
                final KeyIterator timelineNames = boneMap.keys().iterator();
                while (timelineNames.hasNext()) {
                    final String timelineName = timelineNames.next();
                    final JsonArray timelineMap = StringUtil.cast(JsonArray.class, boneMap.get(timelineName));
                    if (timelineMap == null) {
                        continue;
                    }
                    if (timelineName.compareTo("rotate") == 0) {
                        final RotateTimeline rotateTimeline = new RotateTimeline();
                        rotateTimeline.allocate(timelineMap.items.size());
                        rotateTimeline.index = boneIndex;
                        LinkIterator valueMaps = timelineMap.createIterator();
                        int frameIndex = 0;
                        while (valueMaps.hasNext()) {
                            final JsonObject valueMap = StringUtil.cast(JsonObject.class, valueMaps.next());
                            // A missing time or angle defaults to 0; readCurve then applies any
                            // curve to this same frame index.
                            rotateTimeline.setPoint(frameIndex, valueMap.getFloat("time", 0.0f), valueMap.getFloat("angle", 0.0f));
                            this.readCurve(rotateTimeline, frameIndex, valueMap);
                            ++frameIndex;
                        }
                        // This growth check is repeated for every timeline kind: capacity goes 0,
                        // 10, 30, 70 as size*2+10 is applied.
                        if (timelineCount >= StringUtil.getLength(timelines)) {
                            timelines = (Timeline[]) StringUtil.resizeArray(timelines, StringUtil.getLength(timelines) * 2 + 10, Timeline.class);
                        }
                        timelines[timelineCount] = rotateTimeline;
                        ++timelineCount;
                        // Rotate data is read at a stride of two, so the last frame's time sits at
                        // index 2n-2 (three frames give index 4); at least one frame is assumed.
                        duration = MathUtils.maxFloat(duration, rotateTimeline.angles[rotateTimeline.size() * 2 - 2]);
                    }
                    else {
                        // Any key other than rotate, translate or scale in a bone's map throws an
                        // error naming both the timeline and the bone.
                        if (timelineName.compareTo("translate") != 0 && timelineName.compareTo("scale") != 0) {
                            final TextBuilder error = new TextBuilder();
                            error.setMessage("Invalid type:timeline for a bone: " + timelineName + " (" + boneName + ")");
                            throw error;
                        }
                        float valueScale = 1.0f;
                        TranslateTimeline translateTimeline;
                        // Scale and translate share TranslateTimeline's setPoint, but only
                        // translate multiplies x and y by this.scale; scale keys keep valueScale
                        // at 1.
                        if (timelineName.compareTo("scale") == 0) {
                            translateTimeline = new ScaleTimeline();
                            ((ScaleTimeline)translateTimeline).allocate(timelineMap.items.size());
                        }
                        else {
                            translateTimeline = new TranslateTimeline();
                            translateTimeline.setPointCount(timelineMap.items.size());
                            valueScale = this.scale;
                        }
                        translateTimeline.boneIndex = boneIndex;
                        LinkIterator valueMaps = timelineMap.createIterator();
                        int frameIndex = 0;
                        while (valueMaps.hasNext()) {
                            final JsonObject valueMap = StringUtil.cast(JsonObject.class, valueMaps.next());
                            translateTimeline.setPoint(frameIndex, valueMap.getFloat("time", 0.0f), valueMap.getFloat("x", 0.0f) * valueScale, valueMap.getFloat("y", 0.0f) * valueScale);
                            this.readCurve(translateTimeline, frameIndex, valueMap);
                            ++frameIndex;
                        }
                        if (timelineCount >= StringUtil.getLength(timelines)) {
                            timelines = (Timeline[]) StringUtil.resizeArray(timelines, StringUtil.getLength(timelines) * 2 + 10, Timeline.class);
                        }
                        timelines[timelineCount] = translateTimeline;
                        ++timelineCount;
                        // Translate and scale keys use a stride of three, so with three frames the
                        // last time is at index 6.
                        duration = MathUtils.maxFloat(duration, translateTimeline.points[translateTimeline.size() * 3 - 3]);
                    }
                }
            }
        }
        final JsonObject slots = StringUtil.cast(JsonObject.class, map.get("slots"));
        if (slots != null) {
            final KeyIterator slotNames = slots.keys().iterator();
            while (slotNames.hasNext()) {
                final String slotName = slotNames.next();
                final JsonObject slotMap = StringUtil.cast(JsonObject.class, slots.get(slotName));
                if (slotMap == null) {
                    continue;
                }
                final int slotIndex = skeletonData.findSlotIndex(slotName);
                final KeyIterator timelineNames = slotMap.keys().iterator();
                while (timelineNames.hasNext()) {
                    final String timelineName = timelineNames.next();
                    final JsonArray timelineMap = StringUtil.cast(JsonArray.class, slotMap.get(timelineName));
                    // Within a slot, color and attachment are the only accepted keys; any other
                    // key throws.
                    if (timelineName.compareTo("color") == 0) {
                        final ColorTimeline colorTimeline = new ColorTimeline();
                        colorTimeline.setCapacity(timelineMap.items.size());
                        colorTimeline.index = slotIndex;
                        LinkIterator valueMaps = timelineMap.createIterator();
                        int frameIndex = 0;
                        while (valueMaps.hasNext()) {
                            final JsonObject valueMap = StringUtil.cast(JsonObject.class, valueMaps.next());
                            final String color = valueMap.getString("color", "");
                            // Each key's color is an 8-digit hex string that parseHexByte splits
                            // into four channels; a color that is missing or not 8 characters long
                            // throws.
                            colorTimeline.setPoint(frameIndex, valueMap.getFloat("time", 0.0f), parseHexByte(color, 0), parseHexByte(color, 1), parseHexByte(color, 2), parseHexByte(color, 3));
                            this.readCurve(colorTimeline, frameIndex, valueMap);
                            ++frameIndex;
                        }
                        if (timelineCount >= StringUtil.getLength(timelines)) {
                            timelines = (Timeline[]) StringUtil.resizeArray(timelines, StringUtil.getLength(timelines) * 2 + 10, Timeline.class);
                        }
                        timelines[timelineCount] = colorTimeline;
                        ++timelineCount;
                        // Color keys use a stride of five (a time and four channels), so with two
                        // frames the last time is at index 5.
                        duration = MathUtils.maxFloat(duration, colorTimeline.points[colorTimeline.size() * 5 - 5]);
                    }
                    else {
                        if (timelineName.compareTo("attachment") != 0) {
                            final TextBuilder error = new TextBuilder();
                            error.setMessage("Invalid type:timeline for a slot: " + timelineName + " (" + slotName + ")");
                            throw error;
                        }
                        final AttachmentTimeline attachmentTimeline = new AttachmentTimeline();
                        attachmentTimeline.allocate(timelineMap.items.size());
                        attachmentTimeline.index = slotIndex;
                        LinkIterator valueMaps = timelineMap.createIterator();
                        int frameIndex = 0;
                        while (valueMaps.hasNext()) {
                            final JsonObject valueMap = StringUtil.cast(JsonObject.class, valueMaps.next());
                            // Attachment keys carry only a time and a name and have no curve, so
                            // readCurve is not called for them.
                            attachmentTimeline.set(frameIndex, valueMap.getFloat("time", 0.0f), valueMap.getString("name", ""));
                            ++frameIndex;
                        }
                        if (timelineCount >= StringUtil.getLength(timelines)) {
                            timelines = (Timeline[]) StringUtil.resizeArray(timelines, StringUtil.getLength(timelines) * 2 + 10, Timeline.class);
                        }
                        timelines[timelineCount] = attachmentTimeline;
                        ++timelineCount;
                        // times holds one entry per frame, so the last key time is at size() - 1.
                        duration = MathUtils.maxFloat(duration, attachmentTimeline.times[attachmentTimeline.size() - 1]);
                    }
                }
            }
        }
        // Events form a single timeline for the whole animation rather than one per slot or bone.
        final JsonArray eventsMap = StringUtil.cast(JsonArray.class, map.get("events"));
        if (eventsMap != null) {
            final EventTimeline eventTimeline = new EventTimeline();
            eventTimeline.allocate(eventsMap.items.size());
            LinkIterator eventMaps = eventsMap.createIterator();
            int frameIndex = 0;
            while (eventMaps.hasNext()) {
                final JsonObject eventMap = StringUtil.cast(JsonObject.class, eventMaps.next());
                // Every event key must name an event declared in the skeleton's events section,
                // which readSkeletonData reads before animations.
                final String eventName = eventMap.get("name").describe();
                final int eventIndex = skeletonData.findEventIndex(eventName);
                if (eventIndex == -1) {
                    final TextBuilder error = new TextBuilder();
                    error.setMessage("Event not found: " + eventName);
                    throw error;
                }
                final EventData eventData = skeletonData.events[eventIndex];
                final ButtonConfig event = new ButtonConfig();
                event.setHandler(eventData);
                // Each key may override the declared int, float and string values; absent fields
                // fall back to the EventData values.
                event.count = eventMap.getInt("int", eventData.getCount());
                event.weight = eventMap.getFloat("float", eventData.getScale());
                event.label = eventMap.getString("string", eventData.getLabel());
                // A new ButtonConfig is built for each key, so keys that share one EventData still
                // carry their own values.
                eventTimeline.setEntry(frameIndex, eventMap.getFloat("time", 0.0f), event);
                ++frameIndex;
            }
            if (timelineCount >= StringUtil.getLength(timelines)) {
                timelines = (Timeline[]) StringUtil.resizeArray(timelines, StringUtil.getLength(timelines) * 2 + 10, Timeline.class);
            }
            timelines[timelineCount] = eventTimeline;
            ++timelineCount;
            duration = MathUtils.maxFloat(duration, eventTimeline.getKeys()[eventTimeline.size() - 1]);
        }
        // Each draw-order key lists only the slots that move, as a slot name plus an offset; the
        // remaining slots are filled in around them.
        final JsonArray drawOrderValues = StringUtil.cast(JsonArray.class, map.get("draworder"));
        if (drawOrderValues != null) {
            final int slotCount = skeletonData.slotCount;
            final DrawOrderTimeline drawOrderTimeline = new DrawOrderTimeline();
            drawOrderTimeline.allocate(drawOrderValues.items.size());
            LinkIterator drawOrderMaps = drawOrderValues.createIterator();
            int frameIndex = 0;
            while (drawOrderMaps.hasNext()) {
                final JsonObject drawOrderMap = StringUtil.cast(JsonObject.class, drawOrderMaps.next());
                final JsonArray offsets = StringUtil.cast(JsonArray.class, drawOrderMap.get("offsets"));
                int offsetCount;
                if (offsets != null) {
                    offsetCount = offsets.items.size();
                }
                else {
                    offsetCount = 0;
                }
                // A new array for each key, so every frame owns its own draw order.
                final int[] drawOrder = new int[slotCount];
                // -1 marks a position that no moved slot has claimed yet.
                for (int i = slotCount - 1; i >= 0; --i) {
                    drawOrder[i] = -1;
                }
                // Slots without an offset keep their original relative order in the free positions.
                final int[] unchanged = new int[slotCount - offsetCount];
                int unchangedIndex = 0;
                int originalIndex = 0;
                if (offsetCount > 0) {
                    final LinkIterator offsetMaps = offsets.createIterator();
                    while (offsetMaps.hasNext()) {
                        final JsonObject offsetMap = StringUtil.cast(JsonObject.class, offsetMaps.next());
                        final String slotName = offsetMap.get("slot").describe();
                        final int slotIndex = skeletonData.findSlotIndex(slotName);
                        if (slotIndex == -1) {
                            final TextBuilder error = new TextBuilder();
                            error.setMessage("Slot not found: " + slotName);
                            throw error;
                        }
                        // Offsets must come in increasing slot order, because originalIndex only
                        // moves forward; each slot skipped on the way is recorded as unchanged.
                        while (originalIndex != slotIndex) {
                            unchanged[unchangedIndex] = originalIndex;
                            ++unchangedIndex;
                            ++originalIndex;
                        }
                        // Places the moved slot at its own index plus its offset, so slot 2 with
                        // offset -2 lands in position 0.
                        drawOrder[originalIndex + offsetMap.getInt("offset", 0)] = originalIndex;
                        ++originalIndex;
                    }
                }
                for (; originalIndex < slotCount; ++originalIndex) {
                    unchanged[unchangedIndex] = originalIndex;
                    ++unchangedIndex;
                }
                // Fills free positions from the end with unchanged slots, also taken from the end:
                // with 4 slots and slot 2 moved by -2, unchanged is [0,1,3] and the result is
                // [2,0,1,3].
                for (int i = slotCount - 1; i >= 0; --i) {
                    if (drawOrder[i] == -1) {
                        --unchangedIndex;
                        drawOrder[i] = unchanged[unchangedIndex];
                    }
                }
                drawOrderTimeline.setEntry(frameIndex, drawOrderMap.getFloat("time", 0.0f), drawOrder);
                ++frameIndex;
            }
            if (timelineCount >= StringUtil.getLength(timelines)) {
                timelines = (Timeline[]) StringUtil.resizeArray(timelines, StringUtil.getLength(timelines) * 2 + 10, Timeline.class);
            }
            timelines[timelineCount] = drawOrderTimeline;
            ++timelineCount;
            // getThresholds holds one time per frame, so its last entry is the last key time.
            duration = MathUtils.maxFloat(duration, drawOrderTimeline.getThresholds()[drawOrderTimeline.size() - 1]);
        }
        // Trims the array to the exact count so the Animation holds no empty entries.
        if (timelineCount < StringUtil.getLength(timelines)) {
            timelines = (Timeline[]) StringUtil.resizeArray(timelines, timelineCount, Timeline.class);
        }
        final Animation animation = new Animation();
        animation.configure(name, timelines, duration);
        skeletonData.addAnimation(animation);
    }

    /**
     * Builds one skin attachment: the JSON name field overrides the key it is stored under, the
     * type string selects the kind (0 when absent), and the attachment loader creates it.
     */
    public final Attachment readAttachment(final Skin attachmentHolder, final String name, final JsonObject map) {
        final ScriptValue nameValue = map.get("name");
        String attachmentName;
        if (nameValue != null) {
            attachmentName = nameValue.describe();
        }
        else {
            attachmentName = name;
        }
        final ScriptValue typeValue = map.get("type");
        int parseRegionType;
        if (typeValue != null) {
            parseRegionType = RegionTypeParser.parseRegionType(typeValue.describe());
        }
        else {
            parseRegionType = 0;
        }
        final Attachment attachment = this.attachmentLoader.create(attachmentHolder, parseRegionType, attachmentName);
        // Only region attachments get geometry from the map; other kinds are returned as the
        // loader made them.
        final RegionAttachment region = StringUtil.cast(RegionAttachment.class, attachment);
        if (region != null) {
            // Offsets are scaled like bone positions, while scaleX, scaleY and rotation are stored
            // as read.
            region.offsetX = map.getFloat("x", 0.0f) * this.scale;
            region.offsetY = map.getFloat("y", 0.0f) * this.scale;
            region.scaleX = map.getFloat("scaleX", 1.0f);
            region.scaleY = map.getFloat("scaleY", 1.0f);
            region.rotation = map.getFloat("rotation", 0.0f);
            // Width and height default to 32 before scaling, so with scale 2 and no width given,
            // region.width is 64.
            region.width = map.getFloat("width", 32.0f) * this.scale;
            region.height = map.getFloat("height", 32.0f) * this.scale;
            region.computeVertices();
        }
        return attachment;
    }

    /**
     * Applies a keyframe's optional curve to frame frameIndex of the timeline: a four-number array
     * sets a segment, the string stepped terminates it, and any other value, or no curve key,
     * leaves the frame untouched.
     */
    public final void readCurve(final CurveTimeline splineCurve, final int frameIndex, final JsonObject map) {
        final ScriptValue curveValue = map.get("curve");
        if (curveValue == null) {
            return;
        }
        final JsonArray points = StringUtil.cast(JsonArray.class, curveValue);
        if (points != null) {
            // The array must hold at least four numbers; only the first four are used, in order.
            final ScriptValue[] values = points.items.toArray();
            splineCurve.setSegment(frameIndex, values[0].asFloat(), values[1].asFloat(), values[2].asFloat(), values[3].asFloat());
            return;
        }
        if (curveValue.describe().compareTo("stepped") == 0) {
            splineCurve.terminateSegment(frameIndex);
        }
    }

    /**
     * Parses the JSON text taken from puzzleInfo.getSubtitle and builds a trimmed SkeletonData;
     * returns null when no attachment loader is set or when puzzleInfo.isComplete() is true.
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
        final JsonObject root = StringUtil.cast(JsonObject.class, JsonParser2.parse(puzzleInfo.getSubtitle()));
        if (root == null) {
            final TextBuilder error = new TextBuilder();
            error.setMessage("Invalid JSON.");
            throw error;
        }
        // Bones are read first, and a bone's parent must appear earlier in the array, because
        // findBone only sees bones that have already been added.
        final JsonArray bones = StringUtil.cast(JsonArray.class, root.get("bones"));
        if (bones != null) {
            final LinkIterator boneMaps = bones.createIterator();
            while (boneMaps.hasNext()) {
                final JsonObject boneMap = StringUtil.cast(JsonObject.class, boneMaps.next());
                if (boneMap == null) {
                    continue;
                }
                final ScriptValue parentValue = boneMap.get("parent");
                BoneData parent = null;
                if (parentValue != null) {
                    final String parentName = parentValue.describe();
                    parent = skeletonData.findBone(parentName);
                    if (parent == null) {
                        final TextBuilder error = new TextBuilder();
                        error.setMessage("Parent not:bone found: " + parentName);
                        throw error;
                    }
                }
                final BoneData boneData = new BoneData();
                boneData.setup(boneMap.getString("name", ""), parent);
                // Lengths and positions are scaled while rotation and scale factors are not; both
                // inheritance flags default to true.
                boneData.length = boneMap.getFloat("length", 0.0f) * this.scale;
                boneData.x = boneMap.getFloat("x", 0.0f) * this.scale;
                boneData.y = boneMap.getFloat("y", 0.0f) * this.scale;
                boneData.rotation = boneMap.getFloat("rotation", 0.0f);
                boneData.scaleX = boneMap.getFloat("scaleX", 1.0f);
                boneData.scaleY = boneMap.getFloat("scaleY", 1.0f);
                boneData.inheritScale = boneMap.getBool("inheritScale", true);
                boneData.inheritRotation = boneMap.getBool("inheritRotation", true);
                skeletonData.addBone(boneData);
            }
        }
        // Slots come after bones because each slot must name an existing bone, or the read throws.
        final JsonArray slots = StringUtil.cast(JsonArray.class, root.get("slots"));
        if (slots != null) {
            final LinkIterator slotMaps = slots.createIterator();
            while (slotMaps.hasNext()) {
                final JsonObject slotMap = StringUtil.cast(JsonObject.class, slotMaps.next());
                if (slotMap == null) {
                    continue;
                }
                final String slotName = slotMap.getString("name", "");
                final String boneName = slotMap.getString("bone", "");
                final BoneData boneData = skeletonData.findBone(boneName);
                if (boneData == null) {
                    final TextBuilder error = new TextBuilder();
                    error.setMessage("SpineSlot not:bone found: " + boneName);
                    throw error;
                }
                final SlotData slotData = new SlotData();
                slotData.init(slotName, boneData);
                // The color string is split into four values from 0 to 1, stored in scaleX,
                // scaleY, shearX and shearY in that order; without a color these fields keep
                // whatever init set.
                final ScriptValue colorValue = slotMap.get("color");
                if (colorValue != null) {
                    final String color = colorValue.describe();
                    slotData.scaleX = parseHexByte(color, 0);
                    slotData.scaleY = parseHexByte(color, 1);
                    slotData.shearX = parseHexByte(color, 2);
                    slotData.shearY = parseHexByte(color, 3);
                }
                final ScriptValue attachmentValue = slotMap.get("attachment");
                if (attachmentValue != null) {
                    slotData.label = attachmentValue.describe();
                }
                skeletonData.addSlot(slotData);
            }
        }
        // Skins need slot indices, so they are read after slots; every attachment under a slot key
        // goes through readAttachment and is stored by slot index and key.
        final JsonObject skins = StringUtil.cast(JsonObject.class, root.get("skins"));
        if (skins != null) {
            final KeyIterator skinNames = skins.keys().iterator();
            while (skinNames.hasNext()) {
                final String skinName = skinNames.next();
                final JsonObject skinMap = StringUtil.cast(JsonObject.class, skins.get(skinName));
                final Skin attachmentHolder = new Skin();
                attachmentHolder.setName(skinName);
                final KeyIterator slotNames = skinMap.keys().iterator();
                while (slotNames.hasNext()) {
                    final String slotName = slotNames.next();
                    final JsonObject slotEntry = StringUtil.cast(JsonObject.class, skinMap.get(slotName));
                    final int findSlotIndex = skeletonData.findSlotIndex(slotName);
                    final KeyIterator attachmentNames = slotEntry.keys().iterator();
                    while (attachmentNames.hasNext()) {
                        final String attachmentName = attachmentNames.next();
                        attachmentHolder.putAttachment(findSlotIndex, attachmentName, this.readAttachment(attachmentHolder, attachmentName, StringUtil.cast(JsonObject.class, slotEntry.get(attachmentName))));
                    }
                }
                skeletonData.addSkin(attachmentHolder);
                // Every skin is added to skeletonData, and the one named default is also kept as
                // defaultSkin.
                if (attachmentHolder.name.compareTo("default") != 0) {
                    continue;
                }
                skeletonData.defaultSkin = attachmentHolder;
            }
        }
        // Events must be read before animations because readAnimation looks them up by name;
        // missing fields default to 0, 0 and the empty string.
        final JsonObject events = StringUtil.cast(JsonObject.class, root.get("events"));
        if (events != null) {
            final KeyIterator eventNames = events.keys().iterator();
            while (eventNames.hasNext()) {
                final String eventName = eventNames.next();
                final JsonObject eventMap = StringUtil.cast(JsonObject.class, events.get(eventName));
                final EventData eventData = new EventData();
                eventData.setName(eventName);
                eventData.count = eventMap.getInt("int", 0);
                eventData.scale = eventMap.getFloat("float", 0.0f);
                eventData.label = eventMap.getString("string", "");
                skeletonData.addEvent(eventData);
            }
        }
        final JsonObject animations = StringUtil.cast(JsonObject.class, root.get("animations"));
        if (animations != null) {
            final KeyIterator animationNames = animations.keys().iterator();
            while (animationNames.hasNext()) {
                final String animationName = animationNames.next();
                this.readAnimation(animationName, StringUtil.cast(JsonObject.class, animations.get(animationName)), skeletonData);
            }
        }
        skeletonData.trimToSize();
        return skeletonData;
    }

    /**
     * Needs fileLoader, which setLoaders or setAtlas sets; the name is passed on to
     * readSkeletonData.
     */
    public final SkeletonData readSkeletonDataFile(final ByteBufferReader byteBufferReader, final String name) {
        return this.readSkeletonData(this.fileLoader.create(byteBufferReader), name);
    }

    public final void setLoaders(final AttachmentLoader attachmentLoader, final ObjectFactory fileLoader) {
        if (attachmentLoader == null) {
            final TextBuilder error = new TextBuilder();
            error.setMessage("attachment loader cannot be null.");
            throw error;
        }
        if (fileLoader == null) {
            final TextBuilder error = new TextBuilder();
            error.setMessage("file loader cannot be null.");
            throw error;
        }
        this.attachmentLoader = attachmentLoader;
        this.fileLoader = fileLoader;
        // Setting the loaders also resets scale to 1, so any other scale must be assigned after
        // this call.
        this.scale = 1.0f;
    }

    public final void setAtlas(final Atlas atlas, final ObjectFactory fileLoader) {
        if (atlas == null) {
            final TextBuilder error = new TextBuilder();
            error.setMessage("atlas cannot be null.");
            throw error;
        }
        // Wraps the atlas in an AtlasAttachmentLoader; setLoaders still checks the file loader for
        // null.
        final AtlasAttachmentLoader atlasAttachmentLoader = new AtlasAttachmentLoader();
        atlasAttachmentLoader.setAtlas(atlas);
        this.setLoaders(atlasAttachmentLoader, fileLoader);
    }
}
