/*
 * Plays music through AudioBridge and effects on 16 ScriptBindings channels, with effects held as
 * AssetLoader objects cached in soundLibrary. playSound resolves a name through loadSound and
 * passes the loader to playLoaded, which applies the once-per-frame and per-name cooldown limits
 * and picks a channel through findFreeChannel and tryChannel. When a play fails, playLoaded
 * schedules a delayed retry; when the loader's data is still loading, it queues the loader. update
 * is meant to run every frame and does nothing until init has created soundLibrary. Each call
 * starts pending music, drains channelQueue, fires due delayed plays, releases unloaded loaders
 * and advances volume fades.
 */
package com.solvelix.wordcircle;

/**
 * Static sound state. Music goes through AudioBridge with a nested pause count. Effects use 16
 * ScriptBindings channels. Delayed plays sit in a pooled BoardCell list, and loaders are cached by
 * name plus variant suffix.
 */
class SoundPlayer
{
    /**
     * When positive, update cancels loadQueue head entries until the queue is no longer larger
     * than this, and playLoaded calls tick on each loader it plays.
     */
    static int maxActiveSounds;
    /**
     * Minimum gap in GameBridge.getCount() units between two plays of one sound key, registered
     * through setCooldown.
     */
    static StringComparator8 cooldownDurations;
    /**
     * GameBridge.getCount() value at the last allowed play of each cooldown key; 0 means never
     * played, so the first play always passes.
     */
    static StringComparator8 lastPlayTimes;
    /**
     * findFreeChannel starts its search one past this channel, so channels are used in rotation.
     */
    static int lastChannel;
    /**
     * Scratch results of one findFreeChannel pass: the busy channel with the earliest startedAt
     * whose slot is at most the requested priority, or -1 when none qualifies.
     */
    static int bestChannel;
    static int bestChannelTime;
    /**
     * Counts loaders queued for loading that have not yet been drained; playLoaded passes it to
     * channelQueue.moveTo, and update lowers it by one for each drained loader.
     */
    static int soundCounter;
    /**
     * While positive, update moves masterVolume by fadeRate per unit of its argument and applies
     * baseVolume once the timer runs out; setMasterVolume zeroes it, which cancels a fade.
     */
    static float fadeTimer;
    static float fadeRate;
    static float baseVolume;
    /**
     * fileSuffix ends effect file paths in loadSound, while fileExtension ends music file paths.
     */
    static String fileSuffix;
    static String fileExtension;
    static StringComparator10 soundLibrary;
    /**
     * playingSounds holds delayed plays counting down in update; pendingSounds pools spent
     * BoardCell objects for scheduleSound to reuse.
     */
    static ObjectStack4 playingSounds;
    static ObjectStack4 pendingSounds;
    /**
     * Loaders waiting for loadFromCache, drained by update one at a time on every third call;
     * releaseSound also adds to it.
     */
    static RingDeque channelQueue;
    /**
     * Loaders handed to unloadSound; update releases all of them in one pass and then empties the
     * list.
     */
    static ObjectList3 soundQueue;
    /**
     * One record per effect channel of what started on it and when; handles compare against it to
     * check that they still own the channel.
     */
    static TimedTarget[] channels;
    static RingList loadQueue;
    static boolean initialized;
    /**
     * pendingSoundName is music that update starts through queueSound once AudioBridge is not
     * busy; queuedSoundName is music requested during a pause, which endPause starts.
     */
    static String pendingSoundName;
    static boolean pendingSoundLoop;
    static String queuedSoundName;
    static boolean queuedSoundLoop;
    static boolean muted;
    /**
     * Nesting depth of pause calls; any value other than 0 makes playSound and playLoaded refuse
     * to play and makes queueSound defer its request.
     */
    static int pauseDepth;
    static String soundFolder;
    static float masterVolume;
    /**
     * Calls left before update drains the next channelQueue entry; it only counts down while the
     * queue is non-empty.
     */
    static int channelCooldown;
    /**
     * Added to channelQueue's size in getActiveCount; releaseReserved lowers it.
     */
    static int extraVoices;
    static boolean soundsDisabled;
    /**
     * preloadEnabled is the preload flag that playSound passes to loadSound, while preloadedOnly
     * is the one preloadSound passes.
     */
    static boolean preloadEnabled;
    static String basePath;
    static boolean preloadedOnly;
    /**
     * When set, a cache miss in loadSound registers a loader without data and logs the path,
     * rather than reading the data right away.
     */
    static boolean warnNonPreloaded;
    static float sfxVolume;

    static
    {
        SoundPlayer.channels = new TimedTarget[16];
        SoundPlayer.pendingSoundName = "";
        SoundPlayer.queuedSoundName = "";
        SoundPlayer.soundFolder = "";
        SoundPlayer.basePath = "";
    }

    /**
     * With n > 0, each variant 1 to n is loaded by exact index, so n = 3 loads s_01, s_02 and
     * s_03; otherwise only the bare name is loaded. When b is set, each loader obtained is
     * enabled.
     */
    public static int preloadSound(final String s, final int n, final boolean b)
    {
        if (n > 0)
        {
            for (int i = 1; i <= n; ++i)
            {
                final AssetLoader loader = loadSound(s, i, true, SoundPlayer.preloadedOnly, null);
                if (loader != null && b)
                {
                    loader.setEnabled(true);
                }
            }
        }
        else
        {
            final AssetLoader loader2 = loadSound(s, 0, false, SoundPlayer.preloadedOnly, null);
            if (loader2 != null && b)
            {
                loader2.setEnabled(true);
            }
        }
        return 0;
    }

    /**
     * Removes the listener from loadQueue, undoing what startTask inserted.
     */
    public static int addListener(final ResettableBase2 listener)
    {
        SoundPlayer.loadQueue.remove(listener);
        return 0;
    }

    /**
     * Undoes one pause call. Only the call that brings the depth back to 0 resumes audio, and a
     * call made while the depth is already 0 does nothing.
     */
    public static int endPause()
    {
        int pauseDepth = SoundPlayer.pauseDepth;
        if (pauseDepth > 0)
        {
            pauseDepth = (SoundPlayer.pauseDepth = pauseDepth - 1);
            if (pauseDepth == 0)
            {
                // Music requested during the pause takes the place of the paused track; without
                // such a request, the paused track resumes.
                if (SoundPlayer.queuedSoundName.length() != 0)
                {
                    AudioBridge.playMusic(SoundPlayer.soundFolder + SoundPlayer.queuedSoundName + SoundPlayer.fileExtension, SoundPlayer.queuedSoundLoop ? 1 : 0);
                    AudioBridge.setMusicVolume(SoundPlayer.masterVolume);
                    SoundPlayer.queuedSoundName = "";
                    SoundPlayer.queuedSoundLoop = false;
                }
                else
                {
                    AudioBridge.resumeMusic();
                }
                // Channels 0 to 30, the same range that pause pauses.
                for (int i = 0; i < 31; ++i)
                {
                    AudioBridge.resumeChannel(i);
                }
            }
        }
        return 0;
    }

    /**
     * Clearing fadeTimer stops update from overriding this volume with a running fade.
     */
    public static int setMasterVolume(final float masterVolume)
    {
        SoundPlayer.fadeTimer = 0.0f;
        SoundPlayer.masterVolume = masterVolume;
        AudioBridge.setMusicVolume(masterVolume);
        return 0;
    }

    public static int setSfxVolume(final float sfxVolume)
    {
        SoundPlayer.sfxVolume = sfxVolume;
        return 0;
    }

    /**
     * Changes the volume of a playing effect only while its channel still matches the target and
     * amount stored in the handle. Once the channel has been reused, or the handle is a delayed
     * one with type -1, it returns false.
     */
    public static boolean updateVoiceVolume(final PoolItem poolItem, float volume)
    {
        if (poolItem == null)
        {
            return false;
        }
        final int type = poolItem.type;
        if (type >= 0 && type < 16)
        {
            if (SoundPlayer.channels[type].matches(poolItem.target, poolItem.amount))
            {
                // Scaled by the global effect volume and capped at 1: 0.8 times an sfxVolume of
                // 1.5 gives 1.2, which becomes 1.0.
                volume *= SoundPlayer.sfxVolume;
                if (volume > 1.0f)
                {
                    volume = 1.0f;
                }
                ScriptBindings.setFloatDoubled(poolItem.type, volume);
                return true;
            }
        }
        return false;
    }

    public static int setBasePath(final String basePath)
    {
        SoundPlayer.basePath = basePath;
        return 0;
    }

    /**
     * Stops the music and forgets pending music; effect channels are left playing.
     */
    public static int stopAll()
    {
        AudioBridge.stopMusic();
        SoundPlayer.pendingSoundName = "";
        SoundPlayer.pendingSoundLoop = false;
        return 0;
    }

    public static boolean stopVoice(final PoolItem poolItem)
    {
        if (poolItem == null)
        {
            return false;
        }
        // A handle that still has a link belongs to a delayed play that has not fired yet.
        // Removing the cell from playingSounds and clearing the link cancels it.
        final BoardCell link = poolItem.link;
        if (link != null)
        {
            SoundPlayer.playingSounds.removeAll(link);
            poolItem.link.clear();
            return true;
        }
        final int type = poolItem.type;
        if (type < 0 || type >= 16)
        {
            return false;
        }
        // Clears the channel only while the handle still owns it, so a stale handle cannot stop a
        // newer sound.
        if (SoundPlayer.channels[type].matches(poolItem.target, poolItem.amount))
        {
            ScriptBindings.clearValue(poolItem.type);
            return true;
        }
        return false;
    }

    /**
     * Muting stops the music, and queueSound ignores requests while muted; unmuting does not
     * restart anything.
     */
    public static int setMuted(final boolean muted)
    {
        SoundPlayer.muted = muted;
        if (muted)
        {
            stopAll();
        }
        return 0;
    }

    /**
     * Disabling clears all 16 effect channels, and playSound and playLoaded return null while the
     * flag is set.
     */
    public static int setSoundsDisabled(final boolean soundsDisabled)
    {
        SoundPlayer.soundsDisabled = soundsDisabled;
        if (soundsDisabled)
        {
            for (int i = 0; i < 16; ++i)
            {
                ScriptBindings.clearValue(i);
            }
        }
        return 0;
    }

    /**
     * n is the time elapsed since the previous call; it is subtracted from delay counters and fade
     * timers.
     */
    public static int update(final float n)
    {
        if (SoundPlayer.soundLibrary == null)
        {
            return 0;
        }
        if (SoundPlayer.pendingSoundName.length() != 0 && !isBusy())
        {
            queueSound(SoundPlayer.pendingSoundName, SoundPlayer.pendingSoundLoop);
        }
        // Handle one queued sound every few frames
        if (!SoundPlayer.channelQueue.isEmpty())
        {
            if (SoundPlayer.channelCooldown <= 0)
            {
                // Set to 3 and then lowered to 2 in the same call, so with entries waiting, one
                // loader is drained on every third call.
                SoundPlayer.channelCooldown = 3;
                final AssetLoader assetLoader = SoundPlayer.channelQueue.removeFirst();
                if (assetLoader != null)
                {
                    assetLoader.loadFromCache();
                }
                if (SoundPlayer.soundCounter > 0)
                {
                    --SoundPlayer.soundCounter;
                }
            }
            --SoundPlayer.channelCooldown;
        }
        // Play delayed sounds whose wait has run out
        for (int i = SoundPlayer.playingSounds.getSize() - 1; i >= 0; --i)
        {
            final BoardCell boardCell = SoundPlayer.playingSounds.getAt(i);
            boardCell.scale -= n;
            if (boardCell.scale <= 0.0f)
            {
                final PoolItem parent = boardCell.parent;
                // The caller's handle is still linked to this cell, so the play asks for a handle
                // of its own and copies it into the caller's handle; the temporary handle is then
                // recycled.
                if (parent != null && parent.link == boardCell)
                {
                    final AssetLoader style = boardCell.style;
                    PoolItem poolItem;
                    if (style == null)
                    {
                        // For name-based cells, yPos acts as the variant count and xPos as the
                        // priority. level carries the retry count of cells scheduled by
                        // playLoaded.
                        poolItem = playSound(boardCell.label, boardCell.yPos, 1.0f, boardCell.xPos, true, false);
                    }
                    else
                    {
                        poolItem = playLoaded(style, 1.0f, boardCell.xPos, true, false, boardCell.level, false);
                    }
                    if (poolItem != null)
                    {
                        parent.copyFrom(poolItem);
                        poolItem.recycle();
                    }
                }
                else
                {
                    final AssetLoader style2 = boardCell.style;
                    if (style2 == null)
                    {
                        playSound(boardCell.label, boardCell.yPos, 1.0f, boardCell.xPos, false, false);
                    }
                    else
                    {
                        playLoaded(style2, 1.0f, boardCell.xPos, false, false, boardCell.level, false);
                    }
                }
                // The spent cell goes back into the pool for scheduleSound to reuse.
                SoundPlayer.pendingSounds.push(boardCell);
                SoundPlayer.playingSounds.removeAt(i);
                boardCell.clear();
            }
        }
        if (!SoundPlayer.soundQueue.isEmpty())
        {
            // Iterates over a copy, and the list is cleared only after every loader has been
            // released.
            final ListItemIterator iterator = SoundPlayer.soundQueue.copy();
            while (iterator.hasNext())
            {
                iterator.next().release();
            }
            SoundPlayer.soundQueue.clear();
        }
        if (SoundPlayer.maxActiveSounds > 0)
        {
            while (SoundPlayer.loadQueue.getSize() > SoundPlayer.maxActiveSounds)
            {
                SoundPlayer.loadQueue.getHead().cancel();
            }
        }
        if (SoundPlayer.fadeTimer > 0.0f)
        {
            SoundPlayer.fadeTimer -= n;
            // Clamped to the range 0 to 1. For example, volume 0.5 with fadeRate -0.5 and n 0.1
            // gives 0.45.
            SoundPlayer.masterVolume = MathUtils.maxFloat(0.0f, MathUtils.minFloat(1.0f, getMasterVolume() + SoundPlayer.fadeRate * n));
            AudioBridge.setMusicVolume(SoundPlayer.masterVolume);
            if (SoundPlayer.fadeTimer <= 0.0f)
            {
                // Restores baseVolume and, through setMasterVolume, zeroes fadeTimer.
                setMasterVolume(SoundPlayer.baseVolume);
            }
        }
        return 0;
    }

    // Appends a two-digit variant suffix; picks a random variant unless exactIndex is set
    public static String withIndexSuffix(String s, int n, final boolean exactIndex)
    {
        // n <= 0 returns s unchanged. Otherwise a non-exact call truncates a random value between
        // 1 and n + 1. Single digits get a leading zero, so 3 yields "_03" and 12 yields "_12".
        if (n > 0)
        {
            if (!exactIndex)
            {
                n = (int)RandomUtil.randomBetween(1.0f, n + 1.0f);
            }
            if (n > 9)
            {
                s = s + "_" + String.valueOf(n);
            }
            else
            {
                s = s + "_0" + String.valueOf(n);
            }
        }
        return s;
    }

    public static String stripIndexSuffix(final String s)
    {
        // s is returned whole when it has no underscore, or only one at position 0. Otherwise the
        // text up to the last underscore is taken, so variants of one name can share a cooldown
        // entry in playLoaded.
        final int lastIndexOf = s.lastIndexOf("_");
        if (lastIndexOf <= 0)
        {
            return s;
        }
        return StringUtil.substringRange(s, 0, lastIndexOf);
    }

    public static int startTask(final ResettableBase2 listener)
    {
        SoundPlayer.loadQueue.insert(listener);
        return 0;
    }

    public static int enablePreload()
    {
        SoundPlayer.preloadEnabled = true;
        return 0;
    }

    public static int enablePreloadedOnly()
    {
        SoundPlayer.preloadedOnly = true;
        return 0;
    }

    /**
     * The loader is only queued here; update calls loadFromCache on it later.
     */
    public static int releaseSound(final AssetLoader assetLoader)
    {
        if (assetLoader != null)
        {
            SoundPlayer.channelQueue.addLast(assetLoader);
        }
        return 0;
    }

    public static int resetState()
    {
        return 0;
    }

    public static int releaseReserved()
    {
        --SoundPlayer.extraVoices;
        return 0;
    }

    public static boolean isPaused()
    {
        return SoundPlayer.pauseDepth > 0;
    }

    /**
     * A channel whose status is not 1 counts as free and ends the search. A busy channel returns
     * false, but becomes the fallback when its slot is at most priority and it started before the
     * current fallback.
     */
    public static boolean tryChannel(final int n, final int priority)
    {
        if (ScriptBindings.getStatus(n) != 1)
        {
            return true;
        }
        if (SoundPlayer.channels[n].slot <= priority && (SoundPlayer.bestChannel < 0 || SoundPlayer.channels[n].startedAt < SoundPlayer.bestChannelTime))
        {
            SoundPlayer.bestChannel = n;
            SoundPlayer.bestChannelTime = SoundPlayer.channels[n].startedAt;
        }
        return false;
    }

    /**
     * Must run before effects are loaded or played, since loadSound uses soundLibrary without a
     * null check.
     */
    public static int init()
    {
        SoundPlayer.fileSuffix = MiscUtils.getSoundSuffix();
        SoundPlayer.fileExtension = MiscUtils.readString();
        new ResettableBase().reset();
        (SoundPlayer.soundLibrary = new StringComparator10()).init();
        SoundPlayer.playingSounds = new ObjectStack4().getSelf();
        SoundPlayer.pendingSounds = new ObjectStack4().getSelf();
        SoundPlayer.channelQueue = new RingDeque().asSelf();
        SoundPlayer.soundQueue = new ObjectList3().asView();
        // The static initializer only allocates the array, so each of the 16 channel records is
        // created here.
        for (int i = 0; i < 16; ++i)
        {
            SoundPlayer.channels[i] = new TimedTarget().asSelf();
        }
        return 0;
    }

    /**
     * scale is the delay that update counts down. When b is set, the given handle, or a fresh one
     * with type -1, is stored in the cell as its parent and returned; when b is clear, any handle
     * passed in is dropped and null is returned.
     */
    public static PoolItem scheduleSound(final String label, final float scale, final int yPos, final int xPos, final boolean b, final int level, PoolItem handle, final AssetLoader style)
    {
        if (b)
        {
            if (handle == null)
            {
                handle = PoolItem.obtain(-1, null, 0);
            }
        }
        else
        {
            handle = null;
        }
        BoardCell boardCell;
        // Reuses a pooled cell when one is available, and allocates only when the pool is empty.
        if (SoundPlayer.pendingSounds.isEmpty())
        {
            boardCell = new BoardCell();
            boardCell.set(label, scale, xPos, yPos, handle, level, style);
        }
        else
        {
            boardCell = SoundPlayer.pendingSounds.pop();
            boardCell.assign(label, scale, xPos, yPos, handle, level, style);
        }
        SoundPlayer.playingSounds.push(boardCell);
        return handle;
    }

    /**
     * Calls release on every loader in the cache; the loaders stay in soundLibrary.
     */
    public static int stopAllEffects()
    {
        if (SoundPlayer.soundLibrary != null)
        {
            LinkedNodeIterator iterator = SoundPlayer.soundLibrary.snapshot();
            while (iterator.hasNext())
            {
                iterator.next().getValue().release();
            }
        }
        return 0;
    }

    /**
     * Deferred: the loader is released on the next update, not immediately.
     */
    public static int unloadSound(final AssetLoader assetLoader)
    {
        if (assetLoader != null)
        {
            SoundPlayer.soundQueue.add(assetLoader);
        }
        return 0;
    }

    public static int getActiveCount()
    {
        return SoundPlayer.channelQueue.size() + SoundPlayer.extraVoices;
    }

    // Looks for an idle channel after the last one used, wrapping around; otherwise takes the busy channel picked by tryChannel
    public static int findFreeChannel(final int n)
    {
        final int start = SoundPlayer.lastChannel + 1;
        SoundPlayer.bestChannel = -1;
        SoundPlayer.bestChannelTime = 0;
        for (int i = start; i <= 15; ++i)
        {
            if (tryChannel(i, n))
            {
                SoundPlayer.lastChannel = i;
                return i;
            }
        }
        for (int j = 0; j <= SoundPlayer.lastChannel; ++j)
        {
            if (tryChannel(j, n))
            {
                SoundPlayer.lastChannel = j;
                return j;
            }
        }
        if (SoundPlayer.bestChannel != -1)
        {
            return SoundPlayer.lastChannel = SoundPlayer.bestChannel;
        }
        return -1;
    }

    public static float getMasterVolume()
    {
        return SoundPlayer.masterVolume;
    }

    public static AssetLoader loadSound(String s, final int n, final boolean exactIndex, final boolean preload, final EmptyListener emptyListener)
    {
        // The empty name maps to one shared loader without data, created on first use.
        if (s.compareTo("") == 0)
        {
            AssetLoader assetLoader = SoundPlayer.soundLibrary.get(s);
            if (assetLoader == null)
            {
                assetLoader = new AssetLoader();
                assetLoader.setSource(null, "", "");
                SoundPlayer.soundLibrary.put(s, assetLoader);
            }
            return assetLoader;
        }
        // The cache key includes the variant suffix, so "pop" with n 3 resolves to one of "pop_01"
        // to "pop_03". The file path is basePath, then the key, then fileSuffix.
        s = withIndexSuffix(s, n, exactIndex);
        final AssetLoader cached = SoundPlayer.soundLibrary.get(s);
        AssetLoader loader;
        // On a cache miss: preload starts loading now; warnNonPreloaded registers a loader without
        // data and logs; otherwise data is read immediately through RemoteFileManager.loadData.
        if (cached == null)
        {
            final String path = SoundPlayer.basePath + s + SoundPlayer.fileSuffix;
            if (preload)
            {
                loader = new AssetLoader();
                loader.load(s, path);
                SoundPlayer.soundLibrary.put(s, loader);
            }
            else if (SoundPlayer.warnNonPreloaded)
            {
                loader = new AssetLoader();
                loader.setSource(null, s, path);
                SoundPlayer.soundLibrary.put(s, loader);
                StringUtil.logError("******** NON PRELOADED SOUND DETECTED: " + path);
            }
            else
            {
                final ResourceLoader data = RemoteFileManager.loadData(path);
                loader = new AssetLoader();
                loader.setSource(data, s, path);
                SoundPlayer.soundLibrary.put(s, loader);
            }
        }
        else if (cached.isReleased())
        {
            if (SoundPlayer.warnNonPreloaded)
            {
                StringUtil.logError("******** DISCARDED and NOT PRELOADED SOUND DETECTED: " + s);
            }
            else
            {
                cached.lock();
            }
            loader = cached;
        }
        else
        {
            loader = cached;
        }
        return loader;
    }

    public static boolean isBusy()
    {
        return AudioBridge.getState() == 1;
    }

    public static boolean isSoundsDisabled()
    {
        return SoundPlayer.soundsDisabled;
    }

    /**
     * A positive n registers or overwrites the cooldown and zeroes the last-play time, so the next
     * play passes. n <= 0 removes both entries when the key exists.
     */
    public static int setCooldown(final String s, final int n)
    {
        if (n > 0)
        {
            SoundPlayer.cooldownDurations.put(s, n);
            SoundPlayer.lastPlayTimes.put(s, 0);
        }
        else if (SoundPlayer.cooldownDurations.containsKey(s))
        {
            SoundPlayer.cooldownDurations.remove(s);
            SoundPlayer.lastPlayTimes.remove(s);
        }
        return 0;
    }

    public static int setSoundFolder(final String soundFolder)
    {
        SoundPlayer.soundFolder = soundFolder;
        return 0;
    }

    public static int flush()
    {
        return 0;
    }

    public static int clearTrack()
    {
        return 0;
    }

    public static int pause()
    {
        // Only the outermost pause call pauses music and channels 0 to 30; nested calls only raise
        // the depth.
        if (++SoundPlayer.pauseDepth == 1)
        {
            SoundPlayer.queuedSoundName = "";
            SoundPlayer.queuedSoundLoop = false;
            AudioBridge.pauseMusic();
            for (int i = 0; i < 31; ++i)
            {
                AudioBridge.pauseChannel(i);
            }
        }
        return 0;
    }

    /**
     * Clears both the pending and the queued request first, so only the newest request is kept.
     */
    public static int queueSound(final String s, final boolean b)
    {
        SoundPlayer.pendingSoundName = "";
        SoundPlayer.pendingSoundLoop = false;
        SoundPlayer.queuedSoundName = "";
        SoundPlayer.queuedSoundLoop = false;
        if (SoundPlayer.muted)
        {
            return 0;
        }
        if (SoundPlayer.pauseDepth != 0)
        {
            SoundPlayer.queuedSoundName = s;
            SoundPlayer.queuedSoundLoop = b;
            return 0;
        }
        AudioBridge.playMusic(SoundPlayer.soundFolder + s + SoundPlayer.fileExtension, b ? 1 : 0);
        AudioBridge.setMusicVolume(SoundPlayer.masterVolume);
        return 0;
    }

    /**
     * sfxVolume is the per-call volume, n the priority, i the retry count and stripSuffix whether
     * the key loses its variant suffix for cooldown lookup. A handle comes back only when
     * wantHandle is set and the sound started, was scheduled for a retry, or was queued for
     * loading.
     */
    public static PoolItem playLoaded(final AssetLoader assetLoader, float sfxVolume, final int n, final boolean wantHandle, final boolean loop, final int i, final boolean stripSuffix)
    {
        if (SoundPlayer.soundsDisabled || SoundPlayer.pauseDepth != 0)
        {
            return null;
        }
        final int frameCount = ClockSource.getFrameCount();
        sfxVolume *= SoundPlayer.sfxVolume;
        if (sfxVolume > 1.0f)
        {
            sfxVolume = 1.0f;
        }
        // Play each sound at most once per frame
        if (assetLoader == null || assetLoader.slot == frameCount)
        {
            return null;
        }
        // slot holds the frame of the loader's last play attempt.
        assetLoader.slot = frameCount;
        if (SoundPlayer.maxActiveSounds > 0)
        {
            assetLoader.tick();
        }
        if (assetLoader.state == 2)
        {
            String strippedKey = assetLoader.key;
            if (stripSuffix)
            {
                strippedKey = stripIndexSuffix(strippedKey);
            }
            if (SoundPlayer.cooldownDurations.containsKey(strippedKey))
            {
                final int cooldown = SoundPlayer.cooldownDurations.getValue(strippedKey);
                final int lastPlayed = SoundPlayer.lastPlayTimes.getValue(strippedKey);
                // With cooldown 30 and a last play at 100, a request at 120 is refused because 20
                // < 30; a request at 130 passes and records 130. The time is recorded before a
                // channel is found, so a play that finds no channel still counts.
                if (lastPlayed > 0 && GameBridge.getCount() - lastPlayed < cooldown)
                {
                    return null;
                }
                SoundPlayer.lastPlayTimes.put(strippedKey, GameBridge.getCount());
            }
            final int freeChannel = findFreeChannel(n);
            if (freeChannel < 0)
            {
                return null;
            }
            // The channel is cleared and set up before the sound is started on it; a result of 0
            // from getValue is treated as success.
            ScriptBindings.clearValue(freeChannel);
            ScriptBindings.setFloatDoubled(freeChannel, sfxVolume);
            ScriptBindings.setFloat(freeChannel, 0.0f);
            if (ScriptBindings.getValue(assetLoader.resource, freeChannel, loop ? 1 : 0) == 0)
            {
                SoundPlayer.channels[freeChannel].begin(assetLoader, n);
                if (wantHandle)
                {
                    return PoolItem.obtain(freeChannel, assetLoader, frameCount);
                }
                return null;
            }
            else
            {
                // Playback failed: retry shortly, up to 10 times
                if (i >= 10)
                {
                    return null;
                }
                PoolItem handle;
                if (wantHandle)
                {
                    handle = PoolItem.obtain(-1, assetLoader, 0);
                }
                else
                {
                    handle = null;
                }
                // Retries after a delay of 0.1 with the same priority and level i + 1. Calls with
                // i from 0 to 9 schedule a retry, so a sound gets at most 10 retries.
                scheduleSound(assetLoader.key, 0.1f, n, 0, wantHandle, i + 1, handle, assetLoader);
                return handle;
            }
        }
        else
        {
            if (assetLoader.state == 1)
            {
                PoolItem handle2;
                if (wantHandle)
                {
                    handle2 = PoolItem.obtain(-1, assetLoader, 0);
                }
                else
                {
                    handle2 = null;
                }
                // The loader stores the play request and is reordered in channelQueue using
                // soundCounter, so update plays it once its data arrives.
                assetLoader.enqueue(handle2, n, sfxVolume, loop);
                if (SoundPlayer.channelQueue != null)
                {
                    SoundPlayer.channelQueue.moveTo(assetLoader, SoundPlayer.soundCounter);
                }
                ++SoundPlayer.soundCounter;
                return handle2;
            }
            if (assetLoader.state == 4)
            {
                StringUtil.logError("******** UN-LOADED SOUND DETECTED: " + assetLoader.path);
                return null;
            }
            return null;
        }
    }

    /**
     * n is the variant count: n > 0 picks a random variant and strips the suffix for the cooldown
     * check, so all variants of a name share one cooldown.
     */
    public static PoolItem playSound(final String s, final int n, final float volume, final int priority, final boolean wantHandle, final boolean loop)
    {
        if (SoundPlayer.soundsDisabled || SoundPlayer.pauseDepth != 0)
        {
            return null;
        }
        final AssetLoader sound = loadSound(s, n, false, SoundPlayer.preloadEnabled, null);
        if (sound == null)
        {
            return null;
        }
        return playLoaded(sound, volume, priority, wantHandle, loop, 0, n > 0);
    }
}
