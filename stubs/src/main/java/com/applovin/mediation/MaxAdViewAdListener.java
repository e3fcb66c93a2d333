// Stand-in for AppLovin MAX's MaxAdViewAdListener (the ads SDK is not served here, and it is an ad
// service): the banner view's listener.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
  void onAdExpanded(MaxAd ad);

  void onAdCollapsed(MaxAd ad);
}
