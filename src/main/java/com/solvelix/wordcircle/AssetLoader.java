/*
 * Tracks one sound asset through the states held in state: 0 initial, 1 waiting for data, 2
 * loaded, 3 failed, 4 released. lock() and unlock() keep a reference count in lockCount. Locking a
 * released asset reloads it through request(). When the count falls to zero, finish() either
 * passes the asset to SoundPlayer.unloadSound or releases it. Data arrives either at once from
 * loadFromCache() or later through the onLoaded callback. Plays requested while waiting are queued
 * by enqueue() and replayed by flushPending() once the data is in. A failed asset (state 3) is
 * never locked or released.
 */
package com.solvelix.wordcircle;

class AssetLoader implements ResourceLoadCallback {
    EmptyListener host;
    int state = 0;
    int lockCount = 0;
    /**
     * While false, tick(), finish() and release() do nothing; setEnabled(true) clears it.
     */
    boolean enabled = true;
    ResourceLoader resource = null;
    ResettableBase2 task = null;
    String path = "";
    ElementStack4 pending = null;
    String key = "";
    int slot = -1;

    /**
     * Installs an asset that is already at hand, with no loading: non-null means loaded (2) and
     * null means failed (3). lockCount is left as it is.
     */
    public final AssetLoader setSource(ResourceLoader asset, String label, String local) {
        resource = asset;
        key = label;
        path = local;
        if (asset != null) {
            state = 2;
        } else {
            state = 3;
        }

        return this;
    }

    public final AssetLoader load(String label, String local) {
        key = label;
        path = local;
        request();
        return this;
    }

    /**
     * The task is created on first use, with this loader as its callback. Every call while the
     * task is unlinked adds one lock.
     */
    public final int tick() {
        if (enabled) {
            if (task == null) {
                ResettableBase2 t = new ResettableBase2();
                t.setCallback(this);
                task = t;
            }

            if (task.isUnlinked()) {
                lock();
            }

            SoundPlayer.startTask(task);
        }

        return 0;
    }

    /**
     * Synchronous load path that runs only in state 1 with no host set. A result becomes loaded,
     * takes a lock and replays any queued plays; a null result marks the asset failed.
     */
    public final int loadFromCache() {
        if (state != 1) {
            return 0;
        } else if (host != null) {
            return 0;
        } else {
            resource = RemoteFileManager.loadData(path);
            if (resource != null) {
                state = 2;
                lock();
                if (pending != null) {
                    flushPending();
                }
            } else {
                state = 3;
            }

            return 0;
        }
    }

    @Override
    public final void onLoaded(ResourceLoader asset, String url) {
        // A result that arrives in any state other than 1 is ignored, so a late callback after
        // release or failure changes nothing.
        SoundPlayer.releaseReserved();
        if (state == 1) {
            if (asset != null) {
                resource = asset;
                state = 2;
                lock();
                if (pending != null) {
                    flushPending();
                }
            } else {
                state = 3;
            }
        }
    }

    public final int finish() {
        if (state != 4 && enabled) {
            if (resource != null) SoundPlayer.unloadSound(this); else release();
        }

        return 0;
    }

    /**
     * Releases only when no locks remain, the loader is enabled and the load did not fail. At that
     * point lockCount is already 0, so the unlock() inside cancel() has no effect.
     */
    public final int release() {
        boolean gate = state == 3;
        if (!gate && lockCount == 0 && enabled) {
            ResourceLoader asset = resource;
            if (asset != null) {
                asset.getSlot();
            }

            resource = null;
            if (task != null) {
                cancel();
            }

            state = 4;
        }

        return 0;
    }

    public final boolean isReleased() {
        return state == 4;
    }

    /**
     * Needs pending to be non-null, which both callers check first. When an event has an owner,
     * the item returned by playLoaded is copied into the owner and then recycled. Clearing pending
     * at the end makes the next enqueue() acquire a fresh wrapper.
     */
    public final int flushPending() {
        while (!pending.isEmpty()) {
            MuEffect ev = pending.pop();
            PoolItem item;
            if (ev.owner != null) {
                item = SoundPlayer.playLoaded(this, ev.speed, ev.index, true, ev.active, 0, false);
                if (item != null) {
                    ev.owner.copyFrom(item);
                    item.recycle();
                }
            } else {
                SoundPlayer.playLoaded(this, ev.speed, ev.index, false, ev.active, 0, false);
            }

            ev.recycle();
        }

        MuEffect.releaseWrapper(pending);
        pending = null;
        return 0;
    }

    /**
     * If a resource is already present, this only takes a lock. If a host is set, it does nothing.
     * Otherwise it enters state 1 and either loads at once, when SoundPlayer.resetState() is
     * non-zero, or passes itself to SoundPlayer.releaseSound.
     */
    public final int request() {
        if (resource != null) {
            state = 2;
            lock();
            return 0;
        } else if (host != null) {
            return 0;
        } else {
            state = 1;
            if (SoundPlayer.resetState() != 0) {
                loadFromCache();
            } else {
                SoundPlayer.releaseSound(this);
            }

            return 0;
        }
    }

    public final int setEnabled(boolean flag) {
        // a true flag switches the loader off
        boolean enable = !flag;
        if (enabled == enable) {
            return 0;
        } else {
            enabled = enable;
            if (enable) {
                // A loader that is enabled again with no locks now runs the finish() that was held
                // back.
                if (lockCount == 0 && state != 3) {
                    finish();
                }
            } else if (state == 4) {
                request();
            }

            return 0;
        }
    }

    /**
     * Plays are queued only while waiting for data; in any other state the request is dropped.
     */
    public final int enqueue(PoolItem voice, int preset, float duration, boolean icc) {
        if (state != 1) {
            return 0;
        } else {
            if (pending == null) {
                pending = MuEffect.acquireWrapper();
            }

            MuEffect ev = MuEffect.obtain(voice, preset, duration, icc);
            pending.push(ev);
            return 0;
        }
    }

    public final int unlock() {
        if (lockCount > 0) {
            --lockCount;
            // finish() is held back until the count reaches zero and SoundPlayer is initialized.
            if (lockCount == 0 && state != 3 && SoundPlayer.initialized) {
                finish();
            }
        }

        return 0;
    }

    public final int lock() {
        boolean gate = state == 3;
        if (!gate) {
            ++lockCount;
            if (state == 4) {
                request();
            }
        }

        return 0;
    }

    public final int cancel() {
        if (task != null && !task.isUnlinked()) {
            SoundPlayer.addListener(task);
            // Clamping to 1 before unlock() drives any held count straight to zero, which then
            // triggers finish().
            if (lockCount > 1) {
                lockCount = 1;
            }

            unlock();
        }

        return 0;
    }
}
