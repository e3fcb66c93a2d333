package com.solvelix.wordcircle;

/**
 * Node of a NodeList, the circular doubly linked display list of SceneNode4s. The list's sentinel
 * is a SentinelNode; the walking methods return null when they reach it. A node that is in no
 * list is detached.
 */
class ObjectNode {
	ObjectNode next = null;
	ObjectNode prev = null;
	SceneNode4 value = null;
	boolean detached = true;

	public final ObjectNode init(SceneNode4 value) {
		this.value = value;
		return this;
	}

	public final SceneNode4 getValue() {
		return this.value;
	}

	public final boolean isUnlinked() {
		return this.detached;
	}

	/**
	 * Takes the node out of its list; a detached node is left alone.
	 */
	public final int unlink() {
		if (!this.detached) {
			this.prev.next = this.next;
			this.next.prev = this.prev;
			this.next = null;
			this.prev = null;
			this.detached = true;
		}
		return 0;
	}

	/**
	 * Moves the node between after and before (which must be neighbours), taking it out of any
	 * list it was in first.
	 */
	public final int insertBetween(ObjectNode after, ObjectNode before) {
		unlink();
		this.prev = after;
		this.next = before;
		after.next = this;
		before.prev = this;
		this.detached = false;
		return 0;
	}

	/**
	 * Moves the node right after the given node; before, when not null, must be that node's
	 * current neighbour and is used as the other side.
	 */
	public final int link(ObjectNode after, ObjectNode before) {
		if (before == null) {
			before = after.next;
		}
		if (before == this) {
			// Already in place right after 'after'.
			return 0;
		}
		return insertBetween(after, before);
	}

	/**
	 * The following node, or null at the end of the list.
	 */
	public final ObjectNode nextNode() {
		if (this.next instanceof SentinelNode) {
			return null;
		}
		return this.next;
	}

	/**
	 * The preceding node, or null at the start of the list.
	 */
	public final ObjectNode previousNode() {
		if (this.prev instanceof SentinelNode) {
			return null;
		}
		return this.prev;
	}
}
