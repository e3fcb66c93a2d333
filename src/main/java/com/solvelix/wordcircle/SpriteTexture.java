package com.solvelix.wordcircle;

/**
 * Adapts a single Drawable to FrameRegion: the full and source sizes both come from the drawable,
 * and the offsets are zero. load picks the image, draw renders it under a composed transform, and
 * pause and resume drop a reference and take it back.
 */
class SpriteTexture implements FrameRegion {
    Drawable sprite = null;

    String name = ("");

    @Override
    public final boolean isLoaded() {
        return (this.sprite.isLoaded());
    }

    @Override
    public final int getWidth() {
        return this.sprite.getWidth();
    }

    @Override
    public final int getSourceWidth() {
        return this.sprite.getWidth();
    }

    @Override
    public final int getOffsetX() {
        return 0;
    }

    @Override
    public final int getOffsetY() {
        return 0;
    }

    /**
     * Transforms apply outer to inner: move to the location, rotate by orientation, scale by posZ
     * and scaleZ, rotate by rotation, scale by scaleX and scaleY, then shift by skewX and skewY.
     * That last shift is therefore measured in the rotated and scaled frame. Identity rotations
     * and scales are skipped, and push and pop restore the caller's transform.
     */
    @Override
    public final void draw(float locationX, float locationY, float rotation, float scaleX,
                        float scaleY, float orientation, float posZ, float scaleZ, float skewX, float skewY, float[] sx) {
        if (this.sprite != null) {
            Graphics.pushTransform();
            Graphics.translate(locationX, locationY);
            if (orientation != 0f) {
                Graphics.rotate(orientation);

            }

            if (((posZ != 1f) || (scaleZ != 1f))) {
                Graphics.scale(posZ, scaleZ);

            }

            if (rotation != 0f) {
                Graphics.rotate(rotation);

            }

            if (((scaleX != 1f) || (scaleY != 1f))) {
                Graphics.scale(scaleX, scaleY);

            }

            Graphics.translate(skewX, skewY);
            (this.sprite).draw(0f, 0f);

            Graphics.popTransform();
        }
    }

    @Override
    public final int getHeight() {
        return this.sprite.getHeight();
    }

    @Override
    public final int getSourceHeight() {
        return this.sprite.getHeight();
    }

    /**
     * Uses the cached asset.png when present; otherwise it uses the path RemoteFileManager
     * resolves for the asset.
     */
    public final SpriteTexture load(String name, String asset) {
        this.name = name;
        this.sprite = TextureManager.loadImage(
                TextureManager.isCached((asset) + (".png")) ? ((asset) + (".png"))
                        : RemoteFileManager.resolveImage(asset),
                true, true);

        return this;
    }

    public final int pause() {
        if (this.sprite != null) {
            this.sprite.release();

        }

        return 0;
    }

    public final int resume() {
        if (this.sprite != null) {
            this.sprite.retain();

        }

        return 0;
    }

}
