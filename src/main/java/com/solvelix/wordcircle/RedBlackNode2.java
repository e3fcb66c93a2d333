/*
 * A tree node with a string key, a WordSlot value, a color and parent and child links.
 */
package com.solvelix.wordcircle;

class RedBlackNode2 {
	String key="";
	RedBlackNode2 left=null;
	RedBlackNode2 right=null;
	WordSlot value=null;
	int color=0;
	RedBlackNode2 parent=null;

	public final RedBlackNode2 init(String key, WordSlot value, int color, RedBlackNode2 parent) {
		this.key = key;
		this.value = value;
		this.color = color;
		this.parent = parent;
		return this;
	}

	/**
	 * Unlike init, also clears both child links, so a reused node carries no subtree from its
	 * earlier use.
	 */
	public final int reset(String key, WordSlot value, int color, RedBlackNode2 parent) {
		this.key = key;
		this.value = value;
		this.color = color;
		this.parent = parent;
		right = null;
		left = null;
		return 0;
	}

	/**
	 * With a left child, returns the rightmost node of that subtree. Otherwise it climbs while the
	 * current node is a left child and returns the first ancestor reached from its right side, or
	 * null at the top.
	 */
	public final RedBlackNode2 successor() {
		RedBlackNode2 t;
		RedBlackNode2 p;
		if(left!=null) {
			p=left;
			while(p.right!=null) {
				p=p.right; 
			}
			return p;
		} else {
			p=parent;
			t=this;
			while(p!=null && t == p.left) {
				t=p;
				p=p.parent; 
			}
			return p; 
		} 
	}
}
