package com.solvelix.wordcircle;

/**
 * Base class for the red-black tree, providing rotations and size tracking.
 */
abstract class RedBlackTree13
{
	/**
	 * When set, trees configured through withPool reuse nodes through nodePool.
	 */
	static boolean debugChecks;
	
	/** Number of nodes currently stored in the tree. */
	int size;
	
	/** Optional pool of reusable IntervalNode instances to reduce allocations. */
	ObjectStack3 nodePool;
	
	/** Root of the red-black tree. */
	IntervalNode root;
	
	RedBlackTree13()
	{		
		this.nodePool = null;
		this.root = null;
		this.size = 0;
	}
	
	/** Enables the node pool when the static flag is set. */
	public final RedBlackTree13 withPool()
	{		
		if(debugChecks)
		{
			// Setup the tree nodes cache
			this.setNodePoolEnabled(true);
		}
		
		return this;
	}
	
	/** Compares keys for ordering; implemented by concrete subclasses. */
	public abstract int compare(WordToken a, WordToken b);
	
	/** Returns the node count, recounting the subtree from the root when forceRecount is set. */
	public final int countNodes(boolean forceRecount)
	{
		IntervalNode node = root;
		if(node == null)
		{
			return 0;
		}
		
		// Without forceRecount the cached size is returned, which only insert increments. An empty
		// tree returns 0 either way.
		if(forceRecount == true)
		{
			size = node.countSubtree(0);
		}
		
		return size;
	}
	
	/** Returns the first node in iteration order. */
	public final IntervalNode first()
	{
		// Walks right because keys that compare lower sit on the right; an empty tree returns
		// null.
		IntervalNode next, node = root;
		if(node == null)
		{
			return null;
		}
		
		for(;;)
		{
			next = node.right;
			if(next == null)
			{
				break;
			}
			
			node = next;
		}
		
		return node;
	}
	
	/** Restores red-black tree invariants after inserting node by rotating/recoloring. */
	public final int fixAfterInsert(IntervalNode node)
	{
		IntervalNode parent, grandparent, node1 = node, uncle;
		for(;;)
		{
			// IntervalNode.height holds the color here: -1 is red and 1 is black. The loop runs
			// while the parent is red.
			parent = node1.parent;
			if(parent == null || parent.height != -1)
			{
				break;
			}
			
			grandparent = parent.parent;
			if(grandparent == null)
			{
				break;
			}
			
			// The layout is mirrored, so rotateLeft lifts a left child and rotateRight a right
			// child. Each case is the usual insert fix-up with sides swapped.
			if(parent == grandparent.right)
			{
				uncle = grandparent.left;
				if(uncle == null || uncle.height != -1)
				{
					// An inner grandchild is first rotated into the outer position, then the usual
					// recolor and rotation follow.
					if(node1 == parent.left)
					{
						rotateLeft(parent);
						node1 = parent;
					}
					
					node1 = node1.parent;
					node1.height = 1;
					
					node1 = node1.parent;
					node1.height = -1;
					
					rotateRight(node1);
				}
				else
				{
					// Red uncle: parent and uncle turn black and the grandparent red, and the loop
					// continues from the grandparent.
					parent.height = 1;
					uncle.height = 1;
					
					node1 = uncle.parent;
					node1.height = -1;
				}
			}
			else
			{
				uncle = grandparent.right;
				if(uncle == null || uncle.height != -1)
				{
					if(node1 == parent.right)
					{
						rotateRight(parent);
						node1 = parent;
					}
					
					node1 = node1.parent;
					node1.height = 1;
					
					node1 = node1.parent;
					node1.height = -1;
					
					rotateLeft(node1);
				}
				else
				{
					parent.height = 1;
					uncle.height = 1;
					
					node1 = uncle.parent;
					node1.height = -1;
				}
			}
		}
		
		// The root is always recolored black, which also ends a red-red chain that reached the
		// top.
		root.height = 1;
		
		return 0;
	}
	
	/** Returns the cached number of nodes. */
	public final int getSize()
	{
		return countNodes(false);
	}
	
	/** Moves the left child of node up into node's place. */
	public final int rotateLeft(IntervalNode node)
	{
		IntervalNode parent1 = node.left;

		// The child's right subtree becomes node's left subtree.
		IntervalNode subTree = parent1.right;

		node.left = subTree;
		if(subTree != null) 
		{
			subTree.parent = node;
		}

		// The old parent link is copied before node.parent changes below, since it decides which
		// slot of the old parent is replaced.
		parent1.parent = node.parent;

		if(node.parent != null)
		{
			if (node == node.parent.right) 
			{
				node.parent.right = parent1;
			}
			else
			{
				node.parent.left = parent1;
			}
		}
		else
		{
			root = parent1;
		}

		parent1.right = node;
		
		node.parent = parent1;

		return 0;
	}
	
	/** Moves the right child of node up into node's place. */
	public final int rotateRight(IntervalNode node)
	{
		IntervalNode parent1 = node.right;

		// The child's left subtree becomes node's right subtree.
		IntervalNode subTree = parent1.left;

		node.right = subTree;

		if(subTree != null) 
		{
			subTree.parent = node;
		}

		parent1.parent = node.parent;

		if(node.parent != null) 
		{
			if (node == node.parent.left) 
			{
				node.parent.left = parent1;
			}
			else {
				node.parent.right = parent1;
			}
		}
		else
		{
			// no parent, set as new root
			root = parent1;  
		}

		parent1.left = node;

		node.parent = parent1;
		
		return 0;
	}
	
	/** Inserts key/value into the tree, rebalancing and returning the new node, or null when the key existed. */
	public final IntervalNode insert(WordToken key, WordToken value)
	{
		// Traverse tree to find insertion point.
		IntervalNode node = root;
		while(node != null) 
		{
			// Keys that compare greater go left and lesser go right, so the tree is mirrored.
			int cmp = compare(key, node.key);
			if(cmp > 0) 
			{
				if(node.left != null)
				{
					node = node.left;
				}
				else
				{
					// Insert node into tree.
				    ObjectStack3 nodePool = this.nodePool;
					IntervalNode pooledNode;
					// Reused nodes go through reset and new ones through set; both get color -1
					// (red) and the parent.
					if((nodePool != null) && (nodePool.size() > 0))
					{
						pooledNode = nodePool.pop();
						pooledNode.reset(key, value, -1, node);
					}
					else
					{
						pooledNode = new IntervalNode();
						pooledNode.set(key, value, -1, node);
					}
					
					// size counts only new nodes; replacing a value leaves it unchanged.
					this.size++;
					
					node.left = pooledNode;
					fixAfterInsert(pooledNode);
					return pooledNode;
				}
			}
			else if(cmp < 0)
			{
				if(node.right != null)
				{
					node = node.right;
				}
				else
				{
					// Insert node into tree.
				    ObjectStack3 nodePool = this.nodePool;
					IntervalNode pooledNode;
					if((nodePool != null) && (nodePool.size() > 0))
					{
						pooledNode = nodePool.pop();
						pooledNode.reset(key, value, -1, node);
					}
					else
					{
						pooledNode = new IntervalNode();
						pooledNode.set(key, value, -1, node);
					}
					
					this.size++;

					node.right = pooledNode;
					fixAfterInsert(pooledNode);

					return pooledNode;
				}
			}
			else
			{
				// Key exists, override the value.
				node.value = value;
				// Equal keys replace the value and return null, so null means an update, not a
				// failure.
				return null;
			}
		}

		// root==null case
		// Insert node into tree.
	    ObjectStack3 nodePool = this.nodePool;
		IntervalNode pooledNode;
		if((nodePool != null) && (nodePool.size() > 0))
		{
			pooledNode = nodePool.pop();
			pooledNode.reset(key, value, -1, null);
		}
		else
		{
			pooledNode = new IntervalNode();
			pooledNode.set(key, value, -1, null);
		}
	    
		this.size++;
		// The first node keeps color -1 until a later fixAfterInsert sets root.height to 1.
		this.root = pooledNode;
		
		return pooledNode;
	}
	
	/** Returns up to count values in iteration order from the tree. */
	public final WordToken[] getFirst(int count)
	{
		WordToken[] result = new WordToken[0];
		
		// If they want to show too much or all, show them all.
		int sizeOf = getSize();
		// A count of 0 or less, or past the size, returns everything; e.g. count 10 on 4 nodes
		// gives 4 values.
		if(count <= 0 || sizeOf <= count)
		{
			count = sizeOf;
		}

		if (count > 0) {
			
			result = (WordToken[]) StringUtil.resizeArray(result, count, WordToken.class);			
			IntervalNode node = first();
			
			for(int i = 0; i < count; i++)
			{
				// If iteration ends before count, the remaining slots are left null.
				if(node == null)
				{
					break;
				}
				
				// Store the actual value to the result. 
				result[i] = node.value;
																	
				//step to the next node.
				node = node.next();				
			}
		}
		
		return result;
	}
	
	/** Enables or disables caching of IntervalNode instances to reuse allocations. */
	public final int setNodePoolEnabled(boolean doCache)
	{
		ObjectStack3 nodePool;
		// Disabling drops the pool and its nodes, and enabling twice keeps the existing pool.
		if(this.nodePool != null) 
		{
			if(doCache == true)
			{
				//already cached
				return 0;
			}
			else
			{
				nodePool = null;
			}
		}
		else if(doCache == false)
		{
			// No cache to be removed.
			return 0;										
		}
		else
		{
			// Setup the tree nodes cache
			nodePool = new ObjectStack3();
			nodePool.asStack();
		}
		
		this.nodePool = nodePool;
		return 0;
	}

	/** Returns a pooled iterator over the tree. */
	public final PooledTask iterator()
	{
		PooledTask iterator = PooledTask.obtain(this);
		return iterator;
	}		
}
