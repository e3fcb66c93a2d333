/*
 * Draws a radial reveal of an image: a pie slice from the bottom-centre edge, built from up to
 * five textured triangles fanned around the node's centre. setup applies the mode, smoothing and
 * image path. setImagePath loads the image through reloadText; if loading is still pending, the
 * geometry is built later in onAlphaChange. updateGeometry writes the triangles into vertexData
 * whenever progress, mode or size changes, and onPreUpdate draws the first segmentCount of them.
 * Nodes come from pool 34, and onDetach resets every field so a pooled node starts clean.
 */
package com.solvelix.wordcircle;

class PieTimer extends SceneNode3 {
    /**
     * Loaded image; null when the path is empty, in which case nothing is built or drawn.
     */
    Drawable layout = null;
    float progress = 0.0F;
    boolean smoothing = false;
    String imagePath = "";
    /**
     * True while the image is still loading and the geometry waits for it.
     */
    boolean pending = false;
    /**
     * Bit 2 turns on rotation of the slice. Bit 1 is combined with that flag to give the sweep
     * direction.
     */
    int mode = 0;
    /**
     * Five triangles, each 12 floats: three vertices of x, y, u and v.
     */
    float[][] vertexData = new float[0][];
    /**
     * Number of leading triangles in vertexData that are valid to draw.
     */
    int segmentCount = 0;
    boolean rotated = false;
    boolean clockwise = true;

    public static Object acquirePooledNode() {
        ObjectPool6 pool = PoolableObject.getPool(34);
        // A pooled node is reused when available; otherwise a new one is initialised with the same
        // pool id 34.
        return pool.getSize() > 0 ? pool.pop() : (new PieTimer()).init(34);
    }

    public static PieTimer create(SceneNode3 parent, int id, Widget button, String imagePath, int mode, int color, boolean smoothing) {
        PieTimer timer = StringUtil.cast(PieTimer.class, acquirePooledNode());
        timer.setup(parent, id, button, imagePath, mode, color, smoothing);
        return timer;
    }

    public final TimedMove2 createDrawable(float x, float y, int duration) {
        return TimedMove2.create(this, x, y, duration);
    }

    public final float getProgress() {
        return this.progress;
    }

    public final PieTimer init(int id) {
        super.initWithId(id);
        // Allocates the five 12-float triangle arrays that updateGeometry and setVertex write
        // into.
        this.vertexData = (float[][])StringUtil.resizeArray(this.vertexData, 5, float[].class);

        for(int i = 0; i < 5; ++i) {
            this.vertexData[i] = (float[])StringUtil.resizeArray(this.vertexData[i], 12, float.class);
        }

        return this;
    }

    @Override
    public final boolean isTouchEnabled() {
        // Without an image this reports true; otherwise it follows the image's ready state.
        return this.layout != null ? this.layout.isReady() : true;
    }

    @Override
    public final int onAlphaChange(float alpha) {
        // Alpha changes serve as a polling point: once a pending image has finished loading, the
        // geometry is built here.
        if (this.layout != null && this.pending && !this.layout.isPending()) {
            this.pending = false;
            this.updateGeometry();
        }

        super.onAlphaChange(alpha);
        return 0;
    }

    @Override
    public final int onDetach() {
        if (this.layout != null) {
            // The image is released before the reference is dropped, and all fields return to
            // their defaults for reuse from the pool.
            this.layout.release();
        }

        this.smoothing = false;
        this.layout = null;
        this.imagePath = "";
        this.pending = false;
        this.segmentCount = 0;
        this.progress = 0.0F;
        this.mode = 0;
        this.rotated = false;
        this.clockwise = true;
        return 0;
    }

    @Override
    public final int onPreLayout() {
        this.updateGeometry();
        return 0;
    }

    @Override
    public final int onPreUpdate() {
        if (this.layout != null && this.layout.getImage() != null) {
            // Each filled triangle is drawn with the loaded image as its texture.
            for(int i = 0; i < this.segmentCount; ++i) {
                Graphics.drawTexturedMesh(this.vertexData[i], this.layout.getImage(), 0);
            }
        }

        return 0;
    }

    public final int reloadText() {
        if (this.layout != null) {
            this.layout.release();
        }

        this.layout = null;
        this.pending = false;
        // An empty path leaves layout null, which disables both updateGeometry and drawing.
        if (this.imagePath.length() != 0) {
            this.layout = TextureManager.loadImage(this.imagePath, this.smoothing, true);
            this.layout.prepare();
            // Geometry is built once the image has finished loading.
            if (this.layout.isPending()) {
                this.pending = true;
            } else {
                this.updateGeometry();
            }
        }

        return 0;
    }

    public final int setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            // Bit 2 enables rotation. The direction comes from bit 1 and the rotation flag through
            // ConditionalValues.selectBoolean.
            this.rotated = (mode & 2) == 2;
            this.clockwise = ConditionalValues.selectBoolean((mode & 1) == 1, this.rotated, !this.rotated);
            this.updateGeometry();
        }

        return 0;
    }

    public final int setProgress(float value) {
        // Values beyond plus or minus 1 are wrapped by whole steps while keeping their sign: 2.5
        // becomes 0.5 and -1.5 becomes -0.5. Exactly 1 or -1 is kept.
        while(value > 1.0F) {
            --value;
        }

        while(value < -1.0F) {
            ++value;
        }

        // Geometry is rebuilt only when the value actually changes.
        if (this.progress != value) {
            this.progress = value;
            this.updateGeometry();
        }

        return 0;
    }

    @Override
    public final int setSizeXY(float width, float height) {
        super.setSizeXY(width, height);
        // Vertex positions depend on width and height, so a resize rebuilds them.
        this.updateGeometry();
        return 0;
    }

    public final int setSmoothing(boolean smoothing) {
        this.smoothing = smoothing;
        return 0;
    }

    public final int setImagePath(String path) {
        // The same path skips the release and reload.
        if (this.imagePath.compareTo(path) == 0) {
            return 0;
        } else {
            this.imagePath = path;
            this.reloadText();
            return 0;
        }
    }

    // Stores one vertex as x, y, u, v, optionally rotated by angle degrees around the center.
    public final int setVertex(float[] vertices, int index, float x, float y, float u, float v, float angle, float centerX, float centerY) {
        // The standard 2D rotation about the centre. For example, at 90 degrees the point
        // (centerX+1, centerY) becomes (centerX, centerY+1).
        if (this.rotated && angle != 0.0F) {
            float dx = x - centerX;
            float dy = y - centerY;
            x = centerX + (float)Math.cos(angle * StringUtil.degToRad) * dx - (float)Math.sin(angle * StringUtil.degToRad) * dy;
            y = centerY + (float)Math.cos(angle * StringUtil.degToRad) * dy + (float)Math.sin(angle * StringUtil.degToRad) * dx;
        }

        // Four floats per vertex, so indexes 0 to 2 fill the 12 floats of a triangle.
        int offset = index * 4;
        vertices[offset] = x;
        vertices[offset + 1] = y;
        vertices[offset + 2] = u;
        vertices[offset + 3] = v;
        return 0;
    }

    public final int setup(SceneNode3 parent, int id, Widget button, String imagePath, int mode, int color, boolean smoothing) {
        super.initWithTemplate(parent, id, button, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
        // Mode and smoothing are set before the path because reloadText reads smoothing and may
        // build geometry at once using the mode.
        this.setMode(mode);
        this.setSmoothing(smoothing);
        this.setImagePath(imagePath);
        this.setBorderColor(color);
        return 0;
    }

    // Builds up to five triangles that together cover the pie slice for the current progress.
    public final int updateGeometry() {
        if (this.layout == null) {
            return 0;
        } else {
            // Mirror horizontally so the sweep runs in the configured direction.
            if (this.clockwise && this.progress > 0.0F || !this.clockwise && this.progress < 0.0F) {
                // The horizontal flip is paired with the pivot moved to the node's width; the
                // unflipped case uses scale 1 and pivot 0.
                this.setScaleFactorX(-1.0F);
                this.setPivotX(this.getWidth());
            } else {
                this.setScaleFactorX(1.0F);
                this.setPivotX(0.0F);
            }

            float imageWidth = this.layout.getWidth();
            float imageHeight = this.layout.getHeight();
            float halfImageWidth = imageWidth / 2.0F;
            float halfImageHeight = imageHeight / 2.0F;
            float width = this.getWidth();
            float height = this.getHeight();
            float centerX = width / 2.0F;
            float centerY = height / 2.0F;
            // Only the magnitude sets the slice size; the sign only picks the mirroring above. The
            // rotation takes effect in setVertex only when rotation is enabled, for example 90
            // degrees at amount 0.75.
            float amount = MathUtils.absFloat(this.progress);
            float rotation = (1.0F - amount) * 360.0F;
            this.segmentCount = 0;
            // The first triangle runs from the bottom centre toward the bottom-left corner and
            // covers amounts up to 0.125. UVs use image pixel units, placed at the same relative
            // spot as each vertex.
            if (amount > 0.0F) {
                this.segmentCount = 1;
                this.setVertex(this.vertexData[0], 0, centerX, centerY, halfImageWidth, halfImageHeight, rotation, centerX, centerY);
                this.setVertex(this.vertexData[0], 1, centerX, height, halfImageWidth, imageHeight, rotation, centerX, centerY);
                if (amount < 0.125F) {
                    // The partial edge meets the bottom at tan(angle) times half the width from
                    // the centre. For amount 0.0625 the angle is 22.5 degrees, the tangent is
                    // about 0.414, and a width of 100 gives x of about 29.3.
                    float angle = amount * 360.0F;
                    float slope = (float)Math.sin(angle * StringUtil.degToRad) / (float)Math.cos(angle * StringUtil.degToRad);
                    this.setVertex(this.vertexData[0], 2, centerX - centerX * slope, height, halfImageWidth - slope * halfImageWidth, imageHeight, rotation, centerX, centerY);
                } else {
                    this.setVertex(this.vertexData[0], 2, 0.0F, height, 0.0F, imageHeight, rotation, centerX, centerY);
                }
            }

            // The second triangle runs up the left edge, from the bottom-left corner to the
            // top-left corner, for amounts 0.125 to 0.375.
            if (amount > 0.125F) {
                this.segmentCount = 2;
                this.setVertex(this.vertexData[1], 0, centerX, centerY, halfImageWidth, halfImageHeight, rotation, centerX, centerY);
                this.setVertex(this.vertexData[1], 1, 0.0F, height, 0.0F, imageHeight, rotation, centerX, centerY);
                if (amount < 0.375F) {
                    // Angles are measured from the left edge's midpoint: amount 0.125 gives -45
                    // degrees and y at height, 0.25 gives centerY, and 0.375 gives y 0.
                    float angle = (amount - 0.25F) * 360.0F;
                    float slope = (float)Math.sin(angle * StringUtil.degToRad) / (float)Math.cos(angle * StringUtil.degToRad);
                    this.setVertex(this.vertexData[1], 2, 0.0F, centerY - centerY * slope, 0.0F, halfImageHeight - slope * halfImageHeight, rotation, centerX, centerY);
                } else {
                    this.setVertex(this.vertexData[1], 2, 0.0F, 0.0F, 0.0F, 0.0F, rotation, centerX, centerY);
                }
            }

            // The third triangle spans the top edge, from the top-left corner to the top-right
            // corner, for amounts 0.375 to 0.625.
            if (amount > 0.375F) {
                this.segmentCount = 3;
                this.setVertex(this.vertexData[2], 0, centerX, centerY, halfImageWidth, halfImageHeight, rotation, centerX, centerY);
                this.setVertex(this.vertexData[2], 1, 0.0F, 0.0F, 0.0F, 0.0F, rotation, centerX, centerY);
                if (amount < 0.625F) {
                    float angle = (amount - 0.5F) * 360.0F;
                    float slope = (float)Math.sin(angle * StringUtil.degToRad) / (float)Math.cos(angle * StringUtil.degToRad);
                    this.setVertex(this.vertexData[2], 2, centerX + centerX * slope, 0.0F, halfImageWidth + slope * halfImageWidth, 0.0F, rotation, centerX, centerY);
                } else {
                    this.setVertex(this.vertexData[2], 2, width, 0.0F, imageWidth, 0.0F, rotation, centerX, centerY);
                }
            }

            // The fourth triangle runs down the right edge, from the top-right corner to the
            // bottom-right corner, for amounts 0.625 to 0.875.
            if (amount > 0.625F) {
                this.segmentCount = 4;
                this.setVertex(this.vertexData[3], 0, centerX, centerY, halfImageWidth, halfImageHeight, rotation, centerX, centerY);
                this.setVertex(this.vertexData[3], 1, width, 0.0F, imageWidth, 0.0F, rotation, centerX, centerY);
                if (amount < 0.875F) {
                    float angle = (amount - 0.75F) * 360.0F;
                    float slope = (float)Math.sin(angle * StringUtil.degToRad) / (float)Math.cos(angle * StringUtil.degToRad);
                    this.setVertex(this.vertexData[3], 2, width, centerY + centerY * slope, imageWidth, halfImageHeight + slope * halfImageHeight, rotation, centerX, centerY);
                } else {
                    this.setVertex(this.vertexData[3], 2, width, height, imageWidth, imageHeight, rotation, centerX, centerY);
                }
            }

            // The fifth triangle closes the circle, from the bottom-right corner back to the
            // bottom centre.
            if (amount > 0.875F) {
                this.segmentCount = 5;
                this.setVertex(this.vertexData[4], 0, centerX, centerY, halfImageWidth, halfImageHeight, rotation, centerX, centerY);
                this.setVertex(this.vertexData[4], 1, width, height, imageWidth, imageHeight, rotation, centerX, centerY);
                // At 0.875 the angle is 315 degrees, whose tangent of -1 puts x at width. Exactly
                // 1 takes the else branch and ends at the bottom centre.
                if (amount < 1.0F) {
                    float angle = amount * 360.0F;
                    float slope = (float)Math.sin(angle * StringUtil.degToRad) / (float)Math.cos(angle * StringUtil.degToRad);
                    this.setVertex(this.vertexData[4], 2, centerX - centerX * slope, height, halfImageWidth - halfImageWidth * slope, imageHeight, rotation, centerX, centerY);
                } else {
                    this.setVertex(this.vertexData[4], 2, centerX, height, halfImageWidth, imageHeight, rotation, centerX, centerY);
                }
            }

            return 0;
        }
    }
}
