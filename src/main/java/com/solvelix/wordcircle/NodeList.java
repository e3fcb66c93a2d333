/*
 * Keeps a circular doubly linked list of ObjectNode entries around a sentinel. In an empty list
 * the sentinel links to itself, size walks the ring counting nodes, and moveNode relinks one node
 * before or after another node, or at either end of the list.
 */
package com.solvelix.wordcircle;

class NodeList
{
	ObjectNode sentinel;
	static UnsupportedHandler pool;
	
	NodeList()
	{
		SentinelNode sn = new SentinelNode();
		sn.reset();
		sentinel = sn;
	}
	
	public final boolean isEmpty()
	{
		return sentinel.next==sentinel;
	}
	
	public final SceneNode4 getFirstValue()
	{
		return sentinel.next.value;
	}
	
	public final SceneNode4 getLastValue()
	{
		return sentinel.prev.value;
	}
	
	public final int size()
	{
		int i = 0;
		for( ObjectNode node=sentinel.next;node!=sentinel;node=node.next )
		{
			i++;
		}
		return i;
	}
	
	public final ObjectNode getHeadNode()
	{
		return sentinel.previousNode();
	}
	
	public final ObjectNode getTail()
	{
		return sentinel.nextNode();
	}
	
	public final ObjectNode getSentinel()
	{
		return sentinel;
	}
	
	public final NodeList getThis()
	{
		return this;
	}
	
	public final int moveNode( ObjectNode first,ObjectNode second, boolean prev )
	{
		if( first==second )
			return 0;
		if( second!=null )
		{
			// A detached target node makes the call do nothing.
			if( first==second || second.detached )
			{
				return 0;
			}
			if( prev )
			{
				ObjectNode predecessor = second.prev;
				// Relinking is skipped when first already sits directly before second; the else
				// branch does the same check for directly after.
				if( predecessor!=first )
				{
					first.insertBetween( predecessor, second );
				}
			} else
			{
				ObjectNode successor = second.next;
				if( successor!=first )
				{
					first.insertBetween( second, successor );
				}
			}
			return 0;
		}
		// With no target, prev true links first just before the sentinel (the end), and false
		// links it just after the sentinel (the front).
		if( prev )
		{
			first.insertBetween( sentinel.prev, sentinel );
		} else
		{
			first.insertBetween( sentinel, sentinel.next );
		}
		return 0;
	}
}
