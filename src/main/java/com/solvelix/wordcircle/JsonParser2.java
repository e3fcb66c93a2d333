/*
 * Recursive-descent JSON reader: parse wraps the input in a JsonLexer, and parseValue turns each
 * token into a ScriptValue, recursing into parseObject or parseArray on opening tokens. Both
 * container parsers return a JsonParseError with lexer context at the first unexpected token.
 * Structural tokens come back from parseValue as NonDataItem wrappers, which the container parsers
 * inspect by token type. unescape and its hex helpers expand backslash escapes in a string without
 * using the lexer.
 */
package com.solvelix.wordcircle;

class JsonParser2 {
	public static String unescape(String str) {
		int idx = 0;
		int last = 0;
		// No backslash means the input is returned unchanged with no allocation.
		idx = str.indexOf("\\", 0);
		if (idx == -1) {
			return str;
		} else {
			StringList acc = new StringList();
			acc.withCapacity(str.length());

			while (idx != -1) {
				acc.add(StringUtil.substringRange(str, last, idx));
				// The character after the backslash selects the text appended; an unrecognized one
				// appends nothing, so both characters are dropped.
				char c = str.charAt(idx + 1);
				if (c == 110) {
					acc.add("\n");
				} else if (c == 34) {
					acc.add("\"");
				} else if (c == 116) {
					acc.add("\t");
				} else if (c == 92) {
					acc.add("\\");
				} else if (c == 47) {
					acc.add("/");
				} else if (c == 114) {
					acc.add("\r");
				} else if (c == 102) {
					acc.add(String.valueOf((char) 12));
				} else if (c == 98) {
					acc.add(String.valueOf((char) 8));
				} else if (c == 117) {
					// A code-117 escape reads the next four characters as hex; adding 4 to idx
					// skips them so last lands after them.
					acc.add(unicodeToChar(StringUtil.substringRange(str, idx + 2, idx + 6)));
					idx += 4;
				}

				// last moves past the two-character escape: for a six-character input with one
				// escape at index 2, chars 0–1 are appended, then the replacement, then chars 4–5
				// after the loop.
				last = idx + 2;
				idx = str.indexOf("\\", last);
			}

			if (last < str.length()) {
				acc.add(StringUtil.substringFrom(str, last));
			}

			return acc.join();
		}
	}

	public static String unicodeToChar(String unicode) {
		int result = 0;

		int i = 0;

		// Folds four hex digits most-significant first: "00e9" gives 0, 0, 14, 9 and a result of
		// 233.
		while (i < 4) {
			result = (result << 4) + hexValue(unicode.charAt(i));
			++i;
		}

		return String.valueOf((char) result);
	}

	/**
	 * Maps the decimal digit range and both letter ranges to 0–15; any other character counts as
	 * 0.
	 */
	public static int hexValue(int c) {
		return c >= 48 && c <= 57 ? c - 48 : (c >= 65 && c <= 70 ? c - 65 + 10 : (c >= 97 && c <= 102 ? c - 97 + 10 : 0));
	}

	public static ScriptValue parse(String data) {
		JsonLexer lexer = new JsonLexer();
		lexer.setInput(data, false);
		ScriptValue value = parseValue(lexer);
		// Only root types -1, 1 and 2 are returned as they are, and type -1 is also logged. A null
		// or other root becomes a JsonParseError whose message tells those two cases apart.
		if (value != null && (value.type == -1 || value.type == 1 || value.type == 2)) {
			if (value.type == -1) {
				StringUtil.logError(value.describe());
			}

			return value;
		} else {
			JsonParseError err = new JsonParseError();
			String ctx = lexer.getContext(20, 20);
			String msg = value != null ? "JSON Document malformed. Root node is not an object or an array"
					: "Unknown JSON error.";
			err.withLocation(msg, ctx);
			return err;
		}
	}

	public static ScriptValue parseValue(JsonLexer lexer) {
		JSONToken token = lexer.nextToken();
		// Token type 1 opens an object and type 3 an array; types 7–13 become leaf values, and
		// every other token is wrapped in a NonDataItem for the caller to check.
		if (token.type != 1) {
			if (token.type == 3) {
				return parseArray(lexer);
			} else if (token.type == 10) {
				TextValue txtVal = new TextValue();
				txtVal.setText(StringUtil.cast(TextHolder.class, token.value).getText(), false);
				return txtVal;
			} else if (token.type == 11) {
				VariantValue2 floatVal = new VariantValue2();
				floatVal.setFloat(StringUtil.cast(FloatHolder.class, token.value).floatValue());
				return floatVal;
			} else if (token.type == 12) {
				VariantValue2 strVal = new VariantValue2();
				strVal.setString(StringUtil.cast(TextHolder.class, token.value).getText());
				return strVal;
			} else if (token.type == 13) {
				IntValue intVal = new IntValue();
				intVal.setValue(StringUtil.cast(IntHolder.class, token.value).value);
				return intVal;
			} else if (token.type == 7) {
				BoolValue boolVal = new BoolValue();
				boolVal.setValue(true);
				return boolVal;
			} else if (token.type == 8) {
				BoolValue boolVal = new BoolValue();
				boolVal.setValue(false);
				return boolVal;
			} else if (token.type == 9) {
				NullResult result = new NullResult();
				result.reset();
				return result;
			} else {
				NonDataItem dataItem = new NonDataItem();
				dataItem.setData(token);
				return dataItem;
			}
		} else {
			return parseObject(lexer);
		}
	}

	public static ScriptValue parseObject(JsonLexer lexer) {
		JsonObject result = new JsonObject();
		result.reset();
		ScriptValue key = parseValue(lexer);
		// A wrapped token of type 2 immediately after the opener ends an empty object.
		if (key.type == 9) {
			JSONToken token = StringUtil.cast(NonDataItem.class, key).data;
			if (token.type == 2) {
				return result;
			}
		}

		for (;;) {
			// Each key must be a type-5 value, which is later read as a TextValue.
			if (key.type != 5) {
				JsonParseError err = new JsonParseError();
				String msg = "Expected item name, got " + key.describe();
				err.withLocation(msg, lexer.getContext(20, 20));
				return err;
			}

			ScriptValue valueToken = parseValue(lexer);
			// Between key and value a wrapped token of type 6 is required.
			if (valueToken.type != 9) {
				JsonParseError err = new JsonParseError();
				String msg = "Expected ':', got " + valueToken.describe();
				err.withLocation(msg, lexer.getContext(20, 20));
				return err;
			}

			if (StringUtil.cast(NonDataItem.class, valueToken).data.type != 6) {
				JsonParseError err = new JsonParseError();
				String msg = "Expected ':', got "
						+ StringUtil.cast(NonDataItem.class, valueToken).data.describe();
				err.withLocation(msg, lexer.getContext(20, 20));
				return err;
			}

			valueToken = parseValue(lexer);
			// A nested error is passed up unchanged, so the innermost location is reported.
			if (valueToken.type == -1) {
				return valueToken;
			}

			if (valueToken.type == 9) {
				JsonParseError err = new JsonParseError();
				String msg = "Expected item value, got "
						+ StringUtil.cast(NonDataItem.class, valueToken).data.describe();
				err.withLocation(msg, lexer.getContext(20, 20));
				return err;
			}

			TextValue txtVal = StringUtil.cast(TextValue.class, key);
			result.put(txtVal.text, valueToken);
			key = parseValue(lexer);
			if (key.type != 9) {
				JsonParseError err = new JsonParseError();
				String msg = "Expected ',' or '}', got " + key.describe();
				err.withLocation(msg, lexer.getContext(20, 20));
				return err;
			}

			// After each member, token type 2 closes the object and type 0 reads the next key;
			// anything else leaves the loop for the final error.
			JSONToken token = StringUtil.cast(NonDataItem.class, key).data;
			if (token.type == 2) {
				return result;
			}

			token = StringUtil.cast(NonDataItem.class, key).data;
			if (token.type != 0) {
				break;
			}

			key = parseValue(lexer);
		}

		JsonParseError err = new JsonParseError();
		String msg = "Expected ',' or \'}\', got "
				+ StringUtil.cast(NonDataItem.class, key).data.describe();
		err.withLocation(msg, lexer.getContext(20, 20));
		return err;
	}

	public static ScriptValue parseArray(JsonLexer lexer) {
		JsonArray result = new JsonArray();
		result.reset();
		// A wrapped token of type 4 right after the opener returns an empty array.
		ScriptValue envelopeToken = parseValue(lexer);
		if (envelopeToken.type == 9) {
			JSONToken token = StringUtil.cast(NonDataItem.class, envelopeToken).data;
			if (token.type == 4) {
				return result;
			}
		}

		for (;;) {
			// A structural token where an element is expected is rejected, so a separator followed
			// directly by the closer fails here.
			if (envelopeToken.type == 9) {
				JsonParseError err = new JsonParseError();
				String msg = "Expected data value, got " + envelopeToken.describe();
				err.withLocation(msg, lexer.getContext(20, 20));
				return err;
			}

			if (envelopeToken.type == -1) {
				return envelopeToken;
			}

			result.add(envelopeToken);
			envelopeToken = parseValue(lexer);
			if (envelopeToken.type != 9) {
				JsonParseError err = new JsonParseError();
				String msg = "Expected \',\' or \'], got " + envelopeToken.describe();
				err.withLocation(msg, lexer.getContext(20, 20));
				return err;
			}

			JSONToken token = StringUtil.cast(NonDataItem.class, envelopeToken).data;
			// Type 0 reads the next element and loops, type 4 returns the array, and any other
			// token is an error.
			if (token.type != 4) {
				if (token.type == 0) {
					envelopeToken = parseValue(lexer);
					continue;
				}

				JsonParseError err = new JsonParseError();
				String msg = "Expected \',\' or \'], got " + token.describe();
				err.withLocation(msg, lexer.getContext(20, 20));
				return err;
			}

			return result;
		}
	}
}
