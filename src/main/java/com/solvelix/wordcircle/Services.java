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
     * Rebuilds the store from what the game loads: the level map through LevelManager (the game's
     * own loader of data/level_map.json and data/levels/), and the bundled data files.
     */
    public final void refresh()
    {
        JsonObject2 store = new JsonObject2().reset();
        JsonObject2 app = new JsonObject2().reset();
        JsonObject2 groups = new JsonObject2().reset();
        LevelManager.ensureInstance(false);
        for (int i = 0; i < LevelManager.getGroupCount(); ++i)
        {
            LevelConfig group = LevelManager.getGroup(i);
            JsonObject2 groupJson = new JsonObject2().reset();
            groupJson.putString("displayName", group.displayName);
            groupJson.putBoolean("releaseReady", group.releaseReady);
            JsonObject2 sets = new JsonObject2().reset();
            for (int j = 0; j < group.setCount(); ++j)
            {
                LevelGroup set = group.setAt(j);
                set.load();
                sets.put(set.getSetName(), set.toJsonFull());
            }
            groupJson.put("sets", sets);
            groups.put(group.getName(), groupJson);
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
     * Stores value under the last name of path, in the object named by the rest of it.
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
        this.getReference(parentPath).put(names[last], value);
        return 0;
    }
}
