/*
 * Forward cursor over a ReferenceList's items array from index zero up to size(); call withList
 * before hasNext or next.
 */
package com.solvelix.wordcircle;

class ActorListIterator {
	ReferenceList list = null;
	int index = 0;

	public final ActorListIterator withList(ReferenceList list) {
		this.list = list;
		return this;
	}

	public final boolean hasNext() {
		return this.index < list.size();
	}

	public final Actor next() {
		return list.items[index++];
	}
}
