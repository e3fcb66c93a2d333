/*
 * Places a rectangular texture region on a skeleton bone. computeVertices builds four corners in
 * bone space from the frame, size, scale, rotation and offset. update then maps those corners
 * through the slot's bone into world space and refreshes the derived position, color and texture
 * data. update does not call computeVertices, so it must be rerun after the frame, width, height,
 * scale, rotation or offset change. The order inside update matters, because copyTexCoords reads
 * the worldVertices that transformVertices just wrote.
 */
package com.solvelix.wordcircle;

class RegionAttachment extends Attachment {
   float offsetX;
   float offsetY;
   float scaleX;
   float scaleY;
   float rotation;
   float width;
   float height;
   FrameRegion frame;
   /**
    * Four corners stored as x,y pairs in the order (left,top), (left,bottom), (right,bottom),
    * (right,top).
    */
   float[] localVertices;
   float[] worldVertices;
   float screenX;
   float screenY;
   float depth;
   float boundsWidth;
   float boundsHeight;
   /**
    * When true, applyColor leaves red, green and blue as set. alphaSet does the same for alpha.
    */
   boolean colorSet;
   float red;
   float green;
   float blue;
   boolean alphaSet;
   float alpha;
   float[] texCoords;

   public RegionAttachment() {
      this.offsetX = 0.0F;
      this.offsetY = 0.0F;
      this.scaleX = 0.0F;
      this.scaleY = 0.0F;
      this.rotation = 0.0F;
      this.width = 0.0F;
      this.height = 0.0F;
      this.frame = null;
      this.localVertices = new float[8];
      this.worldVertices = new float[8];
      this.screenX = 0.0F;
      this.screenY = 0.0F;
      this.depth = 0.0F;
      this.boundsWidth = 0.0F;
      this.boundsHeight = 0.0F;
      this.colorSet = false;
      this.red = 0.0F;
      this.green = 0.0F;
      this.blue = 0.0F;
      this.alphaSet = false;
      this.alpha = 0.0F;
      this.texCoords = new float[8];
   }

   public final RegionAttachment setup(String name, int type) {
      super.configure(name, type);
      // Scale starts at 1 here, whereas the constructor leaves it at 0, which would collapse every
      // corner onto the offset.
      this.priority = 0;
      this.scaleX = 1.0F;
      this.scaleY = 1.0F;
      return this;
   }

   public final void update(BoneSlot slot) {
      this.transformVertices(slot);
      this.computeBounds(slot);
      this.applyColor(slot);
      this.copyTexCoords();
   }

   public final void copyTexCoords() {
      ShapeUtil.computeBounds(this.worldVertices, this.texCoords);
   }

   public final void applyColor(BoneSlot slot) {
      if(!this.colorSet) {
         Skeleton skeleton = slot.skeleton;
         // Unless colorSet is true, these channels are recomputed on every update call, so values
         // written directly are overwritten.
         this.red = skeleton._scaleX * slot.x;
         this.green = skeleton._scaleY * slot.y;
         this.blue = skeleton._alpha * slot.width;
      }

      if(!this.alphaSet) {
         this.alpha = slot.skeleton._color * slot.height;
      }

   }

   // Rotates the frame's four corners by the rotation and moves them by the offset.
   public final void computeVertices() {
      // factorX maps frame units to attachment units. For example, width 100, source width 50 and
      // scaleX 1 give 2, so a frame offset of 5 moves the left edge from -50 to -40. frame must be
      // non-null, and a zero source size gives infinite or NaN corners.
      float factorX = this.width / this.frame.getSourceWidth() * this.scaleX;
      float factorY = this.height / this.frame.getSourceHeight() * this.scaleY;
      float left = -this.width / 2.0F * this.scaleX + this.frame.getOffsetX() * factorX;
      float top = -this.height / 2.0F * this.scaleY + this.frame.getOffsetY() * factorY;
      float right = this.frame.getWidth() * factorX + left;
      float bottom = this.frame.getHeight() * factorY + top;
      float cos = (float)Math.cos((double)(this.rotation * StringUtil.degToRad));
      float sin = (float)Math.sin((double)(this.rotation * StringUtil.degToRad));
      float originX = this.offsetX;
      float leftCos = left * cos + originX;
      float leftSin = left * sin;
      float originY = this.offsetY;
      float topCos = top * cos + originY;
      float topSin = top * sin;
      float rightCos = right * cos + originX;
      float rightSin = right * sin;
      float bottomCos = cos * bottom + originY;
      float bottomSin = bottom * sin;
      float[] vertices = this.localVertices;
      // Each corner (x, y) becomes (x·cos − y·sin + offsetX, x·sin + y·cos + offsetY).
      vertices[0] = leftCos - topSin;
      vertices[1] = topCos + leftSin;
      vertices[2] = leftCos - bottomSin;
      vertices[3] = leftSin + bottomCos;
      vertices[4] = rightCos - bottomSin;
      vertices[5] = bottomCos + rightSin;
      vertices[6] = rightCos - topSin;
      vertices[7] = topCos + rightSin;
   }

   /**
    * Applies the bone's 2×2 matrix and world translation to each corner: x' = m00·x + m01·y +
    * worldX and y' = m10·x + m11·y + worldY. It reads localVertices, so computeVertices must
    * already have run.
    */
   public final void transformVertices(BoneSlot slot) {
      float[] world = this.worldVertices;
      float[] local = this.localVertices;
      Bone bone = slot.bone;
      float m00 = bone.m00;
      float m01 = bone.m01;
      float worldX = bone.worldX;
      float m10 = bone.m10;
      float m11 = bone.m11;
      float worldY = bone.worldY;
      world[0] = local[0] * m00 + local[1] * m01 + worldX;
      world[1] = local[0] * m10 + local[1] * m11 + worldY;
      world[2] = local[2] * m00 + local[3] * m01 + worldX;
      world[3] = local[2] * m10 + local[3] * m11 + worldY;
      world[4] = local[4] * m00 + local[5] * m01 + worldX;
      world[5] = local[4] * m10 + local[5] * m11 + worldY;
      world[6] = local[6] * m00 + local[7] * m01 + worldX;
      world[7] = local[6] * m10 + local[7] * m11 + worldY;
   }

   public final void computeBounds(BoneSlot slot) {
      Bone bone = slot.bone;
      float worldX = bone.worldX;
      float localX = this.offsetX;
      float m00 = bone.m00;
      float localY = this.offsetY;
      // Maps the attachment's offset point through the bone transform to get its world position.
      this.screenX = worldX + m00 * localX + bone.m01 * localY;
      this.screenY = bone.worldY + localX * bone.m10 + localY * bone.m11;
      // depth holds the combined rotation: the bone's world rotation plus the attachment's own
      // rotation.
      this.depth = bone.worldRotation + this.rotation;
      // The scales combine additively. A bone world scale of 1.5 with scaleX 1 gives 1.5, and 2
      // with 2 gives 3.
      this.boundsWidth = bone.worldScaleX + this.scaleX - 1.0F;
      this.boundsHeight = bone.worldScaleY + this.scaleY - 1.0F;
   }
}
