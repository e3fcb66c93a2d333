// Stand-in for Google Play Billing's Purchase (the billing library is not served here): a purchase
// the stand-in BillingClient recorded, with the purchase JSON the game parses.
package com.android.billingclient.api;

public class Purchase {
  private final String originalJson;
  private final String signature;
  private final int purchaseState;

  Purchase(String originalJson, String signature, int purchaseState) {
    this.originalJson = originalJson;
    this.signature = signature;
    this.purchaseState = purchaseState;
  }

  public String getOriginalJson() {
    return this.originalJson;
  }

  public String getSignature() {
    return this.signature;
  }

  public int getPurchaseState() {
    return this.purchaseState;
  }

  @Override
  public String toString() {
    return "Purchase. Json: " + this.originalJson;
  }

  public static final class PurchaseState {
    public static final int UNSPECIFIED_STATE = 0;
    public static final int PURCHASED = 1;
    public static final int PENDING = 2;

    private PurchaseState() {
    }
  }
}
