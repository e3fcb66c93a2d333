/*
 * Keeps a tree of setting nodes, each bound to a definition whose kind picks what it holds: kinds
 * 0 to 4 hold one scalar (string, boolean, int, float, int), while kinds 5, 6 and 7 hold child
 * nodes. Every node gets a slash-separated path from its parent's path, its definition's caption
 * and its key, and its value is read from and written to the store that Services.getInstance()
 * exposes at that path. The setters round, clamp and record a change before they set the dirty
 * flag. flushDirty then writes dirty nodes back and drops stored values that equal their defaults.
 * Nodes are built through addChild, which calls applyDefinition, so a parent's path must be set
 * before its children compute theirs. The static root fields hold a snapshot of one kind 5 node
 * that checkChildName can copy into new list entries.
 */
package com.solvelix.wordcircle;

class Owner implements StateListener {
    String stringValue = "";
    ActionRecorder definition = null;
    boolean marked = false;
    boolean touched = false;
    /**
     * Raised and lowered by adjustActive. A node with a count above zero is active, and active
     * nodes are left out of collectVisible and hasVisibleChildren.
     */
    int activeCount = 0;
    boolean disposed = false;
    Resolver callback;
    ItemList5 children = null;
    Owner parent = null;
    EngineHolder pendingQueue = null;
    boolean forced = false;
    int intValue = 0;
    /**
     * Set by the value setters and by checkChildName. flushDirty writes to the store only for
     * dirty nodes and then clears the flag.
     */
    boolean dirty = false;
    /**
     * Built by computePath and used as the store key, so it stays empty until computePath has run.
     */
    String path = "";
    float floatValue = 0.0F;
    boolean boolValue = false;
    /**
     * Set by applyDefinition once loading is done. isComplete needs it on every node in a subtree
     * before flushDirty will write anything.
     */
    boolean finished = false;
    /**
     * Shared by all nodes. loadRootValues fills these from a kind 5 node, and checkRoot and
     * checkChildName read them.
     */
    static JsonObject2 rootValues;
    static String rootName;
    static ActionRecorder rootDefinition;

    public final boolean isActive() {
        return activeCount > 0;
    }

    public final int notifyChanged() {
        if (pendingQueue == null) {
            return 0;
        }
        while (!pendingQueue.isReady()) {
            pendingQueue.getHandle().adjustActive(false);
        }
        definition.statePanel.getSource();
        throw null;
    }

    /**
     * Tears the node down only once. It can first flush unwritten changes, then it detaches from
     * its parent and disposes its children.
     */
    public final int dispose(boolean z) {
        if (!disposed) {
            // flushDirty itself does nothing unless the whole subtree is complete, so a
            // half-loaded node is not written even when z is true.
            if (z && dirty) {
                flushDirty();
            }
            Resolver cb = this.callback;
            if (cb != null) {
                cb.resolve("", null);
                throw null;
            }
            if (pendingQueue != null) {
                while (!pendingQueue.isReady()) {
                    pendingQueue.getHandle().adjustActive(false);
                }
            }
            Owner p = this.parent;
            if (p != null) {
                // Removing this node from the parent's list is what lets the parent's own dispose
                // loop over its children reach an empty list.
                p.children.removeAll(this);
                this.parent = null;
            }
            if (children != null) {
                // Each child's dispose removes it from this list through its parent link, so
                // taking index 0 again and again empties the list.
                while (!children.isEmpty()) {
                    children.get(0).dispose(z);
                }
            }
            // Later calls skip the whole body, so repeated disposal has no further effect.
            disposed = true;
        }
        return 0;
    }

    /**
     * A kind 5 node is named by its own string value, and every other node by its definition's
     * label; getKey uses the same rule.
     */
    public final String getName() {
        ActionRecorder def = this.definition;
        if (def.kind == 5) {
            return stringValue;
        }
        return def.shortLabel;
    }

    /**
     * Returns the first child that matches: a kind 5 child matches on either its own name or its
     * definition's label, other children on the label alone. Returns null when nothing matches or
     * there is no child list.
     */
    public final Owner findChildByName(String name) {
        ItemList5 c = this.children;
        if (c != null) {
            ItemIterator3 it = c.iterator();
            while (it.hasNext()) {
                Owner x = it.next();
                if (x.definition.kind == 5 && x.stringValue.compareTo(name) == 0) {
                    return x;
                }
                if (x.definition.shortLabel.compareTo(name) == 0) {
                    return x;
                }
            }
        }
        return null;
    }

    public final boolean isNamed() {
        return definition.kind == 5;
    }

    public final boolean hasSecondaryPayload() {
        return definition.cardsB != null;
    }

    public final int failOnUnknown(String msg) {
        definition.cardsB.load();
        throw null;
    }

    public final int registerPendingChange(String msg) {
        definition.cardsA.load();
        throw null;
    }

    /**
     * These are the scalar kinds, each stored as a single value under its label in the object at
     * the holder path.
     */
    public final boolean isValidType() {
        int kind = definition.kind;
        return kind == 3 || kind == 2 || kind == 1 || kind == 0 || kind == 4;
    }

    /**
     * Turns the current scalar into text and passes it to cardsB's describe, so cardsB must be set
     * for kinds 0 to 3. Kind 4 and the container kinds give an empty string.
     */
    public final String describe() {
        ActionRecorder def = this.definition;
        int kind = def.kind;
        if (kind == 3) {
            return def.cardsB.describe(String.valueOf(floatValue));
        }
        if (kind == 2) {
            return def.cardsB.describe(String.valueOf(intValue));
        }
        if (kind == 1) {
            return def.cardsB.describe(String.valueOf(boolValue));
        }
        if (kind == 0) {
            return def.cardsB.describe(stringValue);
        }
        return "";
    }

    /**
     * Puts the definition's default back through the setters, so rounding, clamping, change
     * recording and the dirty flag all apply as they would for a user edit.
     */
    public final int applyValue() {
        ActionRecorder def = this.definition;
        int kind = def.kind;
        if (kind == 3) {
            setFloatValue(def.amount);
        } else {
            // Kind 2 skips this block, and kind 4 gets past the last check, so both reach
            // setIntValue with index. Any other unmatched kind returns.
            if (kind != 2) {
                if (kind == 1) {
                    setBoolValue(def.flag);
                    return 0;
                }
                if (kind == 0) {
                    setStringValue(def.name);
                    return 0;
                }
                if (kind != 4) {
                    return 0;
                }
            }
            setIntValue(def.index);
        }
        return 0;
    }

    /**
     * Sets up a node that has just been bound. The path comes first, then the default is written
     * straight into the field (no recording, not dirty), then the stored value is read over it,
     * and then the children are built.
     */
    public final int applyDefinition() {
        computePath();
        ActionRecorder def = this.definition;
        int kind = def.kind;
        // Kinds 2 and 4 share the int field, which is why they take the else branch together.
        if (kind != 2 && kind != 4) {
            if (kind == 3) {
                floatValue = def.amount;
            } else if (kind == 1) {
                boolValue = def.flag;
            } else if (kind == 0) {
                stringValue = def.name;
            }
        } else {
            intValue = def.index;
        }
        // Kind 8 has no stored value to load and only counts as finished.
        if (kind == 8) {
            finished = true;
        } else if (!isValidType()) {
            // Containers and named nodes keep their children's values in the store at path.
            Services.getInstance().getReference(path);
            finished = true;
        } else {
            // A scalar reads its own key from the object one level up. For example, path a/b/size
            // reads key size from the object stored at a/b.
            this.readValue(Services.getInstance().getReference(this.getHolderPath()));
            finished = true;
        }
        // A child list exists only when the definition lists child definitions, and it is filled
        // only for kinds 5, 6 and 7. Other kinds keep an empty list.
        if (this.definition.prefs != null) {
            ItemList5 list = new ItemList5();
            list.asSelf();
            children = list;
            int childKind = this.definition.kind;
            if (childKind == 5 || childKind == 6 || childKind == 7) {
                initChildren();
            }
        }
        StubBase handler = this.definition.statePanel;
        if (handler != null) {
            handler.isReady();
            throw null;
        }
        return 0;
    }

    public final int setMarked(boolean b) {
        this.marked = b;
        return 0;
    }

    /**
     * Walks the definition's text as a relative path from this node: ".." moves to the parent, and
     * any other part moves to the child found by findChildByName. Returns null for empty text or
     * when a step finds no node. For example, ../color goes to the parent's child named color.
     */
    public final Owner resolvePath() {
        if (definition.text.length() != 0) {
            String[] parts = ArrayUtil.split(definition.text, "/");
            int i = 0;
            Owner cur = this;
            do {
                if (i >= ArrayUtil.getLength(parts)) {
                    return cur;
                }
                String part = parts[i];
                i++;
                if (part.compareTo("..") == 0) {
                    cur = cur.parent;
                } else {
                    cur = cur.findChildByName(part);
                }
            } while (cur != null);
            return cur;
        }
        return null;
    }

    public final boolean hasSourcePath() {
        return definition.text.compareTo("") != 0;
    }

    public final String getStringValue() {
        return this.stringValue;
    }

    // Lists the 1-based positions of the bits set in intValue, separated by commas.
    public final String buildFlagString() {
        String s = "";
        // Becomes true after the first position is written, so commas appear only between entries.
        boolean first = false;
        int mask = 1;
        int idx = 1;
        // The mask > 0 test ends the loop once the shift reaches the sign bit. For example,
        // intValue 5 (binary 101) gives "1,3", and zero or a negative value gives an empty string.
        while (mask > 0 && mask <= this.intValue) {
            if ((this.intValue & mask) != 0) {
                if (first) {
                    s = s + ",";
                }
                s = s + String.valueOf(idx);
                first = true;
            }
            idx++;
            mask <<= 1;
        }
        return s;
    }

    public final Owner getParent() {
        return this.parent;
    }

    /**
     * Writes this subtree's changes to the store, but only if every node in it is complete. A node
     * at its default without pressed has its stored entry removed. A changed scalar writes its own
     * value, and a changed kind 5 node writes its whole object, moving it when its name changed.
     * Kinds 5, 6 and 7 then pass the flush on to their children.
     */
    public final int flushDirty() {
        if (!isComplete()) {
            return 0;
        }
        boolean needsWrite = false;
        // matchesDefinition is false for kinds 5 to 7, so containers always take the else branch.
        // pressed forces a write even when the value is at its default.
        if (!definition.pressed && matchesDefinition()) {
            if (dirty) {
                // Back at the default: the stored value is dropped.
                Services.getInstance().setValue(this.path, null);
            }
        } else {
            int kind = definition.kind;
            if (kind == 3 || kind == 2 || kind == 1 || kind == 0 || kind == 4) {
                if (dirty) {
                    // The scalar is written into a scratch object under its label and read back,
                    // so the store gets the same form that writeTo produces. If writeTo left the
                    // key out, lookup yields null.
                    JsonObject2 written = new JsonObject2().reset();
                    this.writeTo(written);
                    Services.getInstance().setValue(this.path, written.lookup(definition.shortLabel, null));
                }
            } else if (kind == 6 || kind == 7) {
                needsWrite = true;
            } else if (kind == 5) {
                if (dirty) {
                    // The path is rebuilt from the node's current name. If it changed, the object
                    // at the old path is removed below, so the node is not stored under both
                    // names.
                    String oldPath = this.path;
                    computePath();
                    // Children take their paths from this node, so they must be recomputed before
                    // writeTo and before their own flushes.
                    updateChildPaths();
                    JsonObject2 data = writeTo(null);
                    if (oldPath.compareTo("") != 0 && this.path.compareTo(oldPath) != 0) {
                        Services.getInstance().setValue(oldPath, null);
                    }
                    Services.getInstance().setValue(this.path, data);
                }
                needsWrite = true;
            }
        }
        if (needsWrite) {
            ItemList5 c = this.children;
            if (c != null) {
                ItemIterator3 it = c.iterator();
                while (it.hasNext()) {
                    it.next().flushDirty();
                }
            }
        }
        // Cleared after any flush that got past the completeness check, including flushes where
        // nothing was written.
        dirty = false;
        return 0;
    }

    public final boolean isLocked() {
        return definition.locked;
    }

    // Recomputes the paths of the whole subtree from this node's path.
    private void updateChildPaths() {
        ItemList5 c = this.children;
        if (c != null) {
            ItemIterator3 it = c.iterator();
            while (it.hasNext()) {
                Owner x = it.next();
                x.computePath();
                x.updateChildPaths();
            }
        }
    }

    public final int setBoolValue(boolean b) {
        if (b != this.boolValue) {
            // The change is recorded while the node still holds the old value, because the field
            // is updated only after this call. The same order holds in the other setters.
            ActionRecorder.recordBoolValue(this, b);
            this.boolValue = b;
            this.dirty = true;
            notifyChanged();
        }
        return 0;
    }

    public final int countChildren() {
        ItemList5 c = this.children;
        if (c != null) {
            return c.size();
        }
        return 0;
    }

    /**
     * Compares the scalar with the definition's default (floats compare exactly). Kinds outside 0
     * to 4 never match.
     */
    public final boolean matchesDefinition() {
        ActionRecorder def = this.definition;
        int kind = def.kind;
        if (kind == 3) {
            return floatValue == def.amount;
        }
        if (kind == 2) {
            return intValue == def.index;
        }
        if (kind == 1) {
            return boolValue == def.flag;
        }
        if (kind == 0) {
            return stringValue.compareTo(def.name) == 0;
        }
        return kind == 4 && intValue == def.index;
    }

    public final boolean isTouched() {
        return this.touched;
    }

    /**
     * Only a kind 7 list with a child list acts here. It adds a child called name, filled as
     * described below, unless a child already uses that name.
     */
    public final int checkChildName(String name, String label, boolean visibleOnly) {
        ItemList5 c = this.children;
        if (c != null && definition.kind == 7) {
            ItemIterator3 it = c.iterator();
            while (it.hasNext()) {
                // Returns at once when a child already has this name, so the names in the list
                // stay unique.
                if (it.next().stringValue.compareTo(name) == 0) {
                    return 0;
                }
            }
            // A new named child of the list's definition; a copy starts from the copied values and a
            // template (label, a key of the stored object named by the definition's image) from its.
            if (visibleOnly && rootValues != null) {
                Services.getInstance().setValue(path + "/" + name, new JsonObject2().copyFrom(rootValues));
            } else if (label.length() != 0) {
                Services.getInstance().setValue(path + "/" + name, new JsonObject2().copyFrom(Services.getInstance().getReference(definition.image + "/" + label)));
            }
            // The new child is made from the list's first child definition and marked dirty, so
            // the next flush writes it.
            this.addChild(definition.prefs.getAt(0), name).dirty = true;
        }
        return 0;
    }

    /**
     * Serializes the subtree into base and returns the object that holds it. A scalar is put under
     * its label only when it differs from its default or pressed is set, and with a null base it
     * returns null. Kinds 6 and 7 nest their children under the label, or write them straight into
     * base when selected. Kind 5 nests them under its own name.
     */
    public final JsonObject2 writeTo(JsonObject2 base) {
        ActionRecorder def = this.definition;
        int kind = def.kind;
        if (kind == 3) {
            if (base != null && (floatValue != def.amount || def.pressed)) {
                base.putFloat(def.shortLabel, floatValue);
            }
        } else if (kind == 1) {
            if (base != null && (boolValue != def.flag || def.pressed)) {
                base.putBoolean(def.shortLabel, boolValue);
            }
        } else if (kind == 2) {
            if (base != null && (intValue != def.index || def.pressed)) {
                base.putInt(def.shortLabel, intValue);
            }
        } else if (kind == 4) {
            if (base != null && (intValue != def.index || def.pressed)) {
                base.putInt(def.shortLabel, intValue);
            }
        } else if (kind == 0) {
            if (base != null && (stringValue.compareTo(def.name) != 0 || def.pressed)) {
                base.putString(def.shortLabel, stringValue);
            }
        } else if (kind == 6 || kind == 7) {
            JsonObject2 result;
            JsonObject2 target;
            // A selected container adds no level of its own, which fits computePath giving it no
            // key.
            if (def.selected) {
                if (base == null) {
                    return null;
                }
                result = base;
                target = base;
            } else {
                JsonObject2 created = new JsonObject2();
                created.reset();
                if (base != null) {
                    base.put(def.shortLabel, created);
                    result = base;
                } else {
                    result = created;
                }
                target = created;
            }
            ItemList5 c = this.children;
            if (c != null) {
                ItemIterator3 it = c.iterator();
                while (it.hasNext()) {
                    it.next().writeTo(target);
                }
            }
            return result;
        } else if (kind == 5) {
            JsonObject2 result = new JsonObject2();
            result.reset();
            if (base != null) {
                base.put(stringValue, result);
            } else {
                // With no base, the new object itself is returned, so writeTo(null) on a kind 5
                // node gives its complete object.
                base = result;
            }
            ItemList5 c = this.children;
            if (c != null) {
                ItemIterator3 it = c.iterator();
                while (it.hasNext()) {
                    it.next().writeTo(result);
                }
            }
        }
        return base;
    }

    /**
     * Checks the name against the parent's children; a node without a parent always gets false.
     */
    public final boolean isValidNameInParent(String name) {
        Owner p = this.parent;
        if (p != null) {
            return p.isValidName(name);
        }
        return false;
    }

    public final int getType() {
        return definition.kind;
    }

    public final DataSource getPayload() {
        return definition.cardsA;
    }

    /**
     * Values are clamped into [value, count] only when count is positive. For example, with value
     * 1 and count 10, 15 becomes 10 and -3 becomes 1. A count of 0 or less turns off both bounds.
     */
    public final int setIntValue(int v) {
        if (v != v) {
            return 0;
        }
        ActionRecorder def = this.definition;
        int maxVal = def.count;
        if (maxVal > 0) {
            int minVal = def.value;
            if (v < minVal) {
                v = minVal;
            }
            if (v > maxVal) {
                v = maxVal;
            }
        }
        if (v != this.intValue) {
            ActionRecorder.recordIntValue(this, v);
            this.intValue = v;
            this.dirty = true;
            notifyChanged();
        }
        return 0;
    }

    public final int getIntValue() {
        return this.intValue;
    }

    public final boolean isGroup() {
        return definition.kind == 7;
    }

    /**
     * True when root values are held and this kind 7 list's first child definition is the one they
     * came from, that is, when the snapshot fits as a new entry of this list.
     */
    public final boolean checkRoot() {
        if (rootValues == null) {
            return false;
        }
        ActionRecorder def = this.definition;
        if (def.kind == 7 && children != null) {
            return def.prefs.getAt(0) == rootDefinition;
        }
        return false;
    }

    public final DataSource getSecondaryPayload() {
        return definition.cardsB;
    }

    /**
     * Unlike findChildByName, a kind 5 child matches here only by its own name and not by its
     * label.
     */
    public final Owner findChild(String name) {
        ItemList5 c = this.children;
        if (c != null) {
            ItemIterator3 it = c.iterator();
            while (it.hasNext()) {
                Owner x = it.next();
                if (x.getKey().compareTo(name) == 0) {
                    return x;
                }
            }
        }
        return null;
    }

    /**
     * Only kind 7 lists report their children. With includeEmpty set, the array starts with an
     * empty entry, so every other kind gives either no entries or that one alone.
     */
    public final String[] getChildNames(boolean includeEmpty) {
        StringList3 names = new StringList3();
        names.reset();
        if (includeEmpty) {
            names.add("");
        }
        ItemList5 c = this.children;
        if (c != null && definition.kind == 7) {
            ItemIterator3 it = c.iterator();
            while (it.hasNext()) {
                names.add(it.next().getName());
            }
        }
        return names.toArray(0);
    }

    public final int getMinInt() {
        return definition.value;
    }

    public final int getMaxInt() {
        return definition.count;
    }

    // Rejects empty names, control characters, '.', '$', '#', '[', ']', '/' and names already used by a child.
    public final boolean isValidName(String name) {
        if (name.compareTo("") == 0) {
            return false;
        }
        int i = 0;
        while (i < name.length()) {
            char ch = name.charAt(i);
            i++;
            // Code points 0 to 31 and 127 are the ASCII control characters.
            if (ch == '\u007f' || ch <= '\u001f') {
                return false;
            }
            if (ch == '.') {
                return false;
            }
            if (ch == '$') {
                return false;
            }
            if (ch == '#') {
                return false;
            }
            if (ch == '[') {
                return false;
            }
            if (ch == ']') {
                return false;
            }
            if (ch == '/') {
                return false;
            }
        }
        // Duplicate names follow the same matching rule as findChildByName, so a name is refused
        // exactly when that lookup would find a child.
        ItemList5 c = this.children;
        if (c != null) {
            ItemIterator3 it = c.iterator();
            while (it.hasNext()) {
                Owner next = it.next();
                if (next.definition.kind == 5 && next.stringValue.compareTo(name) == 0) {
                    return false;
                }
                if (next.definition.shortLabel.compareTo(name) == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public final boolean hasPayload() {
        return definition.cardsA != null;
    }

    public final int getPrecision() {
        return definition.order;
    }

    public final float getWidth() {
        return definition.width;
    }

    /**
     * Follows setFloatValue's rule for kind 3 and setIntValue's rule for kind 2 only; any other
     * kind is reported as unbounded.
     */
    public final boolean hasBounds() {
        ActionRecorder def = this.definition;
        int kind = def.kind;
        if (kind == 3 && def.scale > 0.0F) {
            return true;
        }
        return kind == 2 && def.count > 0;
    }

    public final int initChildren() {
        if (children != null) {
            // A kind 7 list holds one named child of its first definition per key stored at path;
            // other kinds hold one child per definition.
            if (definition.kind == 7) {
                JsonObject2 data = Services.getInstance().getReference(path);
                StringIterator2 keys = data.getEntries().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Only keys that hold an object become children, so plain values stored at the
                    // list's level are skipped.
                    if (data.getObject(key) != null) {
                        this.addChild(definition.prefs.getAt(0), key);
                    }
                }
            } else {
                // Children are added in the definition's order; for kinds 5 and 6 their key comes
                // from their definition, not from the name argument.
                for (int i = 0; i < definition.prefs.size(); i++) {
                    this.addChild(definition.prefs.getAt(i), "");
                }
            }
        }
        return 0;
    }

    /**
     * Makes a child of the given definition (named by name when it is kind 5) and applies its
     * definition, which reads its value from the store.
     */
    public final Owner addChild(ActionRecorder def, String name) {
        Owner child = new Owner();
        child.definition = def;
        child.stringValue = name;
        // The parent link and list entry must be in place before applyDefinition, because
        // computePath reads the parent's path.
        child.parent = this;
        this.children.add(child);
        child.applyDefinition();
        return child;
    }

    /**
     * The path of the stored object that holds this node's value: its path without the last name.
     */
    public final String getHolderPath() {
        // For example, a/b/size gives a/b. A path without a slash gives an empty string, because
        // lastIndexOf returns -1 and the max keeps the end at 0.
        return this.path.substring(0, Math.max(0, this.path.lastIndexOf('/')));
    }

    /**
     * Takes this scalar's value from data (the stored object holding it, under its subtitle). An
     * absent value keeps the default.
     */
    public final int readValue(JsonObject2 data) {
        ActionRecorder def = this.definition;
        int kind = def.kind;
        if (kind == 3) {
            floatValue = data.getFloat(def.shortLabel, floatValue);
        } else if (kind == 2 || kind == 4) {
            intValue = data.getInt(def.shortLabel, intValue);
        } else if (kind == 1) {
            boolValue = data.getBoolean(def.shortLabel, boolValue);
        } else if (kind == 0) {
            stringValue = data.getString(def.shortLabel, stringValue);
        }
        return 0;
    }

    public final float getMaxFloat() {
        return definition.scale;
    }

    public final int setFloatValue(float v) {
        // NaN is never stored, since only NaN differs from itself.
        if (v != v) {
            return 0;
        }
        // order is the number of decimals to keep. The value is rounded half away from zero by
        // adding ±0.5 at that scale and truncating. For example, order 1 turns 2.345 into 23 and
        // then 2.3, and -2.36 into -24 and then -2.4. An order outside 0 to 4 leaves the value
        // unrounded.
        int prec = this.definition.order;
        if (prec == 0) {
            v = (int) (v + ConditionalValues.selectFloat(v < 0.0F, -0.5F, 0.5F));
        } else if (prec == 1) {
            v = (int) (10.0F * v + ConditionalValues.selectFloat(v < 0.0F, -0.5F, 0.5F)) * 0.1F;
        } else if (prec == 2) {
            v = (int) (100.0F * v + ConditionalValues.selectFloat(v < 0.0F, -0.5F, 0.5F)) * 0.01F;
        } else if (prec == 3) {
            v = (int) (1000.0F * v + ConditionalValues.selectFloat(v < 0.0F, -0.5F, 0.5F)) * 0.001F;
        } else if (prec == 4) {
            v = (int) (10000.0F * v + ConditionalValues.selectFloat(v < 0.0F, -0.5F, 0.5F)) * 0.0001F;
        }
        ActionRecorder def = this.definition;
        float maxVal = def.scale;
        // Clamped into [width, scale] only when scale is positive. Clamping happens after
        // rounding, so a bound can carry more decimals than order keeps.
        if (maxVal > 0.0F) {
            float minVal = def.width;
            if (v < minVal) {
                v = minVal;
            }
            if (v > maxVal) {
                v = maxVal;
            }
        }
        if (v != this.floatValue) {
            ActionRecorder.recordFloatValue(this, v);
            this.floatValue = v;
            this.dirty = true;
            notifyChanged();
        }
        return 0;
    }

    public final float getFloatValue() {
        return this.floatValue;
    }

    /**
     * Counts nested activations. The parent is marked when the count leaves zero, and after any
     * decrement call that leaves it at zero, even one made while it was already zero. The count
     * never drops below zero.
     */
    public final int adjustActive(boolean active) {
        if (active) {
            int count = this.activeCount;
            if (count == 0) {
                Owner p = this.parent;
                if (p != null) {
                    p.marked = true;
                }
            }
            this.activeCount = count + 1;
        } else {
            int count = this.activeCount;
            if (count > 0) {
                this.activeCount = count - 1;
            }
            if (this.activeCount == 0) {
                Owner p = this.parent;
                if (p != null) {
                    p.marked = true;
                }
            }
        }
        return 0;
    }

    /**
     * Records the event, removes the stored value at this node's path and disposes without
     * flushing, so unwritten changes are dropped.
     */
    public final int throwInvalid() {
        ActionRecorder.recordEvent(this);
        Services.getInstance().setValue(path, null);
        return dispose(false);
    }

    public final int removeChildIfPresent(Owner child) {
        ItemList5 c = this.children;
        // The child is passed to the definition's applyState only when it is one of this node's
        // children; otherwise nothing happens.
        if (c != null && c.contains(child)) {
            definition.applyState(child);
        }
        return 0;
    }

    /**
     * Recursive, so this is true only when this node and every descendant have finished loading.
     */
    public final boolean isComplete() {
        ItemList5 c = this.children;
        if (c != null) {
            ItemIterator3 it = c.iterator();
            while (it.hasNext()) {
                if (!it.next().isComplete()) {
                    return false;
                }
            }
        }
        return this.finished;
    }

    public final boolean hasVisibleChildren() {
        // A kind 7 list counts as having visible children even when it is empty.
        if (definition.kind == 7) {
            return true;
        }
        ItemList5 c = this.children;
        if (c != null) {
            ItemIterator3 it = c.iterator();
            while (it.hasNext()) {
                Owner x = it.next();
                // A child counts as visible when it is not active and its definition is not
                // hidden; collectVisible uses the same test.
                if (!x.isActive() && !x.definition.hidden) {
                    return true;
                }
            }
        }
        return false;
    }

    public final int checkAssignment(String label) {
        // Only a kind 5 node that has a parent can be renamed; any other call does nothing.
        if (definition.kind == 5) {
            Owner p = this.parent;
            if (p != null) {
                // The node's values move from the old name to the new one, and the node is built
                // again from there, so its children take the new paths.
                String oldPath = this.path;
                this.stringValue = label;
                this.computePath();
                Services.getInstance().setValue(oldPath, null);
                Services.getInstance().setValue(this.path, this.writeTo(null));
                // Disposing detaches this node without flushing. The child that addChild builds
                // takes its place and reads the values just written at the new path.
                this.dispose(false);
                p.addChild(this.definition, label);
            }
        }
        return 0;
    }

    // Replaces backslashes with '/' and double quotes with '\'' before storing.
    public final int setStringValue(String s) {
        int[] codes = ArrayUtil.toIntArray(s);
        int len = ArrayUtil.getLength(codes);
        for (int i = 0; i < len; i++) {
            // 92 and 34 are the code points of backslash and double quote, and 47 and 39 those of
            // slash and single quote.
            if (codes[i] == 92) {
                codes[i] = 47;
            }
            if (codes[i] == 34) {
                codes[i] = 39;
            }
        }
        String r = ArrayUtil.intsToString(codes);
        if (r.compareTo(this.stringValue) != 0) {
            ActionRecorder.recordStringValue(this, r);
            this.stringValue = r;
            this.dirty = true;
            notifyChanged();
        }
        return 0;
    }

    public final int getDisposedFlag() {
        return this.disposed ? 1 : 0;
    }

    public final boolean hasDetails() {
        return definition.pending2;
    }

    /**
     * Adds the visible children to the given list without clearing what it already holds.
     */
    public final int collectVisible(ItemList5 list) {
        ItemList5 c = this.children;
        if (c != null) {
            ItemIterator3 it = c.iterator();
            while (it.hasNext()) {
                Owner x = it.next();
                if (!x.isActive() && !x.definition.hidden) {
                    list.add(x);
                }
            }
        }
        return 0;
    }

    /**
     * Clears the touched flag across the whole subtree.
     */
    public final int resetTouched() {
        this.touched = false;
        ItemList5 c = this.children;
        if (c != null) {
            ItemIterator3 it = c.iterator();
            while (it.hasNext()) {
                it.next().resetTouched();
            }
        }
        return 0;
    }

    public final String getDescription() {
        return definition.description;
    }

    /**
     * Binds this node to ActionRecorder's shared instance and runs applyDefinition again, so the
     * path, value and child list are rebuilt from it.
     */
    public final Owner reset(boolean restoreDef) {
        this.definition = ActionRecorder.instance;
        this.forced = restoreDef;
        applyDefinition();
        return this;
    }

    public final String getLabel() {
        return definition.image;
    }

    // Builds the slash-separated path from the parent's path, the definition label and this node's key.
    public final int computePath() {
        ActionRecorder def = this.definition;
        // A selected definition adds no key. For example, with parent path root, caption opts and
        // label size the path is root/opts/size; when selected with caption opts it is root/opts;
        // with neither it is the parent's path.
        path = def.selected ? "" : def.kind == 5 ? stringValue : def.shortLabel;
        if (path.length() != 0) {
            if (this.definition.caption.length() != 0) {
                path = this.definition.caption + "/" + path;
            }
            // A node without a parent keeps the path without any prefix, and with neither key nor
            // caption its path stays empty.
            if (this.parent == null) {
                return 0;
            }
            path = this.parent.path + "/" + path;
        } else if (this.definition.caption.length() == 0) {
            Owner p = this.parent;
            if (p == null) {
                return 0;
            }
            path = p.path;
        } else {
            path = this.definition.caption;
            if (this.parent == null) {
                return 0;
            }
            path = this.parent.path + "/" + path;
        }
        return 0;
    }

    public final String getRootName() {
        return rootName;
    }

    /**
     * Only a kind 5 node changes the shared fields. It stores its whole object, its definition and
     * its name, which checkChildName and checkRoot read later.
     */
    public final int loadRootValues() {
        if (definition.kind == 5) {
            String s;
            if ((rootValues = writeTo(null)) != null) {
                rootDefinition = definition;
                s = this.stringValue;
            } else {
                rootDefinition = null;
                s = "";
            }
            rootName = s;
        }
        return 0;
    }

    public final String getKey() {
        ActionRecorder def = this.definition;
        if (def.kind == 5) {
            return stringValue;
        }
        return def.shortLabel;
    }

    /**
     * Returns the first child that the definition's matchesLast accepts. Returns null when the
     * definition has no source or the node has no child list.
     */
    public final Owner findChildWithDefinition() {
        ItemList5 c = this.children;
        if (c != null && definition.source != null) {
            ItemIterator3 it = c.iterator();
            while (it.hasNext()) {
                Owner child = it.next();
                if (definition.matchesLast(child)) {
                    return child;
                }
            }
        }
        return null;
    }

    public final boolean isMarked() {
        return this.marked;
    }

    public final boolean getBoolValue() {
        return this.boolValue;
    }

}
