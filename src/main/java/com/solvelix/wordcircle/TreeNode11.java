/*
 * A binary tree node holding a string key, a LevelGroup and an index. It treats lastChild as the
 * left side and firstChild as the right side. nextNode steps to the in-order successor, countNodes
 * totals a subtree, and release unlinks nodes and can push them onto an ItemStack7 pool.
 */
package com.solvelix.wordcircle;

class TreeNode11
{
	String key;
	LevelGroup data;
	int index;
	TreeNode11 parent;
	TreeNode11 firstChild;
	TreeNode11 lastChild;

	
	public TreeNode11()
	{
		key="";
		firstChild=null;
		lastChild=null;
		data=null;
		parent=null;
		index=0;
	}
	
	public final int release( ItemStack7 pool, boolean shouldRecurse )
	{
		// With shouldRecurse false, only this node is unlinked and pooled; its children are left
		// as they are.
		if( shouldRecurse )
		{
			if( lastChild!=null )
			{
				lastChild.release( pool, true );
			}
			if( firstChild!=null )
			{
				firstChild.release( pool, true );
			}
		}
		parent=null;
		lastChild=null;
		firstChild=null;
		if( pool!=null )
		{
			pool.push( this );
		}
		return 0;
	}
	
	public final String getKey()
	{
		return key;
	}
	
	public final LevelGroup getData()
	{
		return data;
	}
	
	public final int countNodes( int subTotal )
	{
		if( lastChild!=null )
		{
			subTotal=lastChild.countNodes( subTotal );
		}
		if( firstChild!=null )
		{
			subTotal=firstChild.countNodes( subTotal );
		}
		// Counts this node after both subtrees; a leaf called with 0 returns 1.
		return ++subTotal;
	}
	
	public final TreeNode11 nextNode()
	{
		// In-order successor
		TreeNode11 p2=firstChild;
		// When firstChild exists, the successor is the deepest node reached through lastChild
		// links from it.
		if( p2!=null )
		{
			TreeNode11 next;
			while( (next=p2.lastChild)!=null )
			{
				p2=next;
			}
			return p2;
		}
		TreeNode11 p3=this;
		p2=parent;
		// Otherwise the walk climbs while it arrives from a firstChild side; a null result means
		// this was the last node.
		while( p2!=null && p3==p2.firstChild )
		{
			p3=p2;
			p2=p2.parent;
		}
		return p2;
	}
	
	public final TreeNode11 initialize( String k, LevelGroup d, int i, TreeNode11 p)
	{
		key=k;
		data=d;
		index=i;
		parent=p;
		return this;
	}
	
	/**
	 * Unlike initialize, this also clears both child links.
	 */
	public final int resetFields( String k, LevelGroup d, int i, TreeNode11 p)
	{
		key=k;
		data=d;
		index=i;
		parent=p;
		lastChild=null;
		firstChild=null;
		return 0;
	}
}
