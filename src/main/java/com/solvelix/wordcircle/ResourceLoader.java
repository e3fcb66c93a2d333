/*
 * Loads a result by URL through TaskLauncher and hands it to the caller's ResourceLoadCallback
 * once it arrives. The stored result is later used by measure, which returns 0 until a result
 * exists.
 */
package com.solvelix.wordcircle;

class ResourceLoader implements ResultCallback5 {
	SettingsHolder result=null;
	ResourceLoadCallback callback=null;

	@Override
	public final void onResult(SettingsHolder result, String url, Refreshable st) {
		this.result=result;
		// The callback field is cleared before the call, so the callback can start another load on
		// this object without being overwritten.
		ResourceLoadCallback cb=callback;
		callback=null;
		cb.onLoaded(this,url);
	}

	public final ResourceLoader setSource(String path) {
		result=AudioBridge.loadTexture(path);
		return this;
	}

	public final ResourceLoader load(String url, ResourceLoadCallback callback) {
		this.callback=callback;
		// load must run before the result arrives, because onResult calls the stored callback
		// without a null check.
		TaskLauncher.runWithCallback(url,this);
		return this;
	}

	public final int measure(int a, int b) {
		if(result==null)return 0;
		return AudioBridge.playSound(result,a,b);
	}

	public final int getSlot() {
		return 0;
	}
}
