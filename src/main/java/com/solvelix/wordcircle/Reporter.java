/*
 * Message sink with info, error, warn, write and flush; each base method here throws instead of
 * handling the message.
 */
package com.solvelix.wordcircle;

class Reporter
{
	public void info(String message) { throw null; }
	public void error(String message) { throw null; }
	public void warn(String message) { throw null; }
    public void flush() { throw null; }
    public void write(String message) { throw null; }
}
