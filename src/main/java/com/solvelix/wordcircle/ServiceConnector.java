package com.solvelix.wordcircle;

class ServiceConnector implements StateListener
{
	/**
	 * Each call appends this connector to the shared list, so repeated calls register it more than
	 * once.
	 */
	public final ServiceConnector connect(String gameObjectName, String methodName, boolean init)
	{
		//we have instances
		if (instance == null)
		{
			//make
			ElementList3 list = new ElementList3();
			list.self();
			instance = list;
			//init
			list.reset(true);
		}

		//add us
		instance.add(this);

		//notify
        Services.loaded = false;
        Services.getInstance().refresh();

		//return us
		return this;
	}
	
	/**
	 * Created on the first connect and shared by all connectors.
	 */
	static ElementList3 instance;
}
