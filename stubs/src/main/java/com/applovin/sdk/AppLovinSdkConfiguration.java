// Stand-in for AppLovin's AppLovinSdkConfiguration (the ads SDK is not served here, and it is an ad
// service): the stand-in has no region, so the consent dialog does not apply unless forced.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
  public enum ConsentDialogState {
    UNKNOWN,
    APPLIES,
    DOES_NOT_APPLY
  }

  AppLovinSdkConfiguration() {
  }

  public ConsentDialogState getConsentDialogState() {
    return ConsentDialogState.DOES_NOT_APPLY;
  }
}
