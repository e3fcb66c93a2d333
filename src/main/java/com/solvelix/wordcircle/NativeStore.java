package com.solvelix.wordcircle;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges Play Billing callbacks into static state that the caller polls. The result fields use -1
 * for in progress, 0 for success and 1 for failure or idle.
 */
class NativeStore extends StoreBase implements PurchasesUpdatedListener, ConsumeResponseListener, AcknowledgePurchaseResponseListener, PurchasesResponseListener, PurchaseHistoryResponseListener {
    static NativeStore instance=null;

    static PurchaseRecord[] products=null;

    static int queryState=1;
    static int buyResult=1;
    static int giveResult=1;
    static int restored=1;
    static String accountId = "";

    static BillingClient billingClient;

    /**
     * Valid purchases from live updates, purchase queries and subscription history wait here. They
     * are handled one at a time through currentPurchase. Entries are not deduplicated, so a
     * purchase reported by both a query and an update is queued twice.
     */
    static ArrayList<PurchaseData> pendingPurchases = new ArrayList<PurchaseData>();
    static PurchaseData currentPurchase = null;
    /**
     * When set, currentProduct takes precedence over currentPurchase in every accessor below.
     */
    static PurchaseRecord currentProduct = null;
    public static int setupState=1;

    static StoreSkuListener inAppDetailsListener = new StoreSkuListener();
    static StoreSkuListener subsDetailsListener = new StoreSkuListener();


    public static String getPurchaseDescriptor() {
        if (currentProduct != null) {
            return "x";
        }
        return currentPurchase != null ? currentPurchase.getDescriptor() : "";
    }


    public static boolean areSkuDetailsLoaded() {
        return inAppDetailsListener.isResponded() && subsDetailsListener.isResponded();
    }

    /**
     * Skips while setup or an earlier refresh is in flight. Only onQueryPurchasesResponse clears
     * queryState. If the client is not ready, no query is sent and queryState stays -1.
     */
    public static void refreshStore() {
        if (setupState == -1 || queryState == -1) {
            return;
        }

        queryState = -1;

        querySkuDetails();
        queryPurchases();
        queryPurchaseHistory();
    }

    public static int getQueryState() {
        return queryState;
    }

    public static void queryPurchaseHistory() {
        if (billingClient != null && billingClient.isReady()) {
            NativeLogger.debugMessage("NativeStore", "QueryPurchaseHistory");
            // History is only requested for subscriptions. Those records supply the first purchase
            // time in finishTransaction.
            billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, instance);
        }
    }

    private static void queryPurchases() {
        if (billingClient != null && billingClient.isReady()) {
            NativeLogger.debugMessage("NativeStore", "QueryPurchases");

            // Both calls report through onQueryPurchasesResponse. The first to arrive clears
            // queryState.
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, instance);
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, instance);
        }
    }

    public static void querySkuDetails() {
        if (billingClient != null && billingClient.isReady()) {
            NativeLogger.debugMessage("NativeStore", "QuerySkuDetails");

            List<String> skuList = new ArrayList<String>();
            List<String> subsList = new ArrayList<String>();
            // products must already be set by initialize. purchaseType 3 is queried as a
            // subscription and every other type as in-app.
            for (PurchaseRecord product : products) {
                if (product.purchaseType == 3) {
                    subsList.add(product.token);
                } else {
                    skuList.add(product.token);
                }
            }

            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            billingClient.querySkuDetailsAsync(params.build(), inAppDetailsListener);

            SkuDetailsParams.Builder params2 = SkuDetailsParams.newBuilder();
            params2.setSkusList(subsList).setType(BillingClient.SkuType.SUBS);
            billingClient.querySkuDetailsAsync(params2.build(), subsDetailsListener);
        }
    }

    public static void requeryPurchases() {
        queryPurchases();
    }

    public static boolean hasPendingPurchases() {
        if (currentProduct != null) {
            return true;
        }

        if (pendingPurchases.size() == 0) {
            return false;
        }

        return true;
    }

    /**
     * The parameter shadows the static currentPurchase. The outcome is only logged in
     * onAcknowledgePurchaseResponse.
     */
    public static void acknowledgePurchase(PurchaseData currentPurchase) {
        if (!currentPurchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(currentPurchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, instance);
        }
    }

    static boolean addPurchase(Purchase purchase) {
        return addPendingPurchase(purchase.getOriginalJson(), purchase.getSignature(), false);
    }

    static boolean addHistoryRecord(PurchaseHistoryRecord historyRecord) {
        return addPendingPurchase(historyRecord.getOriginalJson(), historyRecord.getSignature(), true);
    }

    /**
     * Purchases that fail isValid are dropped and false is returned. Causes include an unknown
     * product, a missing signature or token, and unparsable JSON.
     */
    static boolean addPendingPurchase(String purchaseData, String signature, boolean historical) {
        PurchaseData pendingPurchase = new PurchaseData(purchaseData, signature, historical);
        if (pendingPurchase.isValid()) {
            pendingPurchases.add(pendingPurchase);
            return true;
        }

        return false;
    }


    /**
     * A null product settles buyResult to 1 at once. Otherwise buyResult stays -1 until a purchase
     * callback or finishTransaction settles it. It also stays -1 if launching throws, since the
     * exception is only logged.
     */
    public static void buyProduct(PurchaseRecord product) {
        if (product == null) {
            buyResult = 1;
            return;
        }

        buyResult = -1;
        try {
            NativeLogger.debugMessage("NativeStore", "Buying product " + product.token);
            // product.skuDetails must already be loaded by querySkuDetails for this product.
            BillingFlowParams billingParams = BillingFlowParams.newBuilder().setSkuDetails(product.skuDetails)
                    .setObfuscatedAccountId(accountId)
                    .build();
            billingClient.launchBillingFlow(BBAndroidGame.H().I(), billingParams);
        } catch (Exception e) {
            NativeLogger.debugMessage("NativeStore", "BuyProduct exception");
        }
    }

    public static int getBuyResult() {
        return buyResult;
    }

    public static void initialize(PurchaseRecord[] productList) {
        products = productList;
        setupState = -1;
        instance = new NativeStore();

        Activity activity = BBAndroidGame.H().I();
        NativeLogger.debugMessage("NativeStore", "Create");
        // Queries are issued once setup finishes, whatever the result code. Each query checks
        // isReady itself. A disconnect is only logged.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(instance).build();
        BillingClientStateListener listener = new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                NativeLogger.debugMessage("NativeStore", "Create onBillingServiceDisconnected");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                NativeLogger.debugMessage("NativeStore", "Create onBillingSetupFinished " + billingResult.getDebugMessage());
                querySkuDetails();
                queryPurchases();
                queryPurchaseHistory();
            }
        };

        billingClient.startConnection(listener);
    }

    public static int getSetupState() {
        return setupState;
    }

    /**
     * Matches the purchase's productId against each record's token and returns null when none
     * matches.
     */
    public static PurchaseRecord findProduct(String productId) {
        for (int i = 0; i < products.length; i++) {
            if (productId.equals(products[i].token)) {
                return products[i];
            }
        }

        return null;
    }

    /**
     * Acts on whatever getPurchaseKey selected, so that must be called first. A consumable is
     * consumed even when not validated, unless skipConsume is set.
     */
    public static void finishTransaction(boolean validated, boolean skipConsume) {
        if (currentProduct != null) {
            // giveResult only changes while a give is in progress (-1).
            if (giveResult == -1) {
                if (validated) {
                    giveResult = 0;
                    int type = currentProduct.purchaseType;
                    if(type == 2 || type == 3) {
                        currentProduct.acknowledged = true;
                    }
                } else {
                    giveResult = 1;
                }
                NativeLogger.debugMessage("NativeStore", "FinishTransaction giveProductResult = " + giveResult);
            }
            currentProduct = null;
        } else if (currentPurchase != null) {
            PurchaseRecord product = currentPurchase.getProduct();

            NativeLogger.debugMessage("NativeStore", "FinishTransaction " + product.purchaseType + " " + product.token);

            if (product.purchaseType == 1) { //consumable
                if (!skipConsume) {
                    NativeLogger.debugMessage("NativeStore", "FinishTransaction new ConsumeProductThread " + currentPurchase.getTokenAndOrder());
                    ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(currentPurchase.getPurchaseToken())
                                    .build();

                    // buyResult is settled further down in this call. onConsumeResponse therefore
                    // only changes it if a new purchase has set it back to -1 by then.
                    billingClient.consumeAsync(consumeParams, instance);
                }
            } else if (product.purchaseType == 2) { //nonconsumable
                if (validated) {
                    NativeLogger.debugMessage("NativeStore", "FinishTransaction setting product owned " + product.productId);
                    product.acknowledged = true;
                    // Play reports purchaseTime in milliseconds and it is stored here as int
                    // seconds, for example 1700000000000 ms becomes 1700000000.
                    product.quantity = (int)(currentPurchase.getPurchaseTime() / 1000L);
                    acknowledgePurchase(currentPurchase);
                }
            } else if (product.purchaseType == 3) { //subscription
                // Historical records never grant ownership. They only record the purchase time,
                // and this check runs before the validated one.
                if (currentPurchase.isHistorical()) {
                    NativeLogger.debugMessage("NativeStore", "FinishTransaction historical setting subscription first purchaseTime " + product.productId);
                    product.timestamp = (int)(currentPurchase.getPurchaseTime() / 1000L);
                    NativeLogger.debugMessage("NativeStore", "FinishTransaction historical setting subscription first purchaseTime " + product.timestamp);

                    product.expireIfStale();
                } else if (validated) {
                    NativeLogger.debugMessage("NativeStore", "FinishTransaction setting subscription owned " + product.productId);
                    product.acknowledged = true;
                    product.quantity = product.timestamp = (int)(currentPurchase.getPurchaseTime() / 1000L);
                    acknowledgePurchase(currentPurchase);
                }

                // Example: token "abc" and timestamp 1700000000 give "abc_1700000000_".
                product.description = currentPurchase.getPurchaseToken() + "_" + product.timestamp + "_";
            }

            // Same string that getPurchaseKey returned for this purchase.
            product.title = currentPurchase.getTokenAndOrder();
            product.developerPayload = currentPurchase.getPurchaseToken();

            pendingPurchases.remove(currentPurchase);
            currentPurchase = null;

            if (buyResult == -1) {
                if (validated) {
                    buyResult = 0;
                } else {
                    buyResult = 1;
                }

                NativeLogger.debugMessage("NativeStore", "FinishTransaction buyProductResult = " + buyResult);
            }
        }
    }

    public static void resetRestored() {
        restored = 0;
    }

    public static int getRestoreState() {
        return restored;
    }

    public static String getPurchaseToken() {
        if (currentProduct != null) {
            return "";
        } else if (currentPurchase != null){
            return currentPurchase.getPurchaseToken();
        }

        return "";
    }

    /**
     * Has a side effect: with no current purchase, it makes the head of the queue current.
     * getPurchaseToken, getActiveProductId and finishTransaction only read what was selected here.
     */
    public static String getPurchaseKey() {
        if(currentProduct != null) {
            return "x";
        } else if (currentPurchase == null && pendingPurchases.size() > 0) {
            currentPurchase = pendingPurchases.get(0);
        }

        return currentPurchase != null ? currentPurchase.getTokenAndOrder() : "";
    }

    public static boolean isHistoricalPurchase() {
        if (currentProduct != null) {
            return false;
        }

        return currentPurchase != null ? currentPurchase.isHistorical() : false;
    }

    public static String getActiveProductId() {
        if (currentProduct != null) {
            return currentProduct.token;
        }

        return currentPurchase != null ? currentPurchase.getProductId() : "";
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();

        if (responseCode != BillingClient.BillingResponseCode.OK) {
            NativeLogger.debugMessage("NativeStore", "onAcknowledgePurchaseResponse failed with responseCode = " + responseCode);
        }
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        int responseCode = billingResult.getResponseCode();

        NativeLogger.debugMessage("NativeStore", "onConsumeResponse response = " + responseCode);
        if (buyResult == -1) {
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                buyResult = 0;
            } else {
                buyResult = 1;
            }
        }

    }

    public static void ignore(String listener) {

    }

    @Override
    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecords) {
        int responseCode = billingResult.getResponseCode();

        if (responseCode != BillingClient.BillingResponseCode.OK) {
            NativeLogger.debugMessage("NativeStore", "query purchase history failed with responseCode = " + responseCode);
            return;
        }

        for (PurchaseHistoryRecord purchase : purchaseHistoryRecords) {
            NativeLogger.debugMessage("NativeStore", "onPurchaseHistoryResponse purchase " + purchase.toString());

            // add to the pending purchase list
            if (addHistoryRecord(purchase)) {
                NativeLogger.debugMessage("NativeStore","CreateStoreThread AddPendingTransaction success ");
            } else {
                NativeLogger.debugMessage("NativeStore","CreateStoreThread AddPendingTransaction failed ");
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
        int responseCode = billingResult.getResponseCode();
        NativeLogger.debugMessage("NativeStore", "onPurchasesUpdated response = " + responseCode);

        // ITEM_ALREADY_OWNED is handled like OK so the owned purchase still gets queued. The list
        // may be null. Purchases not yet PURCHASED are skipped and leave buyResult at -1.
        if (responseCode != BillingClient.BillingResponseCode.OK && responseCode != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            buyResult = 1;
        } else if (purchaseList != null) {
            for (Purchase purchase : purchaseList) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    NativeLogger.debugMessage("NativeStore", "onPurchasesUpdated purchase = " + purchase.toString());
                    if (!addPurchase(purchase)) {
                        buyResult = 1;
                    }
                }
            }
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
        // Cleared before the response code is checked, so a failed query still ends the refresh.
        queryState = 0;

        int responseCode = billingResult.getResponseCode();

        if (responseCode != BillingClient.BillingResponseCode.OK) {
            NativeLogger.debugMessage("NativeStore", "onQueryPurchasesResponse failed with responseCode = " + responseCode);
            return;
        }

        for (Purchase purchase : purchaseList) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                // Any purchase not in the PURCHASED state sets buyResult to 1, even when no
                // purchase was in progress.
                buyResult = 1;
                continue;
            }

            NativeLogger.debugMessage("NativeStore", "onQueryPurchasesResponse purchase " + purchase.toString());

            // add to the pending purchase list
            if (addPurchase(purchase)) {
                NativeLogger.debugMessage("NativeStore","CreateStoreThread AddPendingTransaction success ");
            } else {
                NativeLogger.debugMessage("NativeStore","CreateStoreThread AddPendingTransaction failed ");
            }
        }
    }

    /**
     * Fields parsed from the purchase JSON. Absent or null fields keep their empty or zero
     * defaults.
     */
    static class PurchaseData {
        String json = "";
        String signature = "";
        String productId = "";
        String purchaseToken = "";
        String orderId = "";
        long purchaseTime = 0L;
        PurchaseRecord product = null;
        boolean historical = false;
        boolean acknowledged = false;

        public PurchaseData(String purchaseData, String signature, boolean historical) {
            if (purchaseData != null) {
                this.json = purchaseData;
            }
            if (signature != null) {
                this.signature = signature;
            }

            NativeLogger.debugMessage("NativeStore", "purchaseData = " + purchaseData);
            // For a null or empty JSON, historical keeps its default false whatever was passed.
            if (!this.json.isEmpty()) {
                try {
                    this.historical = historical;
                    JSONObject obj = new JSONObject(this.json);
                    if (obj.has("purchaseToken") && !obj.isNull("purchaseToken")) {
                        this.purchaseToken = obj.getString("purchaseToken");
                    }
                    if (obj.has("orderId") && !obj.isNull("orderId")) {
                        this.orderId = obj.getString("orderId");
                    }
                    if (obj.has("productId") && !obj.isNull("productId")) {
                        this.productId = obj.getString("productId");
                    }
                    if (obj.has("purchaseTime")) {
                        this.purchaseTime = obj.getLong("purchaseTime");
                    }

                    if (obj.has("acknowledged")) {
                        this.acknowledged = obj.getBoolean("acknowledged");
                    }

                    if (obj.has("purchaseState")) {
                        // The value is discarded. A non-numeric value still throws, which skips
                        // the product lookup and leaves the purchase invalid.
                        obj.getLong("purchaseState");
                    }

                    if (!this.productId.isEmpty()) {
                        product = findProduct(this.productId);
                    }
                } catch (JSONException e) {
                    // malformed data leaves the purchase invalid
                }
            }

        }

        public boolean isAcknowledged() {
            return acknowledged;
        }

        public boolean isHistorical() {
            return historical;
        }

        public boolean isValid () {
            // orderId and purchaseTime are not required.
            if (product == null || json.isEmpty() || signature.isEmpty() || productId.isEmpty() || purchaseToken.isEmpty()) {
                return false;
            }
            return true;
        }

        public PurchaseRecord getProduct () {
            return product;
        }

        public String getProductId () {
            return productId;
        }

        public long getPurchaseTime () {
            return purchaseTime;
        }

        public String getPurchaseToken() { return purchaseToken; }

        /**
         * Length prefixes let the reader split the fields even if they contain '|'. Example:
         * signature "abc" and JSON "{}" give "GP|3:abc|2:{}".
         */
        public String getDescriptor() {
            return "GP|" + signature.length() + ":" + signature + "|" + json.length() + ":" + json;
        }

        public String getTokenAndOrder() {
            // No separator between the two, and orderId may be empty.
            return this.purchaseToken + this.orderId;
        }
    }



}
