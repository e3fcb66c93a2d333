/*
 * Holds a sprite's visibility, layer, position, scale, rotation and alpha plus an optional owning
 * SpriteSet; refresh disposes that owner when one is set.
 */
package com.solvelix.wordcircle;

class Sprite
{
    boolean visible = true;
    int layer = -1;
    float x = 0.0F;
    float y = 0.0F;
    float scaleX = 1.0F;
    float scaleY = 1.0F;
    float rotation = 0.0F;
    float alpha = 1.0F;
    SpriteSet owner = null;

    public final int refresh() {
        if(this.owner != null) {
            this.owner.dispose();
        }

        return 0;
    }

    public final Sprite self() {
        return this;
    }
}
