// Stand-in for Google Play Billing's BillingClient (the billing library is not served here, and it is
// a billing service). It connects at once and answers every query with OK: nothing is owned, and the
// product details asked for come from the catalogue file catalogue.tsv beside this class on the
// class path (stubs/src/main/resources/com/android/billingclient/api/catalogue.tsv: SKU, title,
// price, description per line). A purchase flow always answers USER_CANCELED (unpaid), so nothing is
// ever owned, acknowledged or consumed.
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
import java.util.List;
import java.util.Map;

/**
 * Unlike the real BillingClient, which reaches the Google Play service asynchronously, this stub
 * answers each call at once on the calling thread: connecting always succeeds, product details
 * come from the local catalogue resource, owned purchases and history are always empty, and a
 * purchase flow never charges.
 */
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

  private final PurchasesUpdatedListener purchasesUpdatedListener;
  private boolean ready = false;

  BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
    this.purchasesUpdatedListener = purchasesUpdatedListener;
  }

  /**
   * This stub ignores the context, where the real builder keeps it to reach the Play service.
   */
  public static Builder newBuilder(Context context) {
    return new Builder();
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
    listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases);
  }

  public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
    List<PurchaseHistoryRecord> records = new ArrayList<PurchaseHistoryRecord>();
    if (!this.ready) {
      listener.onPurchaseHistoryResponse(disconnected(), records);
      return;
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

    // No purchase screen opens in this stub; the listener hears USER_CANCELED at once, where the
    // real flow shows Google Play's purchase screen.
    this.purchasesUpdatedListener.onPurchasesUpdated(
        new BillingResult(BillingResponseCode.USER_CANCELED, "The purchase was cancelled."), null);
    return result;
  }

  /**
   * Any token gets ITEM_NOT_OWNED in this stub, since it never records a purchase.
   */
  public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
    listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned."));
  }

  public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
    listener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned."), params.purchaseToken);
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
