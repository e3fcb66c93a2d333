/*
 * Draws a columns by rows grid of tile images as a repeating background that can scroll. init
 * stores the layout, derives the world size in pixels (cellWidth * columns by rows * cellHeight),
 * sets up the base node and loads one retained Drawable per cell. Each onAlphaChange(dt) moves the
 * offsets by dt times the scroll speeds. setOffsetX and setOffsetY turn an offset into a starting
 * column or row plus a pixel shift, and onPreUpdate draws tiles from there, wrapping indices so
 * the grid repeats. onDetach releases the tiles and zeroes the fields.
 */
package com.solvelix.wordcircle;

class TiledSprite extends SceneNode3
{
    /**
     * Takes a node from acquirePooledNode and runs init on it with every argument. The cast relies
     * on pool 22 holding only TiledSprite nodes.
     */
    public static TiledSprite create(SceneNode3 parent, int id, Widget delegate, String baseName, int cellWidth, int cellHeight, int columns, int rows, boolean wrapX, boolean wrapY, float scrollSpeedX, float scrollSpeedY, boolean roundPixels, boolean smoothing)
    {
        TiledSprite tiledSprite = StringUtil.cast(TiledSprite.class, acquirePooledNode());
        tiledSprite.init(parent, id, delegate, baseName, cellWidth, cellHeight, columns, rows, wrapX, wrapY, scrollSpeedX, scrollSpeedY, roundPixels, smoothing);
        return tiledSprite;
    }

    /**
     * Reuses a node from pool 22 when one is available. Otherwise it builds a new one tagged with
     * type 22 through setType.
     */
    public static Object acquirePooledNode()
    {
        ObjectPool6 pool = PoolableObject.getPool(22);
        if (pool.getSize() > 0)
        {
            return pool.pop();
        }
        TiledSprite tiledSprite = new TiledSprite();
        tiledSprite.setType(22);
        return tiledSprite;
    }

    /**
     * Does nothing while paused or not enabled. Example: scrollSpeedX 30, dt 0.5 and offsetX 250
     * with worldWidth 256 give 265, which exceeds 256 and is brought back to 9.
     */
    @Override
    public final int onAlphaChange(float dt)
    {
        if (!paused && isEnabled())
        {
            if (scrollSpeedX != 0.0f)
            {
                setOffsetX(getOffsetX() + dt * scrollSpeedX);
                // Each call removes at most one world width. setOffsetX wraps the values used for
                // drawing separately.
                if (scrollSpeedX > 0.0f)
                {
                    if (offsetX > worldWidth)
                    {
                        setOffsetX(getOffsetX() - worldWidth);
                    }
                }
                else
                {
                    if (offsetX < 0.0f)
                    {
                        setOffsetX(getOffsetX() + worldWidth);
                    }
                }
            }
            if (scrollSpeedY != 0.0f)
            {
                setOffsetY(getOffsetY() + dt * scrollSpeedY);
                if (scrollSpeedY > 0.0f)
                {
                    if (offsetY > worldHeight)
                    {
                        setOffsetY(getOffsetY() - worldHeight);
                    }
                }
                else
                {
                    if (offsetY < 0.0f)
                    {
                        setOffsetY(getOffsetY() + worldHeight);
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public final float getHeight()
    {
        return super.getHeight();
    }

    /**
     * Changing the size recomputes the scale, so the grid is fitted to the new size.
     */
    @Override
    public final int setHeight(float height)
    {
        super.setHeight(height);
        updateScale();
        return 0;
    }

    @Override
    public final float getWidth()
    {
        return super.getWidth();
    }

    @Override
    public final int setWidth(float width)
    {
        super.setWidth(width);
        updateScale();
        return 0;
    }

    @Override
    public final int
    onDetach()
    {
        baseName = "";
        columns = 0;
        rows = 0;
        cellWidth = 0;
        cellHeight = 0;
        offsetX = 0.0f;
        offsetY = 0.0f;
        wrappedOffsetX = 0.0f;
        wrappedOffsetY = 0.0f;
        startColumn = 0;
        startRow = 0;
        pixelOffsetX = 0.0f;
        pixelOffsetY = 0.0f;
        smoothing = false;
        // Tiles are released before the array is emptied, balancing the retain in loadTiles.
        // super.onDetach runs last.
        Drawable[] old = tiles;
        for (int _i = 0; _i < StringUtil.getLength(old); ++_i)
        {
            Drawable p = old[_i];
            p.release();
        }
        tiles = new Drawable[0];
        scrollSpeedX = 0.0f;
        scrollSpeedY = 0.0f;
        wrapX = false;
        wrapY = false;
        paused = false;
        super.onDetach();
        return 0;
    }

    /**
     * Passes the pool type to initWithId; acquirePooledNode uses 22.
     */
    public final TiledSprite setType(int type)
    {
        super.initWithId(type);
        return this;
    }

    /**
     * Picks one uniform scale factor from the wrapped axes, then asks the renderer to redraw. With
     * both axes wrapped the larger ratio wins, so the grid covers the node both ways. Example:
     * width 512 over worldWidth 256 gives 2, height 300 over worldHeight 300 gives 1, and the
     * scale is 2. With neither axis wrapped, the scale is left as it was.
     */
    public final int updateScale()
    {
        if ((wrapX && wrapY))
        {
            float scale_x = 1.0f;
            float scale_y = 1.0f;
            if (worldWidth != getWidth())
            {
                scale_x = getWidth() / worldWidth;
            }
            if (worldHeight != getHeight())
            {
                scale_y = getHeight() / worldHeight;
            }
            if (scale_x > scale_y)
            {
                setScaleFactor(scale_x, scale_x);
            }
            else
            {
                setScaleFactor(scale_y, scale_y);
            }
        }
        else
        {
            if (wrapX)
            {
                float scale = 1.0f;
                if (worldWidth != getWidth())
                {
                    scale = getWidth() / worldWidth;
                }
                setScaleFactor(scale, scale);
            }
            else
            {
                if (wrapY)
                {
                    float scale = 1.0f;
                    if (worldHeight != getHeight())
                    {
                        scale = getHeight() / worldHeight;
                    }
                    setScaleFactor(scale, scale);
                }
            }
        }
        // Runs in every branch, including when no scale was set.
        getRenderer().requestRedraw(false);
        return 0;
    }

    public final float getOffsetX()
    {
        return offsetX;
    }

    public final int setOffsetX(float offset)
    {
        offsetX = offset;
        // Wrap the offset into [0, worldWidth).
        wrappedOffsetX = offsetX % worldWidth;
        // Java's float % keeps the sign of the dividend, so a negative offset needs one worldWidth
        // added: -10 with worldWidth 256 becomes 246.
        if (wrappedOffsetX < 0.0f)
        {
            wrappedOffsetX += worldWidth;
        }
        // With cellWidth 64, 246 gives startColumn 3 and d_off_x = 192 - 246 = -54. Column 3 is
        // drawn from x = -54, so its last 10 pixels show at the left edge.
        startColumn = (int) (wrappedOffsetX / cellWidth);
        float d_off_x = startColumn * cellWidth - wrappedOffsetX;
        // When roundPixels is true the fractional shift is kept; otherwise it is truncated toward
        // zero.
        if (roundPixels)
        {
            pixelOffsetX = d_off_x;
        }
        else
        {
            pixelOffsetX = (int) d_off_x;
        }
        return 0;
    }

    public final float getOffsetY()
    {
        return offsetY;
    }

    public final int setOffsetY(float offset)
    {
        offsetY = offset;
        // Wrap the offset into [0, worldHeight).
        wrappedOffsetY = offsetY % worldHeight;
        if (wrappedOffsetY < 0.0f)
        {
            wrappedOffsetY += worldHeight;
        }
        // Same derivation as setOffsetX, along rows and worldHeight.
        startRow = (int) (wrappedOffsetY / cellHeight);
        float d_off_y = startRow * cellHeight - wrappedOffsetY;
        if (roundPixels)
        {
            pixelOffsetY = d_off_y;
        }
        else
        {
            pixelOffsetY = (int) d_off_y;
        }
        return 0;
    }

    /**
     * Fills the visible area in unscaled units (size divided by scale factor), starting at the
     * pixel shift and the start row and column. Column and row indices return to 0 past the last
     * one, so the grid repeats. tile_index uses the same row * columns + col layout as loadTiles.
     */
    @Override
    public final int onPreUpdate()
    {
        int _row = startRow;
        float screen_h = getHeight() / getScaleFactorY();
        float screen_w = getWidth() / getScaleFactorX();
        for (float y = pixelOffsetY
                         ; y < screen_h
                         ; y += cellHeight)
        {
            int _col = startColumn;
            for (float x = pixelOffsetX
                           ; x < screen_w
                           ; x += cellWidth)
            {
                int tile_index = _row * columns + _col;
                // Indices beyond the tiles array, such as before any tiles are loaded, are
                // skipped.
                if (tile_index < StringUtil.getLength(tiles))
                {
                    Drawable tx = tiles[tile_index];
                    if (tx != null)
                    {
                        tx.draw(x, y);
                    }
                }
                ++_col;
                if (_col >= columns)
                {
                    _col = 0;
                }
            }
            ++_row;
            if (_row >= rows)
            {
                _row = 0;
            }
        }
        return 0;
    }

    /**
     * worldWidth and worldHeight are set before the base node is set up. loadTiles runs last
     * because it reads baseName, columns, rows and smoothing.
     */
    public final int init(SceneNode3 parent, int id, Widget delegate, String baseName, int cellWidth, int cellHeight, int columns, int rows, boolean wrapX, boolean wrapY, float scrollSpeedX, float scrollSpeedY, boolean roundPixels, boolean smoothing)
    {
        this.baseName = baseName;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.columns = columns;
        this.rows = rows;
        this.wrapX = wrapX;
        this.wrapY = wrapY;
        this.scrollSpeedX = scrollSpeedX;
        this.scrollSpeedY = scrollSpeedY;
        this.roundPixels = roundPixels;
        this.smoothing = smoothing;
        worldWidth = cellWidth * columns;
        worldHeight = rows * cellHeight;
        super.initWithTemplate(parent, id, delegate, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        setClipToBounds(true, true);
        loadTiles();
        return 0;
    }

    // Loads one image per tile, named baseName_CCRR with 1-based, zero-padded column and row numbers.
    public final int loadTiles()
    {
        // A ".png" or ".jpg" suffix is stripped from baseName and becomes extension. A name with
        // neither suffix leaves extension unchanged.
        String ext = ".png";
        if (!baseName.endsWith(".png"))
        {
            ext = ".jpg";
            if (baseName.endsWith(".jpg"))
            {
                baseName = StringUtil.substringRange(baseName, 0, baseName.length() - 4);
                extension = ext;
            }
        }
        else
        {
            baseName = StringUtil.substringRange(baseName, 0, baseName.length() - 4);
            extension = ext;
        }
        // Tiles from an earlier load are released before the array is resized.
        Drawable[] old = tiles;
        for (int _i = 0; _i < StringUtil.getLength(old); ++_i)
        {
            Drawable p = old[_i];
            p.release();
        }
        tiles = (Drawable[]) StringUtil.resizeArray(tiles, columns * rows, Drawable.class);
        for (int _row = 0; _row < rows; _row++)
        {
            for (int _col = 0; _col < columns; _col++)
            {
                String path = baseName;
                // Example: baseName "sky.png" with 3 columns and 2 rows gives "sky_0102.png" for
                // column 0, row 1. A single row or column uses only the column or row number, and
                // a 1 by 1 grid uses baseName alone. Numbers from 10 up get no leading zero.
                if (rows > 1 && columns > 1)
                {
                    path += "_";
                    if (_col < 9)
                    {
                        path += "0";
                    }
                    path += String.valueOf(_col + 1);
                    if (_row < 9)
                    {
                        path += "0";
                    }
                    path += String.valueOf(_row + 1);
                }
                else
                {
                    if (rows <= 1)
                    {
                        if (columns > 1)
                        {
                            path += "_";
                            if (_col < 9)
                            {
                                path += "0";
                            }
                            path += String.valueOf(_col + 1);
                        }
                    }
                    else
                    {
                        path += "_";
                        if (_row < 9)
                        {
                            path += "0";
                        }
                        path += String.valueOf(_row + 1);
                    }
                }
                Drawable tx = TextureManager.loadImage(path + extension, smoothing, true);
                // Each loaded Drawable is retained here and released in onDetach or in the next
                // loadTiles.
                tx.retain();
                tiles[(columns * _row + _col)] = tx;
            }
        }
        return 0;
    }

    String baseName = "";


    int cellWidth = 0;


    int cellHeight = 0;


    int columns = 0;


    int rows = 0;


    boolean wrapX = false;


    boolean wrapY = false;


    float scrollSpeedX = 0.0f;


    float scrollSpeedY = 0.0f;


    boolean roundPixels = false;


    boolean smoothing = false;


    /**
     * Width of one full copy of the grid in pixels, the period that offsets wrap around.
     */
    int worldWidth = 0;


    int worldHeight = 0;


    String extension = "";


    Drawable[] tiles = new Drawable[0];


    float offsetX = 0.0f;


    float offsetY = 0.0f;


    float wrappedOffsetX = 0.0f;


    float wrappedOffsetY = 0.0f;


    /**
     * First column drawn, derived in setOffsetX; startRow is derived the same way in setOffsetY.
     */
    int startColumn = 0;


    int startRow = 0;


    /**
     * Pixel position, zero or negative, at which the first column is drawn; pixelOffsetY does the
     * same for rows.
     */
    float pixelOffsetX = 0.0f;


    float pixelOffsetY = 0.0f;


    boolean paused = false;


}
