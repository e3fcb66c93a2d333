/*
 * Carries a parsed token's kind and its boxed value. The static factories each fill and return the
 * one shared instance instead of building a new token, so every call overwrites the token returned
 * by the call before it. Strings and ints are first wrapped in fresh TextHolder and IntHolder
 * objects.
 */
package com.solvelix.wordcircle;

class JSONToken {
	/**
	 * Never assigned in this class; the factories read it as it was set elsewhere.
	 */
	static JSONToken shared = null;

	int type = 0;
	Object value = null;

	public static JSONToken of(int token2, Object tokenObj) {
		JSONToken token30 = shared;
		token30.set(token2, tokenObj);

		return token30;
	}

	public static JSONToken ofString(int token2, String str) {
		// Returns the shared token, so keeping the result after another factory call sees the
		// newer contents.
		JSONToken token30 = shared;
		TextHolder textObj = new TextHolder();
		textObj.setText(str);

		token30.set(token2, textObj);

		return shared;
	}

	public static JSONToken ofNumber(int token2, int val) {
		JSONToken token30 = shared;
		IntHolder numberObj = new IntHolder();
		numberObj.value = val;

		token30.set(token2, numberObj);

		return shared;
	}

	public final JSONToken set(int token2, Object tokenObj) {
		type = token2;
		value = tokenObj;

		return this;
	}

	/**
	 * Type 11 reads a FloatHolder, 13 an IntHolder and 9 prints "NULL". Any other type is read
	 * as a TextHolder, or gives "Null value" when no value is set.
	 */
	public final String valueText() {

		if (type == 11) {
			return "" + (ArrayUtil.cast(FloatHolder.class,value)).floatValue();
		} else if (type == 13) {
			return "" + (ArrayUtil.cast(IntHolder.class,value)).value;
		} else if (type == 9) {
			return "NULL";
		} else if (value != null) {
			return (ArrayUtil.cast(TextHolder.class,value)).getText();
		} else {
			return "Null value";
		}
	}

	public final String describe() {
		// Example: type 13 holding an IntHolder with 7 gives "JSONToken - type: 13, value: 7".
		String desc = "JSONToken - type: " + type + ", value: " + valueText();
		return desc;
	}
};
