// Stand-in for Google Play Billing's PurchaseHistoryRecord (the billing library is not served here):
// the most recent purchase of a product, as the stand-in BillingClient recorded it.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
  private final String originalJson;
  private final String signature;

  PurchaseHistoryRecord(String originalJson, String signature) {
    this.originalJson = originalJson;
    this.signature = signature;
  }

  public String getOriginalJson() {
    return this.originalJson;
  }

  public String getSignature() {
    return this.signature;
  }

  @Override
  public String toString() {
    return "PurchaseHistoryRecord. Json: " + this.originalJson;
  }
}
