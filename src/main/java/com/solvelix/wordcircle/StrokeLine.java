/*
 * A pooled scene node that draws a thick cubic Bézier curve through four control points as a strip
 * of quads. create takes an instance from pool 36, and init places it under the parent and calls
 * setPoints. setPoints samples the curve and stores one 8-float quad per segment in mesh, and
 * onPreUpdate sends each quad to Graphics.setVertices. setWidth rebuilds the quads, and onDetach
 * clears the mesh and points before reuse.
 */
package com.solvelix.wordcircle;

class StrokeLine extends SceneNode3 {

    float x1 = 0;
    float y1 = 0;
    float x2 = 0;
    float y2 = 0;
    float x3 = 0;
    float y3 = 0;
    float x4 = 0;
    float y4 = 0;
    /**
     * One float[8] quad per segment, with vertices relative to the first point; it is rebuilt by
     * setPoints and read by onPreUpdate.
     */
    FloatArrayPool mesh;

    StrokeLine(){
        FloatArrayPool newPoly = new FloatArrayPool();
        newPoly.instance();
        mesh = newPoly;
    }

    static public StrokeLine create(
            final SceneNode3 parent,
            int layer,
            float initX1,
            float initY1,
            float initX2,
            float initY2,
            float initX3,
            float initY3,
            float initX4,
            float initY4,
            float width,
            int color
    )
    {

        StrokeLine line = StringUtil.cast( StrokeLine.class, acquirePooledNode() );

        line.init(parent, layer, initX1, initY1, initX2, initY2, initX3, initY3, initX4, initY4, width, color);

        return line;
    }

    /**
     * Reuses an instance from pool 36 when one is available; otherwise creates one with type 36.
     */
    public static Object acquirePooledNode() {

        ObjectPool6 pool = PoolableObject.getPool(36);

        if( pool.getSize() > 0 ){

            return pool.pop();
        }

        StrokeLine newNode = new StrokeLine();
        newNode.setType( 36 );

        return newNode;
    }

    @Override
    public final float getWidth()
    {
        return super.getWidth();
    }

    /**
     * Widths below 1 are raised to 1, and the mesh is rebuilt with the current points.
     */
    @Override
    public final int setWidth( float a )
    {
        float newWidth = (a<1) ? 1 : a;
        setPoints(x1, y1, x2, y2, x3, y3, x4, y4, newWidth);
        return 0;
    }

    @Override
    public final int onDetach(){

        mesh.clear();

        x1 = 0;
        y1 = 0;
        x2 = 0;
        y2 = 0;
        x3 = 0;
        y3 = 0;
        x4 = 0;
        y4 = 0;

        return 0;
    }

    public final StrokeLine setType(int type){
        super.initWithId(type);
        return this;
    }

    public final int init(SceneNode3 parent, int layer, float initX1, float initY1, float initX2, float initY2,
                             float initX3, float initY3, float initX4, float initY4,  float width, int color )
    {
        // The node starts at zero position and size; setPoints then sets its position and width.
        super.initNode( parent, layer, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 1, 16777215 );

        setPoints( initX1, initY1, initX2, initY2, initX3, initY3, initX4, initY4, width );
        setBorderColor( color );

        return 0;
    }

    public final int setPoints( float newX1, float newY1, float newX2, float newY2, float newX3, float newY3, float newX4, float newY4, float width){
        // Unchanged points and width return without rebuilding the mesh.
        if (x1 == newX1 && y1 == newY1 && x2 == newX2 && y2 == newY2 && x3 == newX3 && y3 == newY3 && x4 == newX4 && y4 == newY4 && getWidth() == width)
            return 0;

        // Remove the old line, update the node's position and width, then build the quads for the line
        mesh.clear();

        // The node sits at the first point, and every quad vertex is stored relative to it.
        setPositionXY(newX1, newY1);
        super.setWidth(width);

        x1 = newX1;
        y1 = newY1;
        x2 = newX2;
        y2 = newY2;
        x3 = newX3;
        y3 = newY3;
        x4 = newX4;
        y4 = newY4;

        // u,v is P2-P1 and w,z is P3-P1; a1,a2 becomes P3-P2 and a3,a4 becomes P4-P3.
        float u = newX2 - newX1;
        float v = newY2 - newY1;
        float w = newX3 - newX1;
        float z = newY3 - newY1;
        float a1 = w - u;
        float a2 = z - v;
        float a3 = newX4 - newX1 - w;
        float a4 = newY4 - newY1 - z;
        // Rough length estimate of the curve, used to pick the number of segments
        float h1 = MathUtils.absFloat(u) + MathUtils.absFloat(a1) + MathUtils.absFloat(a3) + MathUtils.absFloat(a1);
        float h2 = MathUtils.absFloat(v) + MathUtils.absFloat(a2) + MathUtils.absFloat(a4) + MathUtils.absFloat(a2);
        // For P1 to P4 at x 0, 30, 60 and 90 on one line, h1 = 30+30+30+30 = 120 and h2 = 0, so
        // the estimate is 120.
        float chordLength = (float)Math.sqrt(h1 * h1 + h2 * h2);
        // All four points equal: nothing is drawn, and the mesh stays empty.
        if( chordLength == 0 )
            return 0;

        int segments = 0;
        // The fields already hold the new points. When P1 equals P2 and P3 equals P4, a single
        // quad is drawn.
        if( x1 == x2 && y1 == y2 && x3 == x4 && y3 == y4 )
            segments = 1;
        else {
            if( chordLength > 0 ){
                // Segment length is the width, capped at 8. With an estimate of 120, width 4 gives
                // 30 segments and width 20 gives 15. The count is then clamped to the range 2 to
                // 1000.
                float stepLength = ConditionalValues.selectFloat( width < 8, width, 8 );
                segments = (int)(chordLength / stepLength );

                if( segments > 1000 )
                    segments = 1000;
            }

            if( segments < 2 )
                segments = 2;
        }

        float halfWidth = width * 0.5f;
        float q1x = 0;
        float q1y = 0;
        float t1x = 0;
        float t1y = 0;
        float t2x = 0;
        float t2y = 0;

        // De Casteljau steps: a moves along P1→P2, b along P2→P3, and c between a and b. d moves
        // between b and the point on P3→P4, and v between c and d is the curve point at s,
        // relative to P1. At s = 1, v equals P4 - P1.
        for (int segment = 1; segment <= segments; segment++) {
            // Sample the cubic curve (relative to the start point) at s
            float s = (float) segment / (float)segments;
            float ax = u * s;
            float ay = v * s;
            float bx = u + a1 * s;
            float by = v + a2 * s;
            float cx = ax + ( bx - ax ) * s;
            float cy = ay + ( by - ay ) * s;
            float dx = bx + ( (w + a3 * s) - bx ) * s;
            float dy = by + ( (z + a4 * s) - by ) * s;
            float vx = cx + ( dx - cx ) * s;
            float vy = cy + ( dy - cy ) * s;
            // The unit direction from the previous sample, which starts at the origin. A zero
            // length leaves it at zero, giving a zero-width quad.
            float dirX = vx - q1x;
            float dirY = vy - q1y;
            float len = (float)Math.sqrt( dirX * dirX + dirY * dirY );

            if( len != 0 ) {
                dirX /= len;
                dirY /= len;
            }

            // Only the first segment builds its starting edge. Later segments reuse the previous
            // end edge, so neighbouring quads share two vertices and the strip has no gaps.
            if( segment == 1 ) {
                t1x = q1x - dirY * halfWidth;
                t1y = q1y + dirX * halfWidth;
                t2x = q1x + dirY * halfWidth;
                t2y = q1y - dirX * halfWidth;
            }

            // The sample is offset by halfWidth on each side along the normal (-dirY, dirX). With
            // direction (1,0) and width 10, pt1 lies at vy+5 and pt2 at vy-5.
            float pt1X = vx - dirY * halfWidth;
            float pt1Y = vy + dirX * halfWidth;
            float pt2X = vx + dirY * halfWidth;
            float pt2Y = vy - dirX * halfWidth;
            float[] poly = new float[8];
            poly[0] = t2x;
            poly[1] = t2y;
            poly[2] = t1x;
            poly[3] = t1y;
            poly[4] = pt1X;
            poly[5] = pt1Y;
            poly[6] = pt2X;
            poly[7] = pt2Y;
            mesh.push( poly );
            t1x = pt1X;
            t1y = pt1Y;
            t2x = pt2X;
            t2y = pt2Y;
            q1y = vy;
            q1x = vx;
        }

        return 0;
    }

    /**
     * Submits every stored quad to Graphics.setVertices on each pre-update.
     */
    @Override
    public final int onPreUpdate(){
        FloatRowIterator rows = mesh.create();
        while( rows.hasNext() ){
            Graphics.setVertices( rows.next() );
        }
        return 0;
    }
}
