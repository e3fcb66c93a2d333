/*
 * Looks up a binary tree by word using the subclass's compare. A positive result descends left and
 * a negative one right; get yields null when no node matches.
 */
package com.solvelix.wordcircle;

abstract class StringKeyedTree
{
	WordNode2 root;

	public abstract int compare(String a, String b);

	public final WordNode2 findNode(String key) {
		WordNode2 n = root;
		while (n != null) {
			int cmp = compare(key, n.word);
			if (cmp > 0) {
				n = n.left;
				continue;
			}
			if (cmp < 0) {
				n = n.right;
				continue;
			}
			return n;
		}
		return null;
	}

	public final Unsupported get(String key) {
		WordNode2 n = findNode(key);
		return n != null ? n.data : null;
	}

	public final StringKeyedTree asSelf() {
		return this;
	}

}
