/*
 * Returns the same instance and ignores width and height.
 */
package com.solvelix.wordcircle;

class Placeholder2 {
	
public final Placeholder2 withSize(int width,int height){
return this;
}}
