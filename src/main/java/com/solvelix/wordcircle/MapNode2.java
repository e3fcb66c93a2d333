package com.solvelix.wordcircle;

/**
 * Node of the String -> Font red-black tree StringTreeMap. Colors: -1 is red, 1 is black.
 */
class MapNode2 {
	String key = "";
	Font value = null;
	int color = 0;
	MapNode2 left = null;
	MapNode2 right = null;
	MapNode2 parent = null;

	/**
	 * Sets the payload, colour and parent; the caller links the children.
	 */
	public final MapNode2 set(String key, Font value, int color, MapNode2 parent) {
		this.key = key;
		this.value = value;
		this.color = color;
		this.parent = parent;
		return this;
	}
}
