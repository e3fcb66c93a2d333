/*
 * Returns the advertising identifier from AdvertisingId as a plain string getter.
 */
package com.solvelix.wordcircle;

class PlatformText
{

	public static String getStringValue()
	{
		return AdvertisingId.getAdvertisingId();
	}
}
