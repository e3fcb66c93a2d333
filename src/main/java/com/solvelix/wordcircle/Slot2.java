package com.solvelix.wordcircle;

/**
 * An image load queued by RemoteFileManager.queueLoad for a file that is not yet loaded nor requested;
 * execute runs on the next RemoteFileManager.pump.
 */
class Slot2 {
  RemoteFile resource = null;
  AnimatedImage target = null;
  ResultCallback4 callback = null;

  public final Slot2 init(RemoteFile resource, AnimatedImage target, ResultCallback4 callback) {
    this.resource = resource;
    this.target = target;
    this.callback = callback;
    return this;
  }

  /**
   * An image already at hand goes straight to the callback. Otherwise the file is queued for
   * download and the callback waits on it: RemoteFile builds the image (one frame) once the file
   * is there and reports it (failed downloads are retried by RemoteFileManager.pump).
   */
  public final int execute() {
    if (this.target != null) {
      this.callback.onResult(this.target, this.resource.path, null);
      return 0;
    }
    if (!this.resource.loaded && !this.resource.pending && !this.resource.inFlight) {
      RemoteFileManager.enqueue(this.resource);
    }
    this.resource.loadImage(1, 0, this.callback);
    return 0;
  }
}
