/*
 * Growable WordGroup2 array with size as the used count and order kept on removal.
 */
package com.solvelix.wordcircle;

class NodeList2 {
	WordGroup2[] nodes = new WordGroup2[0];
	int size = 0;
	public final WordGroup2 getNode(int i) {
	return nodes[i];
}
	

	public final int count() {
	return size;
}
	

	public final void add(WordGroup2 node) {
	if (size == StringUtil.getLength(nodes))
		nodes = (WordGroup2[])StringUtil.resizeArray(nodes, size * 2 + 10, WordGroup2.class);
	nodes[size++] = node;
}
	

	/**
	 * Index must be below size. For size 4, removing 1 shifts slots 2 and 3 down, size becomes 3
	 * and slot 3 gets blank.
	 */
	public final void removeAt(int index) {
	int i = index;
	while (i < size - 1) {
		nodes[i] = nodes[i + 1];
		i++;
	}
	size--;
	nodes[size] = blank;
}
	
	public final NodeList2 self() { return this; }
	static WordGroup2 blank;
}
