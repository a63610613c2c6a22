// Stand-in for Myket's in-app billing service (ir.mservices.market): answers for a user who has bought nothing.
package ir.mservices.market;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

/**
 * Each answer the app asks for is a protected method here, so that a test can subclass the
 * service to answer otherwise.
 */
public class BillingService extends Service {
    protected static final int RESULT_OK = 0;
    protected static final int RESULT_BILLING_UNAVAILABLE = 3;

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                return BillingService.this.getPurchases(apiVersion, packageName, type, continuationToken);
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                return BillingService.this.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                // Any token, owned or not, is answered RESULT_OK here with no check; in the v3
                // billing interface an item that is not owned gets an error code.
                return BillingService.this.consumePurchase(apiVersion, packageName, purchaseToken);
            }

            // The calls below are not made by the app; this stand-in does not serve them.
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return RESULT_BILLING_UNAVAILABLE;
            }

            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
                return response(RESULT_BILLING_UNAVAILABLE);
            }

            @Override
            public int stub(int apiVersion, String packageName, String type) {
                return RESULT_BILLING_UNAVAILABLE;
            }

            @Override
            public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) {
                return response(RESULT_BILLING_UNAVAILABLE);
            }

            @Override
            public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
                return response(RESULT_BILLING_UNAVAILABLE);
            }

            @Override
            public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
                return response(RESULT_BILLING_UNAVAILABLE);
            }

            @Override
            public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
                return RESULT_BILLING_UNAVAILABLE;
            }
        };
    }

    /** Nothing is owned: OK with empty lists. */
    protected Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = response(RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return bundle;
    }

    /** A buy screen that ends as cancelled by the user (see BuyActivity). */
    protected Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        // sku, type and developerPayload are ignored here, so every product gets the same buy
        // screen; the store answers for the product asked for.
        Bundle bundle = response(RESULT_OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(this, 0, new Intent(this, BuyActivity.class), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    protected int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return RESULT_OK;
    }

    protected static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}
