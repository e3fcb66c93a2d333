/*
 * Orders map keys by String.compareTo, which compares UTF-16 code units, so "B" sorts before "a".
 * self2 runs the base self and returns this for chaining.
 */
package com.solvelix.wordcircle;

class StringComparator7 extends RedBlackStringMap {

	@Override
	public final int compare( String left, String right ){
	
		return left.compareTo( right );
	}

	public final StringComparator7 self2(){
		super.self();
		return this;
	}	
}
