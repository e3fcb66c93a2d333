/*
 * A base for values that can be read as text, with typed accessors returning null, false, 0, 0.0F
 * or "" by default. writeTo and readText are defined in terms of each other, so a subclass must
 * override at least one of them or the calls recurse without end.
 */
package com.solvelix.wordcircle;

abstract class TextSource {
	public void writeTo(LocalizedText w) {
		w.push(readText());
	}

	public String readText() {
		// A fresh LocalizedText collects this value's output, which is then localized with an
		// empty argument.
		LocalizedText a = new LocalizedText();
		a.reset();
		writeTo(a);
		String text = a.localize("");
		return text;
	}

	public final TextSource self() {
		return this;
	}

	public JsonArray2 getNone() {
		return null;
	}

	public boolean isEmpty() {
		return false;
	}

	public float getFloat() {
		return 0.0F;
	}

	public int getInt() {
		return 0;
	}

	public JsonObject2 getObject() {
		return null;
	}

	public String getString() {
		return "";
	}
}
