/*
 * Represents one sprite cut from a shared texture atlas. load reads the sprite's frame rectangle,
 * trim offset and untrimmed size from an atlas entry JSON, then registers the sprite in the
 * texture cache. Each draw call maps sprite-space coordinates and scales onto the atlas region and
 * forwards them to the atlas drawable. Drawing happens only while that drawable's state is 3. The
 * ready, loaded, pending, prepare and dispose queries are forwarded to the atlas, or answered with
 * defaults when there is none.
 */
package com.solvelix.wordcircle;

class AtlasSprite extends Drawable {
    /**
     * Atlas drawable that holds the pixels; every draw call forwards to it and is skipped unless
     * its state is 3.
     */
    Drawable drawable = null;
    /**
     * frameX, frameY, frameW and frameH give the trimmed frame's rectangle inside the atlas, in
     * atlas pixels.
     */
    int frameX = 0;
    int frameY = 0;
    int frameW = 0;
    int frameH = 0;
    /**
     * Offset of the trimmed frame within the untrimmed source image; drawing adds it to the
     * destination so the frame sits where it did before trimming.
     */
    int trimX = 0;
    int trimY = 0;
    /**
     * Pixel density divisor: reported sizes and draw scales are divided by it, and load replaces 0
     * with 1.
     */
    float scale = 0.0f;
    String fileName = "";
    /**
     * Built lazily by getImage and returned on later calls.
     */
    AnimatedImage image = null;

    @Override
    public final int getWidth() {
        // Example: a 200-pixel-wide source at scale 2 reports 100; at scale 1 the stored width is
        // returned unchanged.
        float f = this.scale;
        if (f != 1.0f) {
            return (int) (((float) width) / f);
        }
        return width;
    }

    public final AtlasSprite load(JsonObject2 jSONObject, Drawable atlas, float f, String str) {
        super.init();
        this.drawable = atlas;
        // Each block is optional; a missing object leaves the matching fields at their previous
        // values.
        JsonObject2 optJSONObject = jSONObject.getObject("frame");
        if (optJSONObject != null) {
            this.frameX = optJSONObject.optInt("x", 0);
            this.frameY = optJSONObject.optInt("y", 0);
            this.frameW = optJSONObject.optInt("w", 0);
            this.frameH = optJSONObject.optInt("h", 0);
        }
        JsonObject2 optJSONObject2 = jSONObject.getObject("spriteSourceSize");
        if (optJSONObject2 != null) {
            this.trimX = optJSONObject2.optInt("x", 0);
            this.trimY = optJSONObject2.optInt("y", 0);
        }
        JsonObject2 optJSONObject3 = jSONObject.getObject("sourceSize");
        if (optJSONObject3 != null) {
            this.width = optJSONObject3.optInt("w", 0);
            this.height = optJSONObject3.optInt("h", 0);
        }
        // Zero sizes become 1, so the untrimmed size is never zero.
        if (this.width == 0) {
            this.width = 1;
        }
        if (this.height == 0) {
            this.height = 1;
        }
        if (f == 0.0f) {
            f = 1.0f;
        }
        this.scale = f;
        this.fileName = jSONObject.optString("filename", "");
        // Registers the sprite under prefix + filename + ".png"; for example, prefix "ui/" and
        // filename "star" give "ui/star.png".
        TextureManager.cacheImage(new StringBuffer().append(str).append(this.fileName).append(".png").toString(), this);
        return this;
    }

    @Override
    public final int draw(float f, float f2) {
        Drawable drawable = this.drawable;
        if (!(drawable == null || drawable.state != 3)) {
            // With scale 2, f4 and f5 are 0.5, so a trim offset of 8 moves the destination by 4
            // and the frame is drawn at half size.
            float f3 = this.scale;
            if (f3 != 1.0f) {
                float f4 = 1.0f / f3;
                float f5 = 1.0f / f3;
                this.drawable.drawRegionScaled(((float) this.trimX) * f4 + f, ((float) this.trimY) * f5 + f2, this.frameX, this.frameY, this.frameW, this.frameH, 0.0f, f4, f5);
            } else {
                this.drawable.drawRegion((float) (((float) this.trimX) + f), f2 + ((float) this.trimY), this.frameX, this.frameY, this.frameW, this.frameH);
            }
        }
        return 0;
    }

    @Override
    public final int drawScaled(float f, float f2, float f3, float f4, float f5) {
        Drawable drawable = this.drawable;
        if (!(drawable == null || drawable.state != 3)) {
            float f6 = this.scale;
            // Caller scales are divided by the sprite scale, so a requested scale of 1 at sprite
            // scale 2 draws at 0.5.
            if (f6 != 1.0f) {
                f4 /= f6;
                f5 /= f6;
            }
            this.drawable.drawRegionScaled(f + (((float) this.trimX) * f4), f2 + (((float) this.trimY) * f5), this.frameX, this.frameY, this.frameW, this.frameH, f3, f4, f5);
        }
        return 0;
    }

    @Override
    public final int drawVertices(float[] fArr) {
        Drawable drawable = this.drawable;
        if (!(drawable == null || drawable.state != 3)) {
            // Only the frame origin is passed; neither trim offset nor scale is applied to the
            // vertices.
            this.drawable.drawVerticesAt(fArr, this.frameX, this.frameY);
        }
        return 0;
    }

    @Override
    public final int drawRegion(float f, float f2, int i, int i2, int i3, int i4) {
        Drawable drawable = this.drawable;
        if (drawable != null && drawable.state == 3) {
            // A non-unit scale goes through drawRegionScaled with f3 = 0 and unit scales, where
            // the region is converted to atlas pixels.
            if (this.scale != 1.0f) {
                drawRegionScaled(f, f2, i, i2, i3, i4, 0.0f, 1.0f, 1.0f);
            } else {
                // Clip the requested region to the trimmed frame
                int i5 = this.trimX;
                // Region coordinates are in untrimmed source space, and subtracting the trim can
                // go negative; the overhang is then cut off by shifting the destination. Example:
                // trimX 4, i 1, width 10 gives i -3, so f grows by 3, the width becomes 7 and i
                // becomes 0.
                if (!(i5 == 0 || (i = i - i5) >= 0)) {
                    f -= (float) i;
                    i3 += i;
                    i = 0;
                }
                i5 = this.trimY;
                if (!(i5 == 0 || (i2 = i2 - i5) >= 0)) {
                    f2 -= (float) i2;
                    i4 += i2;
                    i2 = 0;
                }
                // Clamps the region to the frame's right and bottom edges.
                if (i + i3 > this.frameW) {
                    i3 = this.frameW - i;
                }
                if (i2 + i4 > this.frameH) {
                    i4 = this.frameH - i2;
                }
                this.drawable.drawRegion(f, f2, this.frameX + i, this.frameY + i2, i3, i4);
            }
        }
        return 0;
    }

    @Override
    public final int drawRegionScaled(float f, float f2, int i, int i2, int i3, int i4, float f3, float f4, float f5) {
        Drawable drawable = this.drawable;
        if (!(drawable == null || drawable.state != 3)) {
            float f6 = this.scale;
            if (f6 != 1.0f) {
                if (f6 == 0.0f) {
                    return 0;
                }
                // Region coordinates are scaled into atlas pixels and the draw scales are divided
                // by the sprite scale. With scale 2, a region at 10 with width 20 becomes 20 and
                // 40 and is drawn at half the requested scale. The int cast truncates the
                // products.
                i = (int) (((float) i) * f6);
                i2 = (int) (((float) i2) * f6);
                i3 = (int) (((float) i3) * f6);
                i4 = (int) (((float) i4) * f6);
                f5 /= f6;
                f4 /= f6;
            }
            // A zero draw scale on either axis draws nothing.
            if (!(f4 == 0.0f || f5 == 0.0f)) {
                // Clip the requested region to the trimmed frame
                int i5 = this.trimX;
                if (!(i5 == 0 || (i = i - i5) >= 0)) {
                    // The cut-off amount is multiplied by the horizontal scale because the
                    // destination is in screen units, not atlas pixels.
                    f -= ((float) i) * f4;
                    i3 += i;
                    i = 0;
                }
                i5 = this.trimY;
                if (!(i5 == 0 || (i2 = i2 - i5) >= 0)) {
                    f2 -= ((float) i2) * f5;
                    i4 += i2;
                    i2 = 0;
                }
                if (i + i3 > this.frameW) {
                    i3 = this.frameW - i;
                }
                if (i2 + i4 > this.frameH) {
                    i4 = this.frameH - i2;
                }
                // Regions clipped down to nothing are skipped.
                if (i4 > 0 && i3 > 0) {
                    drawable.drawRegionScaled(f, f2, this.frameX + i, i2 + this.frameY, i3, i4, f3, f4, f5);
                }
            }
        }
        return 0;
    }

    @Override
    public final boolean isReady() {
        // Without an atlas the sprite reports ready; isLoaded does the same, and isPending reports
        // false.
        return this.drawable != null ? this.drawable.isReady() : true;
    }

    @Override
    public final int onLoad() {
        return 0;
    }

    @Override
    public final int onUnload() {
        return 0;
    }

    @Override
    public final int onReload() {
        return 0;
    }

    @Override
    public final int getHeight() {
        return this.scale != 1.0f ? (int) (((float) this.height) / this.scale) : this.height;
    }

    @Override
    public final AnimatedImage getImage() {
        if (this.image != null) {
            return this.image;
        }
        // Dereferences drawable directly, so load must have run first. The frame is cut from the
        // atlas source image and offset by minus the trim.
        if (this.drawable.sourceImage != null) {
            this.image = this.drawable.sourceImage.createFrame(this.frameX, this.frameY, this.frameW, this.frameH, 1, AnimatedImage.counter);
            if (this.image != null) {
                this.image.setOffset(-this.trimX, -this.trimY);
            }
        }
        return this.image;
    }

    public final int getTextureId() {
        return 0;
    }

    @Override
    public final boolean isLoaded() {
        return this.drawable != null ? this.drawable.isLoaded() : true;
    }

    @Override
    public final boolean isPending() {
        return this.drawable != null ? this.drawable.isPending() : false;
    }

    @Override
    public final int prepare() {
        if (this.drawable != null) {
            // prepare and dispose forward to the shared atlas drawable, which may also serve other
            // sprites.
            this.drawable.prepare();
        }
        return 0;
    }

    @Override
    public final int dispose() {
        if (this.drawable != null) {
            this.drawable.dispose();
        }
        return 0;
    }

    AtlasSprite() {
    }
}
