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
        // A cancelled task returns before reporting to NetworkManager or the listener.
        if (isCancelled()) {
            return;
        }
        NetworkManager.taskFinished(this);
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

    @Override
    public final void release() {
        NetworkManager.taskReleased(this);
        super.release();
    }

    public final CallbackTask configure(String key, int offsetX, int offsetY, ResultCallback4 listener) {
        // Base state is reset first so nothing carries over from a previous load.
        super.reset();
        this.loader = Graphics.getDefaultRenderer();
        this.key = key;
        this.path = PathResolver.resolvePath(key);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.listener = listener;
        return this;
    }
}
