/*
 * Drives in-app purchases through the market app's billing service, bound over AIDL for one
 * activity, and reports outcomes to a MarketListenerNew. Call setup first; consumeIfNeeded,
 * consumePurchase and launchPurchaseFlow can only reach the service after onServiceConnected
 * stores mService. The activity must forward its results to onActivityResult to finish a purchase,
 * and call onDestroy to unbind. Consumption results from consumePurchase reach the listener one
 * second later through consumptionHandler.
 */
package com.ixbeza.nikipoo;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.android.vending.billing.IInAppBillingService;
import com.ixbeza.nikipoo.interfaces.MarketListenerNew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Market {

    public static final int SERVICE_UNAVAILABLE = 0;
    public static final int SERVICE_CONNECTING = -1;
    public static final int SERVICE_CONNECTED = 1;
    public static final int REQUEST_MARKET_PURCHASE = 1002;
    /**
     * Starts at SERVICE_CONNECTING (-1); setup sets SERVICE_UNAVAILABLE when no service resolves,
     * and the connection sets SERVICE_CONNECTED.
     */
    public int serviceState = -1;
    private final String payload = "YOUR_DEVELOPER_PAYLOAD";
    private IInAppBillingService mService;
    /**
     * Until onServiceConnected runs, mService is null, so billing calls throw; each method catches
     * that and reports failure.
     */
    private ServiceConnection mServiceConn = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            serviceState = SERVICE_CONNECTED;
        }
    };
    Handler consumptionHandler;
    private AppCompatActivity activity;
    private MarketListenerNew listener;

    public Market(AppCompatActivity activity, MarketListenerNew listener) {
        this.activity = activity;
        this.listener = listener;

        // Created with the constructing thread's looper, so delayed consumption results are
        // delivered on that thread; message what 1 means consumed, any other value means failed.
        consumptionHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1)
                    listener.onSKUConsumptionResult(true);
                else
                    listener.onSKUConsumptionResult(false);
                return false;
            }
        });
    }

    public void setup() {
        if (activity == null)
            return;
        Intent serviceIntent = new Intent("ir.mservices.market.InAppBillingService.BIND");
        serviceIntent.setPackage("ir.mservices.market");
        // Resolving the intent first turns a missing market app into onMarketAppNotFound rather
        // than a failed bind; a null activity returns without changing serviceState.
        final List<ResolveInfo> intentServices = activity.getPackageManager().queryIntentServices(serviceIntent, 0);
        if (intentServices != null && !intentServices.isEmpty()) {
            activity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        } else {
            serviceState = SERVICE_UNAVAILABLE;
            listener.onMarketAppNotFound();
        }
    }

    /**
     * call this when this SKU is going to be needed and this SKU has been expired
     */
    public void consumeIfNeeded(String sku, boolean sendResultToListener) {
        try {
            // Version 3 query for in-app items; a null continuation token asks for the first batch
            // of purchases.
            Bundle ownedItems = mService.getPurchases(3, "com.ixbeza.spiderman", "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                // The two lists are read in parallel: entry i of the data list is the purchase of
                // SKU i. With SKUs [a, b] and sku b, the token comes from the second data entry.
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    String purchaseToken = new JSONObject(purchaseData).getString("purchaseToken");
                    String ownedSKU = ownedSkus.get(i);
                    if (ownedSKU.equals(sku)) {
                        // Only the first matching purchase is consumed; returning here keeps the
                        // failure report below from also firing.
                        consumePurchase(purchaseToken, sendResultToListener);
                        return;
                    }
                }
                //the user has not purchased this item
                if (sendResultToListener)
                    listener.onSKUConsumptionResult(true);
                // A SKU that is not owned counts as success, since there is nothing to consume.
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached on a non-zero response code or any exception, such as a null mService or a
        // purchase entry without purchaseToken.
        if (sendResultToListener)
            listener.onSKUConsumptionResult(false);
    }

    public void consumePurchase(String purchaseToken, boolean sendResultToListener) {
        try {
            int result = mService.consumePurchase(3, "com.ixbeza.spiderman", purchaseToken);
            if (result == 0)//successfully consumed
            {
                if (sendResultToListener) {
                    // Success is posted with what 1 after a 1000 ms delay, so the listener hears
                    // about it after this call returns.
                    consumptionHandler.sendEmptyMessageDelayed(1, 1000);
                }
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (sendResultToListener) {
            consumptionHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    public void launchPurchaseFlow(String sku) {
        try {
            // The bundle's BUY_INTENT is started for result with REQUEST_MARKET_PURCHASE, so the
            // outcome comes back through the activity and must be forwarded to onActivityResult.
            Bundle buyIntentBundle = mService.getBuyIntent(3, "com.ixbeza.spiderman", sku, "inapp", payload);
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                    REQUEST_MARKET_PURCHASE, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                    Integer.valueOf(0));
        } catch (Exception e) {
            listener.onMarketPurchaseResult(false, null);
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_MARKET_PURCHASE) {
            if (resultCode == AppCompatActivity.RESULT_OK) {
                try {
                    String resultDataStr = data.getStringExtra("INAPP_PURCHASE_DATA");
                    // Parsing the purchase JSON and reading productId sends missing or malformed
                    // data to the catch as a failure; on success the raw Intent is handed to the
                    // listener.
                    JSONObject singlePurchase = new JSONObject(resultDataStr);
                    String item_sku = singlePurchase.getString("productId");

                    listener.onMarketPurchaseResult(true, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onMarketPurchaseResult(false, null);
                }
            } else {
                listener.onMarketPurchaseResult(false, null);
            }
        }
    }

    public void onDestroy() {
        try {
            // unbindService throws if setup never bound the service, for example when the market
            // app is missing; the catch absorbs that.
            if (mServiceConn != null)
                activity.unbindService(mServiceConn);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
