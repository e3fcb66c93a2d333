/*
 * Records edits as ActionRunner entries on two static stacks and keeps a tree of item definitions
 * read from the service store. Each record call pushes onto pending and empties recycled.
 * commitPending moves the top pending entry to recycled after runSimple, and requeueRecycled moves
 * it back after run. Repeated int, float, string or bool changes to the same component path merge
 * into the top entry. applyState and matchesLast track one selected definition, plus an optional
 * cell name, on a recorder.
 */
package com.solvelix.wordcircle;

class ActionRecorder implements StateListener
{
    /**
     * Root definition, set by loadMetadata; setFlagged creates it on first use.
     */
    static ActionRecorder instance;
    /**
     * Newest entry on top; merging record calls may pop it instead of pushing.
     */
    static ResettableStack pending = new ResettableStack().init();
    /**
     * Filled by commitPending; any new record clears it, so requeueRecycled can only move entries
     * back until the next fresh record.
     */
    static ResettableStack recycled = new ResettableStack().init();
    static boolean active;

    int kind = 0;
    String text = "";
    String name = "";
    String shortLabel = "";
    String description = "";
    String image = "";
    String caption = "";
    int count = 0;
    float amount = 0;
    float scale = 0;
    float width = 0;
    int value = 0;
    int index = 0;
    int order = 0;
    boolean flag = false;
    boolean locked = false;
    boolean hidden = false;
    boolean pressed = false;
    boolean selected = false;
    /**
     * Selected definition, compared by reference; sourceName narrows it to one named cell for kind
     * 5 definitions and is empty otherwise.
     */
    ActionRecorder source = null;
    String sourceName = "";
    StubBase statePanel;
    DataSource cardsA;
    DataSource cardsB;
    /**
     * Child definitions from the "items" array; stays null when the JSON has no such array.
     */
    ItemLookup prefs;
    boolean enabled;
    boolean pending2 = false;
    boolean recycled2 = false;


    public static boolean hasRecycled() { return !recycled.isEmpty(); }

    public static boolean hasPending() { return !pending.isEmpty(); }

    public static int clearAll()
    {
        pending.clear();
        recycled.clear();

        return 0;
    }

    /**
     * Loads the metadata on first call. Only true is written to instance.enabled, so passing false
     * leaves it unchanged; the parameter shadows the static field, which is not touched here.
     */
    public static int setFlagged(boolean active)
    {
        if (ActionRecorder.instance == null)
        {
            new ActionRecorder().loadMetadata();
        }

        if (active)
        {
            ActionRecorder.instance.enabled = active;
        }

        return 0;
    }

    public static boolean isActivated() { return ActionRecorder.active; }

    public static int requeueRecycled()
    {
        // Pops from recycled (null when empty), re-applies it with run and returns it to pending.
        ActionRunner replay2 = recycled.pop();

        if (replay2 != null)
        {
            replay2.run();
            ActionRecorder.pending.push(replay2);
        }

        return 0;
    }

    public static int recordEvent(Owner component)
    {
        ResettableStack stack = ActionRecorder.pending;
        ActionRunner replay2 = new ActionRunner();
        replay2.configureText(component, component.path, "", component.writeTo(null),"");
        stack.push(replay2);
        // A new record makes the recycled entries stale, so they are dropped.
        recycled.clear();

        return 0;
    }

    public static int beginActionWith(Owner component, JsonObject2 data)
    {
        ResettableStack stack = ActionRecorder.pending;
        ActionRunner replay2 = new ActionRunner();
        // Like recordEvent, but the entry also carries the caller's JSON, such as a rebuilt
        // level's save data from LevelDialog.
        replay2.configureTargets(component, component.path, component.writeTo(null), data);
        stack.push(replay2);
        recycled.clear();

        return 0;
    }

    public static int recordIntValue(Owner component, int newValue)
    {
        // Only the top entry can merge; an entry for the same path deeper in the stack does not.
        ActionRunner replay2 = pending.peek();

        if (replay2 != null && replay2.text.compareTo(component.path) == 0)
        {
            // If the new value equals the entry's count, the entry is dropped and nothing stays
            // recorded. For example, count 3 with newValue 3 pops, while newValue 7 just sets
            // value to 7.
            if (replay2.count == newValue)
                pending.pop();
            else
                replay2.value = newValue;
        }
        else
        {
            ResettableStack stack = ActionRecorder.pending;
            replay2 = new ActionRunner();
            replay2.configure(component, newValue, 0, "");
            stack.push(replay2);
            recycled.clear();
        }

        return 0;
    }

    public static int recordFloatValue(Owner component, float value)
    {
        ActionRunner replay2 = pending.peek();

        if (replay2 != null && replay2.text.compareTo(component.path) == 0)
        {
            // Exact float equality, so a value that only nearly equals amount updates scale
            // instead of popping.
            if (replay2.amount == value)
                pending.pop();
            else
                replay2.scale = value;
        }
        else
        {
            ResettableStack stack = ActionRecorder.pending;
            replay2 = new ActionRunner();
            replay2.configure(component, 0, value, "");
            stack.push(replay2);
            recycled.clear();
        }

        return 0;
    }

    public static int recordStringValue(Owner component, String node)
    {
        ActionRunner replay2 = pending.peek();

        if (replay2 != null && replay2.text.compareTo(component.path) == 0)
        {
            if (replay2.label.compareTo(node) == 0)
                pending.pop();
            else
                replay2.tag = node;
        }
        else
        {
            ResettableStack stack = ActionRecorder.pending;
            replay2 = new ActionRunner();
            replay2.configure(component, 0, 0, node);
            stack.push(replay2);
            recycled.clear();
        }

        return 0;
    }

    public static int recordBoolValue(Owner component, boolean enabled)
    {
        ActionRunner replay2 = pending.peek();

        if (replay2 != null && replay2.text.compareTo(component.path) == 0)
        {
            // A repeated bool change on the same path either pops the entry when flag matches or
            // leaves it untouched. Unlike the other setters, nothing on the entry is updated.
            if (replay2.flag == enabled)
                pending.pop();
        }
        else
        {
            ResettableStack stack = ActionRecorder.pending;
            replay2 = new ActionRunner();
            replay2.configure(component, 0, 0, "");
            stack.push(replay2);
            recycled.clear();
        }

        return 0;
    }

    public static int commitPending()
    {
        // Pops the newest entry (null when empty), applies runSimple and keeps it on recycled for
        // requeueRecycled.
        ActionRunner replay2 = pending.pop();

        if (replay2 != null)
        {
            replay2.runSimple();
            recycled.push(replay2);
        }

        return 0;
    }

    /**
     * Reads the item definitions from the store's "metadata" (data/editor_metadata.json) into
     * instance, the root definition, and marks the recorder active.
     */
    public final ActionRecorder loadMetadata()
    {
        ActionRecorder.instance = this.loadFrom(Services.getInstance().getReference("metadata/"));
        ActionRecorder.active = true;
        return this;
    }

    /**
     * Reads one definition from json, keyed by the field names (absent keys keep the defaults),
     * and the definitions of its children from the array "items".
     */
    public final ActionRecorder loadFrom(JsonObject2 json)
    {
        this.kind = json.getInt("kind", 0);
        this.shortLabel = json.getString("shortLabel", "");
        this.name = json.getString("name", "");
        this.text = json.getString("text", "");
        this.caption = json.getString("caption", "");
        this.description = json.getString("description", "");
        this.image = json.getString("image", "");
        this.index = json.getInt("index", 0);
        this.value = json.getInt("value", 0);
        this.count = json.getInt("count", 0);
        this.order = json.getInt("order", 0);
        this.amount = json.getFloat("amount", 0);
        this.width = json.getFloat("width", 0);
        this.scale = json.getFloat("scale", 0);
        this.flag = json.getBoolean("flag", false);
        this.locked = json.getBoolean("locked", false);
        this.hidden = json.getBoolean("hidden", false);
        this.pressed = json.getBoolean("pressed", false);
        this.selected = json.getBoolean("selected", false);
        // Each child is a new ActionRecorder filled by this same method, so JSON nesting becomes a
        // tree of any depth.
        JsonArray2 items = json.getArray("items");
        if (items != null)
        {
            this.prefs = new ItemLookup();
            for (int i = 0; i < items.size(); ++i)
            {
                this.prefs.add(new ActionRecorder().loadFrom(items.getValue(i)));
            }
        }
        return this;
    }

    /**
     * The definition must match by reference; a selected name, if any, must also equal the
     * component's name exactly.
     */
    public final boolean matchesLast(Owner component) { return component.definition == source && (this.sourceName.length() == 0 || component.getName().compareTo(sourceName) == 0); }

    // Selects the given cell's definition, or clears the selection when it is already selected
    public final int applyState(Owner state)
    {
        if (state != null)
        {
            // Kind 5 is selected per name: the same definition with another name replaces the
            // selection, while the same definition and name clears it.
            if (state.definition.kind == 5)
            {
                if (this.source == state.definition && this.sourceName.compareTo(state.getName()) == 0)
                    this.source = null;
                else
                {
                    this.source = state.definition;
                    this.sourceName = state.getName();
                    return 0;
                }
            }
            else
            {
                // Other kinds are selected by definition alone; choosing the selected one again
                // falls through to the clear below, so the call toggles.
                if (this.source != state.definition)
                {
                    this.source = state.definition;
                    this.sourceName = "";
                    return 0;
                }
            }
        }

        this.source = null;
        this.sourceName = "";

        return 0;
    }
}
