/*
 * Billing client listener that copies returned SKU details into the matching NativeStore product
 * records. On an OK response, each SKU that findProduct knows gets its trimmed title, description,
 * price and details object stored and is marked purchased. Unknown SKUs are only logged. When
 * NativeStore reports all details loaded, a setupState of -1 moves to 0.
 */
package com.solvelix.wordcircle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class StoreSkuListener implements SkuDetailsResponseListener
{
	public boolean responded;

	public boolean isResponded()
	{
		return responded;
	}

	@Override
	public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list)
	{
		// Set even on failure, so anything waiting on isResponded stops waiting.
		responded = true;
		int response = billingResult.getResponseCode();
		if (response == BillingClient.BillingResponseCode.OK)
		{
			for (SkuDetails details : list)
			{
				PurchaseRecord product = NativeStore.findProduct(details.getSku());

				if (product == null)
					NativeLogger.debugMessage("NativeStore", "onSkuDetailsResponse details can't find " + details.getSku());
				else
				{
					NativeLogger.debugMessage("NativeStore", "onSkuDetailsResponse details = " + details.toString());
					String title = details.getTitle();
					// Removes the last " (...)" part of the title, so "Coins (Word Game)" becomes
					// "Coins". A title ending in ")" with no " (" stays whole.
					if (title.endsWith(")"))
					{
						int apos = title.lastIndexOf(" (");
						if (apos != -1)
							title = title.substring(0, apos);
					}
					product.purchased = true;
					// orderId holds the title, originalJson the description and signature the
					// price.
					product.orderId = title;
					product.originalJson = details.getDescription();
					product.signature = details.getPrice();
					product.skuDetails = details;
				}
			}

			// Only a setupState of -1 is changed, so any other value is left as it is.
			if (NativeStore.areSkuDetailsLoaded() && NativeStore.setupState == -1)
				NativeStore.setupState = 0;
		}
		else
			NativeLogger.debugMessage("NativeStore", "onSkuDetailsResponse failed with responseCode = " + response);
	}
}
