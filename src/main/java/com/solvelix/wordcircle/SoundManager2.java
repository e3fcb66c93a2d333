package com.solvelix.wordcircle;

/**
 * Static sound state. Music goes through GameBridge2 with a nested pause count. Effects use 16
 * ScriptBindings channels. Delayed plays sit in a pooled BoardCell list, and loaders are cached by
 * name plus variant suffix.
 */
class SoundManager2
{
    static int maxActiveSounds;
    static StringComparator8 cooldownDurations;
    static StringComparator8 lastPlayTimes;
    static int lastChannel;
    static int bestChannel;
    static int bestChannelTime;
    static int soundCounter;
    static float fadeTimer;
    static float fadeRate;
    static float baseVolume;
    static String fileSuffix;
    static String fileExtension;
    static StringComparator10 soundLibrary;
    static ObjectStack4 playingSounds;
    static ObjectStack4 pendingSounds;
    static RingDeque channelQueue;
    static ObjectList3 soundQueue;
    static TimedTarget[] channels;
    static RingList loadQueue;
    static boolean initialized;
    static String pendingSoundName;
    static boolean pendingSoundLoop;
    static String queuedSoundName;
    static boolean queuedSoundLoop;
    static boolean muted;
    static int pauseDepth;
    static String soundFolder;
    static float masterVolume;
    static int channelCooldown;
    static int extraVoices;
    static boolean soundsDisabled;
    static boolean preloadEnabled;
    static String basePath;
    static boolean preloadedOnly;
    static boolean warnNonPreloaded;
    static float sfxVolume;

    static
    {
        // Loops below hard-code 16 channels and index 15, so this size must match them.
        SoundManager2.channels = new TimedTarget[16];
        SoundManager2.pendingSoundName = "";
        SoundManager2.queuedSoundName = "";
        SoundManager2.soundFolder = "";
        SoundManager2.basePath = "";
    }

    /**
     * For n > 0 every variant _01 to _n is loaded exactly. For n <= 0 only the bare name is
     * loaded. Each loader is enabled when b is true.
     */
    public static int preloadSound(final String s, final int n, final boolean b)
    {
        if (n > 0)
        {
            for (int i = 1; i <= n; ++i)
            {
                final AssetLoader loader = loadSound(s, i, true, SoundManager2.preloadedOnly, null);
                if (loader != null && b)
                {
                    loader.setEnabled(true);
                }
            }
        }
        else
        {
            final AssetLoader loader2 = loadSound(s, 0, false, SoundManager2.preloadedOnly, null);
            if (loader2 != null && b)
            {
                loader2.setEnabled(true);
            }
        }
        return 0;
    }

    /**
     * This takes the listener out of loadQueue.
     */
    public static int addListener(final ResettableBase2 listener)
    {
        SoundManager2.loadQueue.remove(listener);
        return 0;
    }

    /**
     * Only the call that brings pauseDepth to 0 resumes anything. Calls at depth 0 do nothing.
     */
    public static int endPause()
    {
        int pauseDepth = SoundManager2.pauseDepth;
        if (pauseDepth > 0)
        {
            pauseDepth = (SoundManager2.pauseDepth = pauseDepth - 1);
            if (pauseDepth == 0)
            {
                // Music requested during the pause starts fresh here instead of resuming the old
                // track.
                if (SoundManager2.queuedSoundName.length() != 0)
                {
                    GameBridge2.playMusic(SoundManager2.soundFolder + SoundManager2.queuedSoundName + SoundManager2.fileExtension, SoundManager2.queuedSoundLoop ? 1 : 0);
                    GameBridge2.setMusicVolume(SoundManager2.masterVolume);
                    SoundManager2.queuedSoundName = "";
                    SoundManager2.queuedSoundLoop = false;
                }
                else
                {
                    GameBridge2.resumeMusic();
                }
                // Channels 0 to 30 are resumed, matching pause, which is more than the 16 tracked
                // in channels.
                for (int i = 0; i < 31; ++i)
                {
                    GameBridge2.resumeChannel(i);
                }
            }
        }
        return 0;
    }

    public static int setMasterVolume(final float masterVolume)
    {
        // Setting the volume cancels any running fade.
        SoundManager2.fadeTimer = 0.0f;
        SoundManager2.masterVolume = masterVolume;
        GameBridge2.setMusicVolume(masterVolume);
        return 0;
    }

    public static int setSfxVolume(final float sfxVolume)
    {
        SoundManager2.sfxVolume = sfxVolume;
        return 0;
    }

    /**
     * The volume applies only while the channel still holds the target and amount this handle was
     * issued for. A reused channel is left alone.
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
            if (SoundManager2.channels[type].matches(poolItem.target, poolItem.amount))
            {
                // Scaled by sfxVolume and capped at 1 with no lower clamp, for example 0.8 * 1.5 =
                // 1.2 becomes 1.0.
                volume *= SoundManager2.sfxVolume;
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
        SoundManager2.basePath = basePath;
        return 0;
    }

    public static int stopAll()
    {
        GameBridge2.stopMusic();
        SoundManager2.pendingSoundName = "";
        SoundManager2.pendingSoundLoop = false;
        return 0;
    }

    public static boolean stopVoice(final PoolItem poolItem)
    {
        if (poolItem == null)
        {
            return false;
        }
        final BoardCell link = poolItem.link;
        // A linked handle is still waiting in the delay list. Clearing the link also stops update
        // from copying a channel into it.
        if (link != null)
        {
            SoundManager2.playingSounds.removeAll(link);
            poolItem.link.clear();
            return true;
        }
        final int type = poolItem.type;
        if (type < 0 || type >= 16)
        {
            return false;
        }
        if (SoundManager2.channels[type].matches(poolItem.target, poolItem.amount))
        {
            ScriptBindings.clearValue(poolItem.type);
            return true;
        }
        return false;
    }

    public static int setMuted(final boolean muted)
    {
        SoundManager2.muted = muted;
        // Muting stops music and the deferred request but leaves effect channels playing.
        if (muted)
        {
            stopAll();
        }
        return 0;
    }

    public static int setSoundsDisabled(final boolean soundsDisabled)
    {
        SoundManager2.soundsDisabled = soundsDisabled;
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
     * n is elapsed time. It is subtracted from the delay timers and the fade timer.
     */
    public static int update(final float n)
    {
        if (SoundManager2.soundLibrary == null)
        {
            return 0;
        }
        // A deferred music request starts only once the music state is no longer 1.
        if (SoundManager2.pendingSoundName.length() != 0 && !isBusy())
        {
            queueSound(SoundManager2.pendingSoundName, SoundManager2.pendingSoundLoop);
        }
        // Handle one queued sound every few frames
        if (!SoundManager2.channelQueue.isEmpty())
        {
            if (SoundManager2.channelCooldown <= 0)
            {
                // Setting 3 and then decrementing in the same frame handles one item every third
                // frame.
                SoundManager2.channelCooldown = 3;
                final AssetLoader assetLoader = SoundManager2.channelQueue.removeFirst();
                if (assetLoader != null)
                {
                    assetLoader.loadFromCache();
                }
                // soundCounter is the insert position playLoaded uses in channelQueue. It never
                // goes below 0.
                if (SoundManager2.soundCounter > 0)
                {
                    --SoundManager2.soundCounter;
                }
            }
            --SoundManager2.channelCooldown;
        }
        // Play delayed sounds whose wait has run out
        for (int i = SoundManager2.playingSounds.getSize() - 1; i >= 0; --i)
        {
            final BoardCell boardCell = SoundManager2.playingSounds.getAt(i);
            boardCell.scale -= n;
            if (boardCell.scale <= 0.0f)
            {
                final PoolItem parent = boardCell.parent;
                // The handle still points at this entry, so the real channel handle is copied into
                // it. The caller's handle then stays valid after the delay.
                if (parent != null && parent.link == boardCell)
                {
                    final AssetLoader style = boardCell.style;
                    PoolItem poolItem;
                    if (style == null)
                    {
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
                // The cell goes back to the pool that scheduleSound draws from.
                SoundManager2.pendingSounds.push(boardCell);
                SoundManager2.playingSounds.removeAt(i);
                boardCell.clear();
            }
        }
        if (!SoundManager2.soundQueue.isEmpty())
        {
            // Released from a copy, then the queue is cleared in one step.
            final ListItemIterator iterator = SoundManager2.soundQueue.copy();
            while (iterator.hasNext())
            {
                iterator.next().release();
            }
            SoundManager2.soundQueue.clear();
        }
        if (SoundManager2.maxActiveSounds > 0)
        {
            while (SoundManager2.loadQueue.getSize() > SoundManager2.maxActiveSounds)
            {
                // cancel must remove the head from loadQueue, or this loop never ends.
                SoundManager2.loadQueue.getHead().cancel();
            }
        }
        if (SoundManager2.fadeTimer > 0.0f)
        {
            SoundManager2.fadeTimer -= n;
            // Moves by fadeRate * n, clamped to [0, 1]. For example, rate -0.5 over 0.1 lowers it
            // by 0.05. When the timer runs out, setMasterVolume snaps it to baseVolume and zeroes
            // the timer.
            SoundManager2.masterVolume = MathUtils.maxFloat(0.0f, MathUtils.minFloat(1.0f, getMasterVolume() + SoundManager2.fadeRate * n));
            GameBridge2.setMusicVolume(SoundManager2.masterVolume);
            if (SoundManager2.fadeTimer <= 0.0f)
            {
                setMasterVolume(SoundManager2.baseVolume);
            }
        }
        return 0;
    }

    // Appends a two-digit variant suffix; picks a random variant unless exactIndex is set
    public static String withIndexSuffix(String s, int n, final boolean exactIndex)
    {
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

    /**
     * Cuts at the last underscore, so "a_b_03" becomes "a_b". A name like "ui_popup" would become
     * "ui", which is why callers strip only variant names. A name with no underscore, or one only
     * at position 0, is returned unchanged.
     */
    public static String stripIndexSuffix(final String s)
    {
        final int lastIndexOf = s.lastIndexOf("_");
        if (lastIndexOf <= 0)
        {
            return s;
        }
        return StringUtil.substringRange(s, 0, lastIndexOf);
    }

    public static int startTask(final ResettableBase2 listener)
    {
        SoundManager2.loadQueue.insert(listener);
        return 0;
    }

    public static int enablePreload()
    {
        SoundManager2.preloadEnabled = true;
        return 0;
    }

    public static int enablePreloadedOnly()
    {
        SoundManager2.preloadedOnly = true;
        return 0;
    }

    public static int releaseSound(final AssetLoader assetLoader)
    {
        if (assetLoader != null)
        {
            SoundManager2.channelQueue.addLast(assetLoader);
        }
        return 0;
    }

    public static int resetState()
    {
        return 0;
    }

    public static int releaseReserved()
    {
        --SoundManager2.extraVoices;
        return 0;
    }

    public static boolean isPaused()
    {
        return SoundManager2.pauseDepth > 0;
    }

    /**
     * Returns true when the channel status is not 1. Otherwise it records the channel as a
     * candidate if its slot is at most priority and it started strictly earlier than the current
     * best.
     */
    public static boolean tryChannel(final int n, final int priority)
    {
        if (ScriptBindings.getStatus(n) != 1)
        {
            return true;
        }
        if (SoundManager2.channels[n].slot <= priority && (SoundManager2.bestChannel < 0 || SoundManager2.channels[n].startedAt < SoundManager2.bestChannelTime))
        {
            SoundManager2.bestChannel = n;
            SoundManager2.bestChannelTime = SoundManager2.channels[n].startedAt;
        }
        return false;
    }

    /**
     * Must run before update or any play call. update does nothing while soundLibrary is null.
     */
    public static int init()
    {
        SoundManager2.fileSuffix = MiscUtils.getSoundSuffix();
        SoundManager2.fileExtension = MiscUtils.readString();
        new ResettableBase().reset();
        (SoundManager2.soundLibrary = new StringComparator10()).init();
        SoundManager2.playingSounds = new ObjectStack4().getSelf();
        SoundManager2.pendingSounds = new ObjectStack4().getSelf();
        SoundManager2.channelQueue = new RingDeque().asSelf();
        SoundManager2.soundQueue = new ObjectList3().asView();
        for (int i = 0; i < 16; ++i)
        {
            SoundManager2.channels[i] = new TimedTarget().asSelf();
        }
        return 0;
    }

    /**
     * Queues label to play once scale has counted down in update. When b is true, the caller gets
     * a handle with channel -1 that is filled in when the sound actually plays. Cells are reused
     * from pendingSounds.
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
        if (SoundManager2.pendingSounds.isEmpty())
        {
            boardCell = new BoardCell();
            boardCell.set(label, scale, xPos, yPos, handle, level, style);
        }
        else
        {
            boardCell = SoundManager2.pendingSounds.pop();
            boardCell.assign(label, scale, xPos, yPos, handle, level, style);
        }
        SoundManager2.playingSounds.push(boardCell);
        return handle;
    }

    public static int stopAllEffects()
    {
        if (SoundManager2.soundLibrary != null)
        {
            LinkedNodeIterator iterator = SoundManager2.soundLibrary.snapshot();
            while (iterator.hasNext())
            {
                iterator.next().getValue().release();
            }
        }
        return 0;
    }

    public static int unloadSound(final AssetLoader assetLoader)
    {
        if (assetLoader != null)
        {
            SoundManager2.soundQueue.add(assetLoader);
        }
        return 0;
    }

    public static int getActiveCount()
    {
        return SoundManager2.channelQueue.size() + SoundManager2.extraVoices;
    }

    // Looks for an idle channel after the last one used, wrapping around; otherwise takes the busy channel picked by tryChannel
    public static int findFreeChannel(final int n)
    {
        // When lastChannel is 15, the first loop is skipped and the second scans 0 to 15.
        final int start = SoundManager2.lastChannel + 1;
        SoundManager2.bestChannel = -1;
        SoundManager2.bestChannelTime = 0;
        for (int i = start; i <= 15; ++i)
        {
            if (tryChannel(i, n))
            {
                SoundManager2.lastChannel = i;
                return i;
            }
        }
        for (int j = 0; j <= SoundManager2.lastChannel; ++j)
        {
            if (tryChannel(j, n))
            {
                SoundManager2.lastChannel = j;
                return j;
            }
        }
        if (SoundManager2.bestChannel != -1)
        {
            return SoundManager2.lastChannel = SoundManager2.bestChannel;
        }
        // -1 means every channel is busy and none has a slot at or below n.
        return -1;
    }

    public static float getMasterVolume()
    {
        return SoundManager2.masterVolume;
    }

    public static AssetLoader loadSound(String s, final int n, final boolean exactIndex, final boolean preload, final EmptyListener emptyListener)
    {
        if (s.compareTo("") == 0)
        {
            AssetLoader assetLoader = SoundManager2.soundLibrary.get(s);
            if (assetLoader == null)
            {
                assetLoader = new AssetLoader();
                assetLoader.setSource(null, "", "");
                SoundManager2.soundLibrary.put(s, assetLoader);
            }
            return assetLoader;
        }
        s = withIndexSuffix(s, n, exactIndex);
        final AssetLoader cached = SoundManager2.soundLibrary.get(s);
        AssetLoader loader;
        // On a cache miss: preload starts loading now; warnNonPreloaded registers a loader without
        // data and logs; otherwise data is read immediately through GameState2.loadData.
        if (cached == null)
        {
            final String path = SoundManager2.basePath + s + SoundManager2.fileSuffix;
            if (preload)
            {
                loader = new AssetLoader();
                loader.load(s, path);
                SoundManager2.soundLibrary.put(s, loader);
            }
            else if (SoundManager2.warnNonPreloaded)
            {
                loader = new AssetLoader();
                loader.setSource(null, s, path);
                SoundManager2.soundLibrary.put(s, loader);
                StringUtil.logError("******** NON PRELOADED SOUND DETECTED: " + path);
            }
            else
            {
                final ResourceLoader data = GameState2.loadData(path);
                loader = new AssetLoader();
                loader.setSource(data, s, path);
                SoundManager2.soundLibrary.put(s, loader);
            }
        }
        else if (cached.isReleased())
        {
            // A released loader is relocked unless warnNonPreloaded is set. In that case it is
            // returned still released and only logged.
            if (SoundManager2.warnNonPreloaded)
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
        return GameBridge2.getState() == 1;
    }

    public static boolean isSoundsDisabled()
    {
        return SoundManager2.soundsDisabled;
    }

    public static int setCooldown(final String s, final int n)
    {
        // A new cooldown resets the last play time to 0, so the next play is never blocked. n <= 0
        // removes the cooldown.
        if (n > 0)
        {
            SoundManager2.cooldownDurations.put(s, n);
            SoundManager2.lastPlayTimes.put(s, 0);
        }
        else if (SoundManager2.cooldownDurations.containsKey(s))
        {
            SoundManager2.cooldownDurations.remove(s);
            SoundManager2.lastPlayTimes.remove(s);
        }
        return 0;
    }

    public static int setSoundFolder(final String soundFolder)
    {
        SoundManager2.soundFolder = soundFolder;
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
        // Only the first nested pause acts. It drops any queued music, so endPause resumes unless
        // a new request arrives during the pause.
        if (++SoundManager2.pauseDepth == 1)
        {
            SoundManager2.queuedSoundName = "";
            SoundManager2.queuedSoundLoop = false;
            GameBridge2.pauseMusic();
            for (int i = 0; i < 31; ++i)
            {
                GameBridge2.pauseChannel(i);
            }
        }
        return 0;
    }

    public static int queueSound(final String s, final boolean b)
    {
        // Any earlier deferred or queued request is dropped first. While muted the request is
        // lost. While paused it is kept for endPause.
        SoundManager2.pendingSoundName = "";
        SoundManager2.pendingSoundLoop = false;
        SoundManager2.queuedSoundName = "";
        SoundManager2.queuedSoundLoop = false;
        if (SoundManager2.muted)
        {
            return 0;
        }
        if (SoundManager2.pauseDepth != 0)
        {
            SoundManager2.queuedSoundName = s;
            SoundManager2.queuedSoundLoop = b;
            return 0;
        }
        GameBridge2.playMusic(SoundManager2.soundFolder + s + SoundManager2.fileExtension, b ? 1 : 0);
        GameBridge2.setMusicVolume(SoundManager2.masterVolume);
        return 0;
    }

    /**
     * n is the priority used for channel choice. i counts failed attempts. stripSuffix makes all
     * variants share one cooldown key.
     */
    public static PoolItem playLoaded(final AssetLoader assetLoader, float sfxVolume, final int n, final boolean wantHandle, final boolean loop, final int i, final boolean stripSuffix)
    {
        if (SoundManager2.soundsDisabled || SoundManager2.pauseDepth != 0)
        {
            return null;
        }
        final int frameCount = ClockSource.getFrameCount();
        sfxVolume *= SoundManager2.sfxVolume;
        if (sfxVolume > 1.0f)
        {
            sfxVolume = 1.0f;
        }
        // Play each sound at most once per frame
        if (assetLoader == null || assetLoader.slot == frameCount)
        {
            return null;
        }
        assetLoader.slot = frameCount;
        // tick runs only when a loader limit is set.
        if (SoundManager2.maxActiveSounds > 0)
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
            if (SoundManager2.cooldownDurations.containsKey(strippedKey))
            {
                final int cooldown = SoundManager2.cooldownDurations.getValue(strippedKey);
                final int lastPlayed = SoundManager2.lastPlayTimes.getValue(strippedKey);
                // A lastPlayed of 0 means no play since setCooldown. Example: cooldown 30, last
                // 100, now 120 gives 20 < 30, so it is blocked.
                if (lastPlayed > 0 && GameBridge.getCount() - lastPlayed < cooldown)
                {
                    return null;
                }
                // The timestamp is stored before a channel is found, so a play that gets no
                // channel still starts the cooldown.
                SoundManager2.lastPlayTimes.put(strippedKey, GameBridge.getCount());
            }
            final int freeChannel = findFreeChannel(n);
            if (freeChannel < 0)
            {
                return null;
            }
            ScriptBindings.clearValue(freeChannel);
            ScriptBindings.setFloatDoubled(freeChannel, sfxVolume);
            ScriptBindings.setFloat(freeChannel, 0.0f);
            // A result of 0 means playback started.
            if (ScriptBindings.getValue(assetLoader.resource, freeChannel, loop ? 1 : 0) == 0)
            {
                // begin records loader and priority, so later handle checks can tell whether the
                // channel still holds this sound.
                SoundManager2.channels[freeChannel].begin(assetLoader, n);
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
                // The retry count travels in the cell's level and comes back as i.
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
                // The request waits inside the loader. The loader is moved to position
                // soundCounter in channelQueue, so later requests line up behind earlier ones.
                assetLoader.enqueue(handle2, n, sfxVolume, loop);
                if (SoundManager2.channelQueue != null)
                {
                    SoundManager2.channelQueue.moveTo(assetLoader, SoundManager2.soundCounter);
                }
                ++SoundManager2.soundCounter;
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
     * n is the variant count, so a random variant plays. Suffix stripping for cooldowns applies
     * only when n > 0.
     */
    public static PoolItem playSound(final String s, final int n, final float volume, final int priority, final boolean wantHandle, final boolean loop)
    {
        if (SoundManager2.soundsDisabled || SoundManager2.pauseDepth != 0)
        {
            return null;
        }
        final AssetLoader sound = loadSound(s, n, false, SoundManager2.preloadEnabled, null);
        if (sound == null)
        {
            return null;
        }
        return playLoaded(sound, volume, priority, wantHandle, loop, 0, n > 0);
    }
}
