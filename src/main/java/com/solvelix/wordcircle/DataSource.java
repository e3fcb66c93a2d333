package com.solvelix.wordcircle;

/**
 * The option list of an editor item definition (ActionRecorder.cardsA / cardsB): the names a
 * value can take. getIterator() always throws a NullPointerException, because it executes throw null.
 */
class DataSource {
	String[] names = StringUtil.emptyStrings;

	public final int getCount() {
		return StringUtil.getLength(this.names);
	}
	public final EmptyNode getIterator() {
		throw null;
	}

	/**
	 * The option names.
	 */
	public final String[] load() {
		return this.names;
	}

	/**
	 * The option shown for value: value itself when it is one of the names, else "".
	 */
	public final String describe(String value) {
		for (int i = 0; i < StringUtil.getLength(this.names); ++i) {
			if (this.names[i].compareTo(value) == 0) {
				return value;
			}
		}
		return "";
	}
}
