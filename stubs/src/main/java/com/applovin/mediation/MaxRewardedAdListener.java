// Stand-in for AppLovin MAX's MaxRewardedAdListener (the ads SDK is not served here, and it is an ad
// service): the rewarded ad's listener.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
  void onRewardedVideoStarted(MaxAd ad);

  void onRewardedVideoCompleted(MaxAd ad);

  void onUserRewarded(MaxAd ad, MaxReward reward);
}
