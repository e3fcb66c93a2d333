/*
 * Two static helpers that return the constant zero, one as an int and one as a float.
 */
package com.solvelix.wordcircle;

class ZeroValues
{
	static public int zeroInt(){
		
		return 0;
	}
	
	static public float zeroFloat(){
		
		return 0;
	}
}
