/*
 * Splits a JSON string into JSONToken values, reading one character ahead. current holds the
 * character just read, position is the index after it, and 0 in current means end of input.
 * nextToken skips whitespace and comments, picks the token kind from current, and leaves current
 * on the first character after that token. Type codes: 0 comma, 1 {, 2 }, 3 [, 4 ], 6 colon, 7
 * true, 8 false, 9 null, 10 string, 12 number text, 13 int, -1 error.
 */
package com.solvelix.wordcircle;

class JsonLexer {
	/**
	 * When true, error returns at once: it logs nothing and leaves position where it was.
	 */
	boolean silent = false;
	String text = "";
	int position = 0;
	int current = 0;
	/**
	 * Loads the first character into current so that nextToken can start classifying straight
	 * away.
	 */
	public final JsonLexer setInput(String input, boolean silent) {
		this.silent = silent;
		this.text = input;
		this.advance();
		return this;
	}
	/**
	 * Clamps the window to the text, e.g. with position 5 and left 20 the slice starts at index 0.
	 */
	public final String getContext(int left, int right) {
		String res = "Section: " + StringUtil.substringRange(this.text, MathUtils.maxInt(this.position - left, 0), MathUtils.minInt(this.position + right, this.text.length()));
		return res;
		
	}
	public final boolean isDigit(int c) {
		return c>=48 && c<=58;
	}
	/**
	 * Returns 0 and sets current to 0 once position reaches the end; every loop here stops on that
	 * 0.
	 */
	public final int advance() {
		if((this.position) >= this.text.length()){
			this.current = 0;
			return 0;
		}
		this.current = this.text.charAt(this.position);
		this.position += 1;
		return (char)this.current;
	}
	public final JSONToken nextToken() {
		this.skipWhitespaceAndComments();
		JSONToken result = null;
		if(this.current==123){
			result = JSONToken.ofString(1, "{");
		} else if(this.current==125){
			result = JSONToken.ofString(2, "}");
		} else if(this.current==91){
			result = JSONToken.ofString(3, "[");
		} else if(this.current==93){
			result = JSONToken.ofString(4, "]");
		} else if(this.current==44){
			result = JSONToken.ofString(0, ",");
		} else if(this.current==58){
			result = JSONToken.ofString(6, ":");
		} else if(this.current==116){
			// For "true," current is 't' and position is 1, so substring(1, 4) is "rue". Position
			// moves to 4, and the advance below reads the ','.
			String test = StringUtil.substringRange(this.text, this.position, (this.position) + 3);
			if(test.compareTo("rue")==0){
				this.position += 3;
				result = JSONToken.ofString(7, "true");
			}
		} else if(this.current==102){
			String test = StringUtil.substringRange(this.text, this.position, (this.position) + 4);
			if(test.compareTo("alse")==0){
				this.position += 4;
				result = JSONToken.ofString(8, "false");
			}
		} else if(this.current==110){
			String test = StringUtil.substringRange(this.text, this.position, (this.position) + 3);
			if(test.compareTo("ull")==0){
				this.position += 3;
				result = JSONToken.ofString(9, "null");
			}
		} else if(this.current==34){
			// The token keeps the raw text between the quotes: escape sequences are not decoded,
			// and the quotes themselves are dropped.
			String copy = "";
			int start = this.position;
			int end = this.text.indexOf("\"", start);
			// Skip quotes escaped with a backslash.
			while(end!=-1 && this.text.charAt(end - 1) == '\\'){
				end = this.text.indexOf("\"", end + 1);
			}
			if(end==-1){
				this.error("Unterminated string");
				return JSONToken.of(-1, null);
			}
			copy = StringUtil.substringRange(this.text, start, end);
			// Position goes past the closing quote, so the advance below reads the character after
			// it.
			this.position = end + 1;
			result = JSONToken.ofString(10, copy);
		} else if((this.current == 45) || this.isDigit(this.current)){
			// Returns without the trailing advance, because parseNumber already stops with current
			// on the character that ends the number.
			return this.parseNumber(this.current);
		}
		if(result==null){
			this.error("Unknown token, char: " + String.valueOf(((char) (this.current))));
			result = JSONToken.of(-1, null);
		} else {
			this.advance();
		}
		return result;
	}
	public final void error(String msg) {
		if(this.silent)return;
		StringUtil.logError("JSON parse error at index: " + String.valueOf(this.position));
		StringUtil.logError(msg);
		StringUtil.logError(this.getContext(20, 20));
		// Jumping to the end makes later advance calls yield 0, so scanning stops after a logged
		// error.
		this.position = this.text.length();
	}
	public final int parseInt(String text) {
		return Integer.parseInt(text.trim());
	}
	public final JSONToken parseNumber(int start) {
		// position - 1 is the index of current, i.e. the first character of the number (a digit or
		// '-').
		int s = this.position - 1;
		while(true){
			int c = this.current;
			// Only space, ',', '}', ']' or end of input ends a number. Reaching the end of the
			// text counts as an error, so a number cannot be the last thing in the input.
			if((c==32) || (c==44) || (c==125) || (c==93) || (c==0)){
				if(c==0){
					this.error("Unterminated Number");
					return JSONToken.of(-1, null);
				}
				// For "-42," s is 0 and the ',' sits at index 3 with position 4, so val is "-42",
				// which becomes an int token.
				String val = StringUtil.substringRange(this.text, s, (this.position) - 1);
				// Without '.', 'e' or 'E' the value becomes an int token (13) if it fits an int;
				// otherwise the raw text stays a string token (12), e.g. "12.5".
				if(((val.indexOf(".", 0))==-1) && ((val.indexOf("e", 0))==-1) && ((val.indexOf("E", 0))==-1)){
					try {
						return JSONToken.ofNumber(13, this.parseInt(val));
					} catch (NumberFormatException pastIntRange) {
					}
				}
				return JSONToken.ofString(12, val);
			}
			this.advance();
		}
	}
	/**
	 * Returns how many characters were consumed; 0 means current was not '/'.
	 */
	public final int skipComment() {
		int startPos = this.position;
		if(this.current==47){
			this.advance();
			if(this.current==47){
				// A line comment runs up to CR, LF or end of input. The final advance below then
				// consumes that line-break character.
				while(true){
					int c = this.current;
					if((c==13) || (c==10) || (c==0)){
						break;
					}
					this.advance();
				}
			} else if(this.current==42){
				// A block comment ends at a '*' directly followed by '/'; the final advance below
				// steps past that '/'.
				while(true){
					this.advance();
					if((this.current == 42)){
						this.advance();
						if((this.current == 47)){
							break;
						}
					}
					if(!((this.current != 0))){
						this.error("Unterminated comment");
						break;
					}
				}
			} else {
				this.error("Unrecognised comment opening");
			}
			this.advance();
		}
		return this.position - startPos;
	}
	public final void skipWhitespaceAndComments() {
		// Repeats until one pass consumes nothing, so mixed runs such as spaces, a comment, then
		// more spaces are all skipped.
		while(this.skipWhitespace() + this.skipComment()!=0){}
	}
	public final int skipWhitespace() {
		int startPos = this.position;
		while(true){
			int c = this.current;
			// Every code from 1 to 32 counts as whitespace, including tab, CR and LF; 0 stops the
			// loop at end of input.
			if((c>32) || (c==0)){
				break;
			} else {
				this.advance();
			}
		}
		return this.position - startPos;
	}
}
