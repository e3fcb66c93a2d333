/*
 * Runs in-app purchases through NativeStore by polling, with all state in static fields. Callers
 * register products, call initialize, then call update repeatedly; update clears each pending flag
 * once the matching NativeStore state reads above -1. A pending purchase found by update is either
 * reported and finished at once, or, when url is set, sent to the server and finished in onResult
 * when the reply arrives. onResult also handles the product, offer and subscription replies.
 * Results go to a StoreListener, per-sku Handler2 callbacks, a one-shot RestoreCallback, a
 * StringArrayCallback, and NativeBridge2 messages 600 and 601.
 */
package com.solvelix.wordcircle;

class NativeStore2 implements ResultCallback2 {
   /**
    * Every registered product in registration order; toProductArray, resolveSku, rebuildItemLists
    * and the products reply all scan it.
    */
   static ElementList4 products;
   static String url;
   static String storeKey;
   static StringPredicate productFilter;
   static String userid;
   static String adid;
   static String animationid = "";
   static StoreListener listener;
   /**
    * Purchase handlers keyed by sku; an entry is removed after a successful result, either from
    * the buy result in update or from server validation in onResult.
    */
   static StringComparator7 productCallbacks;
   static RestoreCallback restoreCallback;
   /**
    * Persistent listener, unlike restoreCallback: it is told about restored durables and about
    * each finished purchase of a product whose getProductKind is 3.
    */
   static StringArrayCallback restoreListener;
   static boolean initializing;
   static boolean purchaseInProgress;
   static TextLabel2 currentProduct;
   static String currentSku = "";
   static boolean restoreInProgress;
   static boolean restorePending;
   /**
    * Non-empty while a pending purchase is being handled; update picks up no other pending
    * purchase until this is cleared, either at once or at the end of the transaction branch of
    * onResult.
    */
   static String currentTransactionId = "";
   static String currentPayload = "";
   /**
    * Transaction id handed to the purchase handler; purchase empties it, and it is set only when a
    * pending purchase is picked up while purchaseInProgress is true.
    */
   static String lastTransactionId = "";
   /**
    * Filled only by rebuildItemLists and only with purchased products, so findProduct returns null
    * for a product that is registered but not marked purchased.
    */
   static ProductMap hProductList;
   static TextLabel2[] activeItems;
   static TextLabel2[] subscriptionItems;
   static TextLabel2[] durableItems;
   static PurchaseRecord[] productArray;
   static HttpRequestClient productsRequest;
   static HttpRequestClient offersRequest;
   static HttpRequestClient subscriptionsRequest;
   static HttpRequestClient transactionRequest;
   /**
    * Created by initialize and passed to RequestFactory as the callback whose onResult receives
    * the validation reply.
    */
   static NativeStore2 instance;

   /**
    * Adds a product to products unless hProductList already holds the sku, in which case null is
    * returned. The price argument is stored in the signature field, and the product is not placed
    * in hProductList here.
    */
   public static TextLabel2 registerProduct(String sku, String token, int type, String name, String price, int itemId) {
      if(!hProductList.containsKey(sku)) {
         TextLabel2 product = new TextLabel2();
         product.asSelf();
         product.productId = sku;
         product.itemId = itemId;
         product.token = token;
         product.signature = price;
         product.purchaseType = type;
         products.add(product);
         return product;
      }

      return null;
   }

   /**
    * Always returns 0; the outcome reaches the handler instead. If a purchase is already running
    * nothing happens at all. If the store is initializing or restoring, or findProduct does not
    * find the sku, the handler gets result 1 with no product at once. Otherwise the handler is
    * stored and the result arrives later through update.
    */
   public static int purchase(String sku, Handler2 handler) {
      if(purchaseInProgress) {
         return 0;
      }

      if(!initializing && !restoreInProgress) {
         currentProduct = null;
         if((currentProduct = findProduct(sku)) != null) {
            productCallbacks.put(sku, handler);
            lastTransactionId = "";
            purchaseInProgress = true;
            NativeStore.buyProduct(currentProduct);
            return 0;
         }
      }

      if(handler != null) {
         handler.handle(1, null, "");
      }

      return 0;
   }

   /**
    * Copies the list into an array, filling each empty token with the productId in place on the
    * shared record, so a record with token "" and productId "gems" leaves with token "gems".
    */
   public static PurchaseRecord[] toProductArray(ElementList4 list) {
      PurchaseRecord[] records = new PurchaseRecord[list.size()];

      for(int index = 0; index < list.size(); ++index) {
         PurchaseRecord record = list.get(index);
         if(record.token.length() == 0) {
            record.token = record.productId;
         }

         records[index] = record;
      }

      return records;
   }

   /**
    * Stores the configuration, snapshots the registered products for NativeStore.initialize and
    * sets initializing before that call. The listener is then told the setup result by update once
    * getSetupState leaves -1. Products must be registered before this runs, since later
    * registrations are not in productArray.
    */
   public static int initialize(StoreListener listener, String url, String storeKey, String userid, String adid, String reserved) {
      NativeStore2 store = new NativeStore2();
      store.self();
      instance = store;
      NativeStore2.url = url;
      NativeStore2.storeKey = storeKey;
      NativeStore2.userid = userid;
      NativeStore2.adid = adid;
      NativeStore2.listener = listener;
      PurchaseRecord[] records = productArray = toProductArray(products);
      initializing = true;
      NativeStore.initialize(records);
      NativeStore.ignore(userid);
      if(listener != null && !initializing) {
         listener.onStoreInitialized(0);
         NativeBridge2.sendInt(600, 0);
      }

      return 0;
   }

   /**
    * Starts a restore only when the store is idle and none is pending; the callback is kept and
    * answered by update once getRestoreState leaves -1. While initializing or refreshing, the
    * callback gets result 1 and an empty array at once. A second call while a restore is pending
    * is ignored without a callback.
    */
   public static int restore(RestoreCallback callback) {
      if(restorePending) {
         return 0;
      }

      if(!initializing && !restoreInProgress) {
         restoreCallback = callback;
         restorePending = true;
         NativeStore.resetRestored();
         return 0;
      }

      if(callback != null) {
         callback.onProductsLoaded(1, new TextLabel2[0]);
      }

      return 0;
   }

   public static TextLabel2 findProduct(String sku) {
      return hProductList.get(sku);
   }

   public static boolean hasActiveItems() {
      return StringUtil.getLength(activeItems) > 0;
   }

   /**
    * Returns true while anything is outstanding: a pending native purchase, no instance yet, or
    * any of the four pending flags set. It returns false only when the store is created and fully
    * idle.
    */
   public static boolean isReady() {
      boolean pending = NativeStore.hasPendingPurchases();
      boolean busy = true;
      if(pending) {
         return true;
      }

      return instance != null && !initializing && !restoreInProgress && !restorePending && !purchaseInProgress ? false : busy;
   }

   /**
    * Maps a store token back to its productId by linear search and returns the input unchanged
    * when no token matches; with token "t1" on product "gems", resolveSku("t1") gives "gems" and
    * resolveSku("x") gives "x".
    */
   public static String resolveSku(String sku) {
      int count = products.size();

      for(int index = 0; index < count; ++index) {
         PurchaseRecord record = products.get(index);
         if(record.token.compareTo(sku) == 0) {
            return record.productId;
         }
      }

      return sku;
   }

   /**
    * Starts a store refresh; update clears restoreInProgress and calls onStoreRefreshed once
    * getQueryState leaves -1.
    */
   public static int startRestore() {
      restoreInProgress = true;
      NativeStore.refreshStore();
      return 0;
   }

   /**
    * Only asks NativeStore to query purchases again; no state here is cleared.
    */
   public static int cancelTransaction() {
      NativeStore.requeryPurchases();
      return 0;
   }

   public static int setPurchaseFilter(StringPredicate filter) {
      productFilter = filter;
      return 0;
   }

   public static int setStoreKey(String key) {
      storeKey = key;
      return 0;
   }

   /**
    * Stores the value as userid, which is later sent as the us parameter, and passes it to
    * NativeStore.ignore as initialize does.
    */
   public static int setServerUrl(String value) {
      userid = value;
      NativeStore.ignore(value);
      return 0;
   }

   /**
    * Rebuilds the derived arrays from scratch using only purchased products, and adds each of them
    * to hProductList, which is what lets findProduct see it. purchaseType 2 products become
    * subscriptionItems and type 3 become durableItems; the restore branch of update reads these
    * two arrays.
    */
   public static int rebuildItemLists() {
      ElementList4 active = new ElementList4();
      active.self();
      ElementList4 consumables = new ElementList4();
      consumables.self();
      ElementList4 subscriptions = new ElementList4();
      subscriptions.self();
      ElementList4 durables = new ElementList4();
      durables.self();
      ArrayEnumerator enumerator = products.copy();

      while(enumerator.hasNext()) {
         TextLabel2 product = enumerator.next();
         if(!product.purchased) {
            continue;
         }

         active.add(product);
         hProductList.insert(product.productId, product);
         if(product.purchaseType == 1) {
            consumables.add(product);
         }

         if(product.purchaseType == 2) {
            subscriptions.add(product);
         }

         if(product.purchaseType == 3) {
            durables.add(product);
         }
      }

      activeItems = active.toArray();
      consumables.toArray();
      subscriptionItems = subscriptions.toArray();
      durableItems = durables.toArray();
      return 0;
   }

   /**
    * Polling step that must be called repeatedly; it always returns 0. Sections run in a fixed
    * order: setup result, refresh result, next pending purchase, restore result, buy result.
    * Because the pending purchase is handled before the buy result, lastTransactionId is set
    * before the purchase handler receives it in the same call.
    */
   public static int update() {
      if(initializing) {
         int setupState = NativeStore.getSetupState();
         // -1 means still running; any other value ends initialization, and only 0 rebuilds the
         // item lists before the listener and bridge message 600 get the state.
         if(setupState > -1) {
            if(setupState == 0) {
               rebuildItemLists();
            }

            initializing = false;
            StoreListener storeListener = listener;
            if(storeListener != null) {
               storeListener.onStoreInitialized(setupState);
               NativeBridge2.sendInt(600, setupState);
            }
         }
      }

      if(restoreInProgress) {
         int queryState = NativeStore.getQueryState();
         if(queryState > -1) {
            if(queryState == 0) {
               rebuildItemLists();
            }

            restoreInProgress = false;
            StoreListener storeListener = listener;
            if(storeListener != null) {
               storeListener.onStoreRefreshed(queryState);
            }
         }
      }

      // The assignment inside the condition takes the next pending purchase key only when no
      // transaction is open; an empty key leaves currentTransactionId empty, so the next call
      // tries again.
      if(currentTransactionId.length() == 0 && NativeStore.hasPendingPurchases() && (currentTransactionId = NativeStore.getPurchaseKey()).length() != 0) {
         String descriptor = NativeStore.getPurchaseDescriptor();
         if(purchaseInProgress) {
            lastTransactionId = currentTransactionId;
         }

         // The native product id may be a store token, so it is mapped back to the productId used
         // as the key everywhere else.
         String sku = currentSku = resolveSku(NativeStore.getActiveProductId());
         currentPayload = descriptor;
         StringPredicate filter = productFilter;
         boolean accepted;
         // A null filter accepts every sku.
         if(filter != null && !filter.accept(sku)) {
            accepted = false;
         } else {
            accepted = true;
         }

         // With a server url set, the transaction stays open and is finished in onResult. A
         // purchase rejected by the filter takes the else branch: it is finished as valid, but the
         // listener is not told.
         if(url.length() != 0 && accepted) {
            // Send the purchase to the server for validation
            String query = "&sku=" + currentSku + "&id=" + currentTransactionId;
            String purchaseToken = NativeStore.getPurchaseToken();
            if(purchaseToken.length() != 0) {
               query = query + "&pt=" + purchaseToken;
            }

            if(currentSku.length() != 0) {
               PurchaseRecord record = findProduct(currentSku);
               if(record != null && record.itemId != -1) {
                  query = query + "&it=" + String.valueOf(record.itemId);
               }
            }

            if(userid.length() != 0) {
               query = query + "&us=" + userid;
            }

            if(animationid.length() != 0) {
               query = query + "&ani=" + animationid;
            }

            // Parameters are appended in a fixed order, each optional one only when non-empty; for
            // sku gems, id T1, token p, itemId 5, user u and nothing else, the data is
            // "&sku=gems&id=T1&pt=p&it=5&us=u&as=GP".
            String requestData = (adid.length() != 0 ? query + "&adid=" + adid : query) + "&as=GP";
            transactionRequest = RequestFactory.create(url, requestData, descriptor, storeKey, instance, true);
         } else {
            if(accepted) {
               StoreListener storeListener = listener;
               if(storeListener != null) {
                  // Without server validation the purchase is reported with zero counts and no
                  // item lists.
                  storeListener.onPurchase(currentTransactionId, currentSku, 0, 0, null, null, null, currentPayload);
               }
            }

            StringUtil.logError(String.valueOf(GameBridge.getCount()) + " NativeStore.FinishTransaction(True, False)");
            NativeStore.isHistoricalPurchase();
            NativeStore.finishTransaction(true, false);
            if(restoreListener != null) {
               TextLabel2 product = findProduct(currentSku);
               if(product != null && product.getProductKind() == 3) {
                  restoreListener.onProductsUpdated(0, new TextLabel2[]{product}, currentPayload);
               }
            }

            // Clearing the transaction fields lets the next call pick up another pending purchase.
            currentTransactionId = "";
            currentSku = "";
            currentPayload = "";
         }
      }

      if(restorePending) {
         int restoreState = NativeStore.getRestoreState();
         if(restoreState > -1) {
            // On a non-zero state both lists stay empty, so the callbacks still receive the state
            // with empty arrays.
            restorePending = false;
            ElementList4 restored = new ElementList4();
            restored.self();
            ElementList4 restoredDurables = new ElementList4();
            restoredDurables.self();
            if(restoreState == 0) {
               TextLabel2[] subscriptions = subscriptionItems;
               int index = 0;
               while(index < StringUtil.getLength(subscriptions)) {
                  TextLabel2 item = subscriptions[index];
                  ++index;
                  // Only acknowledged items count as restored; subscriptions go to the one-shot
                  // callback and durables to restoreListener.
                  if(item.acknowledged) {
                     restored.add(item);
                  }
               }

               TextLabel2[] durables = durableItems;
               int durableIndex = 0;
               while(durableIndex < StringUtil.getLength(durables)) {
                  TextLabel2 item = durables[durableIndex];
                  ++durableIndex;
                  if(item.acknowledged) {
                     restoredDurables.add(item);
                  }
               }
            }

            RestoreCallback callback = restoreCallback;
            if(callback != null) {
               // Cleared before the call so that each restore answers its callback once.
               restoreCallback = null;
               callback.onProductsLoaded(restoreState, restored.toArray());
            }

            StringArrayCallback updateListener = restoreListener;
            if(updateListener != null) {
               updateListener.onProductsUpdated(restoreState, restoredDurables.toArray(), "");
            }
         }
      }

      if(purchaseInProgress) {
         int buyResult = NativeStore.getBuyResult();
         if(buyResult > -1) {
            purchaseInProgress = false;
            // A successful subscription purchase is marked acknowledged so that a later restore
            // reports it.
            if(buyResult == 0) {
               PurchaseRecord product = currentProduct;
               if(product.purchaseType == 2) {
                  product.acknowledged = true;
               }
            }

            String sku = currentProduct.getSku();
            Handler2 handler = productCallbacks.getValue(sku);
            if(handler != null) {
               // The handler is removed only on success; after a failure it stays registered under
               // the sku until the next purchase of that sku replaces it.
               if(buyResult == 0) {
                  productCallbacks.remove(sku);
               }

               handler.handle(buyResult, currentProduct, lastTransactionId);
            }

            currentProduct = null;
         }
      }

      return 0;
   }

   /**
    * Merges server subscription data keyed by sku into the matching purchased products and skips
    * unknown skus. It returns the products to report, or null when there are none; a non-empty
    * result is also sent as bridge message 601. Zero or empty values never overwrite a field, and
    * isTrialPeriod can only turn the flag on.
    */
   public static NzList processSubscriptions(JsonObject2 data, int now) {
      if(data == null) {
         return null;
      }

      StringIterator2 keys = data.getEntries().iterator();
      NzList changed = null;

      while(keys.hasNext()) {
         boolean modified = false;
         String sku = keys.next();
         JsonObject2 entry = data.getObject(sku);
         TextLabel2 product = findProduct(sku);
         if(product != null) {
            int firstPurchaseTime = entry.getInt("firstPurchaseTime", 0);
            int purchaseTime = entry.getInt("purchaseTime", 0);
            int expirationTime = entry.getInt("expirationTime", 0);
            String transactionId = entry.getString("transactionId", "");
            String originalTransactionId = entry.getString("originalTransactionId", "");
            boolean trialPeriod = entry.getBoolean("isTrialPeriod", false);
            // A missing renewStatus or expirationIntent reads as -1, which passes the non-zero
            // tests below and is written whenever it differs from the product's current value.
            int renewStatus = entry.getInt("renewStatus", -1);
            int expirationIntent = entry.getInt("expirationIntent", -1);
            // For original transaction "o1" and first purchase time 1500 the key is "o1_1500_"; it
            // is compared with description below.
            String subscriptionKey = originalTransactionId + "_" + String.valueOf(firstPurchaseTime) + "_";
            boolean report = true;
            if(firstPurchaseTime != 0 && firstPurchaseTime != product.timestamp) {
               product.timestamp = firstPurchaseTime;
               modified = true;
            }

            if(purchaseTime != 0 && purchaseTime != product.quantity) {
               product.quantity = purchaseTime;
               modified = true;
            }

            if(expirationTime != 0 && expirationTime != product.expirationTime) {
               product.expirationTime = expirationTime;
               modified = true;
            }

            if(transactionId.length() != 0 && transactionId.compareTo(product.title) != 0) {
               product.title = transactionId;
               modified = true;
            }

            if(renewStatus != 0 && renewStatus != product.getRenewStatus()) {
               product.slot = renewStatus;
               modified = true;
            }

            if(expirationIntent != 0 && expirationIntent != product.getExpirationIntent()) {
               product.index = expirationIntent;
               modified = true;
            }

            if(trialPeriod && trialPeriod != product.trialPeriod) {
               product.trialPeriod = trialPeriod;
               modified = true;
            }

            if(originalTransactionId.length() != 0 && subscriptionKey.compareTo(product.description) != 0 && firstPurchaseTime != 0) {
               product.description = subscriptionKey;
               modified = true;
            }

            // An expired subscription is reported even when nothing changed
            if(expirationIntent <= 0 || now <= expirationTime) {
               // With expirationIntent 1, expirationTime 500 and now 600, the product is reported
               // regardless; with now 400 it is reported only if a field changed. onResult passes
               // now 0, so there any expirationTime of 0 or more makes report equal modified.
               report = modified;
            }

            if(report) {
               if(changed == null) {
                  changed = new NzList();
                  changed.init();
               }

               changed.add(product);
            }
         }
      }

      if(changed != null && changed.getSize() > 0) {
         NativeBridge2.sendObjects(601, PooledValue.ofObject(changed), PooledValue.ofBoolean(false), null);
      }

      return changed;
   }

   /**
    * Dispatches on which stored request finished, compared by identity, and clears that field
    * first; a reply matching none of the four is ignored. A body counts as usable only with status
    * 200, non-empty text and a leading "{", except the subscriptions reply, which skips the brace
    * check.
    */
   @Override
   public final void onResult(HttpRequestClient request) {
      HttpRequestClient pending = transactionRequest;
      if(request == pending) {
         transactionRequest = null;
         int isError;
         if(request.getStatusCode() == 200 && request.getResponseText().length() != 0 && StringUtil.substringRange(request.getResponseText(), 0, 1).compareTo("{") == 0) {
            isError = 0;
         } else {
            isError = 1;
         }

         StringUtil.logError("--------------------------------------------------------------------------------");
         StringUtil.logError("Store.OnHttpRequestComplete response=" + request.getResponseText());
         StringUtil.logError("--------------------------------------------------------------------------------");
         StringUtil.logError(String.valueOf(GameBridge.getCount()) + " OnHttpRequestComplete transactionRequest isError=" + String.valueOf(isError));
         int isValid;
         if(isError == 0) {
            JsonObject2 json = new JsonObject2();
            json.parseFrom(request.getResponseText());
            // Only a reply with OK equal to 1 is read further; any other reply leaves isValid 0,
            // and the transaction is finished as not valid.
            if(json.optInt("OK", 0) == 1) {
               int errorCode = json.optInt("e", 0);
               json.optString("m", "");
               int uc = json.optInt("uc", 0);
               int pc = json.optInt("pc", 0);
               IntEqualityTester itemTypes = new IntEqualityTester();
               itemTypes.reset();
               IntEqualityTester itemQuantities = new IntEqualityTester();
               itemQuantities.reset();
               IntEqualityTester itemBonuses = new IntEqualityTester();
               itemBonuses.reset();
               int itemType = json.optInt("it", 0);
               int itemQuantity = json.optInt("iq", 0);
               int itemBonus = json.optInt("ib", 0);
               // The single it/iq/ib triple is taken only when all three are non-zero. The
               // its/iqs/ibs arrays are then appended only when all three exist, are non-empty and
               // have equal sizes, so the three testers stay aligned by index.
               if(itemType != 0 && itemQuantity != 0 && itemBonus != 0) {
                  itemTypes.push(itemType);
                  itemQuantities.push(itemQuantity);
                  itemBonuses.push(itemBonus);
               }

               JsonArray2 typeArray = json.getArray("its");
               JsonArray2 quantityArray = json.getArray("iqs");
               JsonArray2 bonusArray = json.getArray("ibs");
               if(typeArray != null && quantityArray != null && bonusArray != null && typeArray.size() > 0 && quantityArray.size() == typeArray.size() && bonusArray.size() == quantityArray.size()) {
                  int count = typeArray.size();

                  for(int index = 0; index < count; ++index) {
                     itemTypes.push(typeArray.getInt(index, 0));
                     itemQuantities.push(quantityArray.getInt(index, 0));
                     itemBonuses.push(bonusArray.getInt(index, 0));
                  }
               }

               TextLabel2 product = findProduct(currentSku);
               StringUtil.logError("NativeStore OnHttpRequestComplete sku = " + currentSku);
               // && binds tighter than ||, so error code 104 succeeds even when the product is not
               // found, while code 2 succeeds only for a found product whose getProductKind is 3.
               if(errorCode == 104 || errorCode == 2 && product != null && product.getProductKind() == 3) {
                  StringUtil.logError("NativeStore OnHttpRequestComplete success sku = " + currentSku);
                  StoreListener storeListener = listener;
                  if(storeListener != null) {
                     storeListener.onPurchase(currentTransactionId, currentSku, uc, pc, itemTypes, itemBonuses, itemQuantities, currentPayload);
                  }

                  // The handler is removed after this call, so a later result for the same sku
                  // does not reach it.
                  Handler2 handler = productCallbacks.getValue(currentSku);
                  if(handler != null) {
                     handler.handle(0, product, currentTransactionId);
                     productCallbacks.remove(currentSku);
                  }

                  isValid = 1;
               } else {
                  isValid = 0;
               }
            } else {
               isValid = 0;
            }
         } else {
            isValid = 0;
         }

         NativeStore.isHistoricalPurchase();
         StringUtil.logError(String.valueOf(GameBridge.getCount()) + " NativeStore.FinishTransaction isValid=" + String.valueOf(isValid) + ", isError=" + String.valueOf(isError));
         // A failed or malformed reply finishes with isError true; a well-formed reply that is not
         // accepted finishes as not valid without error.
         NativeStore.finishTransaction(isValid != 0, isError != 0);
         if(isValid != 0 && restoreListener != null) {
            TextLabel2 product = findProduct(currentSku);
            if(product != null && product.getProductKind() == 3) {
               NzList updated = new NzList();
               updated.init();
               updated.add(product);
               restoreListener.onProductsUpdated(0, new TextLabel2[]{product}, currentPayload);
            } else {
               currentSku.compareTo("refresh_receipt");
            }
         }

         // Closing the transaction here lets update take the next pending purchase.
         currentTransactionId = "";
         currentSku = "";
         currentPayload = "";
      } else if(request == productsRequest) {
         productsRequest = null;
         int isError;
         if(request.getStatusCode() == 200 && request.getResponseText().length() != 0 && StringUtil.substringRange(request.getResponseText(), 0, 1).compareTo("{") == 0) {
            JsonObject2 json = new JsonObject2();
            json.parseFrom(request.getResponseText());
            JsonArray2 items = json.getArray("products");
            if(items != null) {
               int count = items.size();

               for(int index = 0; index < count; ++index) {
                  JsonObject2 entry = items.getValue(index);
                  if(entry != null) {
                     // Each listed sku that matches a registered product is marked purchased and
                     // gets the reply's price in signature; rebuildItemLists then adds it to
                     // hProductList.
                     String sku = entry.optString("sku", "");
                     ArrayEnumerator enumerator = products.copy();
                     PurchaseRecord match = null;

                     while(enumerator.hasNext()) {
                        PurchaseRecord candidate = enumerator.next();
                        if(sku.compareTo(candidate.productId) == 0) {
                           match = candidate;
                           break;
                        }
                     }

                     if(match != null) {
                        match.purchased = true;
                        match.signature = entry.optString("price", "");
                     }
                  }
               }
            }

            rebuildItemLists();
            isError = 0;
         } else {
            isError = 1;
         }

         // This reply can also end initialization or a refresh, using 0 on success and 1 on
         // failure as the state; on failure the item lists are not rebuilt.
         if(initializing) {
            initializing = false;
            StoreListener storeListener = listener;
            if(storeListener != null) {
               storeListener.onStoreInitialized(isError);
               NativeBridge2.sendInt(600, isError);
            }
         }

         if(restoreInProgress) {
            restoreInProgress = false;
            StoreListener storeListener = listener;
            if(storeListener != null) {
               storeListener.onStoreRefreshed(isError);
            }
         }
      } else if(request == offersRequest) {
         offersRequest = null;
         if(request.getStatusCode() == 200 && request.getResponseText().length() != 0 && StringUtil.substringRange(request.getResponseText(), 0, 1).compareTo("{") == 0) {
            JsonObject2 json = new JsonObject2();
            json.parseFrom(request.getResponseText());
            String sku = json.getString("sku", "");
            String offer = json.getString("offer", "");
            String signature = json.getString("signature", "");
            String nonce = json.getString("nonce", "");
            String timestamp = json.getString("timestamp", "");
            String keyId = json.getString("keyId", "");
            // Only products already in hProductList receive the offer details; an unknown sku is
            // dropped.
            PurchaseRecord product = findProduct(sku);
            if(product != null) {
               product.setDetails(offer, keyId, nonce, signature, timestamp);
            }
         }
      } else if(request == subscriptionsRequest) {
         subscriptionsRequest = null;
         if(request.getStatusCode() == 200 && request.getResponseText().length() != 0) {
            JsonObject2 json = new JsonObject2();
            json.parseFrom(request.getResponseText());
            processSubscriptions(json, 0);
         }
      }
   }

   /**
    * Returns this; initialize calls it on the new instance.
    */
   public final NativeStore2 self() {
      return this;
   }
}
