// Stand-in for Google Play Billing's BillingFlowParams (the billing library is not served here): the
// product a purchase flow is for and the buyer's obfuscated account id.
package com.android.billingclient.api;

public class BillingFlowParams {
  final SkuDetails skuDetails;
  final String obfuscatedAccountId;

  BillingFlowParams(SkuDetails skuDetails, String obfuscatedAccountId) {
    this.skuDetails = skuDetails;
    this.obfuscatedAccountId = obfuscatedAccountId;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static class Builder {
    private SkuDetails skuDetails;
    private String obfuscatedAccountId = "";

    public Builder setSkuDetails(SkuDetails skuDetails) {
      this.skuDetails = skuDetails;
      return this;
    }

    public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
      this.obfuscatedAccountId = obfuscatedAccountId;
      return this;
    }

    public BillingFlowParams build() {
      return new BillingFlowParams(this.skuDetails, this.obfuscatedAccountId);
    }
  }
}
