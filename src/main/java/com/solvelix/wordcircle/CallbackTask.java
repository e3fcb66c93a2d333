package com.solvelix.wordcircle;

class CallbackTask extends RemoteLoadTask implements Refreshable {
    String key = "";
    int offsetX = 0;
    int offsetY = 0;
    ResultCallback4 listener = null;

    CallbackTask() {
    }

    @Override
    public final void refresh() {
        // A task still running returns before unregistering or reporting to the listener.
        if (isRunning()) {
            return;
        }
        EventSourceManager.removeSource(this);
        if (this.done) {
            this.result2.prepare();
            AnimatedImage spriteSheet = new AnimatedImage();
            spriteSheet.self();
            spriteSheet.initFrames(this.result2, this.offsetX, this.offsetY);
            this.listener.onResult(spriteSheet, this.key, this);
        } else {
            // On failure the listener still gets called, with a null image.
            this.listener.onResult(null, this.key, this);
        }
    }

    /**
     * Registered before starting, so refresh is polled while the load runs.
     */
    @Override
    public final void start2() {
        EventSourceManager.addSource(this);
        super.start2();
    }

    public final CallbackTask configure(String key, int offsetX, int offsetY, ResultCallback4 listener) {
        // Base state is reset first so nothing carries over from a previous load.
        super.setup();
        this.loader = Graphics.getDefaultRenderer();
        this.key = key;
        this.path = PathResolver.resolvePath(key);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.listener = listener;
        return this;
    }
}
