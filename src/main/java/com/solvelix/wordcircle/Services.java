package com.solvelix.wordcircle;

/**
 * The editor's data store: one JSON tree read and written by '/'-separated paths. It holds what
 * the game loads: "app/levelGroups" is the level map the game loaded (every set with its levels),
 * "app/gameData" is data/game_data.json and "metadata" is the editor's item definitions
 * (data/editor_metadata.json).
 */
class Services implements Refreshable, StateListener
{
    /**
     * Returns the shared instance.
     */
    public static Services getInstance()
    {
        return instance;
    }

    static Services instance = new Services();

    static boolean loaded = false;

    JsonObject2 root = null;

    /**
     * Counts the writes, so a reader can tell that the store changed since it last read it.
     */
    int version = 0;

    /**
     * Rebuilds the store from what the game loads: the level map through LevelManager (the game's
     * own loader of data/level_map.json and data/levels/), and the bundled data files.
     */
    public final void refresh()
    {
        JsonObject2 store = new JsonObject2().reset();
        JsonObject2 app = new JsonObject2().reset();
        JsonObject2 groups = new JsonObject2().reset();
        LevelManager.ensureInstance(false);
        // The game's loader reads a set of the map by its short keys alone (a, b, c and lc, the
        // set's level count) and leaves its other fields at 0. The store holds the full form, read
        // here from those keys: levelCount is lc and the other fields take the loader's defaults.
        for (int i = 0; i < LevelManager.getLevelCount(); ++i)
        {
            LevelGroup set = LevelManager.getLevel(i);
            JsonObject2 read = new JsonObject2().reset();
            read.putString("displayName", set.displayName);
            read.putInt("testFlags", set.testFlags);
            read.putInt("testMode", set.testMode);
            read.putInt("levelCount", set.getLevelListSize());
            read.putInt("lc", set.getLevelListSize());
            set.loadFromJson(read);
        }
        for (int i = 0; i < LevelManager.getGroupCount(); ++i)
        {
            groups.put(LevelManager.getGroup(i).getName(), LevelManager.getGroup(i).toJsonFull());
        }
        app.put("levelGroups", groups);
        app.put("gameData", new JsonObject2().parseFrom(GameBridge.lookupString("data/game_data.json")));
        store.put("app", app);
        store.put("metadata", new JsonObject2().parseFrom(GameBridge.lookupString("data/editor_metadata.json")));
        this.root = store;
        loaded = true;
    }

    /**
     * The object at path; missing objects on the way are created empty. The store is filled on
     * first use.
     */
    public final JsonObject2 getReference(String path)
    {
        if (this.root == null)
        {
            this.refresh();
        }
        JsonObject2 node = this.root;
        String[] names = StringUtil.split(path, "/");
        for (int i = 0; i < StringUtil.getLength(names); ++i)
        {
            if (names[i].length() == 0)
            {
                continue;
            }
            JsonObject2 child = node.containsKey(names[i]) ? node.getObject(names[i]) : null;
            if (child == null)
            {
                child = new JsonObject2().reset();
                node.put(names[i], child);
            }
            node = child;
        }
        return node;
    }

    /**
     * Stores value under the last name of path, in the object named by the rest of it; a null
     * value removes that name.
     */
    public final int setValue(String path, TextSource value)
    {
        String[] names = StringUtil.split(path, "/");
        int last = StringUtil.getLength(names) - 1;
        while (last > 0 && names[last].length() == 0)
        {
            --last;
        }
        String parentPath = "";
        for (int i = 0; i < last; ++i)
        {
            parentPath = parentPath + names[i] + "/";
        }
        JsonObject2 holder = this.getReference(parentPath);
        if (value != null)
        {
            holder.put(names[last], value);
        }
        else
        {
            JsonObject2 kept = new JsonObject2().reset();
            StringIterator2 keys = holder.getEntries().iterator();
            while (keys.hasNext())
            {
                String key = keys.next();
                if (key.compareTo(names[last]) != 0)
                {
                    kept.put(key, holder.lookup(key, null));
                }
            }
            holder.wrap(kept.getMap());
        }
        ++this.version;
        // A write into the level map loads it again into the game's level map (as LevelManager's
        // debug mode loads it from here).
        if (last > 1 && names[1].compareTo("levelGroups") == 0 && LevelManager.instance != null)
        {
            LevelManager.instance.load(this.getReference("app/levelGroups/"));
        }
        return 0;
    }
}
