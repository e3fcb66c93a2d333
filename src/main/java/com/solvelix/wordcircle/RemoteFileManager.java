/*
 * A static registry and scheduler for remote resources. resources maps paths to RemoteFile
 * entries, and the load methods prefer a registered entry, falling back to loading the path
 * directly. pathCache holds ItemBatch entries by label. pump drains the deferred work lists and
 * starts queued requests while fewer than ten are active. While pendingLoads is nonzero, it also
 * counts down a retry delay or sets one from retryCount when every active request has failed.
 */
package com.solvelix.wordcircle;

class RemoteFileManager {
	static StringComparator12 resources;
	static boolean cacheEnabled;
	static ItemList3 iterators;
	static HandleList2 dArray;
	static ElementArray elementArray;
	static String basePath;
	static boolean externalFlag;
	static boolean useExternal;
	static StringComparator pathCache;
	static ItemList2 queue;
	static ItemList2 active;
	static float loadDelay;
	static int retryCount;
	static HandleList2 yArray;
	static HandleList2 handles;
	static int pendingLoads;

	public static int releaseTexture(String key) {
		ItemBatch existing = pathCache.get(key);
		if (existing != null) {
			existing.processItems();
		}
		return 0;
	}

	/**
	 * Deferred: the Slot2 runs on the next pump call.
	 */
	public static int queueLoad(RemoteFile resource, AnimatedImage target, ResultCallback4 callback) {
		Slot2 obj = new Slot2();
		obj.init(resource, target, callback);
		elementArray.add(obj);
		return 0;
	}

	/**
	 * Get-or-create: a new batch is labelled with its key and stored, so repeated calls return the
	 * same instance.
	 */
	public static ItemBatch getOrAddEntry(String senderId) {
		ItemBatch existing = pathCache.get(senderId);
		if (existing == null) {
			existing = new ItemBatch();
			existing.setLabel(senderId);
			pathCache.put(senderId, existing);
		}
		return existing;
	}

	/**
	 * Marks the resource for key as loaded with a raw path, creating one with that path if it is
	 * not registered yet.
	 */
	public static int putEntry(String key, ItemBatch data) {
		RemoteFile resource = resources.get(key);
		if (resource == null) {
			RemoteFile obj = new RemoteFile();
			obj.setPath(key);
			obj.useRawPath = true;
			obj.loaded = true;
			resources.put(key, obj);
		} else {
			resource.loaded = true;
			resource.useRawPath = true;
		}
		return 0;
	}

	/**
	 * The pending flag is set here, but the request starts only when pump pops the entry.
	 */
	public static int enqueue(RemoteFile entry) {
		queue.push(entry);
		entry.pending = true;
		return 0;
	}

	/**
	 * A nonzero pendingLoads makes pump run its retry-delay logic.
	 */
	public static int incrementPending(RemoteFile entry) {
		pendingLoads++;
		return 0;
	}

	public static String resolvePath(String fileName) {
		PooledIterator it = iterators.create();
		while (it.hasNext()) {
			UnavailableChecker entry = it.next();
			entry.isAvailable(fileName);
			throw null;
		}
		// When the iterators list yields no entries, the file name is returned unchanged.
		return fileName;
	}

	public static int configure(String basePathParam, boolean externalFlagParam, boolean cacheEnabledParam) {
		basePath = basePathParam;
		externalFlag = externalFlagParam;
		cacheEnabled = cacheEnabledParam;
		// External storage is used only when it was requested and MiscUtils reports it available.
		useExternal = externalFlagParam && MiscUtils.isAvailable();
		DownloadRequest.configure(externalFlagParam, cacheEnabledParam);
		return 0;
	}

	public static String cachePath(String filename) {
		if (cacheEnabled) {
			return "monkey://cache/" + filename;
		}
		return "monkey://external/" + filename;
	}

	/**
	 * Counts requests already started (active), not the ones still waiting in queue.
	 */
	public static int pendingCount() {
		return active.count();
	}

	public static ItemBatch lookup(String key) {
		return pathCache.get(key);
	}

	public static int queueSize() {
		return queue.count();
	}

	/**
	 * Lookup order: registered png, registered jpg, then a jpg known to MiscUtils.hasKey,
	 * otherwise png. For example, "logo" with only logo.jpg known to hasKey gives "logo.jpg".
	 */
	public static String resolveImage(String filename) {
		String png = filename + ".png";
		RemoteFile png_res = resources.get(png);
		if (png_res != null) {
			return png;
		}
		String jpg = filename + ".jpg";
		RemoteFile jpg_res = resources.get(jpg);
		if (jpg_res != null) {
			return jpg;
		}
		boolean hasJpg = MiscUtils.hasKey(jpg);
		if (hasJpg) {
			return jpg;
		}
		return png;
	}

	public static int flushCache() {
		DownloadRequest.flush();
		return 0;
	}

	public static String internalPath(String filename) {
		return "monkey://internal/" + filename;
	}

	/**
	 * A registered resource supplies its cached image; otherwise the path goes straight to
	 * Graphics.loadImage.
	 */
	public static AnimatedImage loadBitmap(String path, int frames, int flags) {
		RemoteFile resource = resources.get(path);
		if (resource != null) {
			return resource.getCachedImage(frames, flags);
		}
		resolvePath(path);
		return Graphics.loadImage(path, frames, flags);
	}

	public static int loadBitmapAsync(String path, int frames, int flags, ResultCallback4 callback) {
		RemoteFile resource = resources.get(path);
		if (resource != null) {
			resource.loadImage(frames, flags, callback);
		} else {
			resolvePath(path);
			TaskLauncher.runWithRange(path, frames, flags, callback);
		}
		return 0;
	}

	public static ResourceLoader loadData(String path) {
		RemoteFile resource = resources.get(path);
		if (resource != null) {
			return resource.getData();
		}
		resolvePath(path);
		return ScriptBindings.createState(path);
	}

	/**
	 * Resets the retry counter, then removes the first active entry that is the same object;
	 * entries still in queue are not touched.
	 */
	public static int removeFromQueue(RemoteFile resource) {
		retryCount = 0;
		int count = active.count();
		for (int i = 0; i < count; i++) {
			RemoteFile obj = active.get(i);
			if (obj == resource) {
				active.removeAt(i);
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Caps a running wait at 0.5 s and resets retries, so the next all-failed round waits 1 s
	 * again.
	 */
	public static int clampLoadDelay() {
		if (loadDelay > 0.5F) {
			loadDelay = 0.5F;
			retryCount = 0;
		}
		return 0;
	}

	public static int pump() {
		int size1 = yArray.size();
		if (size1 > 0) {
			for (; size1 > 0; size1--) {
				CountProvider cmd = yArray.get(0);
				cmd.count();
				throw null;
			}
			yArray.clear();
		}
		// The count is read once, the slots run in insertion order, and the list is then cleared.
		int count = elementArray.size();
		if (count > 0) {
			for (int i2 = 0; i2 < count; i2++) {
				Slot2 obj = elementArray.get(i2);
				obj.execute();
			}
			elementArray.clear();
		}
		int size2 = dArray.size();
		if (size2 > 0) {
			for (; size2 > 0; size2--) {
				CountProvider entry = dArray.get(0);
				entry.count();
				throw null;
			}
			dArray.clear();
		}
		int size3 = handles.size();
		if (size3 > 0) {
			for (; size3 > 0; size3--) {
				CountProvider al = handles.get(0);
				al.count();
				throw null;
			}
			handles.clear();
		}
		// start queued requests, at most 10 active at a time
		int pendingCount = queue.count();
		int activeCount = active.count();
		// An entry whose startRequest returns false is still popped, but it is not tracked in
		// active.
		while (pendingCount > 0 && activeCount < 10) {
			RemoteFile entry = queue.pop();
			pendingCount--;
			boolean pushed = entry.startRequest();
			if (pushed) {
				active.push(entry);
				activeCount++;
			}
		}
		if (pendingLoads != 0) {
			float delay = loadDelay;
			// A delay is running: it counts down by the frame time, and at zero pendingLoads is
			// cleared and every failed active entry is restarted.
			if (delay > 0.0F) {
				delay -= ClockSource.getFrameDelta();
				loadDelay = delay;
				if (delay <= 0.0F) {
					loadDelay = 0.0F;
					pendingLoads = 0;
					int count2 = active.count();
					for (int i = 0; i < count2; i++) {
						RemoteFile entry = active.get(i);
						boolean hadError = entry.failed;
						if (hadError) {
							entry.startRequest();
						}
					}
				}
			} else {
				// No delay is running: count the active entries that failed. With no active
				// entries both counts are 0, so the backoff still applies.
				int count2 = active.count();
				int errorCount = 0;
				for (int j = 0; j < count2; j++) {
					RemoteFile resource = active.get(j);
					boolean hadError = resource.failed;
					if (hadError) {
						errorCount++;
					}
				}
				// every active request failed: back off longer on each retry
				if (errorCount == count2) {
					// Successive retries wait 1, 5, 10 and 30 s, then 60 s from the fifth on;
					// pendingLoads stays set so the next frames count the wait down.
					int rc = retryCount;
					retryCount = rc += 1;
					if (rc == 1) {
						loadDelay = 1.0F;
					} else {
						if (retryCount == 2) {
							loadDelay = 5.0F;
						} else {
							if (retryCount == 3) {
								loadDelay = 10.0F;
							} else {
								if (retryCount == 4) {
									loadDelay = 30.0F;
								} else {
									loadDelay = 60.0F;
								}
							}
						}
					}
				}
			}
		}
		return 0;
	}
}
