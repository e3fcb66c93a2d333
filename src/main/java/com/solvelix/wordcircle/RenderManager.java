/*
 * Keeps render state in static fields: nodes grouped into DisplayChangeQueue batches by int key in
 * batchMap, a list of pickable objects, and an object list drawn each frame. render saves the
 * graphics color, point size and clip. On its first call after resetInitFlag it rebuilds batches
 * and GL state; on later calls it only reapplies GL state, and then it restores the saved graphics
 * state. While render runs, inRender is true, so queueRender and clearBatch record Slot commands
 * instead of changing batchMap, and render replays them when it finishes. Batches and command
 * slots are recycled through batchSource and commandPool.
 */
package com.solvelix.wordcircle;

class RenderManager
{

    static boolean initialized=false;
    static SortableItemList layers;
    /**
     * True only inside render; while set, queueRender and clearBatch issue deferred commands.
     */
    static boolean inRender=false;
    static AsPool commandPool;
    static AsPool commandQueue;
    static SubtractOp2 batchMap;
    static BatchSource batchSource;
    static NodeList objectList;
    static ObjectNode rootNode;

    public static int queueRender(SceneNode4 node, int batchKey)
    {
        DisplayChangeQueue batch;
        if(inRender)
        { 
            addCommand(1, node, batchKey);
        }
        else
        { 
            // There is one batch per key: the first node for a key creates it, and later nodes
            // join it.
            batch = batchMap.get(batchKey);
            if(batch == null)
            { 
                batch = obtainBatch();
                batchMap.put(batchKey, batch);
            }
            batch.addChild(node);
        }
        return 0;
    }

    public static int addPickable(SceneNode3 object)
    {
        layers.add(object);
        return 0;
    }

    // Defers a render-map change until the current render pass has finished.
    public static int addCommand(int type, SceneNode4 node, int batchKey)
    {
        Slot command;
        // A pooled Slot is reused when one is free; render returns slots here after replaying
        // them.
        if(commandPool.size() > 0)
        { 
            command = commandPool.pop();
            command.assign(type, node, batchKey);
        }
        else
        { 
            command = new Slot();
            command.set(type, node, batchKey);
        }
        commandQueue.push(command);
        return 0;
    }

    public static SceneNode3 pickObject(float x, float y)
    {
        SceneNode3 object;
        // Walks from the highest index down and returns the first object whose hitTest passes, or
        // null if none does.
        int index = layers.size() - 1;
        while(index >= 0)
        {
            object = layers.get(index);
            if(object.hitTest(x, y))
            {
                return object;
            }
            index--;
        }
        return null;
    }

    public static DisplayChangeQueue obtainBatch()
    {
        DisplayChangeQueue batch;
        // A batch comes from batchSource when it has one; otherwise a new one is made.
        if(batchSource.isEmpty())
        { 
            batch = new DisplayChangeQueue();
            batch.self();
        }
        else
        { 
            batch = batchSource.obtain();
        }
        return batch;
    }

    /**
     * Forces the next render call to do the full rebuild.
     */
    public static int resetInitFlag()
    {
        initialized = false;
        return 0;
    }

    public static int recycleBatch(DisplayChangeQueue batch)
    {
        // Children are removed before the batch returns to the pool, so a reused batch starts
        // empty.
        batch.removeAllChildren();
        batchSource.release(batch);
        return 0;
    }

    public static int clearBatch(int batch_key)
    {
        DisplayChangeQueue batch;
        if(inRender)
        { 
            addCommand(2, null, batch_key);
        }
        else
        { 
            batch = batchMap.get(batch_key);
            // A batch with children stays in batchMap; only an empty batch is removed and
            // recycled.
            if(batch != null && batch.isEmpty())
            { 
                batchMap.remove(batch_key);
                recycleBatch(batch);
            }
        }
        return 0;
    }

    public static int render() {

        float[] savedColor;
        float savedPointSize;
        float[] savedClip;
        inRender = true;
        Graphics.pushTransform();

        savedColor = Graphics.getColor();
        savedPointSize = Graphics.getPointSize();
        savedClip = Graphics.getClip();
        // While drawing, the clip covers the whole last-known screen size; the saved clip is
        // restored afterwards.
        Graphics.setClip(0.0F, 0.0F, GameBridge.getLastWidth(), GameBridge.getLastHeight());
        if(!initialized)
        { 
            layers.release();
            rootNode = objectList.getSentinel();

            IntTreeNode entry = batchMap.firstNode();
            if (entry != null)
            {
                while(true)
                { 
                    DisplayChangeQueue batch = entry.getValue();
                    // The successor is read before the entry is handled; clearBatch runs here with
                    // inRender true, so the removal is queued rather than done during the walk.
                    IntTreeNode nextEntry = entry.successor();

                    if (batch.isEmpty())
                    {
                        clearBatch(entry.getKey());
                    }
                    else
                    {
                        batch.flushAll();
                    }

                    if (nextEntry == null) break;
                    entry = nextEntry;
                }
            }

            ObjectNode item = objectList.getTail();
            if(item != null)
            { 
                SceneNode4 previous = item.getValue();
                // The first node updates from null, and each later node updates from the one
                // before it.
                previous.updateFrom(null);
                previous.applyGlState();
                item = item.nextNode();
                while(item != null)
                { 
                    SceneNode4 current = item.getValue();
                    current.updateFrom(previous);
                    current.applyGlState();
                    // A node's flags are reset only after the next node has updated from it; the
                    // last node's flags are reset after the loop.
                    if(previous._geometryChanged) { previous.resetFlags(); }
                    item = item.nextNode();
                    previous = current;
                }
                if(previous._geometryChanged) { previous.resetFlags(); }
            }
            initialized = true;
        }
        else
        { 
            // Later frames only reapply each node's GL state.
            for(ObjectNode item = objectList.getTail(); item != null; item = item.nextNode())
            { 
                item.getValue().applyGlState();
            }
        }

        Graphics.setColor(savedColor[0], savedColor[1], savedColor[2]);
        Graphics.setPointSize(savedPointSize);
        Graphics.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
        Graphics.popTransform();

        // Cleared before the replay, so replayed commands change batchMap at once and queue
        // nothing new.
        inRender = false;

        // Commands replay in order: type 1 calls queueRender with target and with amount as the
        // key, and type 2 calls clearBatch with amount as the key; each slot is then cleared and
        // returned to commandPool.
        int count = commandQueue.size();
        if(commandQueue.size() > 0)
        { 
            for(int index = 0; index < count; index++)
            {
                Slot command = commandQueue.get(index);
                int type = command.index;
                if(type == 1)
                {
                    queueRender(command.target, command.amount);
                }
                else if(type == 2)
                {
                    clearBatch(command.amount);
                }
                command.clear();
                commandPool.push(command);
            }
            commandQueue.clear();
        }
        return 0;
    }
}
