// Stand-in for AppLovin MAX's MaxError (the ads SDK is not served here, and it is an ad service):
// passed to a listener when a stand-in ad cannot be shown.
package com.applovin.mediation;

public interface MaxError {
}
