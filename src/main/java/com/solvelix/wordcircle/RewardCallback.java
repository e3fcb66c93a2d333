package com.solvelix.wordcircle;

/**
 * Told by MaxAds when a rewarded ad grants its reward (the status of the ad event). AdCallback
 * credits the video coins.
 */
interface RewardCallback {
	int onAdReward(int status);
}
