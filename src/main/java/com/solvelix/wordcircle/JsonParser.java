/*
 * Tokenizes JSON text, also accepting single-quoted strings, and parses it into TextSource values:
 * objects, arrays, strings, numbers kept as text, booleans and a shared null cell. setInput resets
 * the cursor and reads the first token, so token and tokenKind hold the current lookahead; each
 * parse method checks that lookahead and moves past it with nextToken, directly or through
 * acceptToken. Errors go through fail, which reports only the first one and sets failed; objects
 * and arrays that end failed are replaced by empty ones, but parsing still runs to the end of the
 * current call.
 */
package com.solvelix.wordcircle;

class JsonParser {

    /**
     * Sticky error flag: once set it stays set until setInput is given a non-empty string.
     */
    boolean failed = false;
    String json = "";
    /**
     * Index of the next unread character in json; it never moves past json.length().
     */
    int pos = 0;
    /**
     * Raw text of the current token; string tokens keep their quotes and escapes, which
     * parseString removes.
     */
    String token = "";
    // 0 end of input, 1 string, 2 number, 3 symbol, 4 word
    int tokenKind = 0;

    public final JsonParser setInput(String s) {
        // An empty string is ignored, leaving the previous input, position and failure state as
        // they were.
        if (s.length() != 0) {
            failed = false;
            json = s;
            pos = 0;
            nextToken();
        }
        return this;
    }

    public final String nextToken() {
        // Every character at or below a space counts as whitespace, control characters included.
        while (pos < json.length() && json.charAt(pos) <= ' ') {
            pos++;
        }
        if (pos == json.length()) {
            token = "";
            tokenKind = 0;
            return "";
        }
        int start = pos;
        int chr = nextChar();
        if (chr == 34) {
            while (true) {
                int next = nextChar();
                // nextChar returns 0 at end of input and reports GetChar, so an unterminated
                // string ends as kind 0 with failed set.
                if (next == 0 && pos == json.length()) {
                    tokenKind = 0;
                    return token = "";
                }
                if (next == 34) {
                    tokenKind = 1;
                    break;
                }
                // A backslash consumes the next character too, so an escaped quote does not end
                // the string.
                if (next == 92) {
                    nextChar();
                }
            }
        } else {
            // Single-quoted strings are read the same way and also get kind 1, so parseString
            // strips their quotes too.
            if (chr == 39) {
                while (true) {
                    int next = nextChar();
                    if (next == 0 && pos == json.length()) {
                        tokenKind = 0;
                        return token = "";
                    }
                    if (next == 39) {
                        tokenKind = 1;
                        return token = ArrayUtil.substringRange(json, start, pos);
                    }
                    if (next == 92) {
                        nextChar();
                    }
                }
            }
            // Anything that cannot start a number is either a run of ASCII letters, which is a
            // word such as true or null, or a single-character symbol.
            if (chr != 45 && (chr < 48 || chr > 57)) {
                if (chr >= 65 && chr < 91 || chr >= 97 && chr < 123) {
                    // peekChar does not report an error at end of input, so a word that ends the
                    // text is read cleanly.
                    for (int peek = peekChar(); peek >= 65 && peek < 91 || peek >= 97 && peek < 123; peek = peekChar()) {
                        nextChar();
                    }
                    tokenKind = 4;
                } else {
                    tokenKind = 3;
                }
            } else {
                // A minus sign must be followed by a digit; "-x" fails and returns an empty token.
                if (chr == 45) {
                    chr = nextChar();
                    if (chr < 48 || chr > 57) {
                        fail("Bump.chr=45 " + String.valueOf((char) chr));
                        return "";
                    }
                }
                // A leading 0 takes no further digits, so "012" is read as the token "0" followed
                // by the token "12".
                if (chr != 48) {
                    skipDigits();
                }
                // The fraction part may have no digits, so "1." is accepted as a number.
                if (consumeChar(46)) {
                    skipDigits();
                }
                // An exponent takes an optional sign but needs at least one digit; "1e" and "1e+"
                // fail.
                if (consumeChar(69) || consumeChar(101)) {
                    if (peekChar() == 43 || peekChar() == 45) {
                        nextChar();
                    }
                    if (!skipDigits()) {
                        fail("Bump.chr=e or E CParseDigits");
                        return "";
                    }
                }
                tokenKind = 2;
            }
        }
        // The token is everything from start up to pos, quotes and signs included.
        return token = ArrayUtil.substringRange(json, start, pos);
    }

    /**
     * Matches against the raw token, so the string token "\"{\"" never matches "{".
     */
    public final boolean acceptToken(String s) {
        boolean last;
        if (s.compareTo(token) != 0) {
            last = false;
        } else {
            nextToken();
            last = true;
        }
        return last;
    }

    public final boolean consumeChar(int chr) {
        boolean last;
        // Compares one character with an int code and advances only on a match.
        if ((pos >= json.length()) || (json.charAt(pos) != chr)) {
            last = false;
        } else {
            pos++;
            last = true;
        }
        return last;
    }

    /**
     * True only if at least one ASCII digit was consumed.
     */
    public final boolean skipDigits() {
        int start = pos;
        while (true) {
            if (pos >= json.length()) {
                break;
            }
            if (json.charAt(pos) >= '0') {
                if (json.charAt(pos) > '9') {
                    break;
                } else {
                    pos++;
                    continue;
                }
            } else {
                break;
            }
        }
        boolean res = false;
        if (pos > start) {
            res = true;
        }
        return res;
    }

    public final int nextChar() {
        // At end of input it reports failure and returns 0 without moving pos.
        if (pos == json.length()) {
            fail("GetChar");
            return 0;
        } else {
            pos++;
            return json.charAt(pos - 1);
        }
    }

    public final void expectToken(String s) {
        if (!acceptToken(s)) {
            fail("CParse " + s);
        }
    }

    public final ItemList4 parseArray() {
        ItemList4 emptyList = new ItemList4();
        emptyList.getThis();

        expectToken("[");

        // An immediate "]" gives an empty array; otherwise values are read until no comma follows.
        if (acceptToken("]")) {
            return emptyList; // empty array
        } else {
            do {
                emptyList.add(parseValue());
            } while (acceptToken(","));
            expectToken("]");
            // A failure anywhere in the elements, or a missing "]", drops all parsed items and
            // returns an empty list.
            if (failed) {
                emptyList = new ItemList4();
                emptyList.getThis();
            }
            return emptyList;
        }
    }

    public final int fail(String s) {
        // Only the first failure is reported, with the input, current token, kind and position.
        if (!failed) {
            failed = true;
            EventRelay.report("ParseValue", json, token, tokenKind, pos);
        }
        return 0;
    }

    public final String parseNumber() {
        // Numbers are returned as their source text, for example "-1.5e3", not converted.
        if (tokenType() != 2) {
            fail("ParseNumber");
            return "";
        } else {
            String type = tokenText();
            nextToken();
            return type;
        }
    }

    public final DefaultStringOrder parseObject() {
        expectToken("{");
        DefaultStringOrder header = new DefaultStringOrder();
        header.initialize();

        // Keys must be string tokens; a bare word key makes parseString fail.
        if (acceptToken("}")) {
            return header; // empty object
        } else {
            do {
                String key = parseString();
                expectToken(":");
                header.put(key, parseValue());
            } while (acceptToken(","));

            expectToken("}");
            // As in parseArray, a failure discards every parsed entry and returns an empty object.
            if (failed) {
                header = new DefaultStringOrder();
                header.initialize();
            }
            return header;
        }
    }

    public final String parseString() {
        if (tokenType() != 1) {
            fail("ParseString");
            return "";
        }
        // strip the surrounding quotes
        String tok = ArrayUtil.substringRange(tokenText(), 1, -1);
        // Without a backslash, the text between the quotes is returned as it is.
        int i = tok.indexOf("\\", 0);
        if (i != -1) {
            LocalizedText sb = new LocalizedText();
            sb.reset();
            int lastIdx = 0;
            while (true) {
                // A backslash as the last character has no escape letter, which is a failure.
                if (i + 1 >= tok.length()) {
                    fail("ParseString i+1, i=" + String.valueOf(i) + ", len=" + String.valueOf(tok.length()));
                    return "";
                }
                // Copies the text between the previous escape and this backslash before appending
                // the decoded escape.
                sb.push(ArrayUtil.substringRange(tok, lastIdx, i));
                char chr = tok.charAt(i + 1);
                String append;
                if (chr == 34) {
                    append = "\"";
                } else if (chr == 92) {
                    append = "\\";
                } else if (chr == 47) {
                    append = "/";
                } else if (chr == 98) {
                    append = String.valueOf('\b');
                } else if (chr == 102) {
                    append = String.valueOf('\f');
                } else if (chr == 114) {
                    append = String.valueOf('\r');
                } else if (chr == 110) {
                    append = String.valueOf('\n');
                } else if (chr == 116) {
                    append = String.valueOf('\t');
                } else if (chr == 117) {
                    if (i + 6 > tok.length()) {
                        fail("ParseString i+6, i=" + String.valueOf(i) + ", len=" + String.valueOf(tok.length()));
                        return "";
                    }
                    int result = 0;
                    for (int j = 2; j < 6; j++) {
                        int chr2 = tok.charAt(i + j);
                        if (chr2 >= 48 && chr2 < 58) {
                            result = (result << 4) | (chr2 - 48);
                        } else {
                            if (chr2 < 65 || chr2 >= 123) {
                                fail("ParseString i=" + String.valueOf(i) + ", j=" + String.valueOf(j) + ", chr=" + String.valueOf(chr2));
                                return "";
                            }
                            // Masking with 0x1f maps both A-F and a-f to 1-6, and adding 9 gives
                            // 10-15; letters outside those ranges fail.
                            int lower = chr2 & 0x1f;
                            if (lower < 1 || lower > 6) {
                                fail("ParseString chr<1 or chr>6, i=" + String.valueOf(i) + ", j=" + String.valueOf(j) + ", chr=" + String.valueOf(lower));
                                return "";
                            }
                            result = (result << 4) | (lower + 9);
                        }
                    }
                    append = String.valueOf((char) result);
                    i += 4;
                } else {
                    // Any other escape is kept as the backslash plus its character.
                    append = "\\" + String.valueOf(chr);
                }

                sb.push(append);
                // Resumes just after the two-character escape; the tail after the last backslash
                // is appended and joined when none remain.
                lastIdx = i + 2;
                i = tok.indexOf("\\", lastIdx);
                if (i == -1) {
                    sb.push(ArrayUtil.substringFrom(tok, lastIdx));
                    tok = sb.localize("");
                    break;
                }
            }
        }
        // Advances past the string token only after it has been fully decoded.
        nextToken();
        return tok;
    }

    public final TextSource parseValue() {
        // Dispatches on the lookahead; objects and arrays leave their opening bracket for
        // parseObject and parseArray to expect.
        if (tokenType() == 1) {
            return JsonString.fromString(parseString());
        } else if (tokenType() == 2) {
            return VariantValue.of(parseNumber());
        } else if (tokenText().compareTo("{") == 0) {
            JsonObject2 config = new JsonObject2();
            config.wrap(parseObject());
            return config;
        } else if (tokenText().compareTo("[") == 0) {
            JsonArray2 arr = new JsonArray2();
            arr.setItems(parseArray());
            return arr;
        } else if (acceptToken("true")) {
            return BooleanValue.of(true);
        } else if (acceptToken("false")) {
            return BooleanValue.of(false);
        } else if (acceptToken("null")) {
            return NullValueCell.getInstance();
        } else {
            // An unexpected token reports failure and yields the null cell without advancing, so
            // the enclosing parse fails on it next.
            fail("ParseValue");
            return NullValueCell.getInstance();
        }
    }

    /**
     * Returns 0 at end of input without reporting a failure, unlike nextChar.
     */
    public final int peekChar() {
        if (pos == json.length()) {
            return 0;
        } else {
            return json.charAt(pos);
        }
    }

    public final String tokenText() {
        return token;
    }

    public final int tokenType() {
        return tokenKind;
    }
}
