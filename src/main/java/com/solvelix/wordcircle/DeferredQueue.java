/*
 * Keeps a table of timed actions, each stored under an integer slot taken from a pair of swapping
 * index stacks, and ticks every one of them in update. While update is looping, addItem,
 * removeItem and clearAll only queue their work or set clearDeferred, and update applies that work
 * after the loop. This lets actions add or remove actions, or clear everything, from inside their
 * own update. All state is static and shared, and the queues, stacks and map are not created here,
 * so they must exist before the first call.
 */
package com.solvelix.wordcircle;

import java.util.ArrayList;

class DeferredQueue {
    /**
     * True only inside update's loop; while set, add, remove and clear are deferred instead of
     * applied.
     */
    static boolean updating;
    static boolean clearDeferred;
    static ItemQueue addQueue;
    static ItemQueue removeQueue;
    static SubtractOp itemMap;
    static IndexStack freeSlots;
    static IndexStack releasedSlots;

    // While an update is running, additions are queued and applied afterwards.
    public static int addItem(TimedAction item) {
        int result;
        if (DeferredQueue.updating) {
            DeferredQueue.addQueue.add(item);
            result = 0;
        }
        else {
            int slot = DeferredQueue.popFreeSlot();

            item.extra = slot;
            // 0x7ffe marks an item without a slot
            if (slot != 0x7ffe) {
                DeferredQueue.itemMap.put(item.extra, item);
            }
            result = 0;
        }
        return result;
    }

    public static int clearAll() {
        int result;
        if (DeferredQueue.updating) {
            DeferredQueue.clearDeferred = true;
            result = 0;
        }
        else {
            // Values are copied into a list first so that removeItem does not shrink itemMap while
            // its iterator is still walking it.
            PooledEntryIterator iter = DeferredQueue.itemMap.values().iterator();
            ArrayList<TimedAction> targets = new ArrayList<>();
            while (iter.hasNext()) {
                targets.add(iter.next());
            }
            for (TimedAction target : targets) {
                DeferredQueue.removeItem(target);
            }
            result = 0;
        }

        return result;
    }

    // Takes a slot; when the free stack runs empty it is swapped with the released one.
    public static int popFreeSlot() {
        int slot = DeferredQueue.freeSlots.pollFirst();
        // The stack is checked after taking a slot, so it is swapped out as soon as its last slot
        // goes, and the next call draws from the other stack.
        if (DeferredQueue.freeSlots.isEmpty()) {
            IndexStack spare = DeferredQueue.freeSlots;
            DeferredQueue.freeSlots = DeferredQueue.releasedSlots;
            DeferredQueue.releasedSlots = spare;
        }

        return slot;
    }

    public static int removeItem(TimedAction item) {
        int result;
        if (DeferredQueue.updating) {
            DeferredQueue.removeQueue.add(item);
            result = 0;
        }
        else {
            if (item != null) {
                if (item.extra != 0x7ffe) {
                    // Only a successful remove touches releasedSlots and marks the item slotless,
                    // so a second removeItem on the same item skips all of this.
                    if (DeferredQueue.itemMap.remove(item.extra) != null) {
                        releasedSlots.removeValue(item.extra);
                        item.extra = 0x7ffe;
                    }
                }
            }

            result = 0;
        }

        return result;
    }

    public static int update(float delta) {
        DeferredQueue.updating = true;
        PooledEntryIterator iter = itemMap.values().iterator();

        while (iter.hasNext()) {
            TimedAction item = iter.next();
            item.update(delta);
        }

        DeferredQueue.updating = false;
        if (DeferredQueue.clearDeferred) {
            DeferredQueue.clearDeferred = false;
            // clearAll runs after updating is false, so it removes at once; the queued adds are
            // then dropped, so an item added during this update is not kept.
            DeferredQueue.clearAll();
            DeferredQueue.addQueue.clear();
            DeferredQueue.removeQueue.clear();
        }
        else {
            // Adds are applied before removes, so an item both added and removed during one update
            // ends up removed.
            while (DeferredQueue.addQueue.isNotEmpty()) {
                TimedAction item = DeferredQueue.addQueue.pop();
                DeferredQueue.addItem(item);
            }

            while (DeferredQueue.removeQueue.isNotEmpty()) {
                TimedAction item = DeferredQueue.removeQueue.pop();
                DeferredQueue.removeItem(item);
            }
        }

        return 0;
    }
}
