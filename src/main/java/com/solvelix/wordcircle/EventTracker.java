/*
 * Connects game analytics to the DeltaDnaBridge native calls. configure stores the settings,
 * registers the tracker as an event source and initialises the bridge; after that, attach sends
 * events and start sends engagement requests. Each start call takes a fresh request id and keeps
 * its handler in handlerMap, and refresh later polls the bridge, matches each response by id, runs
 * the handler once and drops it. While the tracker is disabled or not yet configured, events are
 * not sent and start answers its handler at once with an empty object. The static instance field
 * holds the most recently configured tracker, which buildTransactionRequest reads.
 */
package com.solvelix.wordcircle;

class EventTracker extends BaseState implements Refreshable {
   /**
    * Set by configure. When true, nothing reaches the bridge and start answers handlers
    * immediately.
    */
   boolean disabled;
   boolean initialized;
   String clientVersion;
   ListenerForwarder sessionConfig;
   EventLogger callbackRegistry;
   /**
    * Maps request ids from start to their handlers. refresh removes an entry after running its
    * handler.
    */
   CallbackMap handlerMap;
   /**
    * Id for the next engagement request. It starts at 0 and goes up by one per accepted start
    * call.
    */
   int nextRequestId;
   /**
    * Tracker last passed through configure. While it is null, buildTransactionRequest leaves out
    * transactorID.
    */
   static EventTracker instance = null;
   boolean ready2;

   EventTracker() {
      this.disabled = false;
      this.initialized = false;
      this.clientVersion = "";
      this.sessionConfig = null;
      this.callbackRegistry = null;
      CallbackMap handlers = new CallbackMap();
      handlers.init();
      this.handlerMap = handlers;
      this.nextRequestId = 0;
      this.ready2 = false;
   }

   /**
    * Builds a "transaction" event whose type is always PURCHASE. The spent side is either a
    * one-entry virtual currency list or a real currency amount. The received side is either a
    * one-entry virtual currency list or a one-entry item list.
    */
   public static ParamsBuilder buildTransactionRequest(String transactionName, String receivedName, String receivedType, int receivedAmount, boolean receivedIsVirtual, String spentName, String spentType, int spentAmount, boolean spentIsVirtual, float priceScale) {
      ParamsBuilder request = new ParamsBuilder();
      request.setName("transaction");
      if(instance != null) {
         request.putString("transactorID", instance.getId());
      }

      JsonObject2 spent = new JsonObject2();
      spent.reset();
      if(spentIsVirtual) {
         JsonArray2 currencies = new JsonArray2();
         currencies.reset();
         JsonObject2 currency = new JsonObject2();
         currency.reset();
         currency.putString("virtualCurrencyName", spentName);
         currency.putInt("virtualCurrencyAmount", spentAmount);
         currency.putString("virtualCurrencyType", spentType);
         JsonObject2 entry = new JsonObject2();
         entry.reset();
         entry.put("virtualCurrency", currency);
         currencies.add(entry);
         spent.put("virtualCurrencies", currencies);
      } else {
         JsonObject2 currency = new JsonObject2();
         currency.reset();
         // The real amount is the spent amount scaled by priceScale, for example 199 times 0.01
         // gives 1.99.
         currency.putFloat("realCurrencyAmount", (float)spentAmount * priceScale);
         currency.putString("realCurrencyType", spentType);
         spent.put("realCurrency", currency);
      }

      JsonObject2 received = new JsonObject2();
      received.reset();
      if(receivedIsVirtual) {
         JsonArray2 currencies = new JsonArray2();
         currencies.reset();
         JsonObject2 currency = new JsonObject2();
         currency.reset();
         currency.putString("virtualCurrencyName", receivedName);
         currency.putInt("virtualCurrencyAmount", receivedAmount);
         currency.putString("virtualCurrencyType", receivedType);
         JsonObject2 entry = new JsonObject2();
         entry.reset();
         entry.put("virtualCurrency", currency);
         currencies.add(entry);
         received.put("virtualCurrencies", currencies);
      } else {
         // A non-virtual receipt is recorded as an item, not as real currency.
         JsonArray2 items = new JsonArray2();
         items.reset();
         JsonObject2 item = new JsonObject2();
         item.reset();
         item.putInt("itemAmount", receivedAmount);
         item.putString("itemType", receivedType);
         item.putString("itemName", receivedName);
         JsonObject2 entry = new JsonObject2();
         entry.reset();
         entry.put("item", item);
         items.add(entry);
         received.put("items", items);
      }

      request.putBundle("productsSpent", spent);
      request.putBundle("productsReceived", received);
      request.putString("transactionType", "PURCHASE");
      request.putString("transactionName", transactionName);
      return request;
   }

   /**
    * Must run before start, attach, getLabel and setLabel do any bridge work. An empty platform
    * falls back to "ANDROID", and an empty userId keeps the id already stored.
    */
   public final EventTracker configure(String environmentKey, String collectUrl, String engageUrl, String platform, String userId, String clientVersion, boolean disabled, ResourceCallback engageHandler, LogListener sessionListener) {
      super.asSelf();
      instance = this;
      this.clientVersion = clientVersion;
      this.disabled = disabled;
      if(platform.length() != 0) {
         this.setTitle(platform);
      } else {
         this.setTitle("ANDROID");
      }

      if(userId.length() != 0) {
         this.setId(userId);
      }

      ListenerForwarder forwarder = new ListenerForwarder();
      forwarder.setListener(sessionListener);
      this.sessionConfig = forwarder;
      EventLogger logger = new EventLogger();
      logger.setEventSink(engageHandler);
      this.callbackRegistry = logger;
      this.initialized = true;
      // When disabled, the settings are still stored and initialized is still set. Only source
      // registration and bridge initialisation are skipped.
      if(!disabled) {
         EventSourceManager.addSource(instance);
         DeltaDnaBridge.initialise(environmentKey, collectUrl, engageUrl, platform, userId, clientVersion, this.callbackRegistry, this.sessionConfig);
      }

      return this;
   }

   @Override
   public final void refresh() {
      // Handles at most one queued response per call.
      if(!this.disabled && DeltaDnaBridge.hasEngagement()) {
         String response = DeltaDnaBridge.nextEngagement();
         if(response.length() != 0) {
            JsonObject2 message = new JsonObject2();
            message.parseFrom(response);
            // A missing "i" reads as 0, which is the id of the first request. A missing "d" is
            // replaced with an empty object, so handlers never receive null data.
            int requestId = message.optInt("i", 0);
            String name = message.optString("n", "");
            JsonObject2 data = message.getObject("d");
            if(data == null) {
               data = new JsonObject2();
               data.reset();
            }

            // A response whose id has no handler, for example one already answered, is dropped.
            ResourceCallback handler = this.handlerMap.get(requestId);
            if(handler != null) {
               StringUtil.logError("   calling handler");
               handler.onLoad(name, data);
               // Removing the entry after the call means a handler runs at most once for its
               // request id.
               this.handlerMap.remove(requestId);
            }
         }
      }

   }

   @Override
   public final JsonObject2 getSource() {
      return null;
   }

   @Override
   public final boolean isDone() {
      return this.ready2;
   }

   @Override
   public final int start(String decisionPoint, JsonObject2 params, ResourceCallback handler) {
      if(!this.disabled && this.initialized) {
         JsonObject2 request = new JsonObject2();
         request.copyFrom(params);
         if(this.isActive()) {
            request.putInt("build", instance.getOrder());
         }

         if(this.isSelected()) {
            request.putString("platform", instance.getTitle());
         }

         // The handler is registered before the bridge call so that refresh can match the response
         // to it.
         int requestId = this.nextRequestId;
         this.nextRequestId = requestId + 1;
         this.handlerMap.put(requestId, handler);
         DeltaDnaBridge.requestEngagement2(decisionPoint, request.readText(), requestId);
         return 0;
      } else {
         // The handler may be null here. If present, it is answered at once with decisionPoint as
         // the name.
         if(handler != null) {
            JsonObject2 empty = new JsonObject2();
            empty.reset();
            handler.onLoad(decisionPoint, empty);
         }

         return 0;
      }
   }

   @Override
   public final int setAutoPlay(boolean enabled) {
      return 0;
   }

   @Override
   public final int attach(ParamsBuilder event) {
      if(!this.disabled && this.initialized) {
         JsonObject2 params = event.getParams();
         if(this.isReady()) {
            // getLabel falls back to the bridge's user id when no label is stored.
            params.putString("deviceID", this.getLabel());
         }

         if(this.isFinished()) {
            params.putString("deviceName", MiscUtils.getLocale());
         }

         // The getTag() value is used as the key that holds getId().
         if(this.getTag().length() != 0) {
            params.putString(this.getTag(), this.getId());
         }

         if(this.isLocked()) {
            params.putBoolean("dev", false);
         }

         if(this.isEnabled()) {
            params.putInt("build", this.getOrder());
         }

         // clientVersion is added only to gameStarted events, and only when it is non-empty.
         if(this.clientVersion.length() != 0 && event.getName().compareTo("gameStarted") == 0) {
            params.putString("clientVersion", this.clientVersion);
         }

         DeltaDnaBridge.recordEvent2(event.getName(), params.readText());
      }

      return 0;
   }

   @Override
   public final String getLabel() {
      // Asks the bridge for a user id only when the tracker is enabled, configured and has no
      // stored label.
      String id = super.getLabel();
      return !this.disabled && this.initialized && id.length() == 0?DeltaDnaBridge.getUserId2():id;
   }

   @Override
   public final int setLabel(String id) {
      // Stores the id locally first, so getLabel returns it even while the tracker is disabled.
      super.setLabel(id);
      if(!this.disabled && this.initialized) {
         DeltaDnaBridge.setUserId(id);
      }

      return 0;
   }
}
