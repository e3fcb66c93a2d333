// Stand-in for AppLovin MAX's MaxAd (the ads SDK is not served here, and it is an ad service): the ad
// a stand-in ad object hands to its listener.
package com.applovin.mediation;

public interface MaxAd {
  String getNetworkName();
}
