/*
 * Static entry points that forward to AudioBridge channel calls, ResourceLoader and ChainBuilder.
 * Most return a fixed 0.
 */
package com.solvelix.wordcircle;

class ScriptBindings
{
	public static int clearValue(int session_key)
	{
		AudioBridge.stopChannel(session_key);

		return 0;
	}
	public static int setFloatDoubled(int name, float val)
	{
		// The value is doubled before it is passed on, so 0.5 gives a channel volume of 1.0.
		AudioBridge.setChannelVolume(name, val * 2.0f);

		return 0;
	}
	public static int setFloat(int session_key, float status)
	{
		AudioBridge.setChannelPan(session_key, status);

		return 0;
	}

	public static int getValue(ResourceLoader session, int width, int length)
	{
		// A null loader returns 0 without calling measure.
		if (session == null)
		{
			return 0;
		}

		return session.measure(width, length);
	}

	public static int getStatus(int keyId)
	{
		return AudioBridge.getCount(keyId);
	}

	public static int runWithCallback(String name, ResourceLoadCallback heightid)
	{
		// A new loader is made for each call and not kept here.
		ResourceLoader ss = new ResourceLoader();

		ss.load(name, heightid);

		return 0;
	}

	public static ResourceLoader createState(String blurId)
	{
		ResourceLoader key = new ResourceLoader();
		key.setSource(blurId);
		return key;
	}

	public static int runCallback(String view_id, ResultCallback r)
	{
		ChainBuilder sd = new ChainBuilder();
		sd.apply(view_id, r);

		return 0;
	}
}
