/*
 * Image widget drawn from a file path, with instances reused through pool 27. create takes a
 * pooled instance or builds and types a new one, then setup attaches it to the scene, stores the
 * path and asks for the native object. onDetach clears the path again.
 */
package com.solvelix.wordcircle;

class PngSprite extends NativeWidget {
   public static PngSprite create(SceneNode3 scene, int id, Widget parent,
         String path) {
      PngSprite sprite = StringUtil.<PngSprite>cast(PngSprite.class, numChildren());
      sprite.setup(scene, id, parent, path);
      return sprite;
   }

   public static Object numChildren() {
      ObjectPool6 pool;
      if ((pool = PoolableObject.getPool(27)).getSize() > 0) {
         return pool.pop();
      } else {
         PngSprite sprite;
         (sprite = new PngSprite()).initType(27);
         return sprite;
      }
   }

   String path = "";

   public final PngSprite initType(int type) {
      super.withId(type);
      return this;
   }

   public final String getImagePath() {
      String prefix;
      // Paths starting with "http" are used as given; any other path gets the texture prefix. A
      // path with no dot at all also gets ".png", so "icons/star" becomes the prefix plus
      // "icons/star.png".
      if (this.path.startsWith("http")) {
         prefix = "";
      } else {
         prefix = TextureManager.getPathPrefix();
      }

      String fullPath = prefix + this.path;
      // Paths without an extension default to PNG.
      return this.path.indexOf(".") == -1 ? fullPath + ".png" : fullPath;
   }

   public final int setup(SceneNode3 scene, int id, Widget parent, String path) {
      super.drawTo(scene, id, parent);
      this.path = path;
      super.createNative();
      return 0;
   }

   @Override
   public final int onDetach() {
      super.onDetach();
      this.path = "";
      return 0;
   }
}
