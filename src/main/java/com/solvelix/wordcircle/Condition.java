/*
 * Holds one comparison rule made of a stat type, an operator and a threshold. parse reads the rule
 * from text such as "coins >= 10", and load and save move it to and from a JSON object under the
 * keys it, co and va. test reads the current stat from PlayerProfile and applies the operator. A
 * rule whose type is still -1, as the constructor leaves it, tests false.
 */
package com.solvelix.wordcircle;

class Condition {
	int type;
	String op;
	int value;
	
	public Condition() {
		type = -1;
		op = "";
		value = 0;
	}
	
	// Parses "<keyword> <operator> <number>"; fields change only when all three parts are valid.
	public final Condition parse(String expression) {
		int i;
		int length;
		String keyword;
		String operatorText;
		String valueText;
		int parsedType;
		
		i = 0;
		length = expression.length();
		keyword = "";
		parsedType = 0;
		operatorText = "";
		valueText = "";
		// trimming stays false while leading spaces of the current part are skipped, and the first
		// non-space char turns it on.
		boolean trimming = false;
		boolean appending;
		// Phase 0 gathers the keyword's letters, phase 1 the operator chars and phase 2 the
		// digits; any other char ends the current part.
		int phase = 0;
		while (i < length) {
			char ch = expression.charAt(i);
			if (!trimming && ch != ' ') {
				trimming = true;
			}
			if (trimming) {
				appending = false;
				if (phase == 0) {
					if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
						keyword = keyword + String.valueOf(ch);
					} else {
						appending = true;
					}
				} else if (phase == 1) {
					if (ch == '>' || ch == '<' || ch == '=') {
						operatorText = operatorText + String.valueOf(ch);
					} else {
						appending = true;
					}
				} else if (phase == 2) {
					if (ch >= '0' && ch <= '9') {
						valueText = valueText + String.valueOf(ch);
					} else {
						appending = true;
					}
				}
				// Reaching the last char also ends a part, and the remaining phases still run, so
				// input like "coins" reaches phase 2 with an empty operator and no digits and is
				// rejected.
				if (appending || i == length - 1) {
					if (phase == 2) {
						String normalized = keyword.toLowerCase();
						if (normalized.compareTo("coins") == 0) {
							parsedType = 0;
						} else if (normalized.compareTo("noads") == 0) {
							parsedType = 1;
						} else if (normalized.compareTo("puzzles") == 0) {
							parsedType = 50;
						} else if (normalized.compareTo("purchases") == 0) {
							parsedType = 52;
						} else if (normalized.compareTo("spent") == 0) {
							parsedType = 53;
						} else if (normalized.compareTo("price") == 0) {
							parsedType = 54;
						} else if (normalized.compareTo("days") == 0) {
							parsedType = 55;
						} else if (normalized.compareTo("showed") == 0) {
							parsedType = 56;
						} else if (normalized.compareTo("opened") == 0) {
							parsedType = 57;
						} else {
							// An unknown keyword leaves all three fields unchanged.
							return this;
						}
						// Only the six listed operators are accepted, and only with at least one
						// digit; "=>" or a missing number leaves the rule as it was. Because phase
						// 2 takes digits only, a sign such as "-5" gives empty digits.
						if ((operatorText.compareTo("=") == 0 || operatorText.compareTo("<>") == 0 || operatorText.compareTo(">") == 0
								|| operatorText.compareTo("<") == 0 || operatorText.compareTo(">=") == 0 || operatorText.compareTo("<=") == 0)
								&& valueText.length() != 0) {
							type = parsedType;
							op = operatorText;
							value = MiscUtils.parseCount(valueText);
							return this;
						}
						return this;
					}
					// The current character is read again in the next phase.
					phase++;
					trimming = false;
					continue;
				}
			}
			i++;
		}
		return this;
	}
	
	public final Condition load(JsonObject2 object) {
		type = object.optInt("it", 0);
		op = object.optString("co", "=");
		value = object.optInt("va", 0);
		return this;
	}
	
	public final boolean test() {
		boolean holds = false;
		if (type != -1) {
			int current = PlayerProfile.getInt(type);
			// For these three types the stored value is subtracted from MiscUtils.getSeed(); for
			// example, seed 100 and stored 97 compare as 3.
			if (type == 55 || type == 56 || type == 57) {
				current = MiscUtils.getSeed() - current;
			}
			// An operator outside the six known ones leaves holds false.
			if (op.compareTo("=") == 0) {
				if (current == value) {
					holds = true;
				}
			} else if (op.compareTo("<>") == 0) {
				if (current != value) {
					holds = true;
				}
			} else if (op.compareTo(">") == 0) {
				if (current > value) {
					holds = true;
				}
			} else if (op.compareTo("<") == 0) {
				if (current < value) {
					holds = true;
				}
			} else if (op.compareTo(">=") == 0) {
				if (current >= value) {
					holds = true;
				}
			} else if (op.compareTo("<=") == 0) {
				if (current <= value) {
					holds = true;
				}
			}
		}
		return holds;
	}
	
	/**
	 * Writes the same keys that load reads, so load(save()) restores type, operator and value.
	 */
	public final JsonObject2 save() {
		JsonObject2 object = new JsonObject2();
		object.reset();
		object.putInt("it", type);
		object.putString("co", op);
		object.putInt("va", value);
		return object;
	}
}
