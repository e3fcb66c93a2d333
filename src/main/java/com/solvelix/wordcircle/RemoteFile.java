/*
 * Tracks the load state of one path-addressed file and the listeners waiting on it. startRequest
 * resolves the file locally or sends a GET, and onEvent and onLoaded then mark it loaded and run
 * one deferred action. The callback methods pass each result on to the matching listener list
 * under this file's path. loadImage queues image consumers until loading finishes or until
 * TaskLauncher reports back through onResult.
 */
package com.solvelix.wordcircle;

/**
 * A file addressed by path. It resolves from the local cache, from internal storage, or by a GET
 * against RemoteFileManager.baseUrl, then fans the result out to registered listeners.
 */
class RemoteFile implements Callback, PairCallback, ResultCallback4, ResourceLoadCallback, ResultCallback {
   UnsupportedStub loadHandler;
   /**
    * loaded, pending, inFlight and failed describe the request state; startRequest does nothing
    * once loaded or while inFlight.
    */
   boolean loaded = false;
   boolean useRawPath = false;
   String path = "";
   boolean fromCache = false;
   boolean pending = false;
   boolean inFlight = false;
   ElementSource dataListeners;
   SpriteSource progressListeners;
   boolean reloadRequested = false;
   PlaceholderStub errorListener;
   IkConstraintList queue = null;
   /**
    * Image segment counts remembered by loadImage while the file is not loaded yet; onLoaded
    * replays them.
    */
   boolean deferredLoad = false;
   int deferredX = 0;
   int deferredY = 0;
   boolean failed = false;
   boolean needsReload = false;
   boolean needsRemove = false;
   DownloadRequest request = null;

   /**
    * Clears request and inFlight before branching, so a later startRequest can retry. On status
    * 200, the response's getBody flag sets fromCache, which makes getResolvedPath pick the cache
    * path. Any other status records failure and reports to RemoteFileManager through
    * incrementPending.
    */
   @Override
   public final void onEvent(DownloadRequest e) {
      this.request = null;
      this.inFlight = false;
      if (e.getStatusCode() == 200) {
         this.fromCache = e.getBody();
         RemoteFileManager.removeFromQueue(this);
         this.onLoaded();
      } else {
         RemoteFileManager.incrementPending(this);
         this.failed = true;
      }
   }

   /**
    * Notifies each queued image consumer once, passing this file's path instead of param2. It then
    * drops the queue, so the next loadImage starts a new one.
    */
   @Override
   public final void onResult(AnimatedImage source, String param2, Refreshable result) {
      if (this.queue != null) {
         int queueCount = this.queue.size();

         for (int i = 0; i < queueCount; i++) {
            ResultCallback4 consumer = this.queue.get(i);
            if (consumer != null) {
               consumer.onResult(source, this.path, null);
            }
         }

         this.queue = null;
      }
   }

   @Override
   public final void onResult(ChainBuilder builder, String param2) {
      if (this.progressListeners != null) {
         int listenerCount = this.progressListeners.getCount();

         for (int i = 0; i < listenerCount; i++) {
            ResultCallback listener = this.progressListeners.getSprite(i);
            if (listener != null) {
               listener.onResult(builder, this.path);
            }
         }
      }
   }

   /**
    * Content goes to every data listener, labelled with this file's path.
    */
   @Override
   public final void accept(String content, String param2) {
      if (this.dataListeners != null) {
         int listenerCount = this.dataListeners.count();

         for (int i = 0; i < listenerCount; i++) {
            PairCallback listener = this.dataListeners.elementAt(i);
            if (listener != null) {
               listener.accept(content, this.path);
            }
         }
      }
   }

   @Override
   public final void onLoaded(ResourceLoader result, String param2) {
      if (this.errorListener != null) {
         this.errorListener.fail();
         throw null;
      }
   }

   public final RemoteFile setPath(String _path) {
      this.path = _path;
      return this;
   }

   public final boolean startRequest() {
      // Returns true only when a GET was actually sent. Returns false when the file is already
      // loaded, in flight, or found on local storage.
      if (!this.inFlight && !this.loaded) {
         this.failed = false;
         this.pending = false;
         // When external storage is already in use, the cache copy is tried before the internal
         // one. Otherwise the internal copy wins, and the cache is checked only with externalFlag
         // set, switching useExternal on when the file is found there.
         if (RemoteFileManager.externalFlag && RemoteFileManager.useExternal) {
            if (MiscUtils.hasKey(RemoteFileManager.cachePath(this.path))) {
               this.fromCache = true;
               this.onLoaded();
               return false;
            }

            if (MiscUtils.hasKey(RemoteFileManager.internalPath(this.path))) {
               this.onLoaded();
               return false;
            }
         } else if (!MiscUtils.hasKey(RemoteFileManager.internalPath(this.path))) {
            if (RemoteFileManager.externalFlag && MiscUtils.hasKey(RemoteFileManager.cachePath(this.path))) {
               RemoteFileManager.useExternal = true;
               this.fromCache = true;
               this.onLoaded();
               return false;
            }
         } else {
            this.onLoaded();
            return false;
         }

         // No local copy: download from basePath + path, passing useExternal to open, and keep the
         // request until onEvent answers.
         this.inFlight = true;
         String requestUrl = RemoteFileManager.basePath + this.path;
         DownloadRequest requestEvent = new DownloadRequest();
         requestEvent.open("GET", requestUrl, this.path, RemoteFileManager.useExternal, this);
         this.request = requestEvent;
         requestEvent.send();
         return true;
      } else {
         return false;
      }
   }

   public final AnimatedImage getCachedImage(int _xsegs, int _ysegs) {
      return this.loaded ? Graphics.loadImage(this.getResolvedPath(), _xsegs, _ysegs) : null;
   }

   public final int loadImage(int _xsegs, int _ysegs, ResultCallback4 _rawRef) {
      // With nothing loaded, pending or in flight, the load is handed to RemoteFileManager.queueLoad and
      // _rawRef is not queued here.
      if (!this.loaded && !this.pending && !this.inFlight) {
         RemoteFileManager.queueLoad(this, null, _rawRef);
         return 0;
      } else {
         if (this.queue == null) {
            IkConstraintList listeners = new IkConstraintList();
            listeners.self();
            this.queue = listeners;
         }

         this.queue.add(_rawRef);
         // Already loaded: decode now and let onResult notify the queue. Otherwise the counts are
         // stored for onLoaded; a later call overwrites them, so the most recent counts are used.
         if (this.loaded) {
            TaskLauncher.runWithRange(this.getResolvedPath(), _xsegs, _ysegs, this);
         } else {
            this.deferredLoad = true;
            this.deferredX = _xsegs;
            this.deferredY = _ysegs;
         }

         return 0;
      }
   }

   public final String getResolvedPath() {
      // useRawPath treats path as already complete. Otherwise fromCache picks the cache or the
      // internal location.
      if (this.useRawPath) {
         return this.path;
      } else {
         return this.fromCache ? RemoteFileManager.cachePath(this.path) : RemoteFileManager.internalPath(this.path);
      }
   }

   public final ResourceLoader getData() {
      return this.loaded ? ScriptBindings.createState(this.getResolvedPath()) : null;
   }

   public final int onLoaded() {
      if (this.loadHandler != null) {
         this.loadHandler.unsupportedSize();
         throw null;
      } else {
         // Only the first set action runs and is cleared, checked in the order needsReload,
         // deferredLoad, reloadRequested, needsRemove. Any others stay set for the next onLoaded
         // call.
         this.loaded = true;
         if (this.needsReload) {
            this.needsReload = false;
            this.accept(GameBridge.lookupString(this.getResolvedPath()), this.getResolvedPath());
         } else if (this.deferredLoad) {
            this.deferredLoad = false;
            TaskLauncher.runWithRange(this.getResolvedPath(), this.deferredX, this.deferredY, this);
         } else if (this.reloadRequested) {
            this.reloadRequested = false;
            ScriptBindings.runWithCallback(this.getResolvedPath(), this);
         } else if (this.needsRemove) {
            this.needsRemove = false;
            ScriptBindings.runCallback(this.getResolvedPath(), this);
         }

         return 0;
      }
   }
}
