package com.solvelix.wordcircle;

class JSONToken {
	/**
	 * Every factory below writes into and returns this one instance. It must be assigned before
	 * use, and each call overwrites the previous token.
	 */
	static JSONToken shared = null;

	int token5 = 0;
	Object m_valueObj = null;

	public static JSONToken of(int token2, Object tokenObj) {
		JSONToken token30 = shared;
		token30.set(token2, tokenObj);

		return token30;
	}

	public static JSONToken ofString(int token2, String str) {
		JSONToken token30 = shared;
		TextHolder textObj = new TextHolder();
		textObj.setText(str);

		token30.set(token2, textObj);

		return shared;
	}

	public static JSONToken ofNumber(int token2, int val) {
		JSONToken token30 = shared;
		NumericState numberObj = new NumericState();
		numberObj.setValue(val);

		token30.set(token2, numberObj);

		return shared;
	}

	public final JSONToken set(int token2, Object tokenObj) {
		token5 = token2;
		m_valueObj = tokenObj;

		return this;
	}

	/**
	 * Type 11 reads a ValueHolder, 13 a NumericState and 9 prints "NULL". Any other type is read
	 * as a TextHolder, or gives "Null value" when no value is set.
	 */
	public final String valueText() {

		if (token5 == 11) {
			return "" + ((ValueHolder) ArrayUtil.cast(ValueHolder.class,m_valueObj)).getValue();
		} else if (token5 == 13) {
			return "" + ((NumericState) ArrayUtil.cast(NumericState.class,m_valueObj)).getValue();
		} else if (token5 == 9) {
			return "NULL";
		} else if (m_valueObj != null) {
			return ((TextHolder) ArrayUtil.cast(TextHolder.class,m_valueObj)).getText();
		} else {
			return "Null value";
		}
	}

	public final String describe() {
		String desc = "JSONToken - type: " + token5 + ", value: " + valueText();
		return desc;
	}
};
