/*
 * Handles ad and commit callbacks. commit touches the seed only when its flag is set. commitWith
 * reports a completion flag and a matching status string through NativeBridge2, and records a
 * rewarded view in Analytics only on completion. onAdReward credits and reports a profile amount.
 */
package com.solvelix.wordcircle;

class AdCallback implements Committable, RewardCallback
{

	@Override
	public final int commit(boolean a)
	{
		if (a)
		{
			MiscUtils.getSeed();
		}
		return 0;
	}

	@Override
	public final int commitWith(boolean a, boolean b)
	{
		NativeBridge2.sendBoolean(10002, a);
		// The status string is "CVV" when a is true and "NOTCOMPLETED" otherwise.
		NativeBridge2.sendObjects(10020, PooledValue.ofString(ConditionalValues.selectString(a, "CVV", "NOTCOMPLETED")), null, null);
		if (a)
		{
			Analytics.sendRewardedWatched(b);
		}
		return 0;
	}

	/**
	 * Adds PlayerProfile field 22 to field 0, then reports a and that same amount.
	 */
	@Override
	public final int onAdReward(int a)
	{
		PlayerProfile.addToField(0, PlayerProfile.getInt(22));
		NativeBridge2.sendInt(10010, a);
		NativeBridge2.sendObjects(10013, PooledValue.ofString(""), PooledValue.ofString("video"), PooledValue.ofInt(PlayerProfile.getInt(22)));
		return 0;
	}

	public final AdCallback self()
	{
		return this;
	}
}
