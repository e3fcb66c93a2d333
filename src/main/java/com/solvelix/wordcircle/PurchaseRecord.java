/*
 * Mutable record of one store purchase. It holds order and product identifiers, the token and
 * signature, state flags, display text and the matching SkuDetails. expireIfStale turns an old
 * type-3 purchase inactive.
 */
package com.solvelix.wordcircle;

import com.android.billingclient.api.SkuDetails;

class PurchaseRecord {
  /**
   * New records start active and auto-renewing, with empty title and description, slot and index
   * at -1, and no SkuDetails.
   */
  public PurchaseRecord() {
    super();

    this.active = true;
    this.autoRenew = true;
    this.title = "";
    this.description = "";
    this.slot = -1;
    this.index = -1;
    this.skuDetails = null;
  }

  public String originalJson;
  public String orderId;
  public String productId;
  public String token;
  public String developerPayload;
  public String signature;
  public int purchaseType;
  /**
   * Seconds since the epoch, compared against the clock in expireIfStale; a value of 0 or less
   * never expires.
   */
  public int timestamp;
  public int quantity;
  public int retryCount;
  public int state;
  public boolean active;
  public boolean autoRenew;
  public boolean purchased;
  public boolean acknowledged;
  public String title;
  public String description;
  public int slot;
  public int index;
  public SkuDetails skuDetails;
  // The server's item id for the validation request (-1: none), and the subscription's expiration
  // time and trial flag from the server's subscription data.
  public int itemId;
  public int expirationTime;
  public boolean trialPeriod;

  public void setDetails(String itemPrice, String itemTitle, String itemDesc, String price, String priceCurrency) {
  }

  public void expireIfStale() {
    if (!this.active) return;

    // Current time in whole seconds, matching timestamp's unit.
    int currentTime = (int)(System.currentTimeMillis() / 1000L);

    // 259200 seconds is three days; a type-3 purchase stamped at 1000 expires once the clock
    // passes 260200, and only active records are checked.
    if (this.purchaseType == 3 && this.timestamp > 0 && currentTime - this.timestamp > 259200) {
      this.autoRenew = false;
      this.active = false;
    }
  }
}
