// Stand-in for Google Play Billing's BillingResult (the billing library is not served here): the
// response code and debug message of one answer of the stand-in BillingClient.
package com.android.billingclient.api;

public class BillingResult {
  private final int responseCode;
  private final String debugMessage;

  BillingResult(int responseCode, String debugMessage) {
    this.responseCode = responseCode;
    this.debugMessage = debugMessage;
  }

  public int getResponseCode() {
    return this.responseCode;
  }

  public String getDebugMessage() {
    return this.debugMessage;
  }

  @Override
  public String toString() {
    return "Response Code: " + this.responseCode + ", Debug Message: " + this.debugMessage;
  }
}
