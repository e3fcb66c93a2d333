// Stand-in for Google Play Billing's AcknowledgePurchaseParams (the billing library is not served here): the purchase
// token the request is about.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
  final String purchaseToken;

  AcknowledgePurchaseParams(String purchaseToken) {
    this.purchaseToken = purchaseToken;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static class Builder {
    private String purchaseToken;

    public Builder setPurchaseToken(String purchaseToken) {
      this.purchaseToken = purchaseToken;
      return this;
    }

    public AcknowledgePurchaseParams build() {
      return new AcknowledgePurchaseParams(this.purchaseToken);
    }
  }
}
