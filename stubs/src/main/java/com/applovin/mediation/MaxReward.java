// Stand-in for AppLovin MAX's MaxReward (the ads SDK is not served here, and it is an ad service):
// the reward a stand-in rewarded ad grants when it plays to its end. The amount the player gets is
// the one the game set up for its videos; the stand-in adds none of its own.
package com.applovin.mediation;

public final class MaxReward {
  public static MaxReward create() {
    return new MaxReward();
  }

  private MaxReward() {
  }
}
