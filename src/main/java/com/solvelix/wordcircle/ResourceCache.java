/*
 * A static string-keyed store of Binding objects. create must run first; getOrCreate then returns
 * the binding for a key, or stores and returns a new one keyed by it.
 */
package com.solvelix.wordcircle;

class ResourceCache {
	static StringOrder store;

	public static int create() {
		StringOrder tree = new StringOrder();
		tree.initialize();
		store = tree;
		return 0;
	}

	public static Binding getOrCreate(String key) {
		Binding existing = store.get(key);
		if (existing != null) {
			return existing;
		}
		Binding e = new Binding();
		e.setKey(key);
		store.put(key, e);
		return e;
	}
}
