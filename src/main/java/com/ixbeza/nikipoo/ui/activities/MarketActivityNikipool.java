/*
 * Shows a list of in-app currency packages, lets the user buy one through the device's app market,
 * then credits the bought amount to the customer's wallet on the server. On start it sets up the
 * market helper and the API client, requests products for one category, and draws one card per
 * product when the reply arrives through updateView. Tapping a card stores it in selectedPlan and
 * starts a chain of callbacks: a consume check, the market purchase flow, a wallet update request,
 * and finally a success dialog. The integer state constants serve both as request targets for the
 * API and as inputs to manageState, which toggles the loading and error panels.
 */
package com.ixbeza.nikipoo.ui.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.ixbeza.nikipoo.Market;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.api.APIMethods;
import com.ixbeza.nikipoo.interfaces.DialogActionListener2;
import com.ixbeza.nikipoo.interfaces.MarketListenerNew;
import com.ixbeza.nikipoo.model.Discount;
import com.ixbeza.nikipoo.model.NikiPooResponse;
import com.ixbeza.nikipoo.model.PaymentCodeResponse;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.ui.custom.CustomSnackBar;
import com.ixbeza.nikipoo.ui.dialogs.CustomGeneralDialog;
import com.ixbeza.nikipoo.ui.dialogs.DiscountDialog;
import com.ixbeza.nikipoo.utils.Persian;
import com.ixbeza.nikipoo.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class MarketActivityNikipool extends BaseActivity implements
        ToView, View.OnClickListener, MarketListenerNew {

    /**
     * Each step comes as a request, success and error triple; the request value is also passed to
     * APIMethods as the target that updateView receives back.
     */
    public static final int STATE_GET_SUBSCRIPTION_PACKAGES = 1;
    public static final int STATE_GET_SUBSCRIPTION_PACKAGES_SUCCESSFUL = 2;
    public static final int STATE_GET_SUBSCRIPTION_PACKAGES_ERROR = 3;

    public static final int STATE_PREPARE_PAY_BY_MARKET = 4;
    public static final int STATE_PREPARE_PAY_BY_MARKET_SUCCESSFUL = 5;
    public static final int STATE_PREPARE_PAY_BY_MARKET_ERROR = 6;

    public static final int STATE_MARKET_PAYMENT_VERIFICATION = 7;
    public static final int STATE_MARKET_PAYMENT_VERIFICATION_SUCCESSFUL = 8;
    public static final int STATE_MARKET_PAYMENT_VERIFICATION_ERROR = 9;

    private boolean purchaseLaunched = false;
    /**
     * Set from the server reply to the prepare-payment request.
     */
    private long marketPaymentId;
    private APIMethods api;
    private Market market;
    /**
     * Only ever holds STATE_GET_SUBSCRIPTION_PACKAGES_ERROR, so retry always re-requests the
     * package list.
     */
    private int errorState = STATE_GET_SUBSCRIPTION_PACKAGES_ERROR;
    /**
     * Null until the first successful package reply; addItems returns early while it is null or
     * empty.
     */
    ArrayList<Product> items = null;
    /**
     * Set when a card is tapped and read by every later purchase callback, so those callbacks
     * assume a card was tapped first.
     */
    private Product selectedPlan;

    private TextView tvDiscount;

    // Widgets
    private LinearLayout llLoading, llError;
    private Button btnReload;
    private ImageView ivScroll, ivBack;

    // region Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        setWidgetReferences();
        setWidgetListener();
        setupActivity();
    }

    private void setWidgetReferences() {
        llLoading = findViewById(R.id.llLoading);
        llError = findViewById(R.id.llError);
        btnReload = findViewById(R.id.btnReload);
        ivScroll = findViewById(R.id.ivasScroll);
        ivBack = findViewById(R.id.ivasBack);
        tvDiscount = findViewById(R.id.tvasIHaveDiscount);
    }

    private void setWidgetListener() {
        btnReload.setOnClickListener(this);
        ivScroll.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvDiscount.setOnClickListener(this);
    }

    private void setupActivity() {
        findViewById(R.id.frasDiscount).setVisibility(View.INVISIBLE);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/iranb.ttf");
        tvDiscount.setTypeface(typeface);

        // The market helper gets this activity both as context and as its MarketListenerNew, so
        // its results arrive in onMarketAppNotFound, onSKUConsumptionResult and
        // onMarketPurchaseResult.
        market = new Market(this, this);
        market.setup();

        api = new APIMethods(this);

        // The loading panel is shown before the request so it stays visible until updateView
        // receives a reply.
        manageState(STATE_GET_SUBSCRIPTION_PACKAGES);
        getNikipoolPackages();
        tellNikipoolIsUsedEverywhere();
    }

    private void getNikipoolPackages() {
        // Send request
        HashMap<String, String> map = new HashMap<>();

        // Asks for the first page of at most 10 products in category 250; only those 10 can ever
        // be shown.
        map.put("limit", String.valueOf(10));
        map.put("page", String.valueOf(1));
        map.put("category_id", String.valueOf(250));

        // The reply comes back through updateView with STATE_GET_SUBSCRIPTION_PACKAGES as its
        // target.
        api.getProducts(STATE_GET_SUBSCRIPTION_PACKAGES,
                SharedPref.getAccessToken(this), map);

    }

    // endregion Lifecycle

    // region Methods

    private void manageState(int state) {
        // Loading states show the spinner and hide the error panel; the payment success states and
        // STATE_PREPARE_PAY_BY_MARKET_ERROR only hide the spinner and leave the error panel as it
        // was.
        switch (state) {
            case STATE_GET_SUBSCRIPTION_PACKAGES:
            case STATE_PREPARE_PAY_BY_MARKET:
            case STATE_MARKET_PAYMENT_VERIFICATION: {
                llLoading.setVisibility(View.VISIBLE);
                llError.setVisibility(View.INVISIBLE);
                break;
            }
            case STATE_GET_SUBSCRIPTION_PACKAGES_SUCCESSFUL: {
                llLoading.setVisibility(View.INVISIBLE);
                llError.setVisibility(View.INVISIBLE);
                break;
            }
            case STATE_GET_SUBSCRIPTION_PACKAGES_ERROR: {
                llLoading.setVisibility(View.INVISIBLE);
                llError.setVisibility(View.VISIBLE);
                break;
            }
            case STATE_PREPARE_PAY_BY_MARKET_SUCCESSFUL:
            case STATE_MARKET_PAYMENT_VERIFICATION_SUCCESSFUL: {
                llLoading.setVisibility(View.INVISIBLE);
                break;
            }
            case STATE_PREPARE_PAY_BY_MARKET_ERROR: {
                llLoading.setVisibility(View.INVISIBLE);
                break;
            }
            case STATE_MARKET_PAYMENT_VERIFICATION_ERROR: {
                llLoading.setVisibility(View.INVISIBLE);
                llError.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Rebuilds the card row from items; removeAllViews first keeps a reload from adding duplicate
     * cards.
     */
    private void addItems() {

        if (items == null || items.isEmpty()) return;

        // With three cards or fewer everything fits, so the scroll arrow is hidden.
        if (items.size() <= 3) ivScroll.setVisibility(View.INVISIBLE);
        else ivScroll.setVisibility(View.VISIBLE);

        // region Init

        final LinearLayout llSubscriptions = findViewById(R.id.llasSubscriptions);
        llSubscriptions.removeAllViews();

        // Metrics
        Pair<Integer, Integer> dim = Utils.getScreenDimens(this);
        // The second value of the screen pair is used as height and the first as the span the
        // three cards share.
        int height = dim.second;
        int width = (int) (height / 2.1);
        // Splits the space left over by three cards into two margins per card; e.g. dims (2000,
        // 1080) give width 514 and margin abs((2000 - 1542) / 3 / 2) = 76, and Math.abs turns a
        // negative leftover into a positive margin.
        int margin = Math.abs((dim.first - width * 3) / 3 / 2);
        Typeface iranb = Typeface.createFromAsset(getAssets(), "fonts/iranb.ttf");

        // endregion Init

        for (int i = 0; i < items.size(); i++) {
            final Product plan = items.get(i);

            FrameLayout ll = null;

            // Card layouts cycle by index: 0 silver, 1 bronze, 2 gold, then index 3 is silver
            // again.
            switch (i % 3) {
                case 0: {
                    ll = (FrameLayout) getLayoutInflater().inflate(R.layout.item_subscription_silver_nikipool, null);
                    break;
                }
                case 1: {
                    ll = (FrameLayout) getLayoutInflater().inflate(R.layout.item_subscription_bronze_nikipool, null);
                    break;
                }
                case 2: {
                    ll = (FrameLayout) getLayoutInflater().inflate(R.layout.item_subscription_gold_nikipool, null);
                    break;
                }
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(margin, 0, margin, 0);

            // Only the second card, index 1, keeps its layout's own padding; every other card gets
            // 4 dp sides and 10 dp top and bottom.
            if (i != 1) {
                int py = Utils.dpToPixInt(this, 10);
                int px = Utils.dpToPixInt(this, 4);
                ll.setPadding(px, py, px, py);
            }

            ll.setLayoutParams(lp);

            View viewBackground = ll.findViewById(R.id.viewisBackground);
            TextView tvPrice = ll.findViewById(R.id.tvisPrice);
            TextView tvNikiPool = ll.findViewById(R.id.tvisNikiPool);

            // set values to views
            tvPrice.setTypeface(iranb);
            // The price is formatted by Utils.fullFormat and then converted to Persian digits.
            tvPrice.setText(Persian.persianalize(Utils.fullFormat(plan.getPrice())));
            tvNikiPool.setText(Persian.persianalize(plan.getProduct_cost()) + " نیکی پول");

            // set background
            if (i % 3 == 0) viewBackground.setBackgroundResource(R.drawable.item_subscription_silver_nikipool);
            else if (i % 3 == 1) viewBackground.setBackgroundResource(R.drawable.item_subscription_bronze_nikipool);
            else if (i % 3 == 2) viewBackground.setBackgroundResource(R.drawable.item_subscription_gold_nikipool);

            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final local plan is captured so each listener stores its own product,
                    // not the loop's last one.
                    selectedPlan = plan;
                    launchPayment();
                }
            });
            llSubscriptions.addView(ll);
        }

        // scroll to the right end
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The scroll is posted 50 ms later instead of called directly, so it runs on a
                // later turn of the message loop, after the one that added the cards.
                smoothScroll(View.FOCUS_RIGHT);
            }
        }, 50);
    }

    private void payThroughMarket() {
        // serviceState 1 sends the prepare-payment request; -1 and 0 each show a message; any
        // other value does nothing.
        if (market.serviceState == 1) {
            manageState(STATE_PREPARE_PAY_BY_MARKET);
            api.payByMarket(STATE_PREPARE_PAY_BY_MARKET,
                    SharedPref.getAccessToken(this), selectedPlan.getProduct_cost(), selectedPlan.getId());
        } else if (market.serviceState == -1) {
            CustomSnackBar.showMsg(this, "لطفا صبر کنید", -1);
        } else if (market.serviceState == 0) {
            CustomSnackBar.showMsg(this, "سرویس در دسترس نیست", 0);
        }
    }

    private void launchPayment() {
        // Called with true, whose result comes back through onSKUConsumptionResult; a true result
        // there opens the purchase flow.
        market.consumeIfNeeded(selectedPlan.getSku(), true);
    }

    /**
     * Pressing OK closes the activity; the no and dismiss callbacks do nothing.
     */
    private void showSuccessDialog() {
        new CustomGeneralDialog(this, new DialogActionListener2() {
            @Override
            public void onYes() {
                finish();
            }

            @Override
            public void onNo() {
            }

            @Override
            public void onDismiss() {
            }
        }, false)
                .setTitle("کاربر گرامی")
                .setMessage("تعداد " + Persian.persianalize(selectedPlan.getProduct_cost()) + " نیکی پول با موفقیت به حساب شما اضافه شد")
                .setOk("باشه")
                .show();
    }

    private void tellNikipoolIsUsedEverywhere() {
        new CustomGeneralDialog(this, null, true)
                .setTitle("کاربر گرامی")
                .setMessage("شما میتوانید از نیکی پول خریداری شده در سایر بازی های نیکی پو نیز استفاده نمایید.")
                .setOk("باشه")
                .show();
    }

    // endregion Methods

    // region Interfaces

    @Override
    public void updateView(int target, int status, Object... obj) {
        // Only status 1 and 0 are handled; any other status leaves the screen unchanged.
        if (target == STATE_GET_SUBSCRIPTION_PACKAGES) {
            if (status == 1) {
                ArrayList<Product> items;
                try {
                    // The catch covers a missing first argument or one that is not an ArrayList;
                    // the generic type is erased, so the Product element type is not checked here.
                    items = (ArrayList<Product>) obj[0];
                } catch (Exception e) {
                    e.printStackTrace();
                    manageState(STATE_GET_SUBSCRIPTION_PACKAGES_ERROR);
                    return;
                }

                FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, null);

                manageState(STATE_GET_SUBSCRIPTION_PACKAGES_SUCCESSFUL);
                // The local list shadows the field, and this copy stores it for addItems.
                this.items = items;
                addItems();

            } else if (status == 0) {
                errorState = STATE_GET_SUBSCRIPTION_PACKAGES_ERROR;
                manageState(STATE_GET_SUBSCRIPTION_PACKAGES_ERROR);
            }
        } else if (target == STATE_PREPARE_PAY_BY_MARKET) {
            if (status == 1) {
                // Assumes the first argument wraps a PaymentCodeResponse; any other type throws
                // ClassCastException, which nothing here catches.
                PaymentCodeResponse paymentCodeResponse = (PaymentCodeResponse) ((NikiPooResponse) obj[0]).getResponse();
                marketPaymentId = paymentCodeResponse.getPaymentId();
                launchPayment();
            } else if (status == 0) {
                manageState(STATE_PREPARE_PAY_BY_MARKET_ERROR);
                CustomSnackBar.showMsg(this, "مشکلی پیش آمد.", -1);
            }
        } else if (target == STATE_MARKET_PAYMENT_VERIFICATION) {
            if (status == 1) {
                manageState(STATE_MARKET_PAYMENT_VERIFICATION_SUCCESSFUL);
                // Launch consume
                showSuccessDialog();
                market.consumeIfNeeded(selectedPlan.getSku(), false);
            } else if (status == 0) {
                manageState(STATE_MARKET_PAYMENT_VERIFICATION_ERROR);
            }
        }
    }

    // endregion Interfaces

    // region Helpers

    private void smoothScroll(final int focus) {

        final HorizontalScrollView hsc = findViewById(R.id.hscasItems);
        // FOCUS_RIGHT jumps to the right end and FOCUS_LEFT to the left end of the horizontal row.
        hsc.fullScroll(focus);

    }

    // endregion Helpers

    private void showDiscountDialog() {
        new DiscountDialog(this, new DiscountDialog.ActionListener() {
            @Override
            public void onConfirm(Discount discount) {

            }
        }).show();
    }

    // region Overrides

    @Override
    public void onClick(View view) {

        // Views are matched by reference against the stored widget fields.
        if (view == btnReload) retry();
        else if (view == ivScroll) smoothScroll(View.FOCUS_LEFT);
        else if (view == ivBack) finish();
        else if (view == tvDiscount) showDiscountDialog();

    }

    private void retry() {
        // Reloading is possible only when the last failure was the package request.
        if (errorState == STATE_GET_SUBSCRIPTION_PACKAGES_ERROR) {
            manageState(STATE_GET_SUBSCRIPTION_PACKAGES);
            getNikipoolPackages();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Purchase results from the market app arrive here and go to the market helper, which
        // reports back through onMarketPurchaseResult.
        market.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onMarketAppNotFound() {
        // Hides the spinner; the error panel keeps its current visibility.
        manageState(STATE_PREPARE_PAY_BY_MARKET_ERROR);
        CustomSnackBar.showMsg(this, " هیچ برنامه ای برای خرید از " + Utils.getMarketName() + " یافت نشد. ", 0);
    }

    @Override
    public void onSKUConsumptionResult(boolean result) {

        // A true consume result opens the market purchase for the selected product's SKU.
        if (result) {
            market.launchPurchaseFlow(selectedPlan.getSku());
        } else {
            manageState(STATE_PREPARE_PAY_BY_MARKET_ERROR);
            String msg = "";
            // The null check keeps the literal word null out of the message when no market name is
            // set.
            if (Utils.getMarketName() == null) msg = "";
            else msg = Utils.getMarketName();
            new CustomGeneralDialog(this, null, true)
                    .setMessage("مشکل در فرایند خرید. در صورتی که هنوز وارد حساب "+msg+" خود نشده اید، وارد حساب خود شوید.")
                    .setOk("باشه")
                    .setCancel("")
                    .show();
        }
    }

    @Override
    public void onMarketPurchaseResult(boolean isSucceeded, Intent data) {
        // Success sends a wallet update whose reply reaches updateView under
        // STATE_MARKET_PAYMENT_VERIFICATION, and that is what shows the success dialog.
        if (isSucceeded) {
            // add the purchased nikipool to the customer's wallet on the server
            try {

            JsonObject customer_niki_wallet = new JsonObject();
            // The request body nests customer_id and amount inside a customer_niki_wallet object;
            // amount is the product's cost value.
            customer_niki_wallet.addProperty("customer_id", Customer.getCustomer(this).getId());
            customer_niki_wallet.addProperty("amount", selectedPlan.getProduct_cost());

            JsonObject obj = new JsonObject();
            obj.add("customer_niki_wallet", customer_niki_wallet);

            api.updateNikipool(STATE_MARKET_PAYMENT_VERIFICATION,
                    SharedPref.getAccessToken(this), obj);

            } catch (Exception e) {
                // Any exception while building the body or sending the request ends the flow with
                // an error message instead of crashing.
                manageState(STATE_PREPARE_PAY_BY_MARKET_ERROR);
                CustomSnackBar.showMsg(this, "مشکلی پیش آمد", -1);
                e.printStackTrace();
            }
        } else {
            manageState(STATE_PREPARE_PAY_BY_MARKET_ERROR);
            CustomSnackBar.showMsg(this, "خریدی انجام نشد", -1);
        }
    }

    /**
     * Sends the same wallet update as a successful purchase but with a fixed amount of 1000, under
     * the verification target, so updateView handles its reply like a real purchase.
     */
    private void test() {
        JsonObject customer_niki_wallet = new JsonObject();
        customer_niki_wallet.addProperty("customer_id", Customer.getCustomer(this).getId());
        customer_niki_wallet.addProperty("amount", 1000);

        JsonObject obj = new JsonObject();
        obj.add("customer_niki_wallet", customer_niki_wallet);

        api.updateNikipool(STATE_MARKET_PAYMENT_VERIFICATION,
                SharedPref.getAccessToken(this), obj);

    }

    // endregion Overrides

}
