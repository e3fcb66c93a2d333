package com.solvelix.wordcircle;

/**
 * Red-black tree node keyed by an int and holding a Level.
 */
class TreeNode21
{
	/** Key of the node. */
	int key;
	
	/** Left child. */
	TreeNode21 left;
	
	/** Right child. */
	TreeNode21 right;
	
	/** Associated value for the key. */
	Level value;
	
	/** Tree color used for rebalancing. */
	int color;
	
	/** Parent node inside the red-black tree. */
	TreeNode21 parent;
	
	TreeNode21()
	{		
		this.key = 0;
		this.left = null;
		this.right = null;
		this.value = null;
		// Color defaults to 0 until setAll or reset assigns one.
		this.color = 0;
		this.parent = null;
	}
	
	/** Initializes key, value, color, and parent pointers so the node can participate in the tree. */
	public final TreeNode21 setAll(int key, Level value, int color, TreeNode21 parent)
	{
		this.key = key;
		this.value = value;
		this.color = color;
		this.parent = parent;
		
		return this;
	}
	
	/** Adds the number of nodes in this subtree to count and returns the result. */
	public final int countNodes(int count)
	{
		// Recursion depth equals the subtree height; e.g. a leaf returns count + 1.
		TreeNode21 node = this;
		if(node.right != null)
		{
			count = node.right.countNodes(count);
		}
		
		if(node.left != null)
		{
			count = node.left.countNodes(count);
		}
		
		count++;
		
		return count;
	}
	
	/** Recycles the node by replacing its key/value and clearing child references. */
	public final int reset(int key, Level value, int color, TreeNode21 parent)
	{
		this.key = key;
		this.value = value;
		this.color = color;
		this.parent = parent;
		
		// Unlike setAll, reset clears the child links, so a recycled node keeps no children from
		// its earlier position.
		this.right = null;
		this.left = null;
		return 0;
	}
	
	/** Returns the next node in iteration order, or null if this is the last. */
	public final TreeNode21 next()  
	{		
		TreeNode21 next;
		TreeNode21 node = this;
		// The successor is looked for first in the left subtree, as its rightmost node.
		if(node.left != null) 
		{
			node = node.left;
			while(true) 
			{
				next = node.right;
				if(next == null) break;
				node = next;
			}
			
			return node;
		}
		
		TreeNode21 parent, node1 = node;
		// Otherwise the walk climbs while the node is its parent's left child. The first parent
		// reached from a right child is next, and null means this node was last.
		for(;;)
		{
			parent = node1.parent;
			if(parent == null) break;
			if(node1 != parent.left) break;
						
			node1 = parent;
		}
		
		return parent;
	}
}
