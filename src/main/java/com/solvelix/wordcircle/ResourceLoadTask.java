/*
 * Loads one file into a ByteBufferReader and delivers the result to a callback on a later refresh.
 * start2 registers the task as an event source before starting it, and doWork calls
 * loader.loadInto. Once the task has stopped running, refresh unregisters it and passes the
 * result, cast to ByteBufferReader, and the path to the callback.
 */
package com.solvelix.wordcircle;

class ResourceLoadTask extends IdentityString implements Refreshable
{
	@Override
	public final void refresh()
	{
		// A task still running returns before the callback runs.
		if (isRunning())
			return;

		EventSourceManager.removeSource(this);

		this.callback.handle(StringUtil.cast(ByteBufferReader.class, getResult()), this.path);
	}

	@Override
	public final void doWork()
	{
		String path = this.path;

		IdentityString.identity(path);

		this.loader.loadInto(path, this);
	}

	@Override
	public final void start2()
	{
		EventSourceManager.addSource(this);

		super.start2();
	}

	ByteBufferReader loader = null;
	String path = "";
	ResultCallback3 callback = null;

	public final ResourceLoadTask init(ByteBufferReader sl, String filename, ResultCallback3 cb)
	{
		super.asSelf();

		this.loader = sl;
		this.path = filename;
		this.callback = cb;

		return this;
	}
}
