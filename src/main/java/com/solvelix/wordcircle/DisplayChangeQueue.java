/*
 * Keeps an ordered list of SceneNode4 children; a node belongs here when its fallbackChildren
 * points to this queue, and its list link is its secondRenderer. flushWithPriority and flushAll
 * walk the list with replaying set, and during that walk each of the seven mutators records a
 * command through enqueue rather than changing the list. When the walk ends, replayCommands
 * applies the commands in order and returns the command objects and list to the static pools
 * shared by all instances, which must be assigned before the first enqueue.
 */
package com.solvelix.wordcircle;

class DisplayChangeQueue
{
	static CommandListPool listPool;
	static CommandList recycledCommands;

	NodeList displayList;
	boolean replaying;
	CommandList pendingCommands;

	/**
	 * Children are visited from the tail along nextNode; those with negative zOrder update before
	 * node.swapRenderer, and the first child with zOrder 0 or more, plus all after it, update
	 * afterwards, since the first loop leaves the cursor on that child.
	 */
	public final int flushWithPriority(SceneNode4 node)
	{
		replaying = true;
		ObjectNode cursor = displayList.getTail();

		while (cursor != null)
		{
			SceneNode4 sub = cursor.getValue();

			if (sub.zOrder < 0)
			{
				cursor = cursor.nextNode();
				sub.requestStageUpdate();

				if (cursor != null)
					continue;
			}
			break;
		}

		node.swapRenderer();

		while (cursor != null)
		{
			SceneNode4 sub = cursor.getValue();
			// The cursor is advanced before the update call, so the walk reads nextNode before
			// requestStageUpdate runs on that child.
			cursor = cursor.nextNode();
			sub.requestStageUpdate();
		}

		replaying = false;

		// Commands recorded by the children's updates are applied only now, with replaying false,
		// so they change the list instead of being queued again.
		if (pendingCommands != null)
			replayCommands();

		return 0;
	}

	public final int refreshAll()
	{
		for (ObjectNode cursor = displayList.getTail(); cursor != null; cursor = cursor.nextNode())
		{
			SceneNode4 view = cursor.getValue();
			view.releaseRenderer();
		}

		return 0;
	}

	public final int replayCommands()
	{
		// Codes 1 to 7 call addChild, removeChild, setChildIndex (depth in size), swapChildren
		// (above in red), moveToBottom, moveToTop and removeAllChildren; other codes are skipped
		// but still recycled.
		int count = pendingCommands.size();

		int idx = 0;
		while (idx < count)
		{
			PairTreeNode tn = pendingCommands.get(idx++);
			int id = tn.key;

			if (id == 1)
			{
				addChild(tn.left);
			}
			else if (id == 2)
			{
				removeChild(tn.left);
			}
			else if (id == 3)
			{
				setChildIndex(tn.left, tn.size);
			}
			else if (id == 4)
			{
				swapChildren(tn.left, tn.right, tn.red);
			}
			else if (id == 5)
			{
				moveToBottom(tn.left);
			}
			else if (id == 6)
			{
				moveToTop(tn.left);
			}
			else if (id == 7)
			{
				removeAllChildren();
			}

			tn.clear();
			recycledCommands.push(tn);
		}

		// The emptied list returns to listPool and pendingCommands is cleared, so the next enqueue
		// starts a fresh list.
		pendingCommands.clear();
		listPool.push(pendingCommands);
		pendingCommands = null;

		return 0;
	}

	public final boolean isEmpty()
	{
		return displayList.isEmpty();
	}

	public final int removeAllChildren()
	{
		if (replaying)
		{
			enqueue(7, null, null, false, 0, 0);
			return 0;
		}

		// Each removeChild unlinks the first node, shrinking the list until it is empty.
		while (displayList.size() > 0)
		{
			removeChild(displayList.getFirstValue());
		}

		return 0;
	}

	public final int swapChildren(SceneNode4 child1, SceneNode4 child2, boolean above)
	{
		if (replaying)
		{
			enqueue(4, child1, child2, above, 0, 0);
			return 0;
		}

		// Applies only to two distinct children both owned here; child1 takes child2's zOrder and
		// is moved beside it, while child2 stays where it is.
		if (child1 != child2 && child1 != null && child1.fallbackChildren == this && child2 != null && child2.fallbackChildren == this)
		{
			child1.setZOrder(child2.getZOrder());
			displayList.moveNode(child1.secondRenderer, child2.secondRenderer, !above);
			child1.markDirty();
			child1.releaseRenderer();
		}

		return 0;
	}

	public final int moveToBottom(SceneNode4 node)
	{
		if (replaying)
		{
			enqueue(5, node, null, false, 0, 0);
			return 0;
		}

		if (node != null && node.fallbackChildren == this)
		{
			// The node takes the zOrder of getLastValue's entry and is moved against the head
			// node.
			node.setZOrder(getBottomIndex());
			ObjectNode list = displayList.getHeadNode();
			displayList.moveNode(node.secondRenderer, list, false);
			node.markDirty();
			node.releaseRenderer();
		}

		return 0;
	}

	public final int getBottomIndex()
	{
		SceneNode4 node = displayList.getLastValue();

		if (node != null)
			return node.getZOrder();
		else
			return 0;
	}

	public final int getTopIndex()
	{
		SceneNode4 node = displayList.getFirstValue();

		if (node != null)
			return node.getZOrder();
		else
			return 0;
	}

	public final int flushAll()
	{
		replaying = true;

		for (ObjectNode cursor = displayList.getTail(); cursor != null; cursor = cursor.nextNode())
		{
			SceneNode4 sub = cursor.getValue();
			sub.requestStageUpdate();
		}

		replaying = false;
		CommandList commands = pendingCommands;

		if (commands != null && commands.isEmpty() == false)
			replayCommands();

		return 0;
	}

	public final int deactivateAll()
	{
		for (ObjectNode cursor = displayList.getTail(); cursor != null; cursor = cursor.nextNode())
		{
			SceneNode4 view = cursor.getValue();
			view.requestRedraw(false);
		}

		return 0;
	}

	public final int moveToTop(SceneNode4 node)
	{
		if (replaying)
		{
			enqueue(6, node, null, false, 0, 0);
			return 0;
		}

		if (node != null && node.fallbackChildren == this)
		{
			// The node takes the zOrder of getFirstValue's entry and is moved against the tail
			// with the flag true.
			node.setZOrder(getTopIndex());
			ObjectNode list = displayList.getTail();
			displayList.moveNode(node.secondRenderer, list, true);
			node.markDirty();
			node.releaseRenderer();
		}

		return 0;
	}

	// Changes requested while replaying are stored here and applied later by replayCommands.
	public final int enqueue(int key, SceneNode4 left, SceneNode4 right, boolean red, int size, int height)
	{
		CommandList commandList = pendingCommands;

		// The command list is made lazily, taken from listPool when one is free; command objects
		// likewise come from recycledCommands before new ones are built.
		if (commandList == null)
		{
			if (DisplayChangeQueue.listPool.isEmpty())
			{
				CommandList list = new CommandList();
				list.init();
				pendingCommands = list;
			}
			else
				pendingCommands = DisplayChangeQueue.listPool.pop();
		}

		PairTreeNode command;

		if (DisplayChangeQueue.recycledCommands.size() > 0)
		{
			command = DisplayChangeQueue.recycledCommands.pop();
			command.assign(key, left, right, red, size, height);
		}
		else
		{
			command = new PairTreeNode();
			command.set(key, left, right, red, size, height);
		}

		commandList = pendingCommands;
		commandList.push(command);
		return 0;
	}

	public final int commitAll()
	{
		for (ObjectNode cursor = displayList.getTail(); cursor != null; cursor = cursor.nextNode())
		{
			SceneNode4 child = cursor.getValue();
			child.markDirty();
		}

		return 0;
	}

	public DisplayChangeQueue()
	{
		NodeList list = new NodeList();
		list.getThis();
		displayList = list;
		replaying = false;
		pendingCommands = null;
	}

	public final int addChild(SceneNode4 node)
	{
		if (replaying)
		{
			enqueue(1, node, null, false, 0, 0);
			return 0;
		}

		// A node already owned here is not moved; reordering goes through setChildIndex.
		if (node.fallbackChildren == this)
			return 0;

		SceneNode4 target = null;
		// Scans from the head along previousNode for the first entry whose zOrder is at or below
		// the node's and places the node against it, or against the tail if none matches; e.g.
		// head-first zOrders 5, 3, 1 stop at 3 for a new zOrder of 3, and match nothing for 0.
		ObjectNode iter = displayList.getHeadNode();

		if (iter != null)
		{
			do
			{
				SceneNode4 entry = iter.getValue();

				if (entry.zOrder <= node.zOrder)
				{
					target = entry;

					break;
				}
				else
					iter = iter.previousNode();
			} while (iter != null);
		}

		if (target == null)
			displayList.moveNode(node.secondRenderer, displayList.getTail(), true);
		else
			displayList.moveNode(node.secondRenderer, target.secondRenderer, false);

		node.fallbackChildren = this;
		node.markDirty();
		node.releaseRenderer();
		return 0;
	}

	public final DisplayChangeQueue self()
	{
		return this;
	}

	public final int setChildIndex(SceneNode4 node, int depth)
	{
		if (replaying)
		{
			enqueue(3, node, null, false, depth, 0);
			return 0;
		}

		if (node != null && node.fallbackChildren == this)
		{
			// zOrder is set before the scan, so the scan can stop on the node itself; then nothing
			// moves and the node is not marked dirty.
			node.setZOrder(depth);
			SceneNode4 target = null;

			for (ObjectNode cursor = displayList.getHeadNode(); cursor != null; cursor = cursor.previousNode())
			{
				SceneNode4 entry = cursor.getValue();

				if (entry.zOrder <= depth)
				{
					target = entry;

					break;
				}
			}

			if (target == node)
				return 0;

			if (target == null)
				displayList.moveNode(node.secondRenderer, displayList.getTail(), true);
			else
				displayList.moveNode(node.secondRenderer, target.secondRenderer, false);

			node.markDirty();
			node.releaseRenderer();
		}

		return 0;
	}

	public final int removeChild(SceneNode4 node)
	{
		if (replaying)
		{
			enqueue(2, node, null, false, 0, 0);
			return 0;
		}

		// Nodes owned by another queue or by none are ignored.
		if (node.fallbackChildren == this)
		{
			node.secondRenderer.unlink();
			node.fallbackChildren = null;
		}

		return 0;
	}
}
