package com.solvelix.wordcircle;

/**
 * Receives the store module's events from NativeStore2: the end of initialization and of a
 * refresh (0 success, 1 failure), and each purchase to grant (transaction id, sku, the server's
 * user and purchase counts, the granted item types, bonuses and quantities, and the purchase
 * descriptor).
 */
interface StoreListener {
   int onStoreInitialized(int result);

   int onStoreRefreshed(int result);

   int onPurchase(String transactionId, String sku, int userCount, int purchaseCount, IntEqualityTester itemTypes, IntEqualityTester itemBonuses, IntEqualityTester itemQuantities, String payload);
}
