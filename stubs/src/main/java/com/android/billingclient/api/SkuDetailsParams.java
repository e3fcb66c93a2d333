// Stand-in for Google Play Billing's SkuDetailsParams (the billing library is not served here): the
// SKUs and the SKU type of a product-details query.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
  final List<String> skus;
  final String type;

  SkuDetailsParams(List<String> skus, String type) {
    this.skus = skus;
    this.type = type;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static class Builder {
    private List<String> skus = new ArrayList<String>();
    private String type = BillingClient.SkuType.INAPP;

    public Builder setSkusList(List<String> skusList) {
      this.skus = new ArrayList<String>(skusList);
      return this;
    }

    public Builder setType(String type) {
      this.type = type;
      return this;
    }

    public SkuDetailsParams build() {
      return new SkuDetailsParams(this.skus, this.type);
    }
  }
}
