/*
 * String-keyed red-black tree that maps each key to a RemoteFile, with the subclass supplying
 * compare. Keys that compare greater go to prev and smaller ones to next, so prev is the greater
 * side. put walks down from root, then links a new red node (type -1) and lets fixInsert recolor
 * and rotate. rotateLeft and rotateRight update root whenever the pivot becomes the top node.
 */
package com.solvelix.wordcircle;

abstract class RedBlackTree6 {
	/**
	 * Returns the node whose name compares equal to key, or null when the walk falls off a leaf.
	 */
	public final TreeNode8 findNode(String key) {
		TreeNode8 node = this.root;
		while(!(node == null)){
			int cmp = this.compare(key, node.name);
			if(cmp>0){
				node = node.prev;
			} else if(cmp>=0)break;
			else node = node.next;
		}
		return node;
		
	}
	/**
	 * A null result means either the key is absent or null data was stored under it.
	 */
	public final RemoteFile get(String key) {
		TreeNode8 node = this.findNode(key);
		if(!(node == null))return node.data;
		return null;
		
	}
	// Restores the red-black balance after an insert; type -1 marks a red node, 1 a black one.
	public final int fixInsert(TreeNode8 node) {
		// The loop runs only while the parent is red. The null grandparent check stops the loop
		// when the parent is the root.
		while(!(node.parent == null) && (node.parent.type==-1)){
			TreeNode8 grandparent = node.parent.parent;
			if(grandparent == null)break;
			if(node.parent == grandparent.next){
				TreeNode8 uncle = grandparent.prev;
				// Red uncle: the parent and uncle turn black and the grandparent turns red, and
				// the check repeats two levels up.
				if(!(uncle == null) && (uncle.type==-1)){
					node.parent.type = 1;
					uncle.type = 1;
					grandparent.type = -1;
					node = grandparent;
				} else {
					// Inner child: a rotation of the parent first makes the node and parent line
					// up on the grandparent's side, then node moves to the old parent.
					if(node == node.parent.prev){
						TreeNode8 parent = node.parent;
						this.rotateRight(parent);
						node = parent;
					}
					// Outer line: the parent turns black and the grandparent red, then the
					// grandparent rotates toward the uncle's side to restore equal black depth.
					node.parent.type = 1;
					node.parent.parent.type = -1;
					this.rotateLeft(node.parent.parent);
				}
			} else {
				// Mirror case: the parent is the grandparent's prev child, so the uncle is next
				// and the rotation directions swap.
				TreeNode8 uncle = grandparent.next;
				if(!(uncle == null) && (uncle.type==-1)){
					node.parent.type = 1;
					uncle.type = 1;
					grandparent.type = -1;
					node = grandparent;
				} else {
					if(node == node.parent.next){
						TreeNode8 parent = node.parent;
						this.rotateLeft(parent);
						node = parent;
					}
					node.parent.type = 1;
					node.parent.parent.type = -1;
					this.rotateRight(node.parent.parent);
				}
			}
		}
		// Recoloring can leave root red, so root is forced black on every exit.
		this.root.type = 1;
		return 0;
	}
	/**
	 * node.prev must be non-null. The pivot's next subtree becomes node.prev, and the pivot takes
	 * node's place under node's parent, or as root.
	 */
	public final int rotateRight(TreeNode8 node) {
		TreeNode8 pivot = node.prev;
		TreeNode8 temp = pivot.next;
		node.prev = temp;
		if(!(temp == null)){
			temp.parent = node;
		}
		pivot.parent = node.parent;
		if(!(node.parent == null)){
			if(node == node.parent.next){
				node.parent.next = pivot;
			} else node.parent.prev = pivot;
		} else this.root = pivot;
		pivot.next = node;
		node.parent = pivot;
		return 0;
	}
	/**
	 * node.next must be non-null. The pivot's prev subtree becomes node.next, and node becomes the
	 * pivot's prev child.
	 */
	public final int rotateLeft(TreeNode8 node) {
		TreeNode8 pivot = node.next;
		TreeNode8 temp = pivot.prev;
		node.next = temp;
		if(!(temp == null)){
			temp.parent = node;
		}
		pivot.parent = node.parent;
		if(!(node.parent == null)) {
			if(node == node.parent.prev){
				node.parent.prev = pivot;
			} else{
				node.parent.next = pivot;
			}
		} else {
			this.root = pivot;
		}
		pivot.prev = node;
		node.parent = pivot;
		return 0;
	}
	public final RedBlackTree6 self() {
		return this;
	}
	/**
	 * Returns true when a new node was added and false when an existing key only had its data
	 * replaced.
	 */
	public final boolean put(String key, RemoteFile data) {
		TreeNode8 node = this.root;
		TreeNode8 parent = null;
		int cmp = 0;
		while(!(node == null)){
			parent = node;
			cmp = this.compare(key, node.name);
			if(cmp>0) {
				node = node.prev;
			} else if(cmp>=0){
				node.data = data;
				return false;
			} else {
				node = node.next;
			}
		}
		node = new TreeNode8();
		// cmp still holds the result of the last comparison, which decides whether the new node
		// becomes the parent's prev or next child.
		node.set(key, data, -1, parent);
		if(!(parent == null)){
			if(cmp>0) {
				parent.prev = node;
			} else {
				parent.next = node;
			}
			this.fixInsert(node);
		} else {
			// The first node is stored as root without fixInsert, so it stays red until the next
			// insert's fixInsert blackens root.
			this.root = node;
		}
		return true;
		
	}
	/**
	 * A positive result sends key toward prev, zero means a match, and a negative result sends key
	 * toward next.
	 */
	public abstract int compare(String a, String b);
	TreeNode8 root = null;
}
