// Stand-in for Google Play Billing's BillingClient (the billing library is not served here, and it is
// a billing service). It connects at once and answers every query with OK: nothing is owned, and the
// product details asked for come from the catalogue file catalogue.tsv beside this class on the
// class path (stubs/src/main/resources/com/android/billingclient/api/catalogue.tsv: SKU, title,
// price, description per line). A purchase flow answers USER_CANCELED (unpaid); only a test's own
// call to answerNextPurchasePaid() makes the next flow answer with a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
  public static final class SkuType {
    public static final String INAPP = "inapp";
    public static final String SUBS = "subs";

    private SkuType() {
    }
  }

  public static final class BillingResponseCode {
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int DEVELOPER_ERROR = 5;
    public static final int ITEM_ALREADY_OWNED = 7;
    public static final int ITEM_NOT_OWNED = 8;

    private BillingResponseCode() {
    }
  }

  private static final String CATALOGUE = "catalogue.tsv";
  private static Map<String, String[]> catalogue;
  private static boolean nextPurchasePaid = false;

  private final PurchasesUpdatedListener purchasesUpdatedListener;
  private boolean ready = false;
  private int purchaseCount = 0;
  /** Purchases made through answerNextPurchasePaid and not consumed, by purchase token. */
  private final Map<String, OwnedPurchase> owned = new LinkedHashMap<String, OwnedPurchase>();
  /** The latest purchase of each SKU, consumed or not. */
  private final Map<String, OwnedPurchase> history = new LinkedHashMap<String, OwnedPurchase>();

  BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
    this.purchasesUpdatedListener = purchasesUpdatedListener;
  }

  public static Builder newBuilder(Context context) {
    return new Builder();
  }

  /**
   * For a test only: the next purchase flow answers as paid (OK with one purchase of the SKU) instead
   * of cancelled. It applies to one flow only.
   */
  public static void answerNextPurchasePaid() {
    nextPurchasePaid = true;
  }

  public boolean isReady() {
    return this.ready;
  }

  public void startConnection(BillingClientStateListener listener) {
    this.ready = true;
    listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
  }

  public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
    List<SkuDetails> found = new ArrayList<SkuDetails>();
    if (!this.ready) {
      listener.onSkuDetailsResponse(disconnected(), found);
      return;
    }
    Map<String, String[]> products = catalogue();
    for (String sku : params.skus) {
      String[] entry = products.get(sku);
      if (entry != null) {
        found.add(new SkuDetails(sku, params.type, entry[0], entry[2], entry[1]));
      }
    }
    listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
  }

  public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
    List<Purchase> purchases = new ArrayList<Purchase>();
    if (!this.ready) {
      listener.onQueryPurchasesResponse(disconnected(), purchases);
      return;
    }
    for (OwnedPurchase purchase : this.owned.values()) {
      if (purchase.type.equals(skuType)) {
        purchases.add(purchase.toPurchase());
      }
    }
    listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases);
  }

  public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
    List<PurchaseHistoryRecord> records = new ArrayList<PurchaseHistoryRecord>();
    if (!this.ready) {
      listener.onPurchaseHistoryResponse(disconnected(), records);
      return;
    }
    for (OwnedPurchase purchase : this.history.values()) {
      if (purchase.type.equals(skuType)) {
        records.add(new PurchaseHistoryRecord(purchase.json(), purchase.signature));
      }
    }
    listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK, ""), records);
  }

  public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
    BillingResult result;
    if (!this.ready) {
      result = disconnected();
    } else if (params.skuDetails == null) {
      result = new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "No product details given.");
    } else {
      result = new BillingResult(BillingResponseCode.OK, "");
    }
    if (result.getResponseCode() != BillingResponseCode.OK) {
      this.purchasesUpdatedListener.onPurchasesUpdated(result, null);
      return result;
    }

    if (!nextPurchasePaid) {
      this.purchasesUpdatedListener.onPurchasesUpdated(
          new BillingResult(BillingResponseCode.USER_CANCELED, "The purchase was cancelled."), null);
      return result;
    }
    nextPurchasePaid = false;

    String sku = params.skuDetails.getSku();
    for (OwnedPurchase purchase : this.owned.values()) {
      if (purchase.sku.equals(sku)) {
        List<Purchase> already = new ArrayList<Purchase>();
        already.add(purchase.toPurchase());
        this.purchasesUpdatedListener.onPurchasesUpdated(
            new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned."), already);
        return result;
      }
    }

    this.purchaseCount++;
    OwnedPurchase purchase = new OwnedPurchase(sku, params.skuDetails.getType(),
        "GPA.0000-0000-0000-" + this.purchaseCount, "token-" + sku + "-" + this.purchaseCount,
        System.currentTimeMillis(), params.obfuscatedAccountId);
    this.owned.put(purchase.token, purchase);
    this.history.put(sku, purchase);
    List<Purchase> purchases = new ArrayList<Purchase>();
    purchases.add(purchase.toPurchase());
    this.purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
    return result;
  }

  public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
    OwnedPurchase purchase = this.owned.get(params.purchaseToken);
    if (purchase == null) {
      listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned."));
      return;
    }
    purchase.acknowledged = true;
    listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
  }

  public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
    if (this.owned.remove(params.purchaseToken) == null) {
      listener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned."), params.purchaseToken);
      return;
    }
    listener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.purchaseToken);
  }

  private static BillingResult disconnected() {
    return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected.");
  }

  /** SKU -> {title, price, description}, read once from catalogue.tsv on the class path. */
  static synchronized Map<String, String[]> catalogue() {
    if (catalogue != null) {
      return catalogue;
    }
    Map<String, String[]> products = new HashMap<String, String[]>();
    InputStream in = BillingClient.class.getResourceAsStream(CATALOGUE);
    if (in == null) {
      throw new IllegalStateException("The billing stand-in's " + CATALOGUE + " is not on the class path");
    }
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
      String line;
      while ((line = reader.readLine()) != null) {
        if (line.isEmpty() || line.startsWith("#")) {
          continue;
        }
        String[] fields = line.split("\t", -1);
        if (fields.length < 3) {
          throw new IllegalStateException("Bad line in " + CATALOGUE + ": " + line);
        }
        products.put(fields[0], new String[] { fields[1], fields[2], fields.length > 3 ? fields[3] : "" });
      }
    } catch (IOException e) {
      throw new IllegalStateException("Cannot read " + CATALOGUE, e);
    }
    catalogue = products;
    return catalogue;
  }

  private static class OwnedPurchase {
    final String sku;
    final String type;
    final String orderId;
    final String token;
    final long purchaseTime;
    final String accountId;
    final String signature;
    boolean acknowledged = false;

    OwnedPurchase(String sku, String type, String orderId, String token, long purchaseTime, String accountId) {
      this.sku = sku;
      this.type = type;
      this.orderId = orderId;
      this.token = token;
      this.purchaseTime = purchaseTime;
      this.accountId = accountId;
      // The stand-in holds no signing key; this marks the purchase as the stand-in's own.
      this.signature = "stand-in:" + token;
    }

    String json() {
      try {
        JSONObject json = new JSONObject();
        json.put("orderId", this.orderId);
        json.put("productId", this.sku);
        json.put("purchaseTime", this.purchaseTime);
        json.put("purchaseState", 0);
        json.put("purchaseToken", this.token);
        json.put("obfuscatedAccountId", this.accountId);
        json.put("acknowledged", this.acknowledged);
        return json.toString();
      } catch (JSONException e) {
        throw new IllegalStateException(e);
      }
    }

    Purchase toPurchase() {
      return new Purchase(json(), this.signature, Purchase.PurchaseState.PURCHASED);
    }
  }

  public static class Builder {
    private PurchasesUpdatedListener listener;
    private boolean pendingPurchasesEnabled = false;

    Builder() {
    }

    public Builder enablePendingPurchases() {
      this.pendingPurchasesEnabled = true;
      return this;
    }

    public Builder setListener(PurchasesUpdatedListener listener) {
      this.listener = listener;
      return this;
    }

    public BillingClient build() {
      if (this.listener == null) {
        throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
      }
      if (!this.pendingPurchasesEnabled) {
        throw new IllegalArgumentException("Support for pending purchases must be enabled.");
      }
      return new BillingClient(this.listener);
    }
  }
}
