/*
 * Reads a message JSON object and keeps only its "rid" string as roomId; a null object leaves
 * roomId unchanged, initially empty.
 */
package com.solvelix.wordcircle;

class MessageInfo
{
	public final MessageInfo parse(JsonObject2 msg)
	{
		if(msg != null)
		{
			roomId = msg.optString("rid", "");
			msg.optString("uid", "");
			MiscUtils.lookupString(msg.optString("nm", ""));
			MiscUtils.lookupString(msg.optString("ms", ""));
			MiscUtils.lookupString(msg.optString("dt", ""));
			msg.optString("ac", "");
			msg.optString("ob", "");
		}
		return this;
	}

	public final String getRoomId()
	{
		return roomId;
	}

	String roomId = "";
}
