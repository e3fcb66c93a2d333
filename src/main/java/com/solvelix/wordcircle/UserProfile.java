/*
 * Copies uid and the fn entry, passed through MiscUtils.lookupString, from a JsonObject2 into uid
 * and firstName. A null object leaves both fields as they were, which is empty strings after
 * construction.
 */
package com.solvelix.wordcircle;

class UserProfile
{
	String uid;
	String firstName;

	public final UserProfile parse(JsonObject2 json)
	{
		if (json != null)
		{
			uid = json.optString("uid", "");
			MiscUtils.lookupString(json.optString("nm", ""));
			firstName = MiscUtils.lookupString(json.optString("fn", ""));
			MiscUtils.lookupString(json.optString("ln", ""));
			json.optString("pu", "");
		}
		return this;
	}

	public final String getFirstName()
	{
		return firstName;
	}

	public final String getUid()
	{
		return uid;
	}

	UserProfile()
	{
		uid = "";
		firstName = "";
	}
}
