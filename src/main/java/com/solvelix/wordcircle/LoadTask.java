/*
 * A word-check task that loads settings for a path and reports them to a ResultCallback5. init
 * must run first: it recycles the task and sets the checker, path, resolved word and listener.
 * start2 registers the task with EventSourceManager before starting it. refresh ignores calls
 * while the task is running; after that it unregisters the task and hands the result to the
 * listener.
 */
package com.solvelix.wordcircle;

class LoadTask extends WordCheckTask implements Refreshable {
	
	String path = "";
	
	ResultCallback5 listener = null;
	
	@Override
	public final void refresh(){
		
		if( isRunning() ){
			return;
		}
		
		EventSourceManager.removeSource( this );
		
		// A valid result is passed wrapped in a SettingsHolder and an invalid one as null, both
		// with the unresolved path.
		if( valid ){
			
			final SettingsHolder wrapper = new SettingsHolder();
			
			wrapper.setSettings( result3 );
			
			listener.onResult( wrapper, this.path, this );
		}
		else{
			listener.onResult( null, this.path, this );
		}
	}
	
	@Override
	public final void start2(){
		
		EventSourceManager.addSource( this );
		
		super.start2();
	}
	
	public final LoadTask init( final String path, ResultCallback5 listener ){
		
		super.recycle();
		
		this.checker = AudioBridge.getCore();
		
		this.path = path;
		
		word = PathResolver.resolvePath( path );
		
		this.listener = listener;
	
		return this;
	}
	
}
