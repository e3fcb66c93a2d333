/*
 * Routes drawing through a static Renderer and mirrors color, point size, alpha mode, clip and a
 * 2D affine transform in the shared GraphicsState, so the getters return the last values set.
 * Transform changes are composed by multiplyTransform and stored by setTransform. pushTransform
 * and popTransform save and restore six-float snapshots on a growable stack. Each drawing call
 * flushes the state before it calls the renderer. reset makes the default renderer active, empties
 * the stack and restores the identity transform, point size 1, alpha mode 0 and a full-screen
 * clip.
 */
package com.solvelix.wordcircle;

class Graphics {
   static GraphicsState state;
   /**
    * Creates and loads textures, and becomes the active renderer when reset copies it in.
    */
   static Renderer defaultRenderer;
   /**
    * Receives state changes and draw calls; only reset assigns it and releaseRenderer clears it.
    */
   static Renderer renderer;

   public static int scale(float sx, float sy) {
      multiplyTransform(sx, 0.0F, 0.0F, sy, 0.0F, 0.0F);
      return 0;
   }

   public static int setPointSize(float size) {
      state.pointSize = size;
      renderer.setPointSize(size);
      return 0;
   }

   public static int setAlphaMode(int mode) {
      state.alphaMode = mode;
      renderer.setAlphaMode(mode);
      return 0;
   }

   public static int setColor(float r, float g, float b) {
      state.red = r;
      state.green = g;
      state.blue = b;
      renderer.setColor(r, g, b);
      return 0;
   }

   /**
    * A null face selects the default font, loaded from mojo_font.png with 96 frames the first time
    * it is needed, and firstChar is forced to 32.
    */
   public static int setFont(AnimatedImage face, int firstChar) {
      if(face == null) {
         if(state.defaultFont == null) {
            state.defaultFont = loadImage("mojo_font.png", 96, 2);
         }

         face = state.defaultFont;
         firstChar = 32;
      }

      state.font = face;
      state.fontFirstChar = firstChar;
      return 0;
   }

   /**
    * Only defaultRenderer changes here; draw calls keep going to the active renderer until reset
    * copies this one in.
    */
   public static int setRenderer(Renderer renderer) {
      defaultRenderer = renderer;
      return 0;
   }

   public static int setTransform(float m00, float m01, float m10, float m11, float tx, float ty) {
      state.m00 = m00;
      state.m01 = m01;
      state.m10 = m10;
      state.m11 = m11;
      state.tx = tx;
      state.ty = ty;
      // transformMode records whether the matrix is exactly the identity (0) or anything else (1),
      // and every assignment sets transformValid to 1.
      boolean identity = false;
      if(m00 == 1.0F && m01 == 0.0F && m10 == 0.0F && m11 == 1.0F && tx == 0.0F && ty == 0.0F) {
         identity = true;
      }

      byte mode;
      if(identity) {
         mode = 0;
      } else {
         mode = 1;
      }

      state.transformMode = mode;
      state.transformValid = 1;
      return 0;
   }

   /**
    * Expects at least six floats in the order m00, m01, m10, m11, tx, ty, the same layout
    * getTransform returns.
    */
   public static int setTransformArray(float[] transform) {
      setTransform(transform[0], transform[1], transform[2], transform[3], transform[4], transform[5]);
      return 0;
   }

   public static int setClip(float x, float y, float width, float height) {
      state.clipX = x;
      state.clipY = y;
      state.clipWidth = width;
      state.clipHeight = height;
      // The renderer gets the clip truncated to ints, while the state keeps the float values that
      // getClip returns.
      renderer.setClip((int)x, (int)y, (int)width, (int)height);
      return 0;
   }

   /**
    * Pre-multiplies the given matrix onto the current one, so the change applies in current local
    * space. Example: after scale(2, 2), translate(10, 5) gives tx = 10 * 2 + 5 * 0 + 0 = 20 and ty
    * = 10 * 0 + 5 * 2 + 0 = 10.
    */
   public static int multiplyTransform(float t_m00, float t_m01, float t_m10, float t_m11, float t_tx, float t_ty) {
      float m00 = state.m00;
      float m10 = state.m10;
      float m01 = state.m01;
      float m11 = state.m11;
      float r00 = t_m00 * m00 + t_m01 * m10;
      float r01 = t_m00 * m01 + t_m01 * m11;
      float r10 = t_m10 * m00 + t_m11 * m10;
      float r11 = t_m10 * m01 + t_m11 * m11;
      float rtx = t_tx * m00 + t_ty * m10 + state.tx;
      float rty = t_tx * m01 + t_ty * m11 + state.ty;
      setTransform(r00, r01, r10, r11, rtx, rty);
      return 0;
   }

   public static int translate(float tx, float ty) {
      multiplyTransform(1.0F, 0.0F, 0.0F, 1.0F, tx, ty);
      return 0;
   }

   public static int reset() {
      renderer = defaultRenderer;
      state.stackSize = 0;
      setTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F);
      setColor(255.0F, 255.0F, 255.0F);
      setPointSize(1.0F);
      setAlphaMode(0);
      // The clip spans the last width and height reported by GameBridge.
      setClip(0.0F, 0.0F, GameBridge.getLastWidth(), GameBridge.getLastHeight());
      return 0;
   }

   public static int clearColor(float r, float g, float b) {
      renderer.clearColor(r, g, b);
      return 0;
   }

   /**
    * The texture is frameWidth * frameCount wide and one frame tall, so 3 frames of 32x16 ask for
    * 96x16. Returns null when the renderer cannot create it.
    */
   public static AnimatedImage createImage(int frameWidth, int frameHeight, int frameCount, int flags) {
      Texture handle = defaultRenderer.createTexture(frameWidth * frameCount, frameHeight);
      AnimatedImage image;
      if(handle != null) {
         image = new AnimatedImage();
         image.initFrames(handle, frameCount, flags);
      } else {
         image = null;
      }

      return image;
   }

   /**
    * The frame entry is read even when flag 0x10000 draws the whole texture, so frame must still
    * be a valid index. Both paths shift the position by the image offset.
    */
   public static int drawImage(AnimatedImage image, float x, float y, int frame) {
      IntPair2 frameXY = image.frames[frame];
      state.flush();
      if((image.flags & 0x10000) != 0) {
         renderer.drawTexture(image.image, x - image.offsetX, y - image.offsetY);
      } else {
         renderer.drawTextureRegion(image.image, x - image.offsetX, y - image.offsetY, frameXY.x, frameXY.y, image.frameWidth, image.frameHeight);
      }

      return 0;
   }

   /**
    * Applies translate, rotate, scale and then the negative offset under pre-multiplication, so
    * the offset point lands at (x, y) and rotation and scale pivot there. popTransform restores
    * the caller's transform.
    */
   public static int drawTransformedImage(AnimatedImage image, float x, float y, float rotation, float scaleX, float scaleY, int frame) {
      IntPair2 frameXY = image.frames[frame];
      pushTransform();
      translate(x, y);
      rotate(rotation);
      scale(scaleX, scaleY);
      translate(-image.offsetX, -image.offsetY);
      state.flush();
      if((image.flags & 0x10000) != 0) {
         renderer.drawTexture(image.image, 0.0F, 0.0F);
      } else {
         renderer.drawTextureRegion(image.image, 0.0F, 0.0F, frameXY.x, frameXY.y, image.frameWidth, image.frameHeight);
      }

      popTransform();
      return 0;
   }

   /**
    * regionX and regionY are relative to the frame's origin in the texture. The destination is
    * shifted by the image offset, as in drawImage.
    */
   public static int drawRegion(AnimatedImage image, float x, float y, int regionX, int regionY, int regionWidth, int regionHeight, int frame) {
      IntPair2 frameXY = image.frames[frame];
      state.flush();
      renderer.drawTextureRegion(image.image, -image.offsetX + x, -image.offsetY + y, regionX + frameXY.x, regionY + frameXY.y, regionWidth, regionHeight);
      return 0;
   }

   /**
    * Uses the same pivot sequence as drawTransformedImage but draws only the region, measured from
    * the frame origin.
    */
   public static int drawRegionTransformed(AnimatedImage image, float x, float y, int regionX, int regionY, int regionWidth, int regionHeight, float rotation, float scaleX, float scaleY, int frame) {
      IntPair2 frameXY = image.frames[frame];
      pushTransform();
      translate(x, y);
      rotate(rotation);
      scale(scaleX, scaleY);
      translate(-image.offsetX, -image.offsetY);
      state.flush();
      renderer.drawTextureRegion(image.image, 0.0F, 0.0F, regionX + frameXY.x, regionY + frameXY.y, regionWidth, regionHeight);
      popTransform();
      return 0;
   }

   public static int fillRect(float x, float y, float width, float height) {
      state.flush();
      renderer.fillRect(x, y, width, height);
      return 0;
   }

   public static int drawRect(float x, float y, float width, float height) {
      state.flush();
      renderer.drawRect(x, y, width, height);
      return 0;
   }

   public static int setPosition(float x, float y) {
      state.flush();
      renderer.setPosition(x, y);
      return 0;
   }

   public static int setVertices(float[] vertices) {
      state.flush();
      renderer.setVertices(vertices);
      return 0;
   }

   public static int drawTexturedMesh(float[] points, AnimatedImage texture, int frame) {
      IntPair2 frameXY = texture.frames[frame];
      state.flush();
      renderer.drawTexturedMesh(points, texture.image, frameXY.x, frameXY.y);
      return 0;
   }

   /**
    * x and y are truncated to ints and added to the frame origin before that origin is passed to
    * the renderer.
    */
   public static int drawTexturedMeshAt(float[] points, AnimatedImage texture, float x, float y, int frame) {
      IntPair2 frameXY = texture.frames[frame];
      state.flush();
      renderer.drawTexturedMesh(points, texture.image, frameXY.x + (int)x, frameXY.y + (int)y);
      return 0;
   }

   public static int setScissor(float x, float y, float width, float height) {
      state.flush();
      renderer.setScissor(x, y, width, height);
      return 0;
   }

   /**
    * Until reset runs again, any call that uses renderer throws NullPointerException.
    */
   public static int releaseRenderer() {
      renderer = null;
      return 0;
   }

   public static float getPointSize() {
      return state.pointSize;
   }

   public static int getAlphaMode() {
      return state.alphaMode;
   }

   /**
    * Returns a new array on each call, so changing it leaves the state untouched; getTransform and
    * getClip do the same.
    */
   public static float[] getColor() {
      float red = state.red;
      float green = state.green;
      float blue = state.blue;
      return new float[]{red, green, blue};
   }

   public static Renderer getDefaultRenderer() {
      return defaultRenderer;
   }

   public static float[] getTransform() {
      float m00 = state.m00;
      float m01 = state.m01;
      float m10 = state.m10;
      float m11 = state.m11;
      float tx = state.tx;
      float ty = state.ty;
      return new float[]{m00, m01, m10, m11, tx, ty};
   }

   public static float[] getClip() {
      float clipX = state.clipX;
      float clipY = state.clipY;
      float clipWidth = state.clipWidth;
      float clipHeight = state.clipHeight;
      return new float[]{clipX, clipY, clipWidth, clipHeight};
   }

   /**
    * PathResolver resolves the path before loading. A failed load gives a null image, which
    * callers must check.
    */
   public static AnimatedImage loadImage(String path, int frameCount, int style) {
      Renderer loader = defaultRenderer;
      path = PathResolver.resolvePath(path);
      Texture handle = loader.loadTexture(path);
      AnimatedImage image;
      if(handle != null) {
         image = new AnimatedImage();
         image.initFrames(handle, frameCount, style);
      } else {
         image = null;
      }

      return image;
   }

   /**
    * Popping an empty stack does nothing. Otherwise the top six floats go back through
    * setTransform, which also refreshes transformMode.
    */
   public static int popTransform() {
      int end = state.stackSize;
      if(end == 0) {
         return 0;
      }

      end -= 6;
      float[] stack = state.transformStack;
      setTransform(stack[end], stack[end + 1], stack[end + 2], stack[end + 3], stack[end + 4], stack[end + 5]);
      state.stackSize = end;
      return 0;
   }

   /**
    * A full stack array is resized to twice its length before the six current components are
    * stored, and stackSize then grows by 6.
    */
   public static int pushTransform() {
      int end = state.stackSize;
      if(end == StringUtil.getLength(state.transformStack)) {
         state.transformStack = (float[])StringUtil.resizeArray(state.transformStack, end * 2, float.class);
      }

      float[] stack = state.transformStack;
      stack[end] = state.m00;
      stack[end + 1] = state.m01;
      stack[end + 2] = state.m10;
      stack[end + 3] = state.m11;
      stack[end + 4] = state.tx;
      stack[end + 5] = state.ty;
      state.stackSize = end + 6;
      return 0;
   }

   public static int drawPixels(int[] pixels, int offset, int stride, int x, int y, int width, int stripWidth) {
      if(stripWidth == 0) {
         stripWidth = x;
      }

      renderer.drawPixels(pixels, offset, stride, x, y, width, stripWidth);
      return 0;
   }

   /**
    * Degrees are converted to radians with StringUtil.degToRad. The rotation is pre-multiplied
    * like scale and translate.
    */
   public static int rotate(float degrees) {
      float radians = degrees * StringUtil.degToRad;
      float cos = (float)Math.cos(radians);
      float sin = (float)Math.sin(radians);
      multiplyTransform(cos, -sin, sin, cos, 0.0F, 0.0F);
      return 0;
   }
}
