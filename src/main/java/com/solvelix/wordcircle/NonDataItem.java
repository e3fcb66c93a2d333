package com.solvelix.wordcircle;

/**
 * A script value of type 9 that wraps a JSON token and describes itself as "Non Data".
 */
class NonDataItem extends ScriptValue {
	JSONToken data;
	
	public NonDataItem() {
		data = null;
	}
	
	@Override
	public final String describe() {
		return "Non Data";
	}
	
	public final NonDataItem setData(JSONToken value) {
		super.self();
		type = 9;
		data = value;
		return this;
	}
}
