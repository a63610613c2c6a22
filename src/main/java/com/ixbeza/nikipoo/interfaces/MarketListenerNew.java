package com.ixbeza.nikipoo.interfaces;

import android.content.Intent;

/**
 * Results of Market: data is the market's purchase result, null when the purchase failed.
 */
public interface MarketListenerNew {
    void onMarketAppNotFound();

    void onSKUConsumptionResult(boolean success);

    void onMarketPurchaseResult(boolean success, Intent data);
}
