package com.solvelix.wordcircle;

/**
 * Handles in-app purchase items, item tracking, and purchase reporting.
 */
class StoreManager implements StoreListener, Refreshable, StringPredicate, Scorer
{
	/** Available non-featured item granting the fewest coins. */
	static ShopOffer soonestItem;

	/** Singleton store manager instance. */
	static StoreManager instance;

	/** Items currently available in the store. */
	static ObjectList4 items;

	/** All items registered with the store. */
	static ObjectList4 ownedItems;

	/** Tracks processed transactions to avoid double granting items. */
	static StringComparator18 purchaseTracker;

	/** Maps store skus to ShopOffer instances for quick lookup. */
	static StringComparator5 productRegistry;

	/** MessageHub instance used for store session tracking. */
	static MessageHub storeSession;
	
	/** Adds ShopOffer item to the store.
	 */
	public static int addItem(ShopOffer item)
	{
		// ownedItems keeps every registered offer in insertion order; updateItemStates filters it
		// into items.
		ownedItems.add(item);
		productRegistry.put(item.sku, item);
		
		return 0;
	}

	/** Parses the stored sku/coins/price triplets and applies them to the registered items. */
	public static int restoreItemTimes()
	{
		// Does nothing until initialize has created instance; the same guard recurs in the other
		// static methods.
		if (instance == null) {
			return 0;
		}
		
		if(PlayerProfile.getStoreProductId().length() != 0)
		{
			// The stored string is a flat list of sku,coins,price triples; e.g. "coins001,240,99"
			// gives coins001 240 coins and a price of 99.
			String[] values = StringUtil.split(PlayerProfile.getStoreProductId(), ",");
			
			int count = StringUtil.getLength(values);				
			for(int i = 0; i < count; i += 3)
			{
				// A trailing group of fewer than three values is skipped, and unknown skus are
				// ignored.
				if((i + 2) < count)
				{
					ShopOffer item = findItemById(values[i]);						
					if(item != null)
					{
						item.coins = MiscUtils.parseCount(values[i + 1]);
						item.priceCents = MiscUtils.parseCount(values[i + 2]);
					}
				}
			}
		}
		
		return 0;
	}

	/** Marks only the items listed in the stored tier list as eligible, then refreshes the item states. */
	public static int restoreOwnedItems()
	{
		if (instance == null) {
			return 0;
		}
		
		if (PlayerProfile.getStoreTierSku().length() != 0) {
			
			String[] items = StringUtil.split(PlayerProfile.getStoreTierSku(), ",");
			
			int itemCount = StringUtil.getLength(items);				
			// Every flag is cleared before the listed skus are set, so an offer missing from the
			// list stops being eligible. An empty stored string leaves the flags unchanged.
			if(itemCount > 0)
			{
				int listSize = ownedItems.size();
				for(int i = 0; i < listSize; i++)
				{
					ShopOffer item = ownedItems.get(i);
					item.bonusEligible = false;
				}
				
				for(int i = 0; i < itemCount; i++)
				{
					ShopOffer item = findItemById(items[i]);						
					if(item != null)
					{
						item.bonusEligible = true;
					}
				}
			}				
		}

		// Rebuild the list of available items.
		updateItemStates();
		
		return 0;
	}

	/** Sets up listeners, registers items, and starts the store session lifecycle. */
	public static int initialize()
	{				
		if(instance == null)
		{					
			instance = new StoreManager().self();
						
			EventSourceManager.addSource(instance);
						
			// Register the items for each sku suffix.
			String[] names = new String[]{ "", "b", "c" };
			for (int counter = 0; counter < StringUtil.getLength(names); counter++) 
			{
				String name = names[counter];
				boolean featured = (counter == 0) ? true : false;
				
				// Add the coin entries.
				ShopOffer i1 = new ShopOffer();
				i1.configure(0, "coins001" + name, 240, 1, 99, false, featured, "store_coins_1");
				addItem(i1);
				
				ShopOffer i2 = new ShopOffer();
				i2.configure(0, "coins002" + name, 720, 5, 299, false, featured, "store_coins_2");
				addItem(i2);
				
				ShopOffer i3 = new ShopOffer();
				i3.configure(0, "coins003" + name, 1340, 10, 499, false, featured, "store_coins_3");
				addItem(i3);
				
				ShopOffer i4 = new ShopOffer();
				i4.configure(0, "coins004" + name, 2940, 25, 999, false, featured, "store_coins_4");
				addItem(i4);
				
				ShopOffer i5 = new ShopOffer();
				i5.configure(0,"coins005" + name, 6240, 60, 1999, false, featured, "store_coins_5");
				addItem(i5);
				
				ShopOffer i6 = new ShopOffer();
				i6.configure(0, "coins006" + name, 18000, 180, 4999, false, false, "store_coins_6");
				addItem(i6);
					
				// Add the remove ads entry.
				ShopOffer i7 = new ShopOffer();
				i7.configure(0, "removeads" + name, 0, 0, 299, false, featured, "store_noads");
				addItem(i7);
						
				// Offer entries
				ShopOffer i8 = new ShopOffer();
				i8.configure(0, "offer1" + name, 1440, 0, 299, true, featured, "store_coins_2");
				addItem(i8);
				
				ShopOffer i9 = new ShopOffer();
				i9.configure(0, "offer2" + name, 5880, 0, 999, true, featured, "store_coins_4");
				addItem(i9);
				
				ShopOffer i10 = new ShopOffer();
				i10.configure(0, "removeadsoffer" + name, 400, 0, 299, true, featured, "store_noads");
				addItem(i10);
				
				NativeStore2.registerProduct("coins001" + name, "coins001" + name, 1, "", "", -1);
				NativeStore2.registerProduct("coins002" + name, "coins002" + name, 1, "", "", -1);
				NativeStore2.registerProduct("coins003" + name, "coins003" + name, 1, "", "", -1);
				NativeStore2.registerProduct("coins004" + name, "coins004" + name, 1, "", "", -1);
				NativeStore2.registerProduct("coins005" + name, "coins005" + name, 1, "", "", -1);
				NativeStore2.registerProduct("coins006" + name, "coins006" + name, 1, "", "", -1);
				NativeStore2.registerProduct("removeads" + name, "removeads" + name, 2, "", "", -1);

				NativeStore2.registerProduct("offer1" + name, "offer1" + name, 1, "", "", -1);
				NativeStore2.registerProduct("offer2" + name, "offer2" + name, 1, "", "", -1);
				NativeStore2.registerProduct("removeadsoffer" + name, "removeadsoffer" + name, 2, "", "", -1);
			}						
			
			NativeStore2.initialize(instance, "vepu", GameManager.getUserName() + "STORE_KEY_PLACEHOLDER", GameManager.getUserName(), "", "");
			NativeStore2.setPurchaseFilter(instance);						
						
			// Restore the stored item data.
			restoreItemTimes();
			restoreOwnedItems();
			
			// Create the message hub
			storeSession = MessageHub.obtain(instance);			
			// 10050 is the id that score handles, which passes the user name to the native store.
			storeSession.increment(10050);
		}
		
		return 0;					
	}
	
	/** Finds first item with specified price and less than upper coins value. */
	public static ShopOffer findAvailableItem(int price, int max)
	{
		// Scans only the list built by updateItemStates. The coin limit is exclusive, and featured
		// and remove-ads offers are skipped.
		int count = items.size();
		for (int counter = 0; counter < count; counter++)
		{
			ShopOffer item = items.get(counter);
			if (item.priceCents == price && item.featured == false && item.hasRemoveAds == false && item.coins < max) {
				return item;
			}
		}
		
		return null;
	}
	
	/** Returns the number of ShopOffer entries for the requested list id. */
	public static int getItemCount(int list)
	{
		if (instance == null) {
			return 0;
		}
		
		if(list == 0 /* Main */)
		{
			return items.size();
		}
		
		return 0;
	}

	/** Returns the indexed ShopOffer or null if the request is invalid. */
	public static ShopOffer getItem(int list, int index)
	{
		if (instance == null) {
			return null;
		}
		
		if(list == 0 &&  index >= 0 && index < items.size())
		{
			return items.get(index);
		}
		
		return null;
	}
	
	/** Finds a product in the registry by id and returns the corresponding ShopOffer. */
	public static ShopOffer findItemById(String id)
	{
		if (instance == null) {
			return null;
		}
		
		// An empty id returns null without a registry lookup; a null id throws on length().
		if(id.length() == 0)
		{
			return null;
		}
						
		ShopOffer item = productRegistry.get(id); 
		
		return item;
	}

	/** Returns the sku of the first featured available item starting with the given prefix, or an empty string. */
	public static String findPendingItemName(String name)
	{
		int count = items.size();
		for(int i = 0; i < count; i++)
		{
			ShopOffer item = items.get(i);
			// This is a prefix match over featured offers only, and initialize creates those in
			// the unsuffixed pass.
			if (item.featured && item.sku.startsWith(name)) {
				return item.sku;
			}
		}
		
		return "";
	}
	
	/** Returns true when the sku is registered and the native store reports it as purchased. */
	public static boolean isPurchased(String sku)
	{	
		if (instance == null) {
			return false;
		}
		
		boolean purchased = false;
		
		// Only skus known to this manager are checked against the native store.
		if (findItemById(sku) != null) {
			
			PurchaseRecord item = NativeStore2.findProduct(sku);							
			if(item != null)
			{
				if(item.purchased == true) {
					purchased = true;
				}
			}								
		}
		
		return purchased;
	}

	/** Forwards to the native store's cancelTransaction once the store is initialized. */
	public static int restorePurchases()
	{
		if (instance == null) {
			return 0;
		}
		
		NativeStore2.cancelTransaction();
		
		return 0;
	}

	/** Rebuilds the list of available items and picks the available item with the fewest coins. */
	public static int updateItemStates()
	{
		if (instance == null) {
			return 0;
		}
		
		// Clear soonest item
		soonestItem = null;
		
		// items is rebuilt from scratch, so its order always follows the registration order in
		// ownedItems.
		items.clear();
		
		int count = ownedItems.size();
		
		for(int i = 0; i < count; i++)
		{
			ShopOffer item = ownedItems.get(i);
			// An offer is listed only if it is bonus-eligible, has id 0, is not a remove-ads offer
			// for a user without ads, and the native store reports it available.
			if (item.bonusEligible && item.id == 0 && !(item.hasRemoveAds && PlayerProfile.hasRemoveAds())) {
				TextLabel2 storeItem = NativeStore2.findProduct(item.sku);	
				if(storeItem != null && storeItem.purchased == true)
				{
					// Keep the native product details with the item.
					item.priceDetail = storeItem;
					
					// Add it to the available items list.
					items.add(item);
				}
				else {
					// Ineligible offers keep their previous priceDetail; only eligible offers that
					// are unavailable have it cleared.
					item.priceDetail = null;					
				}
			}			
		}
		
		// Find the non-featured item that gives the fewest coins.
		int itemCount = items.size();
		for(int i = 0; i < itemCount; i++)
		{
			ShopOffer item = items.get(i);		
			// Zero-coin offers are excluded. On equal coins the earlier item wins, because the
			// comparison is strict.
			if (item.coins != 0 && item.featured == false) {
				if (soonestItem == null || item.coins < soonestItem.coins) {
					soonestItem = item;
				}
			}
		}
		
		// Update every registered item.
		for(int i = 0; i < count; i++)
		{
			// Badges are recomputed for every registered offer, including offers that are not
			// listed.
			ShopOffer item = ownedItems.get(i);
			item.computeBadges();
		}
		
		return 0;
	}	
		
	/**
	 * Timer callback; it rebuilds the available list the same way onStoreInitialized does.
	 */
	public final int onStoreRefreshed(int timerId)
	{
		updateItemStates();
		return 0;
	}
	
	/** Triggers an update of the native store so it can fetch new data. */
	public final void refresh()
	{
		NativeStore2.update();
	}
	
	/** Rejects ads-removal SKUs for users who already removed ads. */
	public final boolean accept(String item)
	{
		// Matches any sku containing "removeads", including removeadsoffer and the suffixed
		// variants.
		if (item.indexOf("removeads") == -1) {
			return true;
		}
			
		if (PlayerProfile.hasRemoveAds()) {
			return false;
		}
		
	    return true;	
	}
					
	/** Processes the purchase by recording it, granting the item effect, reporting it, and saving state. */
    public final int onPurchase(String inReceipt, String sku, int transactionNum, int purchaseState, IntEqualityTester itemKeys, IntEqualityTester itemValues, IntEqualityTester purchaseExtras, String inSignature) 
    {
    	// The receipt is the key for duplicates; a non-empty sku from lookup means this receipt
    	// was seen before, so a replay grants nothing.
    	String affixedSku = purchaseTracker.get(inReceipt);
		if(affixedSku.length() != 0)
		{
			// This receipt has already been processed.
    		return 0;
		}
		
		// Record the receipt so it is only processed once.
		purchaseTracker.put(inReceipt, sku);
		
		// Do not perform remove ads action again if it has already been processed.
		if (sku.indexOf("removeads") != -1 && PlayerProfile.getInt(1) != 0) {
			return 0;
		}
		
	    ShopOffer item = findItemById(sku);
	    if (item != null) {
	    	
	    	int cost = item.priceCents;		
	    	
        	// Report the purchase.
        	NativeBridge2.sendObjects(10014, PooledValue.ofAll(item.coins, 0, sku), PooledValue.ofInt(item.priceCents), PooledValue.ofString(inReceipt));
		    		    
            Analytics.sendPurchase(sku, item.coins, item.priceCents, inReceipt, inSignature);
            	
			// Now that purchased stop offering it.
			if (sku.indexOf("removeads") != -1 || (item.featured == false && (PlayerProfile.getInt(69) != 0 && item.priceCents >= PlayerProfile.getInt(69)))) {
				PlayerProfile.setIntField(1, 1);
			}				
			
			if (sku.indexOf("bank") != -1) {
				PlayerProfile.setIntField(14, 1);
			}
			
    		// Coins go into the field numbered by item.id, and every offer in initialize uses id
    		// 0.
    		PlayerProfile.addToField(item.id, item.coins);		
    		
    		if(item.rank > 0) {
    	  		
    			PlayerProfile.applyLevelChoice(item.rank);
    		}
    			
       		// Fields 52, 53 and 54 hold a purchase count, total cents and the highest single
       		// price; e.g. purchases of 99 and 499 give 2, 598 and 499.
       		PlayerProfile.addToField(52, 1);
       		
       		PlayerProfile.addToField(53, item.priceCents);
       		
       		// Keep the highest price paid so far.
       		if (item.priceCents > PlayerProfile.getInt(54)) {
       			
       			PlayerProfile.setIntField(54, item.priceCents);
       		}
       		
			PlayerProfile.setIntField(55, MiscUtils.getSeed());

		    // Apply the items that came with the transaction.
			if (itemKeys != null) {
				int count = itemKeys.size();
				
				for (int i = 0; i < count; i++) {	
					GameManager.applyItemEffect(itemKeys.get(i), itemValues.get(i));
				}		
			}
			
			PlayerProfile.acceptPendingSku(sku);
			
			Analytics.sendPurchase(sku, item.coins, item.priceCents, inReceipt, inSignature);
			
			// The save is requested last so it covers every field change above.
			PlayerProfile.requestSave(true);
	    }
	    
		return 0;
        
    }
    
    /** Refreshes the item states. */
	public final int onStoreInitialized(int timerId)
	{
		updateItemStates();
		return 0;
	}
	
	/** Handles message 10050 by passing the user name and store key to the native store. */
	public final int score( int id, PooledValue outValue, PooledValue unusedA, PooledValue unusedB ) 
	{
		switch(id)
		{
			case 10050:			
			{							
				String userName = GameManager.getUserName();
				// With an empty user name nothing is sent, and the values passed by initialize
				// stay in place.
				if(userName.length() != 0)
				{
					NativeStore2.setServerUrl(GameManager.getUserName());
					NativeStore2.setStoreKey(GameManager.getUserName() + "STORE_KEY_PLACEHOLDER");					
				}
			}
			break;
		}
		
		return 0;
	}
	
    /** Returns this object so factory code can chain further configuration. */
	public final StoreManager self()
	{
		return this;
	}
}
