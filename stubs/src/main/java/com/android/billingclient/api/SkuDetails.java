// Stand-in for Google Play Billing's SkuDetails (the billing library is not served here): one
// product of the stand-in catalogue (catalogue.tsv, read by BillingClient) with its title and price.
package com.android.billingclient.api;

public class SkuDetails {
  private final String sku;
  private final String type;
  private final String title;
  private final String description;
  private final String price;

  SkuDetails(String sku, String type, String title, String description, String price) {
    this.sku = sku;
    this.type = type;
    this.title = title;
    this.description = description;
    this.price = price;
  }

  public String getSku() {
    return this.sku;
  }

  String getType() {
    return this.type;
  }

  public String getTitle() {
    return this.title;
  }

  public String getDescription() {
    return this.description;
  }

  public String getPrice() {
    return this.price;
  }

  @Override
  public String toString() {
    return "SkuDetails: {\"productId\":\"" + this.sku + "\",\"type\":\"" + this.type + "\",\"title\":\""
        + this.title + "\",\"price\":\"" + this.price + "\"}";
  }
}
