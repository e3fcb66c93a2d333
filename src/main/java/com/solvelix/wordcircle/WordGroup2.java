/*
 * Holds a spacing value and a list of ints, and converts them to and from JSON under the keys "sp"
 * and "de".
 */
package com.solvelix.wordcircle;

class WordGroup2 {
	int spacing = 0;
	IntEqualityTester list;
	WordGroup2() {
	IntEqualityTester temp = new IntEqualityTester();
	temp.reset();
	list = temp;
}
	

	/**
	 * Entries are appended without clearing list, so loading twice keeps both sets. A missing "sp"
	 * gives 0, and a missing "de" leaves list unchanged.
	 */
	public final WordGroup2 load(JsonObject2 z) {
	spacing = z.optInt("sp", 0);
	JsonArray2 arr = z.getArray("de");
	if (arr != null) {
		int count = arr.size();
		int i = 0;
		while (i < count) {
			int entry = arr.getIntOrDefault(i, 0);
			list.push(entry);
			i++;
		}
	}
	return this;
}
	

	/**
	 * Writes the same keys that load reads, so a save followed by a load on a new instance
	 * restores both fields.
	 */
	public final JsonObject2 save() {
	JsonObject2 z = new JsonObject2();
	z.reset();
	z.putInt("sp", spacing);
	JsonArray2 dictates = new JsonArray2();
	dictates.reset();
	{
		int count = list.size();
		int i = 0;
		while (i < count) {
			int dict = list.get(i);
			dictates.addInt(dict);
			i++;
		}
	}
	z.put("de", dictates);
	return z;
}
	
	public final WordGroup2 self() { return this; }
}
