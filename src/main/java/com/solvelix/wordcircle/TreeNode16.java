/*
 * Node of a string-keyed tree that carries a MovieData value, a height and a parent link. init
 * sets everything except the children and returns this for chaining.
 */
package com.solvelix.wordcircle;

class TreeNode16
{
	String key;
	TreeNode16 left;
	TreeNode16 right;
	MovieData value;
	int height;
	TreeNode16 parent;

	{
		key = "";
		left = null;
		right = null;
		value = null;
		height = 0;
		parent = null;
	}

	public final TreeNode16 init(String key, MovieData value, int height, TreeNode16 parent) {

	  this.key = key;

		this.value = value;

		this.height = height;

		this.parent = parent;

		return this;
	}

}
