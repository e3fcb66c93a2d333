/*
 * Checks one word on a background task: start2 gives the task a fresh SoundHandleTracker, and
 * doWork calls identity on the word and stores checker.loadInto's result in valid. checker must be
 * set before the task starts.
 */
package com.solvelix.wordcircle;

class WordCheckTask extends IdentityString
{
	SoundManager checker;
	String word;
	SoundHandleTracker result3;
	boolean valid;
	
	public WordCheckTask()
	{
		checker = null;
		word = "";
		result3 = null;
		valid = false;
	}
	
	@Override
	public void start2()
	{
		result3 = new SoundHandleTracker();
		super.start2();
	}
	
	@Override
	public final void doWork()
	{
		identity(word);
		valid = checker.loadInto( result3, word );
	}

	public final WordCheckTask recycle()
	{
		super.asSelf();
		return this;
	}
}
