/*
 * Path and polygon helpers that work on flat float arrays of x,y pairs. joinPath joins two path
 * pieces with exactly one slash. drawPolygon calls Graphics.fillRect on each pair of consecutive
 * vertices. computeBounds writes an axis-aligned box as four corners, and isInsidePolygon tests a
 * point by its winding number.
 */
package com.solvelix.wordcircle;

class ShapeUtil {
	public static String joinPath( String dir, String file )
	{
		int a,b,b1,e;
		e = dir.length();
		b=dir.length()-1;
		a=0;
		// strip trailing spaces, then trailing slashes, from dir
		while ( b>=0){
			// a becomes 1 at the first slash from the end; after that only slashes are removed, so
			// "a/b/ " becomes "a/b".
			if ( a==0 ){
				if ( dir.charAt( b )=='/' || dir.charAt( b )=='\\' ){
					a=1;
				}else if ( dir.charAt( b )!=' ' ){
					break;
				}
			}else if ( dir.charAt( b )!='/' && dir.charAt( b )!='\\' ){
				break;
			}
			--e;
			--b;
		}
		b=0;b1=0;
		// skip leading spaces, then leading slashes, of file
		while ( (b)<file.length() ){
			if ( b1==0 ){
				if ( file.charAt( b )=='/' || file.charAt( b )=='\\' ){
					b1=1;
				}else if ( file.charAt( b )!=' ' ){
					break;
				}
			}else if ( file.charAt( b )!='/' && file.charAt( b )!='\\' ){
				break;
			}
			++b;
		}
		// For example, dir "res/" and file "/img.png" give e=3 and b=1, which yields
		// "res/img.png". If one side is empty after trimming, the other is returned alone; if both
		// are, the result is an empty string.
		if ( e>0 && b<file.length() ){
			if ( e<dir.length() && b>0 ) {
				return StringUtil.substringRange( dir,0,e)+"/"+StringUtil.substringFrom( file,b);
			}else if ( e<dir.length()){
				return StringUtil.substringRange( dir,0,e)+"/"+file;
			}else if ( b>0 ) {
				return dir+"/"+StringUtil.substringFrom( file,b);
			}else {
				return dir+"/"+file;
			}
		}else if ( e>0 ){
			if ( e<dir.length() ) {
				return StringUtil.substringRange( dir,0,e);
			}else{
				return dir;
			}
		}else if ( b<file.length() ){
			if ( b>0 ) {
				return StringUtil.substringFrom( file,b);
			}else{
				return file;
			}
		}
		return "";
	}
	public static void drawPolygon( float[] vertices )
	{
		// Under two values nothing is drawn, one point only sets the position, two points give one
		// fillRect, and three points give two fillRects with no closing edge.
		if ( StringUtil.getLength( vertices )<2 ) return;
		if ( StringUtil.getLength( vertices )<4 ) {
			Graphics.setPosition( vertices[0], vertices[1] );
			return;
		}
		if ( StringUtil.getLength( vertices )<6 ) {
			Graphics.fillRect( vertices[0], vertices[1], vertices[2], vertices[3] );
			return;
		}
		if ( StringUtil.getLength( vertices )<8 ) {
			Graphics.fillRect( vertices[0], vertices[1], vertices[2], vertices[3] );
			Graphics.fillRect( vertices[2], vertices[3], vertices[4], vertices[5] );
			return;
		}
		// From four points on, each consecutive pair is drawn, plus a closing pair from the last
		// vertex back to the first.
		float x0=0,y0=0,x1,y1;
		for ( int i=2;i<StringUtil.getLength( vertices );i+=2 ){
			x1=vertices[i];y1=vertices[i+1];
			Graphics.fillRect( vertices[i-2],vertices[i-1],x1,y1 );
			x0=x1;y0=y1;
		}
		Graphics.fillRect( x0,y0,vertices[0],vertices[1] );
	}
	public static void computeBounds( float[] vertices, float[] rect )
	{
		float x0,y0,x1,y1;
		// Under three points, only the first four slots are zeroed. Otherwise rect gets corners in
		// the order (minX,minY), (maxX,minY), (maxX,maxY), (minX,maxY), so it must hold eight
		// floats.
		if ( StringUtil.getLength( vertices )<6 ){
			rect[0]=0;rect[1]=0;
			rect[2]=0;rect[3]=0;
		}else{
			x0=x1=vertices[0];
			y0=y1=vertices[1];
			for ( int i=2;i<StringUtil.getLength( vertices );i+=2 ){
				if ( vertices[i]<x0 ) x0=vertices[i];
				if ( vertices[i]>x1 ) x1=vertices[i];
				if ( vertices[i+1]<y0 ) y0=vertices[i+1];
				if ( vertices[i+1]>y1 ) y1=vertices[i+1];
			}
			rect[0]=x0;rect[1]=y0;
			rect[2]=x1;rect[3]=y0;
			rect[4]=x1;rect[5]=y1;
			rect[6]=x0;rect[7]=y1;
		}
	}
	/**
	 * Labels b's quadrant around a as 1 (both less), 2 (only y less), 3 (neither less) or 4 (only
	 * x less), so neighbours around a differ by one in cyclic order.
	 */
	public static int quadrant( float ax, float ay, float bx, float by )
	{
		if ( bx<ax ){
			if ( by<ay ) return 1;
			return 4;
		}
		if ( by<ay ) return 2;
		return 3;
	}
	public static boolean isInsidePolygon( float x, float y, float[] vertices )
	{
		// Needs at least three points and an even number of values.
		if ( StringUtil.getLength( vertices )<6 || (StringUtil.getLength( vertices )&1)!=0 ) return false;
		int quad,last,step;
		int winding=0;
		float x0,x1;
		float y0,y1;
		x0=vertices[StringUtil.getLength( vertices )-2];
		y0=vertices[StringUtil.getLength( vertices )-1];
		last=quadrant( x,y,x0,y0 );
		// sum quadrant steps around the point; a full turn means inside
		for ( int i=0;i<StringUtil.getLength( vertices );i+=2 ){
			x1=vertices[i];y1=vertices[i+1];
			quad=quadrant( x,y,x1,y1 );
			step=quad-last;
			// A step of ±2 crosses diagonally past the point, and the edge's x at the point's y
			// decides the turn direction. A step of ±3 is the wrap between quadrants 4 and 1,
			// which is really a single step.
			if ( step==2 || step==-2 ){
				if ( x1-(y1-y)*(x0-x1)/(y0-y1)<x ) step=-step;
			}else if ( step==3 ){
				step=-1;
			}else if ( step==-3 ){
				step=1;
			}
			winding+=step;
			y0=y1;
			x0=x1;
			last=quad;
		}
		// Only a winding of exactly four quarter turns, in either direction, counts as inside.
		if ( MathUtils.abs( winding )==4 ) return true;
		return false;
	}
	public static boolean containsBounds( float x, float y, float[] rect )
	{
		// Reads the min and max corners at slots 0 and 4, as computeBounds writes them; points on
		// an edge count as inside.
		return (x>=rect[0] && x<=rect[4] && y>=rect[1] && y<=rect[5]);
	}
}
