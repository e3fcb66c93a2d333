/*
 * Loads and reference-counts a family of three images that share one base name; dispose releases
 * them together.
 */
package com.solvelix.wordcircle;

class SpriteSet {
    Drawable base = null;
    Drawable color = null;
    Drawable shadow = null;

    String name = ("");

    int frameCount = 0;

    public final SpriteSet load(String id, int count) {
        this.name = id;
        // An empty id only records the name and loads nothing. Otherwise id, id_c and id_s are
        // loaded and each one retained, which the release calls in dispose balance. Example: id
        // tile loads tile, tile_c and tile_s.
        if (id.length() != 0) {
            this.base = TextureManager.loadImage(id, false, true);
            (this.base).retain();

            this.color = TextureManager.loadImage((id) + ("_c"), false, true);
            (this.color).retain();

            this.shadow = TextureManager.loadImage((id) + ("_s"), false, true);
            (this.shadow).retain();

            this.frameCount = count;
        }
        return (this);
    }

    public final int dispose() {
        if (this.base != null) {
            this.base.release();

        }

        if (this.color != null) {
            this.color.release();

        }

        if (this.shadow != null) {
            this.shadow.release();

        }
        return 0;
    }

}
