package com.solvelix.wordcircle;

/**
 * Reads PurchaseRecord fields as store product data: slot is the renew status, index the expiration
 * intent, signature the price text, productId the sku, purchaseType the product kind.
 */
class TextLabel2 extends PurchaseRecord
{
    public final int getRenewStatus()
    {
        return this.slot;
    }

    public final int getExpirationIntent()
    {
        return this.index;
    }

    public final String getText()
    {
        return this.signature;
    }

    public final String getSku()
    {
        return this.productId;
    }

    public final int getProductKind()
    {
        return this.purchaseType;
    }

    public final TextLabel2 asSelf()
    {
        return this;
    }
}
