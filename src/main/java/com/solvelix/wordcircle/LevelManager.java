/*
 * Loads the level catalogue, either parsed from the bundled level map JSON or read from the
 * editor's store, into a name-keyed map of LevelConfig groups. It then flattens every group's sets
 * into one array, where each set's cursor is its position. A single static instance created by
 * ensureInstance backs the index and name lookups, which return null or 0 while it is absent. load
 * must run before the lookups see data; it numbers unlocked sets and their levels consecutively
 * and then sets ready. The save methods write release-ready groups back out as JSON files.
 */
package com.solvelix.wordcircle;

class LevelManager implements Configurable {
   /**
    * Every set of every group, in group order; a set's cursor field equals its index here.
    */
   LevelGroup[] levels = new LevelGroup[0];
   /**
    * Groups in the map's value order, rebuilt on each load; each group's pendingCount holds its
    * position in this array.
    */
   LevelConfig[] groups = new LevelConfig[0];
   /**
    * Groups keyed by name. Entries persist across loads, so a reload updates existing LevelConfig
    * objects in place.
    */
   StringComparator13 levelMap;
   static LevelManager instance = null;
   /**
    * Set to true at the end of every load call, including one given null JSON.
    */
   static boolean ready = false;
   /**
    * Static copy of the last initialize argument, read by isComplete.
    */
   static boolean debugMode = false;
   static int version;

   LevelManager() {
      StringComparator13 map = new StringComparator13();
      map.init();
      this.levelMap = map;
   }

   /**
    * Creates and loads the singleton only once; later calls ignore debug, so the first call picks
    * the data source.
    */
   public static int ensureInstance(boolean debug) {
      if(instance == null) {
         LevelManager manager = new LevelManager();
         manager.initialize(debug);
         instance = manager;
      }

      return 0;
   }

   public final LevelManager initialize(boolean debug) {
      debugMode = debug;
      // Only the non-debug branch loads the bundled data/level_map.json; the debug branch reads the
      // editor's store (Services), which holds the level map the game loaded.
      if(debug) {
         this.load(Services.getInstance().getReference("app/levelGroups/"));
         return this;
      } else {
         JsonObject2 json = new JsonObject2();
         String text = GameBridge.lookupString("data/level_map.json");
         // normalizePath returns its argument unchanged and its result is not kept, so the text is
         // parsed exactly as read.
         normalizePath(text);
         json.parseFrom(text);
         this.load(json);
         return this;
      }
   }

   public final int load(JsonObject2 json) {
      // A null json skips the rebuild but still marks the manager ready.
      if(json != null) {
         boolean hadGroups;
         // On a reload, every existing group is first marked as not loaded; groups still unmarked
         // after the new data is applied are treated as stale below.
         if(!this.levelMap.isEmpty()) {
            PooledNodeList configs = this.levelMap.firstKey();

            while(configs.hasNext()) {
               configs.next().getData().loaded = false;
            }

            hadGroups = true;
         } else {
            hadGroups = false;
         }

         StringIterator2 names = json.getEntries().iterator();

         LevelConfig config;
         while(names.hasNext()) {
            String name = names.next();
            // Existing configs are reused by name and updated in place; only new names get a fresh
            // LevelConfig.
            config = this.levelMap.get(name);
            if(config == null) {
               config = new LevelConfig();
               config.setName(name);
               this.levelMap.put(name, config);
            }

            config.loadFrom(json.getObject(name));
         }

         // Groups that were not present in the new data are removed.
         if(hadGroups) {
            // Names are gathered first and removed in a second pass, so the map is not changed
            // while its node cursor walks it.
            StringList3 staleNames = new StringList3();
            staleNames.reset();
            PooledNodeList nodes = this.levelMap.firstKey();

            while(nodes.hasNext()) {
               TreeNode9 node = nodes.next();
               if(!node.getData().loaded) {
                  staleNames.add(node.getText());
               }
            }

            StringListIterator staleIterator = staleNames.obtainPooled();

            while(staleIterator.hasMore()) {
               String name = staleIterator.nextString();
               config = this.levelMap.remove(name);
               if(config != null) {
                  config.clearSets();
               }
            }
         }

         // The group array is rebuilt from the map values, and the flat set array is sized to the
         // total set count; for example, groups of 3 and 2 sets give 5 slots.
         int groupCount = StringUtil.getLength(this.groups = this.levelMap.valuesArray(0));
         int totalSets = 0;

         for(int i = 0; i < groupCount; ++i) {
            this.groups[i].pendingCount = i;
            totalSets += this.groups[i].setCount();
         }

         this.levels = (LevelGroup[])StringUtil.resizeArray(this.levels, totalSets, LevelGroup.class);
         // Numbering starts at 1. groupNumber labels groups that are not fully complete, while
         // setNumber and levelNumber run across all groups and advance only for unlocked sets.
         int groupNumber = 1;
         int cursor = 0;
         int setNumber = 1;
         int levelNumber = 1;

         for(int i = 0; i < groupCount; ++i) {
            LevelConfig group = this.groups[i];
            if(!group.allSetsComplete()) {
               group.revision = groupNumber;
               ++groupNumber;
            }

            LevelGroup[] sets = group.sets;
            int setIndex = 0;
            int positionInGroup = 1;

            // Worked case for a first group with sets A (unlocked, levelListSize 3), B (locked)
            // and C (unlocked, levelListSize 2). A gets cursor 0, firstIndex 1, spare 1 and index
            // 1. B gets only cursor 1 and index 2. C gets cursor 2, firstIndex 4, spare 2 and
            // index 3, leaving levelNumber at 6.
            while(setIndex < StringUtil.getLength(sets)) {
               LevelGroup set = sets[setIndex];
               ++setIndex;
               set.cursor = cursor;
               this.levels[cursor] = set;
               ++cursor;
               if(!set.isLocked()) {
                  set.firstIndex = levelNumber;
                  set.spare = setNumber;
                  set.index = positionInGroup;
                  ++setNumber;
                  ++positionInGroup;
                  levelNumber += set.levelListSize;
                  set.indexLevels();
                  continue;
               }

               set.index = positionInGroup;
               ++positionInGroup;
            }
         }
      }

      ready = true;
      return 0;
   }

   /**
    * Stores the mask in a static field of LevelGroup, so it applies to every set at once.
    */
   public static int setLimit(int mask) {
      LevelGroup.flagMask = mask;
      return 0;
   }

   /**
    * Calls onLoad on each level whose letters string has exactly letterCount characters, walking
    * groups and their sets rather than the flat array; does nothing before ensureInstance.
    */
   public static int refreshMatching(int letterCount) {
      if(instance != null) {
         LevelConfig[] groups = instance.groups;
         int groupIndex = 0;

         while(groupIndex < StringUtil.getLength(groups)) {
            LevelConfig group = groups[groupIndex];
            ++groupIndex;
            LevelGroup[] sets = group.sets;
            int setIndex = 0;

            while(setIndex < StringUtil.getLength(sets)) {
               LevelGroup set = sets[setIndex];
               ++setIndex;
               Level[] levels = set.levels;
               int levelIndex = 0;

               while(levelIndex < StringUtil.getLength(levels)) {
                  Level level = levels[levelIndex];
                  ++levelIndex;
                  if(letterCount == level.getLetters().length()) {
                     level.onLoad();
                  }
               }
            }
         }
      }

      return 0;
   }

   /**
    * Invalidates every set; instance must exist, since it is read without a null check.
    */
   public static int refreshAll() {
      LevelConfig[] groups = instance.groups;
      int groupIndex = 0;

      while(groupIndex < StringUtil.getLength(groups)) {
         LevelConfig group = groups[groupIndex];
         ++groupIndex;
         LevelGroup[] sets = group.sets;
         int setIndex = 0;

         while(setIndex < StringUtil.getLength(sets)) {
            LevelGroup set = sets[setIndex];
            ++setIndex;
            set.invalidate();
         }
      }

      return 0;
   }

   /**
    * Counts sets in the flat array, not individual levels.
    */
   public static int getLevelCount() {
      int count;
      if(instance != null) {
         count = StringUtil.getLength(instance.levels);
      } else {
         count = 0;
      }

      return count;
   }

   public static boolean isComplete() {
      // In debug mode instance must exist, and the catalogue counts as complete only when every
      // group's loaded flag is set; otherwise only ready decides.
      if(debugMode) {
         PooledNodeList configs = instance.levelMap.firstKey();

         boolean allLoaded;
         while(true) {
            if(configs.hasNext()) {
               LevelConfig config = configs.next().getData();
               if(config.loaded) {
                  continue;
               }

               allLoaded = false;
               break;
            }

            allLoaded = true;
            break;
         }

         if(!allLoaded) {
            return false;
         }
      }

      return ready;
   }

   /**
    * index is a flat cursor position assigned by load; an out-of-range index or a missing instance
    * gives null.
    */
   public static LevelGroup getLevel(int index) {
      LevelGroup set;
      if(instance != null && index >= 0 && index < StringUtil.getLength(instance.levels)) {
         set = instance.levels[index];
      } else {
         set = null;
      }

      return set;
   }

   public static LevelGroup getLevelByName(String groupName, String setName) {
      LevelGroup set;
      if(instance != null) {
         LevelConfig group = getGroupByName(groupName);
         if(group != null) {
            set = group.getSet(setName);
         } else {
            set = null;
         }
      } else {
         set = null;
      }

      return set;
   }

   /**
    * setIndex is a flat cursor position, and levelIndex is an index within that set.
    */
   public static Level getAction(int setIndex, int levelIndex) {
      if(instance != null) {
         LevelGroup set = getLevel(setIndex);
         if(set != null) {
            return set.getLevelAt(levelIndex);
         }
      }

      return null;
   }

   public static Level getActionByName(String groupName, String setName, String levelName) {
      if(instance != null) {
         LevelConfig group = getGroupByName(groupName);
         if(group != null) {
            LevelGroup set = group.getSet(setName);
            if(set != null) {
               return set.getLevelByName(levelName);
            }
         }
      }

      return null;
   }

   public static int getActionCount(int setIndex) {
      if(instance != null) {
         LevelGroup set = getLevel(setIndex);
         if(set != null) {
            // Reuses setIndex to hold the level count, which is 0 when the set cannot be found.
            setIndex = set.getLevelListSize();
            return setIndex;
         }
      }

      setIndex = 0;
      return setIndex;
   }

   /**
    * Forward scan that skips groups whose sets are all complete and sets that are locked or empty;
    * returns the first level of the first match, or null.
    */
   public static Level findFirstAction() {
      for(int groupIndex = 0; groupIndex < getGroupCount(); ++groupIndex) {
         LevelConfig group = getGroup(groupIndex);
         if(group != null && !group.allSetsComplete()) {
            for(int setIndex = 0; setIndex < group.setCount(); ++setIndex) {
               LevelGroup set = group.setAt(setIndex);
               if(set != null && !set.isLocked() && set.getLevelListSize() != 0) {
                  return set.getLevelAt(0);
               }
            }
         }
      }

      return null;
   }

   public static int getGroupCount() {
      int count;
      if(instance != null) {
         count = StringUtil.getLength(instance.groups);
      } else {
         count = 0;
      }

      return count;
   }

   public static LevelConfig getGroup(int index) {
      LevelConfig group;
      if(instance != null && index >= 0 && index < StringUtil.getLength(instance.groups)) {
         group = instance.groups[index];
      } else {
         group = null;
      }

      return group;
   }

   public static LevelConfig getGroupByName(String name) {
      LevelConfig group;
      if(instance != null) {
         group = instance.levelMap.get(name);
      } else {
         group = null;
      }

      return group;
   }

   /**
    * Backward scan returning the last unlocked set of the last group that is not fully complete.
    * Unlike findLastAction, it accepts a set with no levels. The outer loop body runs only once.
    */
   public static LevelGroup findLastLevel() {
      int groupIndex = getGroupCount() - 1;

      while(true) {
         while(groupIndex >= 0) {
            LevelConfig group = getGroup(groupIndex);
            if(group != null && !group.allSetsComplete()) {
               for(int setIndex = group.setCount() - 1; setIndex >= 0; --setIndex) {
                  LevelGroup set = group.setAt(setIndex);
                  if(set != null && !set.isLocked()) {
                     return set;
                  }
               }

               --groupIndex;
            } else {
               --groupIndex;
            }
         }

         return null;
      }
   }

   /**
    * Mirror of findFirstAction from the end, returning the final level of the last unlocked,
    * non-empty set.
    */
   public static Level findLastAction() {
      for(int groupIndex = getGroupCount() - 1; groupIndex >= 0; --groupIndex) {
         LevelConfig group = getGroup(groupIndex);
         if(group != null && !group.allSetsComplete()) {
            for(int setIndex = group.setCount() - 1; setIndex >= 0; --setIndex) {
               LevelGroup set = group.setAt(setIndex);
               if(set != null && !set.isLocked() && set.getLevelListSize() != 0) {
                  return set.getLevelAt(set.getLevelListSize() - 1);
               }
            }
         }
      }

      return null;
   }

   /**
    * Sums estimateLength over levels that come before the position (levelCursor, levelIndex),
    * within unlocked sets of groups that are not fully complete. A set with a larger cursor ends
    * that group's scan. In the set at levelCursor, counting stops at the first level whose index
    * field is at least levelIndex. For example, levelCursor 2 and levelIndex 1 take sets 0 and 1
    * whole, plus the levels of set 2 before index 1.
    */
   public static int sumScores(int levelCursor, int levelIndex) {
      int total = 0;

      for(int groupIndex = 0; groupIndex < getGroupCount(); ++groupIndex) {
         LevelConfig group = getGroup(groupIndex);
         if(group != null && !group.allSetsComplete()) {
            for(int setIndex = 0; setIndex < group.setCount(); ++setIndex) {
               LevelGroup set = group.setAt(setIndex);
               if(set != null && !set.isLocked()) {
                  if(set.cursor > levelCursor) {
                     break;
                  }

                  for(int i = 0; i < set.getLevelListSize(); ++i) {
                     Level level = set.getLevelAt(i);
                     if(set.cursor == levelCursor && level.index >= levelIndex) {
                        break;
                     }

                     total += level.estimateLength();
                  }
               }
            }
         }
      }

      return total;
   }

   /**
    * Counts the same levels that sumScores adds up, one per level instead of each level's
    * estimated length.
    */
   public static int countRemaining(int levelCursor, int levelIndex) {
      int count = 0;

      for(int groupIndex = 0; groupIndex < getGroupCount(); ++groupIndex) {
         LevelConfig group = getGroup(groupIndex);
         if(group != null && !group.allSetsComplete()) {
            for(int setIndex = 0; setIndex < group.setCount(); ++setIndex) {
               LevelGroup set = group.setAt(setIndex);
               if(set != null && !set.isLocked()) {
                  if(set.cursor > levelCursor) {
                     break;
                  }

                  for(int i = 0; i < set.getLevelListSize(); ++i) {
                     Level level = set.getLevelAt(i);
                     if(set.cursor == levelCursor && level.index >= levelIndex) {
                        break;
                     }

                     ++count;
                  }
               }
            }
         }
      }

      return count;
   }

   /**
    * Writes each set of each release-ready group to its own file, named from the prefix, the group
    * number, an underscore, set.index and .json. Group numbers count only release-ready groups,
    * starting at 0, so with category base the first set could be base_level_group_0_1.json.
    */
   public static int saveLevelGroups() {
      String prefix = PlayerProfile.getLastViewedCategory() + "_level_group_";
      LevelConfig[] groups = instance.groups;
      int groupNumber = 0;
      int groupIndex = 0;

      while(groupIndex < StringUtil.getLength(groups)) {
         LevelConfig group = groups[groupIndex];
         ++groupIndex;
         if(group.releaseReady) {
            LevelGroup[] sets = group.sets;
            int setIndex = 0;

            while(setIndex < StringUtil.getLength(sets)) {
               LevelGroup set = sets[setIndex];
               ++setIndex;
               String text = set.toJsonLevels().readText();
               // normalizeName returns its argument unchanged and its result is not used, so the
               // text is saved exactly as read.
               normalizeName(text);
               MiscUtils.saveFile(prefix + String.valueOf(groupNumber) + "_" + String.valueOf(set.index) + ".json", text, "json");
            }

            ++groupNumber;
         }
      }

      return 0;
   }

   public static int saveLevelMap() {
      // Only the base category writes level_map.json.
      if(PlayerProfile.getLastViewedCategory().compareTo("base") == 0) {
         String text = instance.buildSaveData().readText();
         normalizeName(text);
         MiscUtils.saveFile("level_map.json", text, "json");
      }

      return 0;
   }

   /**
    * Holds one entry per release-ready group, keyed by group name, containing that group's toJson
    * output.
    */
   public final JsonObject2 buildSaveData() {
      JsonObject2 json = new JsonObject2();
      json.reset();
      PooledNodeList nodes = this.levelMap.firstKey();

      while(nodes.hasNext()) {
         TreeNode9 node = nodes.next();
         if(node.getData().releaseReady) {
            json.put(node.getText(), node.getData().toJson());
         }
      }

      return json;
   }

   /**
    * Returns its argument unchanged, as does normalizePath; isValid returns true for any input.
    */
   public static String normalizeName(String text) {
      return text;
   }

   public static boolean isValid(String text) {
      return true;
   }

   public static String normalizePath(String text) {
      return text;
   }
}
