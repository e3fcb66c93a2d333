/*
 * Loads the file at path into a new Texture through the Renderer loader, and records in done
 * whether the load succeeded.
 */
package com.solvelix.wordcircle;

class RemoteLoadTask extends IdentityString {
  public final RemoteLoadTask setup() {
    super.asSelf();

    return this;
  }

  @Override
  public final void doWork() {
    IdentityString.identity(this.path);
    this.done = this.loader.load(this.result2, this.path);
  }

  @Override
  public void start2() {
    // A fresh Texture is made on each start, before the inherited start runs, so doWork always
    // loads into its own object; loader and path must be set beforehand.
    this.result2 = new Texture();

    super.start2();
  }

  Renderer loader;
  String path;
  Texture result2;
  boolean done;

  {
    this.loader = null;
    this.path = "";
    this.result2 = null;
    this.done = false;
  }
}
