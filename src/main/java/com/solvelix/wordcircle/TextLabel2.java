package com.solvelix.wordcircle;

/**
 * Reads PurchaseRecord fields as label data: slot is width, index is height, signature is text,
 * productId is font, purchaseType is alignment.
 */
class TextLabel2 extends PurchaseRecord
{
    public final int getWidth()
    {
        return this.slot;
    }

    public final int getHeight()
    {
        return this.index;
    }

    public final String getText()
    {
        return this.signature;
    }

    public final String getFontName()
    {
        return this.productId;
    }

    public final int getAlignment()
    {
        return this.purchaseType;
    }

    public final TextLabel2 asSelf()
    {
        return this;
    }
}
