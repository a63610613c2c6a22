package com.ixbeza.nikipoo.modelnew;

/**
 * Result of a market purchase, filled from the market's purchase data.
 */
public class PurchaseData {
    private String sku;
    private String orderId;
    private String purchaseToken;

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
